/*
 * Launches AjtActivity from the calling activity through an explicit intent with no extras; the
 * two string methods below do no transformation of their own.
 */
package com.caldatra.all.video.downloader;

import android.app.Activity;
import android.content.Intent;

import com.caldatra.all.video.downloader.activity.AjtActivity;

/**
 * Starts the interstitial screen. It gives the screen no ad ids, since this app ships none.
 */
public final class SdkManager {

    /**
     * The calling activity is the intent's context, so the new screen opens in that activity's
     * task without a new-task flag.
     */
    public static void serviceProvider(Activity activity) {
        activity.startActivity(new Intent(activity, AjtActivity.class));
    }

    // algorithm and rotify are where the ad ids were kept in hidden form. This app ships no ad
    // ids, so nothing is decoded here: algorithm gives none and rotify hands its input back.
    public static String algorithm(int index) {
        return "";
    }

    public static String rotify(String value) {
        return value;
    }
}
