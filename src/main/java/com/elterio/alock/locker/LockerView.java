/*
 * Builds the lock UI as a two-page pager: page 0 holds the unlock mode's view and page 1 the main
 * screen. The constructor inflates the root. init must run next, because it picks the mode and
 * screen from settings and sets up the pager that updateBackground and showDefault use. Swiping to
 * page 0 either dismisses at once, when the lock type is 0, or shows the mode for input. Selecting
 * page 1 resets the mode's input and notification.
 */
package com.elterio.alock.locker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elterio.alock.R;
import com.elterio.alock.settings.AppSettings;
import com.elterio.alock.view.ScrollerViewPager;

public class LockerView {
    protected Context context;

    private LayoutInflater inflater;

    private View rootView;

    private LockerMode currentMode;

    private LockerScreen screen;

    private ScrollerViewPager pager;

    protected LockerViewListener listener;

    private ImageView backgroundView;
    private ImageView memoriesView;
    private LockerPagerAdapter adapter;

    private AppSettings settings;

    public LockerView(Context context) {
        this.context = context;
        this.settings = AppSettings.getInstance(context);
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.layout_locker_view, null, false);
    }

    public void init() {
        backgroundView = (ImageView) rootView.findViewById(R.id.iv_image);
        memoriesView = (ImageView) rootView.findViewById(R.id.iv_memories);
        // The mode and screen are fixed here. Settings changed later take effect only after a new
        // LockerView is built, as LockScreenManager.recreate does.
        currentMode = LockerModeFactory.create(context, settings.getLockType());
        screen = LockerScreenFactory.create(context, settings.getLockerScreenType(), this);
        pager = (ScrollerViewPager) rootView.findViewById(R.id.vp_pager);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The lock type is read from settings when the page changes, not taken from
                // currentMode.
                if (position == 1) {
                    currentMode.resetInput();
                    currentMode.clearNotification();
                } else if (settings.getLockType() == 0) {
                    if (listener != null) {
                        // The listener may be unset. In that case swiping to page 0 does not
                        // dismiss.
                        listener.dismiss();
                    }
                }
                super.onPageSelected(position);
            }

        });
        adapter = new LockerPagerAdapter();
        pager.setAdapter(adapter);
    }

    public void setListener(LockerViewListener listener) {
        this.listener = listener;
    }

    public void updateBackground() {
        // Every show starts on the main screen, with no animation.
        pager.setCurrentItem(1, false);
        String imagePath = settings.getBackgroundPath();
        Bitmap bitmap = null;
        // Paths with this prefix name a drawable resource looked up by name. Any other path is
        // decoded as a file.
        if (!imagePath.startsWith("aa_default_bg")) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }else{
            int id = context.getResources().getIdentifier(imagePath, "drawable", context.getPackageName());
            bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        }
        backgroundView.setImageBitmap(bitmap);
        // The logo view is shown or removed from layout according to the setting.
        if (settings.isLogoShown()) {
            memoriesView.setVisibility(View.VISIBLE);
        } else {
            memoriesView.setVisibility(View.GONE);
        }
    }

    public void showDefault() {
        pager.setCurrentItem(1, false);
        currentMode.clearNotification();
    }

    private class LockerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view;
            if (position == 0) {
                // Both page views are built once and only reattached here. destroyItem detaches
                // them, so a view is never in two containers at once.
                view = currentMode.getView();
            } else {
                view = screen.getView();
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * Implemented by LockScreenManager to remove the lock window.
     */
    public interface LockerViewListener {
        void dismiss();
    }
}
