/*
 * Holds one playlist entry, its URL and duration, ordered by URL text; getSafeName turns "a/b.ts"
 * into "a_b.ts" for use as a file name.
 */
package com.caldatra.all.video.downloader.view;

public final class Segment implements Comparable {
    public String url;

    private float duration;

    public Segment(String url, float duration) {
        this.url = url;
        this.duration = duration;
    }

    public String getSafeName() {
        return url.replaceAll("/", "_");
    }

    @Override
    public int compareTo(Object obj) {
        return url.compareTo(((Segment) obj).url);
    }

    @Override
    public String toString() {
        return "" + url + " (" + duration + "sec)";
    }
}
