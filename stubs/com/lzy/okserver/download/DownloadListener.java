// Stand-in for OkServer's DownloadListener: a small working replacement written from this app's calls; not the library's code.
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

/**
 * Hears one task's events on the main thread. The tag names the listener for
 * DownloadTask.unRegister.
 */
public abstract class DownloadListener {
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    /**
     * t is the downloaded File.
     */
    public abstract void onFinish(Object t, Progress progress);

    public abstract void onRemove(Progress progress);
}
