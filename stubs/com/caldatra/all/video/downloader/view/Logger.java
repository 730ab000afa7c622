// Plain stand-in for the analytics service: keeps events locally and sends nothing. Written from
// this app's calls; not the library's code.
package com.caldatra.all.video.downloader.view;

import android.util.Log;

/**
 * Writes the analytics stand-in's messages to android.util.Log while enabled is true.
 */
public final class Logger {
    private static final String TAG = "Analytics";
    public static boolean enabled = true;

    public static void log(String msg) {
        if (enabled) Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        if (enabled) Log.w(TAG, msg);
    }

    public static void error(String msg, Throwable e) {
        if (enabled) Log.e(TAG, msg, e);
    }

    public static void logError(Throwable e) {
        error("analytics error", e);
    }
}
