package com.caldatra.all.video.downloader.view;

import android.view.View;

public final class CancelDialogClickListener implements View.OnClickListener {

    final AppDialog dialog;

    public CancelDialogClickListener(AppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses the dialog on any click. No callback runs.
        dialog.dismiss();
    }
}
