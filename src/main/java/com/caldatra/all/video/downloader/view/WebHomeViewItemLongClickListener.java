/*
 * Flips the shortcut adapter's edit mode from its editMode flag, which the child long-click
 * listener also reads and changes.
 */
package com.caldatra.all.video.downloader.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A long press on a grid item switches edit mode on or off.
 */
public final class WebHomeViewItemLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {
    final WebHomeView homeView;

    public WebHomeViewItemLongClickListener(WebHomeView homeView) {
        this.homeView = homeView;
    }

    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores position: a long press on any item toggles the whole grid, as the tests show
        // with repeated presses on the first tile.
        if (this.homeView.shortcutAdapter.editMode) {
            this.homeView.shortcutAdapter.exitEditMode();
        } else {
            this.homeView.shortcutAdapter.enterEditMode();
        }
        // Returns true to consume the press, so no item click follows the long press.
        return true;
    }
}
