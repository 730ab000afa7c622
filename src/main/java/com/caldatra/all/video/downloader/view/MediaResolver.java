/*
 * Base for URL handlers: canHandle says whether a URL fits, and resolve turns it into media for a
 * fragment and reports through ResolveCallback.
 */
package com.caldatra.all.video.downloader.view;

import com.caldatra.all.video.downloader.ui.fragment.WebFragment;

public abstract class MediaResolver {

    public abstract boolean canHandle(String url);

    public abstract void resolve(WebFragment fragment, String url, ResolveCallback callback);

    public interface ResolveCallback {
        void onResolved(boolean resolved);
    }
}
