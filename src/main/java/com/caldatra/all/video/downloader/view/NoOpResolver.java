/*
 * Resolver that accepts no URL and does nothing when resolve is called, so it never runs the
 * callback.
 */
package com.caldatra.all.video.downloader.view;

import com.caldatra.all.video.downloader.ui.fragment.WebFragment;

public final class NoOpResolver extends MediaResolver {
    public final void resolve(WebFragment fragment, String url, ResolveCallback callback) {
    }

    public final boolean canHandle(String url) {
        return false;
    }
}
