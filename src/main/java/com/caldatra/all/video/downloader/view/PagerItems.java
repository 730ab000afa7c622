/*
 * Builds the ordered page list of tab titles and fragment classes for TabPagerAdapter, resolving
 * each title as it is added.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the page list for TabPagerAdapter: each page is a tab title and the fragment class shown
 * under it, in the order added.
 */
public final class PagerItems {
    /**
     * Read directly by the caller and passed to TabPagerAdapter; the list order is the page order.
     */
    public final List<Pair<CharSequence, Class<? extends Fragment>>> items = new ArrayList<>();
    private final Context context;

    private PagerItems(Context context) {
        this.context = context;
    }

    public static PagerItems with(Context context) {
        return new PagerItems(context);
    }

    public PagerItems add(int titleResId, Class<? extends Fragment> fragmentClass) {
        // getText keeps any styling in the string resource.
        items.add(new Pair<CharSequence, Class<? extends Fragment>>(context.getText(titleResId), fragmentClass));
        return this;
    }
}
