/*
 * Static wrapper that keeps two download settings in one SharedPreferences. prefs must be assigned
 * before any call, or each call throws NullPointerException. Wi-Fi-only defaults to true, and a
 * null folder is stored as "".
 */
package com.caldatra.all.video.downloader.view;

import android.content.SharedPreferences;

public final class DownloadPrefs {
    public static SharedPreferences prefs;

    public static void setOnlyWifi(boolean onlyWifi) {
        prefs.edit().putBoolean("DOWNLOAD_ONLY_WIFI", onlyWifi).apply();
    }

    public static boolean isOnlyWifi() {
        return prefs.getBoolean("DOWNLOAD_ONLY_WIFI", true);
    }

    public static void setDefaultFolder(String path) {
        prefs.edit().putString("DEFAULT_FOLDER_PATH", path == null ? "" : path).apply();
    }

    public static String getDefaultFolder() {
        return prefs.getString("DEFAULT_FOLDER_PATH", "");
    }
}
