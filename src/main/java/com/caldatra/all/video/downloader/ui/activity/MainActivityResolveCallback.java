/*
 * Handles a media-resolve result by enabling the activity's download button and, when media was
 * found, restarting its animation.
 */
package com.caldatra.all.video.downloader.ui.activity;

import com.caldatra.all.video.downloader.view.MediaResolver;

public final class MainActivityResolveCallback implements MediaResolver.ResolveCallback {
    final MainActivity activity;

    public MainActivityResolveCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResolved(boolean found) {
        // The button is enabled even when nothing was found.
        activity.mFabDownload.setEnabled(true);
        if (found) {
            activity.mFabDownload.resetAnimation();
            activity.mFabDownload.startAnimation(true);
        }
    }
}
