/*
 * Collects a new PIN or pattern and saves it as the lock. onCreate picks the layout from
 * params_data1, with 1 (PIN) as the default. Keypad clicks build the input string, and the pattern
 * view reports a finished pattern. Both paths hash the entry with PasswordUtils, then save sets
 * the lock type, rebuilds the lock screen and closes.
 */
package com.elterio.alock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elterio.alock.R;
import com.elterio.alock.locker.LockScreenManager;
import com.elterio.alock.settings.AppSettings;
import com.elterio.alock.util.PasswordUtils;
import com.elterio.alock.util.PatternUtils;
import com.elterio.alock.view.Cell;
import com.elterio.alock.view.EnterDigitalIndicator;
import com.elterio.alock.view.LockPatternView;

import java.util.List;

/**
 * Sets a new password (params_data 2) of the lock type in params_data1: 1 a 4-digit PIN, 2 a
 * pattern. The password is stored encoded, the lock type set, and the next lock uses it.
 */
public class PreViewActivity extends Activity implements View.OnClickListener,
        LockPatternView.OnPatternListener {

    private AppSettings settings;
    private EnterDigitalIndicator indicator;
    /**
     * The digits typed so far; only the PIN layout uses this and indicator, and indicator stays
     * null for the pattern layout.
     */
    private String input = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = AppSettings.getInstance(this);
        if (getIntent().getIntExtra("params_data1", 1) == 1) {
            setContentView(R.layout.layout_locker_mode_digital);
            indicator = (EnterDigitalIndicator) findViewById(R.id.edi_indicator);
            // DigitalPasswordView passes this listener to each key, so onClick sees each key's own
            // id.
            findViewById(R.id.dpv_password_view).setOnClickListener(this);
        } else {
            setContentView(R.layout.layout_locker_mode_pattern);
            ((LockPatternView) findViewById(R.id.lpv_lockview)).setOnPatternListener(this);
        }
    }

    /**
     * A key adds the digit on its label, delete removes the last one; the fourth digit saves.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fbv_del) {
            if (input.length() > 0) {
                input = input.substring(0, input.length() - 1);
            }
        } else {
            // Every key other than delete must be a ViewGroup whose first child is a TextView
            // holding its digit.
            input += ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString();
        }
        // Updated before the length check so the fourth dot fills before the activity finishes.
        // Example: typing 1, 2, 3, 4 gives "1234", which is hashed and saved as type 1.
        indicator.setInput(input);
        if (input.length() == 4) {
            settings.setDigitalPassword(PasswordUtils.encode(input));
            save(1);
        }
    }

    @Override
    public void onPatternDetected(List<Cell> pattern) {
        // Any non-empty pattern is accepted; its cells become digits and that text is hashed.
        // Example: top-left, centre, bottom-right gives "048".
        settings.setPatternPassword(PasswordUtils.encode(PatternUtils.patternToString(pattern)));
        save(2);
    }

    private void save(int lockType) {
        // Runs after the hash is written, so the type and its password change together before the
        // lock screen is rebuilt.
        settings.setLockType(lockType);
        LockScreenManager.getInstance(getApplicationContext()).recreate();
        finish();
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<Cell> pattern) {
    }
}
