/*
 * Only onTextChanged does work; the other two TextWatcher callbacks are required by the interface
 * and left empty.
 */
package com.caldatra.all.video.downloader.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the search box has text.
 */
public final class WebHomeViewTextWatcher implements TextWatcher {
    final WebHomeView homeView;

    public WebHomeViewTextWatcher(WebHomeView homeView) {
        this.homeView = homeView;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called on every edit, including setText(""), so clearing the box also hides the button.
        boolean empty = TextUtils.isEmpty(s);
        this.homeView.mIvClear.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public void afterTextChanged(Editable s) {
    }
}
