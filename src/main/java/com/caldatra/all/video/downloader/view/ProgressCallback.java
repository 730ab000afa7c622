package com.caldatra.all.video.downloader.view;

public interface ProgressCallback extends Callback {
    /**
     * Bytes done so far and the current speed in bytes per second.
     */
    public void onProgress(long currentSize, long speed);
    /**
     * Segment total and the count of segments done.
     */
    public void onSegmentProgress(int total, int done);
    public void onFinish();
}
