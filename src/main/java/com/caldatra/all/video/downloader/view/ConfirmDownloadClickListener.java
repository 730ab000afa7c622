/*
 * Handles the confirm button of the single-download dialog. onClick first checks the Wi-Fi-only
 * setting and, if needed, routes through the reminder dialog. Both paths end in downloadFile. That
 * method builds the final file name from the typed text and the fixed extension. It then writes
 * the name and the folder held in folderView's tag into the shared MediaItem and hands the item to
 * BrowserUtils.
 */
package com.caldatra.all.video.downloader.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caldatra.all.video.downloader.R;
import com.just.agentweb.AgentWebUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ConfirmDownloadClickListener implements View.OnClickListener {

    final Activity activity;
    final EditText editText;
    final String extension;
    final TextView folderView;
    final MediaItem item;
    final boolean downloadNow;
    final AppDialog dialog;

    public ConfirmDownloadClickListener(Activity activity, EditText editText, String extension, TextView folderView,
                                        MediaItem item, boolean downloadNow, AppDialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.extension = extension;
        this.folderView = folderView;
        this.item = item;
        this.downloadNow = downloadNow;
        this.dialog = dialog;
    }

    /**
     * Checks run in a fixed order: empty name, existing file, then storage permission. Any failure
     * returns with the dialog still open and the item untouched.
     */
    private void downloadFile() {
        String fileName = editText.getText().toString().trim();
        if (TextUtils.isEmpty(fileName)) {
            Toast.makeText(activity, R.string.cannot_empty_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // A typed "clip" with extension "mp4" becomes "clip.mp4"; an empty extension leaves the
        // name as typed.
        if (!TextUtils.isEmpty(extension))
            fileName += "." + extension;
        // The folder path is carried in the view's tag, not its displayed text, so whoever sets
        // the folder must also set the tag to a String.
        String path = (String) folderView.getTag();
        if (new File(path, fileName).exists()) {
            Toast.makeText(activity, R.string.exist_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PermissionHelper.ensureStorage(activity)) {
            return;
        }

        // The item is changed only after every check has passed, so a rejected attempt leaves its
        // fileName and folder as they were.
        item.fileName = fileName;
        item.folder = path;

        // downloadNow also passes the item to deleteMedia before it is queued for download.
        if (downloadNow) {
            List<MediaItem> handleList = new ArrayList<>();
            handleList.add(item);
            BrowserUtils.deleteMedia(activity, handleList, true);
        }
        List<MediaItem> downloadList = new ArrayList<>();
        downloadList.add(item);
        BrowserUtils.startDownloads(activity, downloadList);
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // On mobile data with the Wi-Fi reminder on, ask before downloading
        if (!AgentWebUtils.checkWifi(activity) && DownloadPrefs.isOnlyWifi() && !BrowserUtils.mobileDataAllowed) {
            DialogBuilder.showWifiOnlyReminderDialog(activity, new DialogBuilder.DialogCallbackAdapter() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    downloadFile();
                }
            });
        } else {
            downloadFile();
        }
    }
}
