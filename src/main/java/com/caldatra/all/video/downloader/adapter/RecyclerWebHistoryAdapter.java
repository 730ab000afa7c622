/*
 * Binds browsing history items with RecyclerWebCacheAdapter's row layout, popup and click
 * behaviour unchanged.
 */
package com.caldatra.all.video.downloader.adapter;

import com.caldatra.all.video.downloader.view.HistoryItem;

import java.util.List;

public class RecyclerWebHistoryAdapter extends RecyclerWebCacheAdapter {
    public RecyclerWebHistoryAdapter(List<HistoryItem> historyItems) {
        super(historyItems);
    }
}
