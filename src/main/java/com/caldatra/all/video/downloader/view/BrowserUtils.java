/*
 * Starts, follows and deletes media downloads. startDownloads restores or creates a task for each
 * item, keyed by URL plus file name, and records new items with their page URL in TABLE_MEDIA. It
 * then runs either an m3u8 segment download or a plain download whose listener moves the finished
 * file from the temp folder into the chosen folder. Both paths post "downloadStateChanged" or
 * "updateDownloadProgress" over EventBus for screens to refresh. deleteMedia undoes this by
 * removing rows, tasks, stored progress, files and notifications.
 */
package com.caldatra.all.video.downloader.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.global.MyApp;
import com.caldatra.all.video.downloader.service.DownloadTaskService;
import com.caldatra.all.video.downloader.ui.activity.MainActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public final class BrowserUtils {

    public static boolean enabled = false;

    /**
     * Set by the Wi-Fi reminder's Allow button: downloads on mobile data are allowed for this run.
     */
    public static boolean mobileDataAllowed = false;

    /**
     * A stored task needs its folder reset when it holds no target folder in extra1.
     */
    public static boolean needsFolderReset(Progress progress) {
        // A null or non-String extra1 fails the instanceof test, so the cast after || only runs on
        // a String. For example, null gives true and "" gives true.
        return !(progress.extra1 instanceof String) || TextUtils.isEmpty((String) progress.extra1);
    }

    public static String getFileNameFromUrl(String url) {
        return URLUtil.guessFileName(url, "Media", MimeTypeMap.getFileExtensionFromUrl(url));
    }

    public static void startDownloads(final Context context, List<MediaItem> mediaItems) {
        MediaDatabaseHelper database = new MediaDatabaseHelper(context);
        for (MediaItem item : mediaItems) {
            String fileName = item.fileName;
            String url = item.url;
            // URL and file name are joined with no separator, so one URL saved under two names
            // makes two tasks. deleteMedia builds the key the same way.
            String taskKey = url + fileName;

            // A Progress already stored under the key means the download was started before. Its
            // task is restored and no new TABLE_MEDIA row is written.
            Progress progress = DownloadManager.getInstance().get(taskKey);
            final DownloadTask task;
            if (progress != null) {
                task = OkDownload.restore(progress);
            } else {
                // New tasks download into the temp folder and keep the target folder in extra1.
                // save() stores the Progress, so startM3u8Download's lookup by the same key finds
                // it.
                task = OkDownload.request(taskKey, OkGo.get(url))
                        .folder(MyApp.tempPath)
                        .fileName(fileName)
                        .extra1(item.folder)
                        .save();
                ContentValues values = new ContentValues();
                values.put("media_url", item.url);
                values.put("web_url", item.pageUrl);
                values.put("media_name", item.fileName);

                // A writable handle is opened and closed for each inserted row.
                SQLiteDatabase db = database.getWritableDatabase();
                db.insert("TABLE_MEDIA", null, values);
                db.close();
                // Taken from the new task so that the m3u8 branch reads the folder from extra1 the
                // same way for new and restored tasks.
                progress = task.progress;
            }

            // A URL containing ".m3u8" anywhere, query included, goes to the segment downloader.
            // In that case the OkDownload task created above is never started; only its stored
            // Progress is used.
            if (url.contains(".m3u8")) {
                startM3u8Download(context, url, taskKey, (String) progress.extra1, fileName);
            } else {
                BrowserUtils.registerListener(context, task, taskKey, fileName);
                BrowserUtils.startTask(task);
            }
        }

        // One toast for the whole batch, shown even when the list is empty.
        Toast.makeText(context, R.string.download_start, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs a segmented download through DownloadTaskInfo and mirrors its callbacks into the
     * Progress stored under taskKey. That Progress must already exist, as startDownloads saves it
     * first, and its extra1 is overwritten with folder.
     */
    public static void startM3u8Download(final Context context, String url, final String taskKey, final String folder, final String fileName) {
        final Progress progress = DownloadManager.getInstance().get(taskKey);
        progress.extra1 = folder;

        // Info objects are shared per URL in DownloadTaskInfo.tasks. An existing one is reused,
        // with its paths and callback replaced.
        DownloadTaskInfo info = DownloadTaskInfo.tasks.get(url);
        if (info == null) {
            info = new DownloadTaskInfo();
        }

        info.tempDir = MyApp.tempPath;
        // Each call gets a fresh temp subfolder named by the current millisecond count.
        info.tempDir += File.separator + System.currentTimeMillis();
        // The final file is folder/fileName, where folder is the Progress extra1.
        info.outputPath = folder + "/" + fileName;

        info.callback = new ProgressCallback() {
            @Override
            public void onStart() {
                // totalSize is reset to 0, which the notification shows as unknown size.
                progress.status = Progress.WAITING;
                progress.totalSize = 0;
                DownloadManager.getInstance().update(progress);
                EventBus.getDefault().post(new KeyValuePair("downloadStateChanged", false));
            }

            @Override
            public void onSegmentProgress(int total, int done) {
                // Values that would fall outside 0..1 or divide by zero are skipped, e.g. 3 of 12
                // gives 0.25. Status still becomes LOADING.
                if (done >= 0 && total > 0 && done <= total) {
                    progress.fraction = done / 1.f / total;
                }
                progress.status = Progress.LOADING;
                DownloadManager.getInstance().update(progress);
                EventBus.getDefault().post(new KeyValuePair("updateDownloadProgress", progress));
            }

            @Override
            public void onProgress(long currentSize, long speed) {
                progress.currentSize = currentSize;
                progress.speed = speed;
                progress.status = Progress.LOADING;
                DownloadManager.getInstance().update(progress);
                EventBus.getDefault().post(new KeyValuePair("updateDownloadProgress", progress));
            }

            @Override
            public void onError(Throwable error) {
                progress.status = Progress.ERROR;
                DownloadManager.getInstance().update(progress);
                EventBus.getDefault().post(new KeyValuePair("downloadStateChanged", false));
            }

            @Override
            public void onFinish() {
                progress.status = Progress.FINISH;
                DownloadManager.getInstance().update(progress);
                EventBus.getDefault().post(new KeyValuePair("downloadStateChanged", false));
                String msg = context.getString(R.string.download_finish, fileName);
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };

        // A URL whose info is already running is not checked again. A "Task running" error is
        // reported through the info object instead.
        if (!info.running) {
            // 未运行
            TaskChecker checker = new TaskChecker();
            // The download goes on from TaskCheckCallback, which receives the info prepared above.
            checker.check(url, new TaskCheckCallback(info, url));
        } else {
            info.notifyError(new Throwable("Task running"));
        }
    }

    /**
     * Deletes the rows by media URL and name, then stops each task, drops its stored Progress and
     * its notification. With deleteFile set it also removes both the temp copy and the destination
     * copy.
     */
    public static void deleteMedia(Context context, List<MediaItem> mediaItems, boolean deleteFile) {
        MediaDatabaseHelper database = new MediaDatabaseHelper(context);
        SQLiteDatabase db = database.getWritableDatabase();
        for (MediaItem item : mediaItems) {
            // Matches on media URL and name, so rows of other downloads with the same name stay.
            db.delete("TABLE_MEDIA", "media_url=? AND media_name=?", new String[]{item.url, item.fileName});
        }
        // All rows are deleted through one handle before any task is touched.
        db.close();

        for (MediaItem item : mediaItems) {
            String taskKey = item.url + item.fileName;
            // m3u8 downloads live in DownloadTaskInfo, not OkDownload, so they are stopped there
            // and their temp segment folder is removed. Plain tasks lose their listener, which was
            // registered under taskKey, and are removed from OkDownload.
            if (item.url.contains(".m3u8")) {
                DownloadTaskInfo info = DownloadTaskInfo.tasks.get(item.url);
                if (info != null) {
                    info.stop();
                    FileDeleter.delete(info.tempDir);
                }
            } else {
                if (OkDownload.getInstance().hasTask(taskKey)) {
                    OkDownload.getInstance().getTask(taskKey).unRegister(taskKey);
                    OkDownload.getInstance().removeTask(taskKey);
                }
            }

            // The stored Progress is removed for both kinds, so starting the same item later
            // creates a new task and a new row.
            DownloadManager.getInstance().delete(taskKey);

            if (deleteFile) {
                // Both copies are tried because the file stays in temp until onFinish moves it.
                // delete() on a missing file just returns false.
                File source = new File(MyApp.tempPath, item.fileName);
                source.delete();

                File destination = new File(item.folder, item.fileName);
                destination.delete();
            }

            DownloadTaskService.removeNotification(context, taskKey);
        }
    }

    /**
     * Exceptions from start() are printed and swallowed, so startDownloads goes on to the next
     * item.
     */
    public static void startTask(DownloadTask task) {
        try {
            task.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is keyed by taskKey, the key deleteMedia passes to unRegister. Each event
     * refreshes the notification and posts an EventBus message: "updateDownloadProgress" for
     * progress, "downloadStateChanged" for start, error, finish and removal.
     */
    public static void registerListener(final Context context, DownloadTask task, final String taskKey, final String taskName) {
        task.register(new DownloadListener(taskKey) {
            @Override
            public void onError(Progress progress) {
                DownloadTaskService.updateNotification(context, progress);
                EventBus.getDefault().post(new KeyValuePair("downloadStateChanged", false));
            }

            @Override
            public void onFinish(Object t, Progress progress) {
                File file = (File) t;

                // The finished Progress is stored before the file is moved.
                DownloadManager.getInstance().update(progress);

                // extra1 is the folder set when the task was created. It is made with mkdirs if
                // missing, and if that fails the file stays in temp.
                File target = new File((String) progress.extra1);
                boolean success = true;
                boolean exists = target.exists();
                if (!exists) success = target.mkdirs();
                if (success) {
                    File newFile = new File(target, taskName);
                    // Copying and then deleting moves the file from temp into the target folder. A
                    // failed copy keeps the file in temp.
                    if (FileUtils.copyFile(file, newFile)) {
                        file.delete();
                    }
                }

                DownloadTaskService.updateNotification(context, progress);
                EventBus.getDefault().post(new KeyValuePair("downloadStateChanged", false));

                String msg = context.getString(R.string.download_finish, taskName);
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(Progress progress) {
                DownloadTaskService.updateNotification(context, progress);
                EventBus.getDefault().post(new KeyValuePair("updateDownloadProgress", progress));
            }

            @Override
            public void onRemove(Progress progress) {
                DownloadTaskService.updateNotification(context, progress);
                EventBus.getDefault().post(new KeyValuePair("downloadStateChanged", false));
            }

            @Override
            public void onStart(Progress progress) {
                DownloadTaskService.updateNotification(context, progress);
                EventBus.getDefault().post(new KeyValuePair("downloadStateChanged", false));
            }
        });
    }

    public static void openInBrowser(Context context, String downloadUrl) {
        MediaDatabaseHelper database = new MediaDatabaseHelper(context);
        // Looks up the page URL recorded when the download started and opens it in MainActivity
        // through the WEBSITE_URL extra.
        String webUrl = database.queryWebUrl(downloadUrl);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("WEBSITE_URL", webUrl);
        context.startActivity(intent);
    }

    public static boolean existsInDatabase(Context context, String downloadUrl) {
        MediaDatabaseHelper database = new MediaDatabaseHelper(context);
        SQLiteDatabase db = database.getReadableDatabase();
        // Only the row count is used, so any row with this media URL counts, whatever its file
        // name.
        Cursor cursor = db.query("TABLE_MEDIA", null, "media_url=?",
                new String[]{downloadUrl}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count > 0;
    }

    public static boolean isActive(Progress progress) {
        // WAITING and LOADING count as active. Other statuses, such as paused, do not.
        return progress.status == Progress.WAITING || progress.status == Progress.LOADING;
    }

    public static boolean isFailed(Progress progress) {
        return progress.status == Progress.ERROR;
    }

    public static boolean isComplete(Progress progress) {
        // Either test is enough. An m3u8 download whose last segment is reported has fraction 1,
        // so it counts as complete while its status is still LOADING.
        return progress.status == Progress.FINISH || progress.fraction >= 1f;
    }
}
