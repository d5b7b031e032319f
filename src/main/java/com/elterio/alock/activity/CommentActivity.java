/*
 * Lets the user edit a text and pick its colour, then hands both back to the caller. onCreate
 * fills the field and the colour from the intent. onColorSelected keeps a picked colour in a field
 * and tints the text. Only the OK click copies the current text and colour into the result, so a
 * picked colour is lost unless OK follows.
 */
package com.elterio.alock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.elterio.alock.R;
import com.elterio.alock.util.ColorPalette;
import com.fourmob.colorpicker.ColorPickerDialog;
import com.fourmob.colorpicker.ColorPickerSwatch;

/**
 * Edits a text (params_data) and its colour (params_data1). OK returns both with RESULT_OK; back
 * returns nothing.
 */
public class CommentActivity extends FragmentActivity implements View.OnClickListener,
        ColorPickerSwatch.OnColorSelectedListener {

    private EditText commentText;
    /**
     * The colour that is shown and returned; it starts from params_data1, or from palette index 0
     * when the caller sends none, as WidgetSettingsActivity does.
     */
    private int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        commentText = (EditText) findViewById(R.id.et_comment);
        commentText.setText(getIntent().getStringExtra("params_data"));
        color = getIntent().getIntExtra("params_data1", ColorPalette.COLORS[0]);
        commentText.setTextColor(color);
        findViewById(R.id.tv_comment_color).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the OK and colour views get this listener, so every click that is not OK opens the
        // picker.
        if (v.getId() == R.id.tv_ok) {
            Intent data = new Intent();
            data.putExtra("params_data", commentText.getText().toString());
            data.putExtra("params_data1", color);
            setResult(RESULT_OK, data);
            finish();
        } else {
            ColorPickerDialog colorPicker = new ColorPickerDialog();
            // The current colour is passed in so the picker marks it as selected.
            colorPicker.initialize(R.string.text_color, ColorPalette.COLORS, color, 4, 2, 2);
            colorPicker.setOnColorSelectedListener(this);
            colorPicker.show(getSupportFragmentManager(), CommentActivity.class.getSimpleName());
        }
    }

    @Override
    public void onColorSelected(int color) {
        // The colour is kept only here until OK; pressing back leaves the caller's colour
        // unchanged.
        this.color = color;
        commentText.setTextColor(color);
    }
}
