/*
 * Holds the shared state of one playlist download: where segments and the merged file go, the
 * progress callback and the flags that stop a run. The static map lets repeated starts of the same
 * URL find one object; stop and generation let a worker tell that it has been superseded.
 */
package com.caldatra.all.video.downloader.view;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * State of one playlist download, shared by every start of the same playlist URL.
 */
public final class DownloadTaskInfo {
    /** Infos by playlist URL, used on the main thread only; entries stay after the task ends. */
    public static Map<String, DownloadTaskInfo> tasks = new HashMap<String, DownloadTaskInfo>();

    /** Folder the segments are downloaded into. */
    public String tempDir;
    /** Path of the merged file. */
    public String outputPath;
    /**
     * Set by the starter before errors are reported, since notifyError calls it.
     */
    public ProgressCallback callback;
    /**
     * Volatile so a background download thread sees the change made by stop.
     */
    public volatile boolean running;
    /** Raised by stop(); a download started under an older value ends and reports nothing more. */
    volatile int generation;

    /**
     * Ends a running download with no further callbacks; the caller marks the row paused.
     */
    public void stop() {
        running = false;
        // A worker that captured the old number sees the mismatch and ends quietly.
        generation++;
    }

    /**
     * Hands error to the callback on the main thread.
     */
    public void notifyError(final Throwable error) {
        // A handler on the main looper makes onError run on the UI thread whatever thread reported
        // the error.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}
