/*
 * Stand-in for the StartApp native ad request settings (the ad service is not rebuilt here). Nothing
 * reads the settings, as no ad is loaded.
 */
package com.startapp.android.publish.nativead;

public class NativeAdPreferences {

    public enum NativeAdBitmapSize {
        SIZE150X150
    }

    /**
     * Setters here drop their value; StartApp's keep it.
     */
    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setImageSize(NativeAdBitmapSize imageSize) {
        return this;
    }
}
