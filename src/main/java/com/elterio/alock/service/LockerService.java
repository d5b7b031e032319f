/*
 * Background service that drives LockScreenManager. onCreate registers a receiver for screen off
 * and screen on. Screen off shows the lock when it is enabled, and screen on refreshes it. A start
 * with start_preview shows the preview at once.
 */
package com.elterio.alock.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.elterio.alock.locker.LockScreenManager;
import com.elterio.alock.settings.AppSettings;

/**
 * Shows the lock when the screen goes off, and the preview when started with start_preview.
 */
public class LockerService extends Service {

    /**
     * Screen on and off broadcasts only reach receivers registered at runtime, so this receiver
     * lives exactly as long as the service.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                if (AppSettings.getInstance(context).isLockEnabled()) {
                    getManager().show(false);
                }
            } else {
                // Only screen on reaches this branch, since the filter holds just the two actions.
                getManager().refresh();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, which is treated as a plain start.
        if (intent != null && intent.getBooleanExtra("start_preview", false)) {
            getManager().show(true);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, never bound.
        return null;
    }

    private LockScreenManager getManager() {
        return LockScreenManager.getInstance(getApplicationContext());
    }
}
