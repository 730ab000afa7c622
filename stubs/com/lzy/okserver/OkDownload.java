// Stand-in for OkServer's OkDownload: a small working replacement written from this app's calls; not the library's code.
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The live download tasks by tag, and the thread pool they run on. The core size (3, at most 10)
 * is how many run at once; the rest wait in the queue.
 */
public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();

    private final Map<String, DownloadTask> tasks = new HashMap<>();
    /**
     * With an unbounded LinkedBlockingQueue no thread beyond the three core ones is ever started,
     * and waiting tasks run in arrival order, whereas OkServer's pool orders them by priority.
     */
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(3, 10, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "OkDownload");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /**
     * The live task for tag, or a new one for the request's URL.
     */
    public static DownloadTask request(String tag, GetRequest request) {
        Progress progress = new Progress();
        progress.tag = tag;
        progress.url = request.url;
        return restore(progress);
    }

    /**
     * The live task for progress.tag, or a new one that continues from this stored Progress.
     */
    public static DownloadTask restore(Progress progress) {
        synchronized (INSTANCE.tasks) {
            DownloadTask task = INSTANCE.tasks.get(progress.tag);
            if (task == null) {
                task = new DownloadTask(progress);
                INSTANCE.tasks.put(progress.tag, task);
            }
            return task;
        }
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public boolean hasTask(String tag) {
        synchronized (tasks) {
            return tasks.containsKey(tag);
        }
    }

    public DownloadTask getTask(String tag) {
        synchronized (tasks) {
            return tasks.get(tag);
        }
    }

    /**
     * Stops the task and forgets it; its stored row and file stay.
     */
    public void removeTask(String tag) {
        // OkServer's removeTask only drops the map entry; here it also stops the task and fires
        // onRemove.
        DownloadTask task;
        synchronized (tasks) {
            task = tasks.remove(tag);
        }
        if (task != null) task.remove();
    }
}
