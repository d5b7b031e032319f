/*
 * Builds one equal-width clickable title for each adapter page and keeps their colours in step
 * with the pager through a page-change listener. The pager must already have its adapter, because
 * the page count and titles are read once in setViewPager. Later adapter changes don't rebuild the
 * row.
 */
package com.elterio.alock.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of the pager's page titles. The current page's title is white, the others grey, and a
 * tap on a title switches to its page.
 */
public class ViewPagerTitleIndicator extends LinearLayout {

    public ViewPagerTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager pager) {
        // Clearing first stops a repeated call from stacking a second row; markSelected counts on
        // the children being exactly the titles in page order.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so that each click listener captures its own index.
            final int position = i;
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 24, 0, 24);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 splits the row evenly, so three pages get a third each.
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
        // Colours the starting page now, since the listener only fires on later page changes.
        markSelected(pager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }
}
