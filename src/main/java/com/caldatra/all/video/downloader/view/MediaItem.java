/*
 * Describes one downloadable media file: its URL, the page it was found on, an optional quality
 * label, and a file name taken from the URL. contentLength starts at -1 and folder at null.
 */
package com.caldatra.all.video.downloader.view;

import android.webkit.MimeTypeMap;

public final class MediaItem {
    public String url;
    public long contentLength = -1L;
    public String fileName;
    public String pageUrl;
    public String quality;
    public String folder;

    public MediaItem() {
    }

    public MediaItem(String url, String pageUrl) {
        // Items built this way have a null quality, as the ones DirectMediaResolver adds do.
        this(url, pageUrl, null);
    }

    public MediaItem(String url, String pageUrl, String quality) {
        String fileName;
        this.url = url;
        fileName = BrowserUtils.getFileNameFromUrl(this.url);

        // Playlist URLs get ".mp4" appended to whatever name getFileNameFromUrl returns.
        if (MimeTypeMap.getFileExtensionFromUrl(this.url).equals("m3u8")) {
            fileName = fileName + ".mp4";
        }

        this.fileName = fileName;
        this.pageUrl = pageUrl;
        this.quality = quality;
    }

    /**
     * Equality and hash use only url, so items that differ only in quality or folder are equal.
     */
    @Override
    public final boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else if (!(o instanceof MediaItem)) {
            return false;
        } else {
            MediaItem other = (MediaItem) o;
            if (this.url != null) {
                // Two items with null URLs are equal, while a null URL and a non-null URL are not.
                result = this.url.equals(other.url);
            } else if (other.url != null) {
                result = false;
            }

            return result;
        }
    }

    @Override
    public final int hashCode() {
        return this.url != null ? this.url.hashCode() : 0;
    }
}
