/*
 * Stand-in for the colour picker library's dialog (the library is not served): shows the given
 * colours as swatches in rows of the given column count, marks the selected one, and on a tap
 * tells the listener the colour and closes.
 */
package com.fourmob.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;

public class ColorPickerDialog extends DialogFragment
        implements ColorPickerSwatch.OnColorSelectedListener {

    private int titleResId;
    private int[] colors;
    private int selectedColor;
    private int columns;
    private int swatchSize;
    private int spacing;
    private ColorPickerSwatch.OnColorSelectedListener listener;

    /**
     * @param swatchSize side of a swatch in steps of 24dp
     * @param spacing    gap around a swatch in steps of 2dp
     */
    public void initialize(int titleResId, int[] colors, int selectedColor, int columns,
            int swatchSize, int spacing) {
        this.titleResId = titleResId;
        this.colors = colors;
        this.selectedColor = selectedColor;
        this.columns = columns;
        this.swatchSize = swatchSize;
        this.spacing = spacing;
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        int side = (int) (swatchSize * 24 * density);
        int gap = (int) (spacing * 2 * density);
        LinearLayout table = new LinearLayout(getActivity());
        table.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < colors.length; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getActivity());
                table.addView(row);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
            params.setMargins(gap, gap, gap, gap);
            row.addView(new ColorPickerSwatch(getActivity(), colors[i],
                    colors[i] == selectedColor, this), params);
        }
        return new AlertDialog.Builder(getActivity()).setTitle(titleResId).setView(table).create();
    }

    @Override
    public void onColorSelected(int color) {
        selectedColor = color;
        if (listener != null) {
            listener.onColorSelected(color);
        }
        dismiss();
    }
}
