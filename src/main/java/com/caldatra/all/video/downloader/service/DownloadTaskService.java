/*
 * Tracks one DownloadNotification per download in a static map keyed by Progress.tag, so every
 * update, rename and removal for a task reaches the same object. updateNotification creates the
 * entry on first sight and refreshes it afterwards, renameNotification moves it to a new key, and
 * removeNotification cancels and drops it; the map is a plain HashMap with no locking.
 */
package com.caldatra.all.video.downloader.service;

import android.content.Context;

import com.caldatra.all.video.downloader.view.DownloadNotification;
import com.lzy.okgo.model.Progress;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one download notification per task key (Progress.tag). A plain class of static methods:
 * nothing starts it as a Service.
 */
public final class DownloadTaskService {
    private static final Map<String, DownloadNotification> notifications = new HashMap<String, DownloadNotification>();

    /**
     * Shows the notification on the first call for a task and refreshes it from progress after.
     */
    public static void updateNotification(Context context, Progress progress) {
        DownloadNotification notification = notifications.get(progress.tag);
        if (notification == null) {
            // The application context, so the kept notification holds no activity; it shows itself.
            notifications.put(progress.tag, new DownloadNotification(context.getApplicationContext(), progress));
        } else {
            // The notification redraws from its progress field, so the field is replaced before
            // updateNotification; otherwise the previous numbers would be shown.
            notification.progress = progress;
            notification.updateNotification();
        }
    }

    /**
     * Keeps a renamed task's notification under its new key, so removeNotification still finds it.
     */
    public static void renameNotification(String oldKey, String newKey) {
        // An unknown oldKey changes nothing; if newKey is already present, put replaces its
        // notification.
        DownloadNotification notification = notifications.remove(oldKey);
        if (notification != null) {
            notifications.put(newKey, notification);
        }
    }

    /**
     * Cancels the task's notification, if any, and forgets it.
     */
    public static void removeNotification(Context context, String taskKey) {
        DownloadNotification notification = notifications.remove(taskKey);
        if (notification != null) {
            // Removal comes first, so a second call for the same key finds nothing and cancels
            // nothing.
            notification.notificationManager.cancel(notification.notificationId);
        }
    }
}
