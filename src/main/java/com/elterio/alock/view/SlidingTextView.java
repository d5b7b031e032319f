package com.elterio.alock.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that slides sideways and back while sliding is on, to hint at the swipe that unlocks.
 */
public class SlidingTextView extends TextView {

    private ObjectAnimator animator;

    public SlidingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startSliding() {
        stopSliding();
        float distance = 24 * getResources().getDisplayMetrics().density;
        animator = ObjectAnimator.ofFloat(this, "translationX", 0, -distance);
        animator.setDuration(1000);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stopSliding() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setTranslationX(0);
    }
}
