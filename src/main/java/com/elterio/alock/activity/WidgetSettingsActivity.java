/*
 * Edits one lock screen widget, chosen by params_data. Timing is handed to TimingSettingsFragment.
 * The other widgets share one layout: its text opens CommentActivity and its date opens a date
 * picker, and each writes its result straight to AppSettings. The on and off views store the
 * widget's shown flag and close the screen.
 */
package com.elterio.alock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.elterio.alock.R;
import com.elterio.alock.fragment.TimingSettingsFragment;
import com.elterio.alock.settings.AppSettings;
import com.elterio.alock.view.TimingTextView;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.util.Calendar;

/**
 * Edits one lock screen widget, chosen by params_data: 1 time, 2 sentence, 3 countdown, 4 timing.
 * Timing has its own editor; the others share the timing editor's layout: the sentence's or the
 * countdown's text (request 6 to CommentActivity), the countdown's date, and "on" and "off".
 */
public class WidgetSettingsActivity extends FragmentActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {

    private static final String TAG = WidgetSettingsActivity.class.getSimpleName();

    private AppSettings settings;
    /**
     * 1 time, 2 sentence, 3 countdown, 4 timing; 1 when the intent has no extra.
     */
    private int widget;
    private TextView contentText;
    private TimingTextView timeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = AppSettings.getInstance(this);
        widget = getIntent().getIntExtra("params_data", 1);
        if (widget == 4) {
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, new TimingSettingsFragment())
                        .commit();
            }
            // Returns before setContentView, so contentText and timeText stay null and this
            // activity's click listeners are never attached for timing.
            return;
        }
        setContentView(R.layout.fragment_widget_timing_settings);
        contentText = (TextView) findViewById(R.id.tv_timing_content);
        timeText = (TimingTextView) findViewById(R.id.tv_timing_time);
        // The time widget has no text, and only the countdown has a date.
        contentText.setVisibility(widget == 1 ? View.GONE : View.VISIBLE);
        timeText.setVisibility(widget == 3 ? View.VISIBLE : View.GONE);
        // Every widget except the sentence gets the countdown title here, though for time the view
        // is hidden.
        contentText.setText(widget == 2 ? settings.getSentence() : settings.getCountdownTitle());
        timeText.setTime(settings.getCountdownTime(), true);
        contentText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        findViewById(R.id.tv_enable).setOnClickListener(this);
        findViewById(R.id.tv_disable).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_timing_content:
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("params_data", contentText.getText().toString());
                // Only the text is sent, so CommentActivity starts at palette colour 0; request
                // code 6 is matched in onActivityResult.
                startActivityForResult(intent, 6);
                break;
            case R.id.tv_timing_time:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(settings.getCountdownTime());
                // Opens on the stored countdown date, or on today when nothing is stored, because
                // that setting's default is the current time.
                DatePickerDialog datePicker = DatePickerDialog.newInstance(this,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), false);
                datePicker.setVibrate(false);
                datePicker.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.tv_enable:
            case R.id.tv_disable:
                // Both views share this branch; which one was tapped gives the flag.
                boolean shown = v.getId() == R.id.tv_enable;
                if (widget == 1) {
                    settings.setTimeShown(shown);
                } else if (widget == 2) {
                    settings.setSentenceShown(shown);
                } else {
                    // Reached for widget 3, the countdown.
                    settings.setCountdownShown(shown);
                }
                finish();
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(settings.getCountdownTime());
        // Only year, month and day change; the stored time of day stays. The month is 0-based as
        // Calendar uses it, so 11 is December.
        calendar.set(year, month, day);
        settings.setCountdownTime(calendar.getTimeInMillis());
        // Reads the stored value back so the view shows what was actually saved.
        timeText.setTime(settings.getCountdownTime(), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from CommentActivity returns no RESULT_OK, so the stored text stays as it was.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK && data != null) {
            String text = data.getStringExtra("params_data");
            if (widget == 2) {
                settings.setSentence(text);
            } else {
                settings.setCountdownTitle(text);
            }
            contentText.setText(text);
        }
    }
}
