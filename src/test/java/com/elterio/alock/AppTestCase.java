package com.elterio.alock;

import com.elterio.alock.locker.LockScreenManager;
import com.elterio.alock.settings.AppSettings;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields from one test to the next: the app's singletons are dropped
 * before each test so that every test starts with a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void dropSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{AppSettings.class, LockScreenManager.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
