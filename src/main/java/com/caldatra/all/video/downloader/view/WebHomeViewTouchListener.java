/*
 * Works on the home view's search field and its container, turning both back on when the field had
 * been made non-focusable.
 */
package com.caldatra.all.video.downloader.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * First touch on the search box after a search makes it focusable again.
 */
public final class WebHomeViewTouchListener implements View.OnTouchListener {
    final WebHomeView homeView;

    public WebHomeViewTouchListener(WebHomeView homeView) {
        this.homeView = homeView;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Guarded by isFocusable, so the setters and activation run once per non-focusable spell
        // rather than on every touch event.
        if (!this.homeView.mEtSearch.isFocusable()) {
            this.homeView.mEtSearch.setFocusable(true);
            this.homeView.mEtSearch.setFocusableInTouchMode(true);
            this.homeView.mLayoutEditText.setActivated(true);
        }
        // Returns false so the EditText still handles the touch itself, placing the cursor and
        // showing the keyboard.
        return false;
    }
}
