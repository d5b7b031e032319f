/*
 * Formats a millisecond timestamp with the platform's locale-aware date formatter; the
 * one-argument setTime passes dateOnly as false.
 */
package com.elterio.alock.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the time of the timed message.
 */
public class TimingTextView extends TextView {

    public TimingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the date and the time of day.
     */
    public void setTime(long time) {
        setTime(time, false);
    }

    /**
     * Shows the date and the time of day, or only the date when dateOnly is true.
     */
    public void setTime(long time, boolean dateOnly) {
        // The year is shown even for the current year; the time of day is added only when dateOnly
        // is false.
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
        if (!dateOnly) {
            flags |= DateUtils.FORMAT_SHOW_TIME;
        }
        setText(DateUtils.formatDateTime(getContext(), time, flags));
    }
}
