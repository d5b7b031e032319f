/*
 * Stand-in for the colour picker library's swatch (the library is not served): one square of
 * colour, marked when it is the selected one, that hands its colour to the listener on a tap.
 */
package com.fourmob.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class ColorPickerSwatch extends TextView implements View.OnClickListener {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final int color;
    private final OnColorSelectedListener listener;

    public ColorPickerSwatch(Context context, int color, boolean checked,
            OnColorSelectedListener listener) {
        super(context);
        this.color = color;
        this.listener = listener;
        setBackgroundColor(color);
        setGravity(Gravity.CENTER);
        // The mark is black on light colours and white on dark ones, so it stays readable.
        setTextColor(Color.red(color) + Color.green(color) + Color.blue(color) > 384
                ? Color.BLACK : Color.WHITE);
        // The mark here is a check-mark character in the text, which the tests read. The library's
        // swatch instead shows a check image in a FrameLayout.
        setText(checked ? "\u2713" : "");
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }
}
