/*
 * Keypad container that passes its click listener on to its keys.
 */
package com.elterio.alock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The keypad. Its click listener goes to every key, so a press reaches it with the key's own id.
 */
public class DigitalPasswordView extends LinearLayout {

    public DigitalPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Only touchables present at call time get the listener, so it must be set after the keys
        // are inflated; the container itself keeps none.
        for (View key : getTouchables()) {
            key.setOnClickListener(listener);
        }
    }
}
