package com.caldatra.all.video.downloader.view;

/**
 * Start and failure hooks shared by playlist and progress callbacks.
 */
public interface Callback {

    /**
     * Callback fired when loading is started
     */
    public void onStart();

    /**
     * Callback fired when loading failed
     *
     * @param error Exception generated during load operation.
     */
    public void onError(Throwable error);
}
