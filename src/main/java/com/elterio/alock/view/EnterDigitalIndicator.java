/*
 * Text view that draws PIN progress as four filled or hollow circles.
 */
package com.elterio.alock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * Four dots, one filled for each digit entered.
 */
public class EnterDigitalIndicator extends TextView {

    private static final int LENGTH = 4;

    public EnterDigitalIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shows four hollow circles from the start.
        setInput("");
    }

    public void setInput(String input) {
        // Null counts as empty, and digits past the fourth are ignored. Example: "12" gives two
        // filled circles, then two hollow ones.
        int count = input == null ? 0 : Math.min(LENGTH, input.length());
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            dots.append(i < count ? '\u25CF' : '\u25CB');
        }
        setText(dots);
    }

    /**
     * Shakes the dots and empties them, as a wrong entry is thrown away.
     */
    public void showError() {
        // Clears first so the shake plays on empty dots.
        setInput("");
        YoYo.with(Techniques.Shake).duration(500).playOn(this);
    }
}
