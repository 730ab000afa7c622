/*
 * Removes all AgentWeb cookies when the dialog's button is pressed and confirms it with a short
 * toast; the dialog argument is not used.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.widget.Toast;

import com.caldatra.all.video.downloader.R;
import com.just.agentweb.AgentWebConfig;

public final class ClearCookiesListener implements AppDialog.ButtonListener {

    final Context context;

    public ClearCookiesListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAction(AppDialog dialog) {
        AgentWebConfig.removeAllCookies();
        Toast.makeText(context, R.string.cleared_web_cookies, Toast.LENGTH_SHORT).show();
    }
}
