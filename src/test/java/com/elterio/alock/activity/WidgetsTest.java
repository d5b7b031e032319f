/*
 * Tests the widget preview screen, the per-widget editor and the comment screen against
 * AppSettings. The editor is opened with an int extra, params_data, where the preview rows show 1
 * time, 2 sentence, 3 countdown and 4 timing. Text and colour come back from CommentActivity as
 * params_data and params_data1 in an activity result, which the comment helper fakes. Date and
 * time are picked through dialog fragments. The tests find these by tag after idling the main
 * looper, then answer them by calling the listener callbacks directly.
 */
package com.elterio.alock.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterio.alock.AppTestCase;
import com.elterio.alock.R;
import com.elterio.alock.fragment.TimingSettingsFragment;
import com.elterio.alock.util.ColorPalette;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WidgetsTest extends AppTestCase {

    /**
     * Reads a view's text as a String; the id must belong to a TextView on the screen.
     */
    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int flag(Activity activity, int id) {
        // Returns the resource id the ImageView's drawable was built from, which tells ic_selected
        // from ic_unselect.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private FragmentActivity editor(int widget) {
        // Opens the editor for one widget number and runs it through the full setup lifecycle.
        Intent intent = new Intent(app, WidgetSettingsActivity.class).putExtra("params_data", widget);
        return Robolectric.buildActivity(WidgetSettingsActivity.class, intent).setup().get();
    }

    /** Answers the CommentActivity that the activity started with the given text. */
    private void comment(Activity activity, String text) {
        // Takes the latest startActivityForResult, so it must follow the click that opened the
        // comment screen.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        // Replies with RESULT_OK, the given text and COLORS[4], the same extras the comment screen
        // sends from its OK button.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK,
                new Intent().putExtra("params_data", text).putExtra("params_data1", ColorPalette.COLORS[4]));
    }

    @Test
    public void widgetScreenShowsEachWidgetAndRereadsOnReturn() {
        settings.setSentenceShown(true);
        settings.setSentence("Carpe diem");
        settings.setCountdownTitle("Holiday");
        settings.setCountdownTime(System.currentTimeMillis() + 3 * DateUtils.DAY_IN_MILLIS);
        settings.setTimingContent("Call home");
        ActivityController<PreViewWidgetActivity> controller = Robolectric.buildActivity(PreViewWidgetActivity.class).setup();
        Activity activity = controller.get();
        // The flags follow the shown/enabled switches, not the content. Time shows selected with
        // nothing set, while countdown and timing show unselected even though both have text.
        assertEquals(R.drawable.ic_selected, flag(activity, R.id.iv_time_flag));
        assertEquals(R.drawable.ic_selected, flag(activity, R.id.iv_sentence_flag));
        assertEquals(R.drawable.ic_unselect, flag(activity, R.id.iv_countdown_flag));
        assertEquals(R.drawable.ic_unselect, flag(activity, R.id.iv_timing_flag));
        assertEquals("Carpe diem", text(activity, R.id.tv_sentence_content));
        assertEquals("Holiday", text(activity, R.id.tv_countdown_content));
        // A time three days ahead must read as "3 days left"; startsWith allows any text after it.
        assertTrue(text(activity, R.id.tv_countdown_time).startsWith("3 days left"));
        assertEquals("Call home", text(activity, R.id.tv_timing_content));
        // The timing time was never set, yet the row must still show some text.
        assertFalse(text(activity, R.id.tv_timing_time).isEmpty());

        activity.findViewById(R.id.rl_timing_container).performClick();
        // The timing row opens the editor with widget number 4.
        assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("params_data", 0));
        settings.setTimingEnabled(true);
        // Pause and resume make the screen read settings again, so the switch turned on meanwhile
        // now shows as selected.
        controller.pause().resume();
        assertEquals(R.drawable.ic_selected, flag(activity, R.id.iv_timing_flag));
    }

    @Test
    public void screensShowTheirViewAgainAfterItIsRebuilt() {
        for (FragmentActivity activity : new FragmentActivity[]{Robolectric.setupActivity(PreViewWidgetActivity.class),
                editor(4), Robolectric.setupActivity(MoodSettingsActivity.class)}) {
            // Each screen's fragment view must have a parent again after the rebuild.
            assertNotNull(rebuildView(activity.getSupportFragmentManager()).getParent());
        }
    }

    @Test
    public void rowsOpenTheirEditors() {
        Activity activity = Robolectric.setupActivity(PreViewWidgetActivity.class);
        int[] rows = {R.id.rl_time_container, R.id.rl_sentence_container, R.id.rl_countdown_container};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WidgetSettingsActivity.class.getName(), intent.getComponent().getClassName());
            // The rows, in the order time, sentence, countdown, pass widget numbers 1, 2, 3.
            assertEquals(i + 1, intent.getIntExtra("params_data", 0));
        }
    }

    @Test
    public void timingEditorStoresTextColourAndSwitch() {
        settings.setTextSizeLevel(1);
        FragmentActivity activity = editor(4);
        TextView content = (TextView) activity.findViewById(R.id.tv_timing_content);
        // Level 1 must give 34sp; dividing the pixel size by scaledDensity turns it back into sp.
        assertEquals(34f, content.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        content.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled comment with no data must leave the stored content empty.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals("", settings.getTimingContent());
        content.performClick();
        comment(activity, "Meeting");
        assertEquals("Meeting", settings.getTimingContent());
        assertEquals(ColorPalette.COLORS[4], settings.getTimingTextColor());
        // The returned colour is both stored and applied to the content view.
        assertEquals(ColorPalette.COLORS[4], content.getCurrentTextColor());
        // Enable switches timing on and closes the editor.
        activity.findViewById(R.id.tv_enable).performClick();
        assertTrue(settings.isTimingEnabled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timingTimeIsPickedDateThenTime() {
        FragmentActivity activity = editor(4);
        activity.findViewById(R.id.tv_timing_time).performClick();
        TimingSettingsFragment fragment = (TimingSettingsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Idling lets the dialog fragment transaction finish, so the picker can be found by its
        // tag.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("TimingSettingsFragment") instanceof DatePickerDialog);
        // The date is answered by calling onDateSet directly; this must open the time picker under
        // the same tag.
        fragment.onDateSet(null, 2030, Calendar.MARCH, 15);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("TimingSettingsFragment") instanceof TimePickerDialog);
        fragment.onTimeSet(null, 8, 30);
        // Read back in the default time zone, the stored value must hold the picked year, day,
        // hour and minute.
        Calendar stored = new GregorianCalendar();
        stored.setTimeInMillis(settings.getTimingTime());
        assertEquals(2030, stored.get(Calendar.YEAR));
        assertEquals(15, stored.get(Calendar.DAY_OF_MONTH));
        assertEquals(8, stored.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, stored.get(Calendar.MINUTE));
    }

    @Test
    public void commentReturnsTextAndColourOnOkOnly() {
        Intent intent = new Intent(app, CommentActivity.class).putExtra("params_data", "Hi")
                .putExtra("params_data1", ColorPalette.COLORS[2]);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        assertEquals("Hi", text(activity, R.id.et_comment));
        // A palette pick and an edited text must both replace what the intent supplied.
        activity.onColorSelected(ColorPalette.COLORS[5]);
        ((TextView) activity.findViewById(R.id.et_comment)).setText("Bye");
        activity.findViewById(R.id.tv_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Bye", shadowOf(activity).getResultIntent().getStringExtra("params_data"));
        assertEquals(ColorPalette.COLORS[5], shadowOf(activity).getResultIntent().getIntExtra("params_data1", 0));

        // A second instance built from the same intent checks the back path: cancelled, with no
        // result data.
        activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void timeSentenceAndCountdownEditors() {
        Activity time = editor(1);
        // The time editor has no text to edit, so its content row is hidden.
        assertEquals(View.GONE, time.findViewById(R.id.tv_timing_content).getVisibility());
        // Disable turns the time widget off.
        time.findViewById(R.id.tv_disable).performClick();
        assertFalse(settings.isTimeShown());

        Activity sentence = editor(2);
        sentence.findViewById(R.id.tv_timing_content).performClick();
        // For the sentence widget, the returned comment text becomes the sentence.
        comment(sentence, "Be kind");
        assertEquals("Be kind", settings.getSentence());
        sentence.findViewById(R.id.tv_enable).performClick();
        assertTrue(settings.isSentenceShown());
        assertTrue(sentence.isFinishing());

        WidgetSettingsActivity countdown = (WidgetSettingsActivity) editor(3);
        countdown.findViewById(R.id.tv_timing_content).performClick();
        comment(countdown, "Exam");
        // For the countdown, the returned comment text becomes its title.
        assertEquals("Exam", settings.getCountdownTitle());
        countdown.findViewById(R.id.tv_timing_time).performClick();
        shadowOf(countdown.getMainLooper()).idle();
        // The countdown's date picker is tagged with the activity's own name, and onDateSet alone
        // stores the value, with no time step after it.
        assertTrue(countdown.getSupportFragmentManager().findFragmentByTag("WidgetSettingsActivity") instanceof DatePickerDialog);
        countdown.onDateSet(null, 2031, Calendar.JUNE, 1);
        Calendar stored = new GregorianCalendar();
        stored.setTimeInMillis(settings.getCountdownTime());
        assertEquals(2031, stored.get(Calendar.YEAR));
        assertEquals(Calendar.JUNE, stored.get(Calendar.MONTH));
        countdown.findViewById(R.id.tv_enable).performClick();
        assertTrue(settings.isCountdownShown());
    }
}
