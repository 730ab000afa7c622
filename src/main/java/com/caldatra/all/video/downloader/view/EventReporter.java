/*
 * Sends one analytics event whose label is the given value joined to the app's version name.
 * reportEvent builds the label, initializes a shared analytics context when needed, then, under
 * that context's lock, turns the event into a JSON record and hands it to the tracker's sender.
 * Failures are swallowed or logged, not thrown.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import org.json.JSONObject;

public final class EventReporter {
	/**
	 * Returns an empty string when the package manager cannot find this app's own package.
	 */
	private static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void reportEvent(Context context, String key, String value) {
        // For value "play" and version name "1.2" the label is "play_1.2".
        String label = value + "_" + getVersionName(context);
        if (TextUtils.isEmpty(label)) {
            Logger.warn("label is null or empty");
            return;
        }
        AnalyticsContext analyticsContext = AnalyticsContext.AnalyticsContextBuilder.build();
        try {
            // Initialization runs whenever either flag is unset, before the lock is taken.
            if (!analyticsContext.initialized || !analyticsContext.configured) analyticsContext.init(context);
            synchronized (analyticsContext.lock) {
                if (analyticsContext.tracker != null) {
                    Tracker tracker = analyticsContext.tracker;
                    try {
                        // Events whose key or label fail the tracker's checks are dropped
                        // silently.
                        if (Tracker.isValidEvent(key) && Tracker.isValidLabel(label)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", key);
                            jsonObject.put("ts", System.currentTimeMillis());
                            jsonObject.put("__t", 2049);
                            // The label is stored under the event key itself, next to the "id"
                            // field that repeats the key.
                            jsonObject.put(key, label == null ? "" : label);
                            if (!TextUtils.isEmpty(DeviceUtils.getDeviceId(tracker.appKey))) {
                                jsonObject.put("__i", DeviceUtils.getDeviceId(tracker.appKey));
                            }
                            jsonObject.put("_umpname", AnalyticsKeys.UMP_NAME);
                            tracker.sender.send(jsonObject);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable e) {
            if (Logger.enabled) Logger.logError(e);
        }
    }
}
