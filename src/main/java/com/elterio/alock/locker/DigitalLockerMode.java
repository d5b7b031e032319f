/*
 * Four-digit PIN unlock mode. Each key tap appends the digit shown on that key's label to input,
 * refreshes the indicator and schedules verifyTask 200 ms later. Once input holds four digits,
 * verifyTask compares the encoded input with the stored digital password. On a match it fires the
 * notification's content intent if one is set and dismisses the lock screen with sound allowed. On
 * a mismatch it shows the error and clears the input. LockerView calls resetInput and
 * clearNotification when the main page is selected again.
 */
package com.elterio.alock.locker;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elterio.alock.R;
import com.elterio.alock.settings.AppSettings;
import com.elterio.alock.util.PasswordUtils;
import com.elterio.alock.view.EnterDigitalIndicator;

public class DigitalLockerMode extends LockerMode implements View.OnClickListener {

    private EnterDigitalIndicator indicator;
    /**
     * Stays null until the first tap or resetInput.
     */
    private String input;

    private View contentView;

    private Notification notification;

    private Handler handler;
    private AppSettings settings;

    public DigitalLockerMode(Context context) {
        super(context);
        // Bound to the constructing thread's Looper. verifyTask runs there.
        handler = new Handler();
        settings = AppSettings.getInstance(context);
    }

    @Override
    protected void initView() {
        contentView = getInflater().inflate(R.layout.layout_locker_mode_digital, null,
                false);
        indicator = (EnterDigitalIndicator) contentView.findViewById(R.id.edi_indicator);
        contentView.findViewById(R.id.dpv_password_view).setOnClickListener(this);
    }

    @Override
    public View getView() {
        return contentView;
    }

    private Runnable verifyTask = new Runnable() {

        @Override
        public void run() {
            // Each tap posts the same Runnable, so several checks can be pending at once. For
            // example, "12345" typed within 200 ms is cut to "1234" before the first check runs.
            if (input.length() > 4) {
                input = input.substring(0, 4);
            }

            if (input.length() == 4) {
                if (TextUtils.equals(PasswordUtils.encode(input), settings.getDigitalPassword())) {
                    if (notification != null) {
                        try {
                            notification.contentIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                    // Passing false lets the unlock sound play unless one is already playing.
                    LockScreenManager.getInstance(getContext()).dismissWithOptionalSound(false);
                } else {
                    indicator.showError();
                    // Clearing the input means the next four digits start a fresh attempt.
                    input = "";
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (input == null) {
            input = "";
        }
        switch (v.getId()) {
            case R.id.fbv_1:
                // The appended digit comes from the label's text, so changing a label changes what
                // the key enters.
                input += ((TextView) contentView.findViewById(R.id.tv_1)).getText().toString();
                break;
            case R.id.fbv_2:
                input += ((TextView) contentView.findViewById(R.id.tv_2)).getText().toString();
                break;
            case R.id.fbv_3:
                input += ((TextView) contentView.findViewById(R.id.tv_3)).getText().toString();
                break;
            case R.id.fbv_4:
                input += ((TextView) contentView.findViewById(R.id.tv_4)).getText().toString();
                break;
            case R.id.fbv_5:
                input += ((TextView) contentView.findViewById(R.id.tv_5)).getText().toString();
                break;
            case R.id.fbv_6:
                input += ((TextView) contentView.findViewById(R.id.tv_6)).getText().toString();
                break;
            case R.id.fbv_7:
                input += ((TextView) contentView.findViewById(R.id.tv_7)).getText().toString();
                break;
            case R.id.fbv_8:
                input += ((TextView) contentView.findViewById(R.id.tv_8)).getText().toString();
                break;
            case R.id.fbv_9:
                input += ((TextView) contentView.findViewById(R.id.tv_9)).getText().toString();
                break;
            case R.id.fbv_0:
                input += ((TextView) contentView.findViewById(R.id.tv_0)).getText().toString();
                break;
            case R.id.fbv_del:
                // Deleting from empty input leaves it empty.
                if (input.length() > 0) {
                    input = input.substring(0, input.length() - 1);
                }
                break;
        }
        indicator.setInput(input);
        // Every tap, deletes included, schedules a check. Fewer than four digits make verifyTask
        // do nothing.
        handler.postDelayed(verifyTask, 200);
    }


    @Override
    public void resetInput() {
        input = "";
        indicator.setInput(input);
    }

    @Override
    public void clearNotification() {
        this.notification = null;
    }
}
