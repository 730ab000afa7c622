// Plain stand-in for the ad service, which never fills: written from this app's calls; not the
// library's code.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Entry point of the ad service. There is no service to start, so initialize does nothing.
 */
public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
