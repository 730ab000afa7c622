package com.caldatra.all.video.downloader.view;

public interface ProgressCallback extends Callback {
    /**
     * Long variant, for counts beyond int range.
     */
    public void onProgressLong(long cur, long max);
    public void onProgress(int cur, int max);
    public void onFinish();
}
