/*
 * Maps a screen type to the main lock page. Only id 0 is mapped, to SimpleLockerScreen. Any other
 * id yields null.
 */
package com.elterio.alock.locker;

import android.content.Context;

public class LockerScreenFactory {

    public static LockerScreen create(Context context, int id, LockerView view) {
        LockerScreen screen = null;
        switch (id) {
            case 0:
                screen = new SimpleLockerScreen(context, view);
                break;
        }
        return screen;
    }

}
