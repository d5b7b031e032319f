/*
 * Maps a page's offset from the centre to its alpha and scale.
 */
package com.elterio.alock.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades and shrinks a page as it moves away from the centre.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Capped at 1: position 0.4 gives alpha 0.8 and scale 0.96, and any farther page stays at
        // 0.5 and 0.9.
        float offset = Math.min(1, Math.abs(position));
        page.setAlpha(1 - offset / 2);
        page.setScaleX(1 - offset / 10);
        page.setScaleY(1 - offset / 10);
    }
}
