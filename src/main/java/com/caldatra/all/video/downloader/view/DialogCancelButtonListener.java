/*
 * Forwards an AppDialog button press to DialogCallback.onCancel, so a negative button reports
 * cancellation; a null callback is ignored.
 */
package com.caldatra.all.video.downloader.view;

public final class DialogCancelButtonListener implements AppDialog.ButtonListener {

    final DialogBuilder.DialogCallback callback;

    public DialogCancelButtonListener(DialogBuilder.DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAction(AppDialog dialog) {
        if (callback != null)
            callback.onCancel();
    }
}
