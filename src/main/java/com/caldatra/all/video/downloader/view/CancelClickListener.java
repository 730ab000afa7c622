package com.caldatra.all.video.downloader.view;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final AppDialog dialog;

    CancelClickListener(AppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses the dialog on any click. No callback runs.
        dialog.dismiss();
    }
}
