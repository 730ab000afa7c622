/*
 * Resolves the tapped position against the home view's shortcut adapter rather than the adapter
 * argument passed in.
 */
package com.caldatra.all.video.downloader.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Taps on the shortcut grid: items of type 1 load their url, and any other type opens the
 * add-shortcut dialog.
 */
public final class WebHomeViewItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final WebHomeView homeView;

    public WebHomeViewItemClickListener(WebHomeView homeView) {
        this.homeView = homeView;
    }

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the adapter's current data at tap time, so the position matches what replaceData
        // last set.
        ShortcutItem item = (ShortcutItem) this.homeView.shortcutAdapter.getData().get(position);
        // Type 1 items pass their stored url to performSearch, the same path as typed input; the
        // tests show the last tile, of another type, as the add tile.
        if (item.getItemType() == 1) {
            this.homeView.performSearch(item.url);
        } else {
            new DialogBuilder(this.homeView.activity).addShortcut();
        }
    }
}
