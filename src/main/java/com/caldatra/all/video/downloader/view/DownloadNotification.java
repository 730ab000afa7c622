/*
 * Builds and refreshes one system notification for a download Progress. The constructor prepares
 * two taps into DownloadActivity (page index 0 while running, 1 once finished), the channel on
 * Android 8 and later, and the title. It then calls updateNotification, which callers repeat
 * whenever the Progress changes to redraw the icon, bar and text from its status.
 */
package com.caldatra.all.video.downloader.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.ui.activity.DownloadActivity;
import com.lzy.okgo.model.Progress;

public final class DownloadNotification {

    private Context context;
    public Progress progress;
    private PendingIntent contentIntent;
    private PendingIntent finishedIntent;
    private Notification.Builder builder;
    public int notificationId;
    public NotificationManager notificationManager;

    public DownloadNotification(Context context, Progress progress) {
        this.context = context;
        this.progress = progress;

        {
            Intent intent = new Intent(this.context, DownloadActivity.class);
            intent.putExtra("DOWNLOAD_PAGE_ITEM_INDEX", 0);
            // Request codes 0 and 1 keep the two PendingIntents apart. With one shared code,
            // FLAG_UPDATE_CURRENT would let the second overwrite the first one's extra.
            contentIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        {
            Intent intent = new Intent(this.context, DownloadActivity.class);
            intent.putExtra("DOWNLOAD_PAGE_ITEM_INDEX", 1);
            finishedIntent = PendingIntent.getActivity(this.context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The millisecond time cast to int keeps only its low 32 bits, so the id can be negative.
        // Every later notify must reuse it so the same notification is replaced.
        notificationId = (int) System.currentTimeMillis();
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is created again for each notification. Creating a channel that already
        // exists leaves it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelID = "notification";
            CharSequence channelName = "notification";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(this.context, "notification") : new Notification.Builder(this.context);

        Bitmap largeIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_notification_large);
        builder.setLargeIcon(largeIcon);
        String title = this.progress.fileName;
        // The extension is cut at the last dot, so "clip.part.mp4" gives "clip.part". A name
        // without a dot is kept whole.
        int idx = title.lastIndexOf(".");
        title = idx != -1 ? title.substring(0, idx) : title;
        builder.setContentTitle(title);
        builder.setPriority(Notification.PRIORITY_MAX);

        updateNotification();
    }

    public void updateNotification() {
        if (BrowserUtils.isComplete(progress)) {
            builder.setSmallIcon(R.drawable.ic_notification_download_succeed);
            builder.setProgress(100, 100, false);
            builder.setContentText(context.getString(R.string.finished));
            builder.setContentIntent(finishedIntent);
            builder.setOngoing(false);
        } else {
            // fraction is clamped to 0..1 before scaling, and the cast truncates. For example,
            // 0.437 gives 43 and -0.2 gives 0.
            int percent = (int) (Math.min(1, Math.max(0, progress.fraction)) * 100);
            builder.setProgress(100, percent, false);
            String speedText;
            // Active downloads show their speed. Otherwise a failed one shows the error text, and
            // any other status, paused included, shows the waiting text.
            if (BrowserUtils.isActive(progress)) {
                speedText = FileUtils.formatSize(progress.speed) + "/s";
            } else {
                if (BrowserUtils.isFailed(progress)) {
                    speedText = context.getString(R.string.error);
                } else {
                    speedText = context.getString(R.string.waiting);
                }
            }

            // A total of 0, as startM3u8Download's onStart sets, is shown as unknown size.
            String totalSize = progress.totalSize != 0 ? FileUtils.formatSize(progress.totalSize) : context.getString(R.string.unknown_size);
            builder.setContentText(FileUtils.formatSize(progress.currentSize) + "/" + totalSize + "   " + speedText);
            builder.setContentIntent(contentIntent);
            // Failed downloads, like finished ones, are not ongoing, so they can be swiped away.
            // Running ones stay pinned.
            if (BrowserUtils.isFailed(progress)) {
                builder.setSmallIcon(R.drawable.ic_notification_download_failed);
                builder.setOngoing(false);
            } else {
                builder.setSmallIcon(R.drawable.ic_notification_download);
                builder.setOngoing(true);
            }

        }

        // Reusing the same id makes this call replace the earlier notification.
        notificationManager.notify(notificationId, builder.build());
    }

}
