/*
 * Unlock mode with no credential: a static layout only. LockerView dismisses the lock directly
 * when lock type 0 reaches page 0, so reset and clear have nothing to do.
 */
package com.elterio.alock.locker;

import android.content.Context;
import android.view.View;

import com.elterio.alock.R;

public class NoneLockerMode extends LockerMode {

    private View view;

    public NoneLockerMode(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        view = getInflater().inflate(R.layout.layout_locker_mode_none, null,
                false);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void resetInput() {

    }

    @Override
    public void clearNotification() {

    }

}
