package com.caldatra.all.video.downloader.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.adapter.RecyclerMultiMediaAdapter;
import com.just.agentweb.AgentWebUtils;

import java.util.List;

public final class DownloadSelectedClickListener implements View.OnClickListener {

    final Activity activity;
    final RecyclerMultiMediaAdapter adapter;
    final TextView folderView;
    final AppDialog dialog;

    public DownloadSelectedClickListener(Activity activity, RecyclerMultiMediaAdapter adapter, TextView folderView, AppDialog dialog) {
        this.activity = activity;
        this.adapter = adapter;
        this.folderView = folderView;
        this.dialog = dialog;
    }

    /**
     * An empty selection only shows a toast and keeps the dialog open. A missing storage
     * permission is asked for again and also keeps it open.
     */
    private void downloadSelected() {
        List<MediaItem> list = adapter.selectedItems;
        if (list.isEmpty()) {
            Toast.makeText(activity, R.string.need_select_video, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PermissionHelper.ensureStorage(activity)) {
            return;
        }

        // Every selected item gets the same destination folder.
        for (MediaItem item : list) {
            item.folder = (String) folderView.getTag();
        }
        // Works on adapter.selectedItems itself, so these changes show up in the adapter's
        // selection.
        BrowserUtils.deleteMedia(activity, list, true);
        BrowserUtils.startDownloads(activity, list);
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // On mobile data with the Wi-Fi reminder on, ask before downloading
        if (!AgentWebUtils.checkWifi(activity) && DownloadPrefs.isOnlyWifi() && !BrowserUtils.mobileDataAllowed) {
            // Both reminder buttons call onConfirm, so the download runs whichever is chosen.
            DialogBuilder.showWifiOnlyReminderDialog(activity, new DialogBuilder.DialogCallbackAdapter() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    downloadSelected();
                }
            });
        } else {
            downloadSelected();
        }
    }
}
