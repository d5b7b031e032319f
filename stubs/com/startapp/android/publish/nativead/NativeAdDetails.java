/*
 * Stand-in for one StartApp native ad (the ad service is not rebuilt here). The stand-in
 * StartAppNativeAd never hands one out.
 */
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public interface NativeAdDetails {

    void sendImpression(Context context);

    Bitmap getImageBitmap();

    String getTitle();

    void sendClick(Context context);
}
