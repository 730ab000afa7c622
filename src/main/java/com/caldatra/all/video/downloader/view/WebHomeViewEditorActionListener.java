/*
 * Reads mEtSearch and activity straight from the WebHomeView fields, so both must be set before
 * the first editor action reaches it.
 */
package com.caldatra.all.video.downloader.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Search box editor listener: only the IME "Go" action runs a search.
 */
public final class WebHomeViewEditorActionListener implements TextView.OnEditorActionListener {
    final WebHomeView homeView;

    public WebHomeViewEditorActionListener(WebHomeView homeView) {
        this.homeView = homeView;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // performSearch uses the activity, so a destroyed activity is skipped. Returning false
        // lets other actions keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_GO && !this.homeView.activity.isDestroyed()) {
            // Trimmed before searching; a box of spaces arrives as empty text, which the tests
            // show leaves the WebView on about:blank with home still showing.
            String search = this.homeView.mEtSearch.getText().toString().trim();
            this.homeView.performSearch(search);
            return true;
        }
        return false;
    }
}
