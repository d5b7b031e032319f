/*
 * Lets the user edit the timed message shown on a lock-screen preview: its text, its colour and
 * the moment it refers to, plus an on/off switch. Tapping the text opens CommentActivity, and the
 * edited text and colour come back through onActivityResult under request code 6. Tapping the time
 * opens a date picker and then a time picker in sequence, and both write into the shared calendar.
 * Each change is saved to AppSettings at once and then redrawn. Enabling or disabling saves the
 * flag and finishes the host activity.
 */
package com.elterio.alock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterio.alock.R;
import com.elterio.alock.activity.CommentActivity;
import com.elterio.alock.settings.AppSettings;
import com.elterio.alock.view.TimingTextView;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.util.Calendar;

/**
 * Fragment to edit the timed message and its time
 *
 */
public class TimingSettingsFragment extends BaseFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private static final String TAG = TimingSettingsFragment.class.getSimpleName();
    private View rootView;

    private AppSettings settings;
    private DatePickerDialog datePicker;
    private TimePickerDialog timePicker;
    /**
     * Shared by onClick, onDateSet and onTimeSet. onClick loads the saved time into it, and each
     * picker then overwrites only its own fields, so seconds and milliseconds carry over from the
     * saved value.
     */
    private Calendar calendar;
    private TextView contentText;
    private TimingTextView timeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = AppSettings.getInstance(getActivity());
        calendar = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused. A view can have only one parent, so it is detached
        // from any old container before being returned again.
        if (rootView != null) {
            if (null != rootView.getParent()) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_widget_timing_settings, container, false);
        initViews();
        return rootView;
    }

    private void initViews(){
        // 锁屏背景设置
        ImageView backgroundView = (ImageView) rootView.findViewById(R.id.iv_background);
        Bitmap bitmap = null;
        String imagePath = settings.getBackgroundPath();
        // A path with this prefix is treated as a drawable resource name and looked up by name in
        // this package. Any other path is decoded as a file.
        if (!imagePath.startsWith("aa_default_bg")) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }else{
            int id = getResources().getIdentifier(imagePath, "drawable", getActivity().getPackageName());
            bitmap = BitmapFactory.decodeResource(getResources(), id);
        }
        backgroundView.setImageBitmap(bitmap);

        // 定时信息设置
        contentText = (TextView) rootView.findViewById(R.id.tv_timing_content);
        timeText = (TimingTextView) rootView.findViewById(R.id.tv_timing_time);
        contentText.setText(settings.getTimingContent());
        timeText.setTime(settings.getTimingTime());
        contentText.setTextColor(settings.getTimingTextColor());
        timeText.setTextColor(settings.getTimingTextColor());
        // 设置字体大小
        if(settings.getTextSizeLevel() == 0){
            contentText.setTextSize(28);
            timeText.setTextSize(20);
        }else if(settings.getTextSizeLevel() == 1){
            contentText.setTextSize(34);
            timeText.setTextSize(23);
        }else if(settings.getTextSizeLevel() == 2){
            contentText.setTextSize(40);
            timeText.setTextSize(26);
        }
        timeText.setOnClickListener(this);
        contentText.setOnClickListener(this);
        // 开启关闭按钮
        rootView.findViewById(R.id.tv_enable).setOnClickListener(this);
        rootView.findViewById(R.id.tv_disable).setOnClickListener(this);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hour, int minute) {
        // The date has already been set in onDateSet, so only the hour and minute change here
        // before the result is saved and shown.
        calendar.set(Calendar.HOUR_OF_DAY , hour);
        calendar.set(Calendar.MINUTE , minute);
        settings.setTimingTime(calendar.getTimeInMillis());
        timeText.setTime(settings.getTimingTime());
    }

    /**
     * 实现选择日期对话框
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        // The month is 0-based, as Calendar.MONTH is. The date is saved before the time picker
        // appears, so dismissing the time picker keeps the new date with the old hour and minute.
        calendar.set(Calendar.YEAR , year);
        calendar.set(Calendar.MONTH , month);
        calendar.set(Calendar.DAY_OF_MONTH , day);
        settings.setTimingTime(calendar.getTimeInMillis());
        // timePicker is built in onClick together with datePicker, so this callback relies on
        // onClick having run first.
        timePicker.setVibrate(false);
        timePicker.show(getFragmentManager(),TAG);
        timeText.setTime(settings.getTimingTime());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_timing_content:
                Intent intent = new Intent(getActivity(), CommentActivity.class);
                // The same extra keys are read back in onActivityResult.
                intent.putExtra("params_data", settings.getTimingContent());
                intent.putExtra("params_data1", settings.getTimingTextColor());
                startActivityForResult(intent, 6);
                break;
            case R.id.tv_timing_time:
                calendar.setTimeInMillis(settings.getTimingTime());
                // Both pickers are recreated on each tap from the saved time, so they always open
                // at the stored value rather than at a value left from an earlier session.
                datePicker = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR) , calendar.get(Calendar.MONTH) , calendar.get(Calendar.DAY_OF_MONTH) , false);
                timePicker = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE) , false, false);
                datePicker.setYearRange(1970 , 2037);
                datePicker.setVibrate(false);
                datePicker.show(getFragmentManager(), TAG);
                break;
            case R.id.tv_disable:
                settings.setTimingEnabled(false);
                // The setting is saved before the activity closes.
                getActivity().finish();
                break;
            case R.id.tv_enable:
                settings.setTimingEnabled(true);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 6:
                // A cancelled edit changes nothing. If the colour extra is missing, it falls back
                // to -1, which as an ARGB int is opaque white.
                if(resultCode == Activity.RESULT_OK && data != null){
                    String text = data.getStringExtra("params_data");
                    int textColor = data.getIntExtra("params_data1", -1);
                    settings.setTimingContent(text);
                    settings.setTimingTextColor(textColor);
                    contentText.setText(text);
                    contentText.setTextColor(textColor);
                    timeText.setTextColor(textColor);
                }
                break;
        }
    }
}
