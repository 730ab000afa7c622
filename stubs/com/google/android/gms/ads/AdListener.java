// Plain stand-in for the ad service, which never fills: written from this app's calls; not the
// library's code.
package com.google.android.gms.ads;

/**
 * Receives the outcome of an ad load. Both callbacks do nothing unless overridden.
 */
public class AdListener {
    /**
     * The library's listener also has other callbacks, such as onAdOpened and onAdClosed.
     */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
