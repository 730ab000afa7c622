/*
 * History item that also carries an item type for the multi-type list adapter; the no-argument
 * form has an empty title and URL and type 2.
 */
package com.caldatra.all.video.downloader.view;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class ShortcutItem extends HistoryItem implements MultiItemEntity {
    private int itemType;

    public ShortcutItem() {
        this("", "", 2);
    }

    public ShortcutItem(String title, String url, int itemType) {
        super(title, url);
        this.itemType = itemType;
    }

    @Override
    public final int getItemType() {
        return this.itemType;
    }
}
