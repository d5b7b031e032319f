/*
 * Stand-in for the Google Mobile Ads listener (the ad service is not rebuilt here). The stand-in
 * InterstitialAd never loads an ad, so neither callback is called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
