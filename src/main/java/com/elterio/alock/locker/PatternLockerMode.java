/*
 * Pattern unlock mode. A finished pattern is turned into a string, encoded and compared with the
 * stored pattern password. A match fires the notification's content intent if one is set, marks
 * the pattern right, dismisses with sound and posts resetTask. A miss marks it wrong, shows the
 * wrong-password hint with a one-second shake and resets after one second.
 */
package com.elterio.alock.locker;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elterio.alock.R;
import com.elterio.alock.settings.AppSettings;
import com.elterio.alock.util.PasswordUtils;
import com.elterio.alock.util.PatternUtils;
import com.elterio.alock.view.Cell;
import com.elterio.alock.view.LockPatternView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.List;

public class PatternLockerMode extends LockerMode implements
        LockPatternView.OnPatternListener {

    private View view;
    private LockPatternView patternView;
    private TextView hintText;

    private Notification notification;
    private AppSettings settings;

    public PatternLockerMode(Context context) {
        super(context);
        // Assigned after the super constructor has run initView, so it is only used in the pattern
        // callbacks.
        settings = AppSettings.getInstance(context);
    }

    @Override
    protected void initView() {
        view = getInflater().inflate(R.layout.layout_locker_mode_pattern, null,
                false);
        patternView = (LockPatternView) view.findViewById(R.id.lpv_lockview);
        patternView.setOnPatternListener(this);
        hintText = (TextView) view.findViewById(R.id.tv_draw_pattern);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void resetInput() {
    }

    @Override
    public void onPatternStart() {
        // Cancels a pending reset, so a new attempt is not wiped while it is being drawn.
        patternView.removeCallbacks(resetTask);
    }

    @Override
    public void onPatternCleared() {
        patternView.removeCallbacks(resetTask);
    }

    @Override
    public void onPatternDetected(List<Cell> pattern) {
        // A null pattern is ignored.
        if (pattern != null) {
            if (TextUtils.equals(PasswordUtils.encode(PatternUtils.patternToString(pattern)), settings.getPatternPassword())) {
                if (notification != null) {
                    try {
                        notification.contentIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
                patternView.setDisplayMode(LockPatternView.DisplayMode.Right);
                LockScreenManager.getInstance(getContext()).dismiss();
                // Posting makes the clear run after this callback returns, which leaves the view
                // ready for the next show.
                patternView.post(resetTask);
            } else {
                patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // The wrong pattern stays visible for one second unless the user starts a new one,
                // which cancels the reset.
                patternView.postDelayed(resetTask, 1000);
                hintText.setText(R.string.password_wrong);
                YoYo.with(Techniques.Shake).duration(1000).playOn(hintText);
            }
        }
    }

    @Override
    public void onPatternCellAdded(List<Cell> pattern) {

    }

    @Override
    public void clearNotification() {
        notification = null;
    }

    /**
     * Clears the drawn pattern and restores the drawing hint.
     */
    private Runnable resetTask = new Runnable() {

        @Override
        public void run() {
            patternView.clearPattern();
            hintText.setText(R.string.draw_pattern_password);
        }
    };

}
