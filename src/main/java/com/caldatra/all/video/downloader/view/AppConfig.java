package com.caldatra.all.video.downloader.view;

import android.Manifest;

/**
 * App-wide constants.
 */
public final class AppConfig {

    /**
     * Permissions asked for together, one array per group.
     */
    public static final class permissionGroup {

        /** Reading and writing downloads on shared storage. */
        public static final String[] storage = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }
}
