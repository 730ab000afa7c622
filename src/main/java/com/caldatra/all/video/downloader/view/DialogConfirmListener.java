/*
 * Forwards an AppDialog button press to DialogCallback.onConfirm; a null callback makes the press
 * do nothing.
 */
package com.caldatra.all.video.downloader.view;

public final class DialogConfirmListener implements AppDialog.ButtonListener {

    final DialogBuilder.DialogCallback callback;

    public DialogConfirmListener(DialogBuilder.DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAction(AppDialog dialog) {
        if (callback != null)
            callback.onConfirm();
    }
}
