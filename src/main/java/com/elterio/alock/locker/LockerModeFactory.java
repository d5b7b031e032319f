/*
 * Maps the stored lock type to an unlock mode: 0 for none, 1 for four-digit PIN, 2 for pattern.
 */
package com.elterio.alock.locker;

import android.content.Context;

public class LockerModeFactory {

    public static LockerMode create(Context context, int id) {
        LockerMode mode = null;
        switch (id) {
            case 0:
                mode = new NoneLockerMode(context);
                break;
            case 1:
                mode = new DigitalLockerMode(context);
                break;
            case 2:
                mode = new PatternLockerMode(context);
                break;
        }
        // Any other id yields null.
        return mode;
    }

}
