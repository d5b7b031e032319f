/*
 * Text view that turns a target date into a days-left label, optionally followed by the formatted
 * date.
 */
package com.elterio.alock.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elterio.alock.R;

/**
 * Shows how many days are left until the countdown's date.
 */
public class CountdownTextView extends TextView {

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Days are counted from now and rounded up, never below 0; showDate adds the date itself.
     */
    public void setTime(long time, boolean showDate) {
        // Adding one day minus 1 ms before dividing rounds up. Examples: 1.5 days ahead gives 2,
        // and exactly now gives 0. Past dates are held at 0 by max.
        long days = Math.max(0, (time - System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS - 1)
                / DateUtils.DAY_IN_MILLIS);
        String text = getResources().getString(R.string.days_left, days);
        if (showDate) {
            text += " (" + DateUtils.formatDateTime(getContext(), time,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR) + ")";
        }
        setText(text);
    }
}
