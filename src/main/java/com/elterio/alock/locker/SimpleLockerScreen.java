package com.elterio.alock.locker;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.elterio.alock.R;
import com.elterio.alock.adapter.WidgetPagerAdapter;
import com.elterio.alock.settings.AppSettings;
import com.elterio.alock.view.SlidingTextView;

public class SimpleLockerScreen extends LockerScreen {

    private static final String TAG = SimpleLockerScreen.class.getSimpleName();

    public SimpleLockerScreen(Context context, LockerView host) {
        super(context, host);
    }

    private View view;
    /**
     * Static so the manager's static start and stop calls reach the most recently built screen.
     * Each new screen replaces it.
     */
    private static SlidingTextView slidingText;

    @Override
    protected void initView() {
        view = getInflater().inflate(R.layout.layout_simple_locker_screen,
                null, false);
        AppSettings settings = AppSettings.getInstance(getContext());
        slidingText = (SlidingTextView) view.findViewById(R.id.sliding_tv);
        slidingText.setTextSize(20.0f);
        slidingText.setText(settings.getSlidingText());
        slidingText.setTextColor(settings.getSlidingTextColor());
        startSlidingText();
        ViewPager widgetPager = (ViewPager) view.findViewById(R.id.vp_widget_pager);
        widgetPager.setAdapter(new WidgetPagerAdapter(getContext()));
    }

    /** Holds the start that is waiting to run, so that a later start or a stop can cancel it. */
    private static Handler handler;

    public static void startSlidingText() {
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one. A start that has not run yet is cancelled, so only the last call fires.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.d(TAG, "=======mSlidingText run=========");
                if (slidingText != null) {
                    slidingText.startSliding();
                }
            }
        }, 200);
    }

    /**
     * Stopping happens at once and also cancels a start that has not run yet.
     */
    public static void stopSlidingText() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (slidingText != null) {
            slidingText.stopSliding();
        }
    }

    @Override
    public View getView() {
        return view;
    }

}
