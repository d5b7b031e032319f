/*
 * Entry screen that puts the main stage fragment on screen and starts the lock service each time
 * it is created.
 */
package com.elterio.alock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elterio.alock.fragment.MainStageFragment;
import com.elterio.alock.service.LockerService;

/**
 * The launcher: shows the main stage and starts the lock service.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MainStageFragment(), MainStageFragment.TAG)
                    .commit();
        }
        // Starting a service that is already running only delivers another onStartCommand, which
        // does nothing without start_preview.
        startService(new Intent(this, LockerService.class));
    }
}
