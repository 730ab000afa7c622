// Plain stand-in for the ad service, which never fills: written from this app's calls; not the
// library's code.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A full-screen ad that never loads: every loadAd ends in onAdFailedToLoad(ERROR_CODE_NO_FILL),
 * posted to the main looper, so a listener set right after loadAd still receives it.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        // Always false here, because loads never succeed, while the library's ad reports true once
        // one has loaded.
        return false;
    }

    public void show() {
        Log.w("InterstitialAd", "show() called, but no ad is loaded");
    }
}
