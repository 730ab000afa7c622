/*
 * Builds the settings intent and routes its result through PermissionRequest's ResultFragment,
 * which it attaches to the source activity. The fragment holds the callback and receives the
 * result under REQUEST_SETTINGS.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

/**
 * Opens this app's details screen in the system settings, so the user can grant a permission
 * that was denied for good, and calls back when the user returns.
 */
public final class SettingsRequest {

    final FragmentActivity source;
    SettingsCallback callback;

    public SettingsRequest(FragmentActivity source) {
        this.source = source;
    }

    public SettingsRequest setCallback(SettingsCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", source.getPackageName(), null));
        PermissionRequest.ResultFragment fragment = PermissionRequest.ResultFragment.attach(source);
        // Set before starting, so the fragment already has the callback when the result comes
        // back.
        fragment.settingsCallback = callback;
        fragment.startActivityForResult(intent, PermissionRequest.ResultFragment.REQUEST_SETTINGS);
    }
}
