/*
 * Opens FolderPickerActivity with the current folder path as DEFAULT_LOCATION, taken from
 * folderView's tag, not its text. The chosen folder comes back through the activity's
 * onActivityResult with request code 1111.
 */
package com.caldatra.all.video.downloader.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldatra.all.video.downloader.ui.activity.FolderPickerActivity;

public final class OpenFolderPickerClickListener implements View.OnClickListener{

    final Activity activity;
    final TextView folderView;

    public OpenFolderPickerClickListener(Activity activity, TextView folderView) {
        this.activity = activity;
        this.folderView = folderView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FolderPickerActivity.class);
        intent.putExtra("DEFAULT_LOCATION", (String) folderView.getTag());
        activity.startActivityForResult(intent, 1111);
    }
}
