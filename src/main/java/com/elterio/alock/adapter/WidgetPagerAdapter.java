/*
 * Builds the lock screen's swipeable pages, one per widget that is on. The constructor reads the
 * shown flags once into widgets, and getCount and instantiateItem read only that list. A later
 * change in AppSettings therefore shows only in a new adapter.
 */
package com.elterio.alock.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elterio.alock.R;
import com.elterio.alock.settings.AppSettings;
import com.elterio.alock.view.CountdownTextView;
import com.elterio.alock.view.TimingTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One lock screen page per widget that is on, in the order time, sentence, countdown, timing.
 */
public class WidgetPagerAdapter extends PagerAdapter {

    private static final int TIME = 1;
    private static final int SENTENCE = 2;
    private static final int COUNTDOWN = 3;
    private static final int TIMING = 4;

    private Context context;
    private AppSettings settings;
    /**
     * Widget codes in page order; position n shows widgets.get(n). Example: with time and
     * countdown on the list is [1, 3], so position 1 is the countdown.
     */
    private List<Integer> widgets = new ArrayList<Integer>();

    public WidgetPagerAdapter(Context context) {
        this.context = context;
        this.settings = AppSettings.getInstance(context);
        // Time is on by default, so fresh settings give one page; with every flag off the pager
        // has no pages.
        if (settings.isTimeShown()) {
            widgets.add(TIME);
        }
        if (settings.isSentenceShown()) {
            widgets.add(SENTENCE);
        }
        if (settings.isCountdownShown()) {
            widgets.add(COUNTDOWN);
        }
        if (settings.isTimingEnabled()) {
            widgets.add(TIMING);
        }
    }

    @Override
    public int getCount() {
        return widgets.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.layout_widget_page, container, false);
        TextView content = (TextView) page.findViewById(R.id.tv_widget_content);
        CountdownTextView countdownTime = (CountdownTextView) page.findViewById(R.id.tv_countdown_time);
        TimingTextView timingTime = (TimingTextView) page.findViewById(R.id.tv_timing_time);
        int widget = widgets.get(position);
        // Every page holds all the parts; visibility picks the parts of this one widget.
        page.findViewById(R.id.tc_time).setVisibility(widget == TIME ? View.VISIBLE : View.GONE);
        content.setVisibility(widget == TIME ? View.GONE : View.VISIBLE);
        countdownTime.setVisibility(widget == COUNTDOWN ? View.VISIBLE : View.GONE);
        timingTime.setVisibility(widget == TIMING ? View.VISIBLE : View.GONE);
        // The time widget needs no text, so nothing is set for it.
        if (widget == SENTENCE) {
            content.setText(settings.getSentence());
        } else if (widget == COUNTDOWN) {
            content.setText(settings.getCountdownTitle());
            countdownTime.setTime(settings.getCountdownTime(), false);
        } else if (widget == TIMING) {
            content.setText(settings.getTimingContent());
            // Only timing gets its own colour; the other widgets keep the layout's text colour.
            content.setTextColor(settings.getTimingTextColor());
            timingTime.setTime(settings.getTimingTime());
            timingTime.setTextColor(settings.getTimingTextColor());
        }
        // The pager expects instantiateItem to add the page to the container; destroyItem removes
        // the same view.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
