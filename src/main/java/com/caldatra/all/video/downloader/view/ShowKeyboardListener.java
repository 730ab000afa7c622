/*
 * Raises the soft keyboard for the given field once the dialog is shown. The call is posted to the
 * field's message queue, so it runs after the show event has been handled.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public final class ShowKeyboardListener implements DialogInterface.OnShowListener {

    final EditText editText;
    final Context context;

    public ShowKeyboardListener(EditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        editText.post(new Runnable() {
            @Override
            public void run() {
                DensityUtils.showSoftInput(context, editText);
            }
        });
    }
}
