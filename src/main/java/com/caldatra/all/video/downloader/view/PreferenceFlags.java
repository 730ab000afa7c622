/*
 * Stores a named boolean flag as true in a private shared-preferences file.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceFlags {
	public static void setPreferenceFlag(Context context, String flag) {
        SharedPreferences preferences = context.getSharedPreferences("studio_lib_preference_", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(flag, true);
        // commit writes synchronously; its success result is ignored.
        edit.commit();
    }
}
