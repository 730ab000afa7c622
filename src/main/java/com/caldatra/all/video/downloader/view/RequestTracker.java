package com.caldatra.all.video.downloader.view;

/**
 * Fills a request manager's tracker slot. Glide's own request manager tracks the requests.
 */
public final class RequestTracker {
}
