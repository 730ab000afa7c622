/*
 * Plain record of a title, URL and timestamp, stamped now or with a given time.
 */
package com.caldatra.all.video.downloader.view;

/**
 * One visited page, bookmark or window: its title, URL and the time it was recorded.
 */
public class HistoryItem {
    public String title;
    public String url;
    /**
     * Milliseconds since the epoch, as System.currentTimeMillis gives.
     */
    public long time;

    /**
     * Stamps the item with the current time.
     */
    public HistoryItem(String title, String url) {
        this(title, url, System.currentTimeMillis());
    }

    public HistoryItem(String title, String url, long time) {
        this.title = title;
        this.url = url;
        this.time = time;
    }
}
