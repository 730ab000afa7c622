/*
 * Gives each caller an AppRequestManager for its context, all sharing one ImageLoader instance.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;

/**
 * Entry point for image loading: with(context) gives a request manager whose requests are
 * loaded by Glide.
 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static AppRequestManager with(Context context) {
        // A new manager each call, so default options set on one never reach another.
        return new AppRequestManager(INSTANCE, new RequestTracker(), new LifecycleHook(), context);
    }
}
