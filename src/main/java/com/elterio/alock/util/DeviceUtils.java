/*
 * Tells from the system's own resources whether the device shows an on-screen navigation bar.
 */
package com.elterio.alock.util;

import android.content.res.Resources;

public class DeviceUtils {

    /**
     * Reads the system's config_showNavigationBar; false where the system has no such value.
     */
    public static boolean hasNavigationBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier gives 0 when the resource does not exist, and the id check turns that into
        // false.
        return id > 0 && resources.getBoolean(id);
    }
}
