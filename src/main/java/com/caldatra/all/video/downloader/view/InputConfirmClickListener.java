/*
 * Passes the typed text to the callback's onResult and then dismisses the dialog. An empty text is
 * passed through unchecked, and the dialog closes even when the callback is null.
 */
package com.caldatra.all.video.downloader.view;

import android.view.View;
import android.widget.EditText;

public final class InputConfirmClickListener implements View.OnClickListener {

    final DialogBuilder.DialogCallback callback;
    final EditText editText;
    final AppDialog dialog;

    public InputConfirmClickListener(DialogBuilder.DialogCallback callback, EditText editText, AppDialog dialog) {
        this.callback = callback;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (callback != null)
            callback.onResult(editText.getText().toString());
        dialog.dismiss();
    }
}
