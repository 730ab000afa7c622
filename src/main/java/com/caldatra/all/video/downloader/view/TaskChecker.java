/*
 * Runs synchronously on the caller's thread: an http or https url goes straight to onChecked, and
 * anything else goes to onError with a MalformedURLException holding the url.
 */
package com.caldatra.all.video.downloader.view;

import android.webkit.URLUtil;

import java.net.MalformedURLException;

/**
 * Decides whether a playlist download may start and hands the result to its TaskCheckCallback.
 */
public final class TaskChecker {

    /**
     * The one check is that url is an http(s) address.
     */
    public void check(String url, TaskCheckCallback callback) {
        if (URLUtil.isNetworkUrl(url)) {
            callback.onChecked();
        } else {
            callback.onError(new MalformedURLException(url));
        }
    }
}
