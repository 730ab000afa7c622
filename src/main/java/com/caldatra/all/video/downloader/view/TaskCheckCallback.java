/*
 * TaskChecker calls onChecked on the main thread, which records info in DownloadTaskInfo.tasks,
 * sets running and starts PlaylistLoader with this as its callback. A loaded playlist is
 * downloaded segment by segment and then merged on a new thread, and every report to info.callback
 * is posted to the main looper. The generation snapshot acts as a cancel token. Once
 * info.generation changes, the loop returns at the next segment or buffer and queued posts are
 * dropped, so a stopped start reports no finish, error or further progress.
 */
package com.caldatra.all.video.downloader.view;

import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Runs one start of a playlist download once TaskChecker lets it: loads the playlist, downloads
 * every segment into info.tempDir, merges them into info.outputPath and reports to info.callback
 * on the main thread. It is also the loader's PlaylistCallback.
 */
public final class TaskCheckCallback implements PlaylistCallback {
    private final DownloadTaskInfo info;
    private final String url;
    /** info.generation at creation; once stop() raises it, this start is over. */
    private final int generation;
    // Kept from creation: a start refused as "Task running" still overwrites info's paths.
    private final String tempDir;
    private final String outputPath;

    public TaskCheckCallback(DownloadTaskInfo info, String url) {
        this.info = info;
        this.url = url;
        this.generation = info.generation;
        this.tempDir = info.tempDir;
        this.outputPath = info.outputPath;
    }

    /**
     * Called on the main thread (both callers start downloads from UI clicks), so the loader's
     * Handler binds to the main looper.
     */
    public void onChecked() {
        // Keyed by url, so a later start of the same url replaces this entry in the shared map.
        DownloadTaskInfo.tasks.put(url, info);
        info.running = true;
        new PlaylistLoader().load(url, this);
    }

    /**
     * The loader calls this at once, on the thread of onChecked.
     */
    @Override
    public void onStart() {
        info.callback.onStart();
    }

    @Override
    public void onError(Throwable error) {
        end(error);
    }

    @Override
    public void onPlaylistLoaded(final Playlist playlist) {
        // Network and file I/O must not run on the main thread, so the whole download gets its own
        // thread.
        new Thread() {
            @Override
            public void run() {
                end(download(playlist));
            }
        }.start();
    }

    /**
     * Returns the failure, or null when merged (or stopped, which end() then drops).
     */
    private Throwable download(Playlist playlist) {
        try {
            if (playlist == null) {
                return new IOException("Playlist not loaded");
            }
            new File(tempDir).mkdirs();
            new File(outputPath).getParentFile().mkdirs();
            final int total = playlist.segments.size();
            long bytes = 0;
            long startTime = System.currentTimeMillis();
            byte[] buffer = new byte[8192];
            for (int done = 0; done < total; ) {
                if (stopped()) return null;
                Segment segment = playlist.segments.get(done);
                // Relative lines are joined to baseUrl with no separator, as PlaylistLoader says.
                String segmentUrl = URLUtil.isNetworkUrl(segment.url) ? segment.url : playlist.baseUrl + segment.url;
                InputStream in = new URL(segmentUrl).openStream();
                OutputStream out = new FileOutputStream(new File(tempDir, segment.getSafeName()));
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        // Checked on every read of up to 8192 bytes, so a stop takes effect
                        // mid-segment; the finally block still closes both streams.
                        if (stopped()) return null;
                        out.write(buffer, 0, n);
                        bytes += n;
                    }
                } finally {
                    in.close();
                    out.close();
                }
                // done rises only after a segment is fully written, so after the first of 10
                // segments the callback gets (10, 1).
                final int count = ++done;
                // Copied into finals for the posted Runnable. For example, 3,000,000 bytes after
                // 1,500 ms gives a speed of 2,000,000. Math.max keeps the divisor at 1 or more
                // when no millisecond has passed.
                final long size = bytes;
                // Reported once per segment; the speed is the average since the start, in bytes/s.
                final long speed = bytes * 1000 / Math.max(1, System.currentTimeMillis() - startTime);
                post(new Runnable() {
                    @Override
                    public void run() {
                        info.callback.onSegmentProgress(total, count);
                        info.callback.onProgress(size, speed);
                    }
                });
            }
            if (stopped()) return null;
            // A false result from merge becomes an error, so onFinish means the merge succeeded.
            return PlaylistMerger.merge(playlist, outputPath, tempDir) ? null : new IOException("Merge failed");
        } catch (Exception e) {
            // Any exception, such as a bad segment URL or a failed read, is returned so end
            // reports it through onError.
            return e;
        }
    }

    private void end(final Throwable error) {
        post(new Runnable() {
            @Override
            public void run() {
                info.running = false;
                if (error == null) {
                    info.callback.onFinish();
                } else {
                    info.callback.onError(error);
                }
            }
        });
    }

    /**
     * Runs r on the main thread unless this start was stopped meanwhile.
     */
    private void post(final Runnable r) {
        // All posts go to the main looper in order, so progress reports from the download thread
        // arrive before its final onFinish or onError.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!stopped()) r.run();
            }
        });
    }

    private boolean stopped() {
        return info.generation != generation;
    }
}
