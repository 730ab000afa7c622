/*
 * Keeps a list of media items for each WebFragment. Every method holds one shared lock, so items
 * can be added, looked up, updated and cleared from different threads. getItems returns copies, so
 * callers iterate outside the lock.
 */
package com.caldatra.all.video.downloader.view;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.caldatra.all.video.downloader.ui.fragment.WebFragment;

import java.util.ArrayList;
import java.util.List;

public final class PendingMediaStore {

    private static final Object lock = new Object();
    /**
     * Keys are the fragment objects themselves. Fragment's equals compares identity, so each
     * instance has its own list.
     */
    private static ArrayMap<WebFragment, List<MediaItem>> pending = new ArrayMap<>();

    /**
     * The single item is wrapped in a list, and addAll re-enters the lock on the same thread
     * without blocking.
     */
    public static void add(WebFragment fragment, MediaItem item) {
        synchronized (lock) {
            List<MediaItem> list = new ArrayList<>();
            list.add(item);
            addAll(fragment, list);
        }
    }

    public static void addAll(WebFragment fragment, List<MediaItem> mediaItems) {
        synchronized (lock) {
            if (pending.containsKey(fragment)) {
                List<MediaItem> list = pending.get(fragment);
                // New items go to the front, so [a] followed by addAll of [b, c] gives [b, c, a].
                // Items whose URL is already present are not filtered.
                list.addAll(0, mediaItems);
            } else {
                // A copy is stored so later changes to the caller's list do not reach the store.
                List<MediaItem> items = new ArrayList<>(mediaItems);
                pending.put(fragment, items);
            }
        }
    }

    public static boolean contains(WebFragment fragment, String url) {
        synchronized (lock) {
            if (pending.containsKey(fragment)) {
                for (MediaItem item : pending.get(fragment)) {
                    if (TextUtils.equals(item.url, url)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public static void updateContentLength(WebFragment fragment, String url, long contentLength) {
        synchronized (lock) {
            if (pending.containsKey(fragment)) {
                // Every item with this URL is updated, not only the first.
                for (MediaItem item : pending.get(fragment)) {
                    if (TextUtils.equals(item.url, url)) {
                        item.contentLength = contentLength;
                    }
                }
            }
        }
    }

    public static void clearAll() {
        synchronized (lock) {
            for (List<MediaItem> list : pending.values()) {
                list.clear();
            }
            pending.clear();
        }
    }

    public static void remove(WebFragment fragment) {
        synchronized (lock) {
            if (pending.containsKey(fragment)) {
                pending.get(fragment).clear();
                pending.remove(fragment);
            }
        }
    }

    public static List<MediaItem> getItems(WebFragment fragment) {
        synchronized (lock) {
            if (pending.containsKey(fragment)) {
                return new ArrayList<>(pending.get(fragment));
            } else {
                return new ArrayList<>();
            }
        }
    }

}
