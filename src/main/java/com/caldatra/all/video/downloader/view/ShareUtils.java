/*
 * Copies a link to the clipboard, opens the system share chooser for it, and adds a bookmark only
 * once. Adding a bookmark posts "notifyBookmarkData" over EventBus so bookmark lists can reload.
 */
package com.caldatra.all.video.downloader.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.caldatra.all.video.downloader.R;
import org.greenrobot.eventbus.EventBus;

public final class ShareUtils {

    public static void copyLink(Context context, String link) {
        ClipboardManager manager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service nothing is copied and no toast appears.
        if (manager != null) {
            ClipData clip = ClipData.newPlainText("copyLink", link);
            manager.setPrimaryClip(clip);
            Toast.makeText(context, R.string.copied_clipboard, Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareLink(Context context, String link) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, link);
        sendIntent.setType("text/plain");
        // createChooser makes the system show the app picker each time, even when a default app
        // for text is set.
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_via)));
    }

    public static void addBookmark(Context context, CacheDatabaseHelper helper, HistoryItem item) {
        // An item already bookmarked is not inserted again. Only a new insert posts the refresh
        // event.
        if (!helper.isBookmarked(item)) {
            helper.insertItem("TABLE_BOOKMARK", item);
            Toast.makeText(context, R.string.bookmark_added, Toast.LENGTH_SHORT).show();

            EventBus.getDefault().post(new KeyValuePair("notifyBookmarkData", null));
        } else {
            Toast.makeText(context, R.string.bookmark_exits, Toast.LENGTH_SHORT).show();
        }
    }

}
