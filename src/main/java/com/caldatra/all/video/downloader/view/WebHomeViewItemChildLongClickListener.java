/*
 * Shares the edit-mode flag held by homeView.shortcutAdapter with the item long-click listener, so
 * either kind of press flips the same grid-wide mode.
 */
package com.caldatra.all.video.downloader.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Same toggle as the item long press, so a long press on a child view inside an item behaves the
 * same way.
 */
public final class WebHomeViewItemChildLongClickListener implements BaseQuickAdapter.OnItemChildLongClickListener {
    final WebHomeView homeView;

    public WebHomeViewItemChildLongClickListener(WebHomeView homeView) {
        this.homeView = homeView;
    }

    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Decides from the adapter's current editMode, so two long presses in a row return to the
        // starting mode.
        if (this.homeView.shortcutAdapter.editMode) {
            this.homeView.shortcutAdapter.exitEditMode();
        } else {
            this.homeView.shortcutAdapter.enterEditMode();
        }
        // Consumes the press so it does not also reach the item's listeners.
        return true;
    }
}
