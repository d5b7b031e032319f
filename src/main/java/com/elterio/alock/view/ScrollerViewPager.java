/*
 * Replaces ViewPager's private scroller, found by reflection, with one that ignores the duration
 * each scroll asks for and uses a fixed one, so every page change animates over the same time.
 */
package com.elterio.alock.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page scrolls take a set duration.
 */
public class ScrollerViewPager extends ViewPager {

    public ScrollerViewPager(Context context) {
        super(context);
    }

    public ScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the pager's scroller with one whose scrolls last the given milliseconds.
     */
    public void setDuration(final int duration) {
        try {
            // If the field is absent or can't be set, the exception is printed and the pager keeps
            // its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    // Whatever duration ViewPager passes is dropped for the one captured when
                    // setDuration was called.
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
