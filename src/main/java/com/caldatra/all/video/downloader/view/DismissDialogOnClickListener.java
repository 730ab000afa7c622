/*
 * Dismisses the given dialog on click; it is used for the cancel buttons of the custom-layout
 * dialogs.
 */
package com.caldatra.all.video.downloader.view;

import android.view.View;

public final class DismissDialogOnClickListener implements View.OnClickListener{

    final AppDialog dialog;

    public DismissDialogOnClickListener(AppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
