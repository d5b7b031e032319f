/*
 * Hosts the main screen fragment under its tag so it can be found again by that tag.
 */
package com.elterio.alock.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elterio.alock.fragment.MainScreenFragment;

/**
 * Shows the lock screen widgets and which of them are on.
 */
public class PreViewWidgetActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the restored fragment is kept instead of adding a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MainScreenFragment(), MainScreenFragment.TAG)
                    .commit();
        }
    }
}
