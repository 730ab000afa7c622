/*
 * Lists stored bookmark entries for the web cache screen: getCacheItems reads the bookmark table
 * through cacheManager, createAdapter wraps those rows in a bookmark adapter, and a main-thread
 * event-bus subscriber refreshes the list when told to.
 */
package com.caldatra.all.video.downloader.view;

import com.caldatra.all.video.downloader.adapter.RecyclerWebBookmarkAdapter;
import com.caldatra.all.video.downloader.adapter.RecyclerWebCacheAdapter;
import com.caldatra.all.video.downloader.ui.fragment.BaseWebCacheFragment;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class BookmarkCacheFragment extends BaseWebCacheFragment {
    @Override
    public final List<HistoryItem> getCacheItems() {
        return cacheManager.getItems("TABLE_BOOKMARK");
    }

    @Override
    public final RecyclerWebCacheAdapter createAdapter() {
        // Queries the table again, so each new adapter starts from the current rows.
        return new RecyclerWebBookmarkAdapter(getCacheItems());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyBookmarkData(KeyValuePair keyValuePair) {
        // Only events keyed for bookmarks trigger a refresh; other keys, such as the history one,
        // are ignored.
        if (keyValuePair.key.equals("notifyBookmarkData")) {
            refreshData();
        }
    }
}
