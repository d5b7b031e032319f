/*
 * Hosts the mood settings fragment as the whole content of the activity.
 */
package com.elterio.alock.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elterio.alock.fragment.MoodSettingsFragment;

/**
 * Hosts the settings of the mood lock screen style.
 */
public class MoodSettingsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped after a recreation, because the fragment manager has already restored the
        // fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MoodSettingsFragment())
                    .commit();
        }
    }
}
