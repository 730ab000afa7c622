// Stand-in for OkServer's DownloadTask: a small working replacement written from this app's calls; not the library's code.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads progress.url into progress.folder/progress.fileName on OkDownload's pool, keeping
 * progress and its stored row up to date. Listeners hear of it on the main thread: onStart when
 * queued, onProgress at most every 300 ms, on a pause and at the end, then onFinish or onError.
 * A start after a pause or failure continues from the bytes on disk where the server allows.
 */
public class DownloadTask {
    private static final int START = 0, PROGRESS = 1, ERROR = 2, FINISH = 3, REMOVE = 4;
    private static final long NOTIFY_INTERVAL_NANOS = 300_000_000L;

    public Progress progress;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    /** The current transfer, null while none runs; guarded by this. */
    private Run run;

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    /**
     * Stores the Progress as it is now.
     */
    public DownloadTask save() {
        progress.filePath = new File(progress.folder, progress.fileName).getPath();
        DownloadManager.getInstance().update(progress);
        return this;
    }

    /**
     * A listener with the same tag as an earlier one replaces it.
     */
    public void register(DownloadListener listener) {
        listeners.put(listener.tag, listener);
    }

    public void unRegister(String tag) {
        listeners.remove(tag);
    }

    /**
     * Queues the transfer; does nothing while one is already queued or running.
     */
    public void start() {
        Run r;
        synchronized (this) {
            if (run != null) return;
            r = run = new Run(progress.status);
            progress.status = Progress.WAITING;
            progress.speed = 0;
            progress.exception = null;
            save();
        }
        dispatch(START, null);
        OkDownload.getInstance().getThreadPool().execute(r);
    }

    /**
     * Stops the transfer; a finished download stays FINISH, anything else becomes PAUSE.
     */
    public void pause() {
        synchronized (this) {
            stop();
            if (progress.status != Progress.FINISH) progress.status = Progress.PAUSE;
            progress.speed = 0;
            DownloadManager.getInstance().update(progress);
        }
        dispatch(PROGRESS, null);
    }

    /**
     * Stops the transfer and tells the listeners; the stored row and the file stay.
     */
    public void remove() {
        // OkServer's remove also deletes the stored row and takes the task out of OkDownload's
        // map; called directly, this stub leaves both, so a later OkDownload.request with the same
        // tag returns this stopped task.
        synchronized (this) {
            stop();
        }
        dispatch(REMOVE, null);
    }

    private void stop() {
        if (run == null) return;
        run.cancelled = true;
        if (run.call != null) run.call.cancel();
        run = null;
    }

    /**
     * Applies a state of transfer r and stores it, unless r was stopped meanwhile.
     */
    private synchronized boolean publish(Run r, int status, long done, long total, long speed, Throwable e) {
        if (r.cancelled) return false;
        progress.status = status;
        progress.currentSize = done;
        progress.totalSize = total;
        progress.speed = speed;
        progress.fraction = status == Progress.FINISH ? 1 : total > 0 ? (float) done / total : 0;
        progress.exception = e;
        DownloadManager.getInstance().update(progress);
        if (status == Progress.FINISH || status == Progress.ERROR) run = null;
        return true;
    }

    private void dispatch(final int event, final File file) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : new ArrayList<>(listeners.values())) {
                    if (event == START) l.onStart(progress);
                    else if (event == PROGRESS) l.onProgress(progress);
                    else if (event == ERROR) l.onError(progress);
                    else if (event == FINISH) l.onFinish(file, progress);
                    else l.onRemove(progress);
                }
            }
        });
    }

    /**
     * One transfer, from the request to the last byte or the first failure.
     */
    private class Run implements Runnable {
        final int previousStatus;
        volatile boolean cancelled;
        Call call;

        Run(int previousStatus) {
            this.previousStatus = previousStatus;
        }

        @Override
        public void run() {
            // Unlike OkServer, which falls back to a default folder and a name taken from the
            // response when these are unset, this stub uses folder and fileName exactly as given,
            // so both must be set before start.
            File file = new File(progress.folder, progress.fileName);
            try {
                file.getParentFile().mkdirs();
                // A new or finished task starts over; any other goes on from the partial file.
                boolean resume = previousStatus != Progress.NONE && previousStatus != Progress.FINISH;
                long offset = resume && file.exists() ? file.length() : 0;
                Request.Builder request = new Request.Builder().url(progress.url);
                if (offset > 0) request.header("Range", "bytes=" + offset + "-");
                Call c = OkGo.getInstance().getOkHttpClient().newCall(request.build());
                synchronized (DownloadTask.this) {
                    if (cancelled) return;
                    call = c;
                }
                Response response = c.execute();
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    // 206 means the server honoured the range; anything else sends the whole file.
                    boolean append = response.code() == 206;
                    long done = append ? offset : 0;
                    long length = response.body().contentLength();
                    long total = length < 0 ? 0 : done + length;
                    if (!publish(this, Progress.LOADING, done, total, 0, null)) return;
                    dispatch(PROGRESS, null);
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file, append);
                    try {
                        byte[] buffer = new byte[8192];
                        long lastTime = System.nanoTime();
                        long lastDone = done;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            synchronized (DownloadTask.this) {
                                if (cancelled) return;
                                out.write(buffer, 0, n);
                            }
                            done += n;
                            long now = System.nanoTime();
                            if (now - lastTime >= NOTIFY_INTERVAL_NANOS) {
                                long speed = (done - lastDone) * 1_000_000_000L / (now - lastTime);
                                if (!publish(this, Progress.LOADING, done, total, speed, null)) return;
                                dispatch(PROGRESS, null);
                                lastTime = now;
                                lastDone = done;
                            }
                        }
                    } finally {
                        out.close();
                    }
                    if (publish(this, Progress.FINISH, done, done, 0, null)) {
                        dispatch(PROGRESS, null);
                        dispatch(FINISH, file);
                    }
                } finally {
                    response.close();
                }
            } catch (Exception e) {
                // A stopped transfer fails with "Canceled"; that is not an error.
                if (publish(this, Progress.ERROR, progress.currentSize, progress.totalSize, 0, e)) {
                    dispatch(ERROR, null);
                }
            }
        }
    }
}
