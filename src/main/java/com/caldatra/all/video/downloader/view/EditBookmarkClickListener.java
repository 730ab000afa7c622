/*
 * Saves edits to an existing bookmark from the edit dialog. Empty fields are rejected. An
 * unchanged form closes the dialog without a write. A new address is normalized and checked
 * against existing bookmarks. The row found by the old item's address is then rewritten with the
 * new title, address and time, and a notifyBookmarkData event lets bookmark lists reload.
 */
package com.caldatra.all.video.downloader.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.caldatra.all.video.downloader.R;
import org.greenrobot.eventbus.EventBus;

final class EditBookmarkClickListener implements View.OnClickListener {
    final EditText titleEdit;
    final EditText urlEdit;
    final Context context;
    final String originalTitle;
    final String originalUrl;
    final AppDialog dialog;
    final HistoryItem oldItem;

    EditBookmarkClickListener(EditText titleEdit, EditText urlEdit, Context context, String originalTitle,
                              String originalUrl, AppDialog dialog, HistoryItem oldItem) {
        this.titleEdit = titleEdit;
        this.urlEdit = urlEdit;
        this.context = context;
        this.originalTitle = originalTitle;
        this.originalUrl = originalUrl;
        this.dialog = dialog;
        this.oldItem = oldItem;
    }

    @Override
    public void onClick(View v) {
        String title = titleEdit.getText().toString();
        String url = urlEdit.getText().toString();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(context, R.string.cannot_empty_title, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, R.string.cannot_empty_url, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.equals(originalTitle, title) && TextUtils.equals(originalUrl, url)) {
            dialog.dismiss();
            return;
        }
        if (!url.startsWith("http")) {
            url = "https://" + url;
        }
        HistoryItem newItem = new HistoryItem(title, url);
        CacheDatabaseHelper helper = new CacheDatabaseHelper(context);
        // The duplicate check runs only when the address really changed. Otherwise the bookmark
        // being edited would match itself and could never be saved.
        if (!TextUtils.equals(originalUrl, url) && helper.isBookmarked(newItem)) {
            Toast.makeText(context, R.string.bookmark_url_exits, Toast.LENGTH_SHORT).show();
            return;
        }

        ContentValues values = new ContentValues();
        values.put("web_title", newItem.title);
        values.put("web_url", newItem.url);
        // The time comes from the newly built HistoryItem, not from the old row.
        values.put("time", newItem.time);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The row is found by the old item's address, since the stored address may be the one
        // being replaced.
        db.update("TABLE_BOOKMARK", values, "web_url=?", new String[]{oldItem.url});
        db.close();
        EventBus.getDefault().post(new KeyValuePair("notifyBookmarkData", null));
        dialog.dismiss();
    }
}
