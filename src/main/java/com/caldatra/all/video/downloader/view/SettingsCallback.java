/*
 * Set through SettingsRequest.setCallback and handed to the result fragment.
 */
package com.caldatra.all.video.downloader.view;

/**
 * Told when the user comes back from the settings screen opened by SettingsRequest.
 */
public interface SettingsCallback {

    void onReturned();
}
