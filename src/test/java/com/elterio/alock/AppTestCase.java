/*
 * Base for the app's Robolectric tests. Before each test it drops the settings and lock-screen
 * singletons and fetches a fresh AppSettings. Its helpers list the windows added through the
 * window manager, rebuild a fragment's view, drive the pattern view with touches and trigger the
 * locker with a screen-off broadcast. screenOff starts the service once per test and reuses it
 * after that. windows() first runs pending main-looper work, so views added by posted tasks are
 * counted.
 */
package com.elterio.alock;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.elterio.alock.locker.LockScreenManager;
import com.elterio.alock.service.LockerService;
import com.elterio.alock.settings.AppSettings;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric keeps static fields from one test to the next: the app's singletons are dropped
 * before each test so that every test starts with a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;
    /**
     * Kept across screenOff calls within one test; JUnit makes a new instance for each test, so
     * every test starts without one.
     */
    private ServiceController<LockerService> service;
    protected AppSettings settings;

    @Before
    public void freshInstall() throws Exception {
        for (Class<?> type : new Class<?>[]{AppSettings.class, LockScreenManager.class}) {
            // getDeclaredField throws if a class has no static field of that name, which fails
            // every test in setup.
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // Fetched only after the reset, so tests seed values on the new instance.
        settings = AppSettings.getInstance(app);
    }

    /** The views the app has added to the window manager. */
    protected List<View> windows() {
        // Runs queued main-looper tasks, so windows added by posted work appear in the list.
        shadowOf(getMainLooper()).idle();
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /** Detaches and re-attaches the activity's only fragment, as the back stack does; returns its new view. */
    protected View rebuildView(FragmentManager manager) {
        Fragment fragment = manager.getFragments().get(0);
        // commitNow runs each step at once, so the old view is torn down and the new one created
        // before getView is read.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        return fragment.getView();
    }

    /** Draws the cells (0-8, row by row) across the pattern view with one finger. */
    protected void draw(View view, int... cells) {
        // The loop runs one step past the last cell: step 0 is DOWN, the middle steps are MOVE and
        // the extra step is UP on the last cell, so cells 6, 4, 2 give DOWN, MOVE, MOVE, UP.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Cell c lands at the centre of column c%3, row c/3: cell 5 on a 300x300 view is
            // touched at (250, 150).
            view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                    (cell % 3 + 0.5f) * view.getWidth() / 3, (cell / 3 + 0.5f) * view.getHeight() / 3, 0));
        }
    }

    /** Starts LockerService as MainActivity does and turns the screen off. */
    protected View screenOff() {
        if (service == null) {
            // Created only on the first call, so later screen-offs in the same test reach the same
            // running service.
            service = Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
        }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        List<View> views = windows();
        // Returns the most recently added window, or null when none has been added.
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }
}
