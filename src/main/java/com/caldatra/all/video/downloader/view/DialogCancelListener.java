/*
 * Forwards the platform's cancel event, such as back or an outside tap, to
 * DialogCallback.onCancel; a null callback is ignored.
 */
package com.caldatra.all.video.downloader.view;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    final DialogBuilder.DialogCallback callback;

    public DialogCancelListener(DialogBuilder.DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null)
            callback.onCancel();
    }
}
