/*
 * Resolver for URLs that point straight at an audio or video file. canHandle decides from the MIME
 * type of the extension, turning down ts and unknown types. resolve adds one MediaItem with the
 * fragment's page URL and reports success at once.
 */
package com.caldatra.all.video.downloader.view;

import android.webkit.MimeTypeMap;

import com.caldatra.all.video.downloader.ui.fragment.WebFragment;

public final class DirectMediaResolver extends MediaResolver {
    public final void resolve(WebFragment fragment, String url, ResolveCallback callback) {
        PendingMediaStore.add(fragment, new MediaItem(url, fragment.getUrl()));
        callback.onResolved(true);
    }

    public final boolean canHandle(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        return !extension.equals("ts") && mimeType != null && (mimeType.startsWith("audio") || mimeType.startsWith("video"));
    }
}
