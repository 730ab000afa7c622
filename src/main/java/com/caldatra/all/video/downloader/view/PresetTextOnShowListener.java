/*
 * Fills the dialog's field with preset text once the dialog is shown, selects it all so that
 * typing replaces it, and raises the soft keyboard. The work is posted to the field's message
 * queue, so it runs after the current show event has been handled.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

final class PresetTextOnShowListener implements DialogInterface.OnShowListener {

    final EditText editText;
    final String presetText;
    final Context context;

    PresetTextOnShowListener(EditText editText, String presetText, Context context) {
        this.editText = editText;
        this.presetText = presetText;
        this.context = context;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.setText(presetText);
                editText.selectAll();
                DensityUtils.showSoftInput(context, editText);
            }
        });
    }
}
