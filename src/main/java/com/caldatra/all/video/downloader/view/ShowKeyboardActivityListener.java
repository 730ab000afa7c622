/*
 * Raises the soft keyboard for the given field once the dialog is shown. The call is posted to the
 * field's message queue, so it runs after the show event; it uses an Activity where
 * ShowKeyboardListener uses a Context.
 */
package com.caldatra.all.video.downloader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

public final class ShowKeyboardActivityListener implements DialogInterface.OnShowListener {

    final EditText editText;
    final Activity activity;

    public ShowKeyboardActivityListener(EditText editText, Activity activity) {
        this.editText = editText;
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        editText.post(new Runnable() {
            @Override
            public void run() {
                DensityUtils.showSoftInput(activity, editText);
            }
        });
    }
}
