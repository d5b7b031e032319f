/*
 * Runs an endless left-and-back translation on the text until stopSliding clears it.
 */
package com.elterio.alock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * A text that slides sideways and back while sliding is on, to hint at the swipe that unlocks.
 */
public class SlidingTextView extends TextView {

    public SlidingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startSliding() {
        // 24 is multiplied by density so the slide is 24dp: on a density-2 screen it moves 48
        // pixels.
        Animation animation = new TranslateAnimation(0, -24 * getResources().getDisplayMetrics().density, 0, 0);
        animation.setDuration(1000);
        animation.setRepeatMode(Animation.REVERSE);
        // REVERSE with INFINITE makes each one-second pass go left, then back, forever; a new
        // startSliding replaces the running animation.
        animation.setRepeatCount(Animation.INFINITE);
        startAnimation(animation);
    }

    public void stopSliding() {
        clearAnimation();
    }
}
