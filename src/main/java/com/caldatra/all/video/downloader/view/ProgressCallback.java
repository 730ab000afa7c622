package com.caldatra.all.video.downloader.view;

public interface ProgressCallback extends Callback {
    /**
     * Bytes done so far and the current speed in bytes per second.
     */
    public void onProgress(long cur, long max);
    /**
     * Segment total and the count of segments done.
     */
    public void onSegmentProgress(int cur, int max);
    public void onFinish();
}
