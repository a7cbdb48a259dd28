/*
 * Stand-in for Google Mobile Ads' banner (an ad service is not rebuilt): a load ends later on
 * the main thread, as a real one does, with a plain placeholder banner.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored, unlike Google's AdView, which keeps the size that loadAd requires.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Always ends in onAdLoaded; onAdFailedToLoad is never called.
        new Handler(Looper.getMainLooper()).post(() -> {
            setText("Ad");
            setTextColor(Color.WHITE);
            setBackgroundColor(Color.DKGRAY);
            setPadding(150, 30, 150, 30);
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }
}
