/*
 * Stand-in for Google Mobile Ads' interstitial (an ad service is not rebuilt): a load ends later
 * on the main thread, and show() uses the loaded ad up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> loaded = true);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Only clears the flag; no full-screen ad appears, unlike Google's.
     */
    public void show() {
        loaded = false;
    }
}
