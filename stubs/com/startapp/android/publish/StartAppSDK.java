/*
 * Stand-in for the StartApp SDK entry point (the ad service is not rebuilt here): init does
 * nothing, as no ad is ever served.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String developerId, String appId, boolean returnAds) {
    }
}
