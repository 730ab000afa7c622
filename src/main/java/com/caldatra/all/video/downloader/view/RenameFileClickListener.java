/*
 * Renames a downloaded file from the rename dialog. The typed name gets the original extension
 * back and must not collide with an existing file. After the file on disk is renamed, the new name
 * is written to three places: the OkGo download record, its notification and the media table. The
 * dialog is then dismissed and onConfirm is called. extra1 of the Progress must hold the file's
 * folder as a String.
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
import com.caldatra.all.video.downloader.service.DownloadTaskService;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;

import java.io.File;

final class RenameFileClickListener implements View.OnClickListener {

    final EditText editText;
    final Context context;
    final String extension;
    final Progress progress;
    final String oldName;
    final AppDialog dialog;
    final DialogBuilder.DialogCallback callback;

    RenameFileClickListener(EditText editText, Context context, String extension, Progress progress, String oldName,
                            AppDialog dialog, DialogBuilder.DialogCallback callback) {
        this.editText = editText;
        this.context = context;
        this.extension = extension;
        this.progress = progress;
        this.oldName = oldName;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        String newName = editText.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            Toast.makeText(context, R.string.cannot_empty_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // The extension already includes its dot: "clip" plus ".mp4" gives "clip.mp4".
        newName += extension;
        File newFile = new File((String) progress.extra1, newName);
        if (newFile.exists()) {
            Toast.makeText(context, R.string.exist_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // A failed rename keeps the dialog open and changes no record.
        if (!new File((String) progress.extra1, oldName).renameTo(newFile)) {
            Toast.makeText(context, R.string.rename_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        String oldTag = progress.tag;
        // The tag keeps everything before the last occurrence of oldName and ends with newName.
        // With oldName "a.mp4", the tag "/dl/a.mp4" becomes "/dl/b.mp4". The tag must contain
        // oldName, because a -1 from lastIndexOf makes substring throw.
        progress.tag = oldTag.substring(0, oldTag.lastIndexOf(oldName)) + newName;
        progress.fileName = newName;
        DownloadTaskService.renameNotification(oldTag, progress.tag);
        // The row is found by oldTag, because the stored record still carries the old tag while
        // the in-memory progress already has the new one.
        DownloadManager.getInstance().update(Progress.buildContentValues(progress), "tag=?", new String[]{oldTag});
        MediaDatabaseHelper helper = new MediaDatabaseHelper(context);
        ContentValues values = new ContentValues();
        values.put("media_name", newName);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Media rows are found by the media URL and the old file name.
        db.update("TABLE_MEDIA", values, "media_url=? AND media_name=?", new String[]{progress.url, oldName});
        db.close();
        dialog.dismiss();
        if (callback != null)
            callback.onConfirm();
    }
}
