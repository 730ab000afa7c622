/*
 * Each item pairs a tab title with a Fragment class. getCount and getPageTitle read the list, and
 * getItem instantiates the class by reflection. instantiateItem records every fragment it returns
 * in a position-keyed map, which getPage reads.
 */
package com.caldatra.all.video.downloader.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Pair;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over PagerItems: creates each page's fragment from its class and gives the tab title.
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Pair<CharSequence, Class<? extends Fragment>>> items;
    private final SparseArray<Fragment> pages = new SparseArray<>();

    public TabPagerAdapter(FragmentManager manager, List<Pair<CharSequence, Class<? extends Fragment>>> items) {
        super(manager);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // The class needs a public no-argument constructor; any reflection failure is rethrown
            // unchecked, so a bad class fails when its page is first made.
            return items.get(position).second.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).first;
    }

    /**
     * Remembers the page's fragment, which after a recreation is the one the fragment manager
     * restored rather than a new one from getItem.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = (Fragment) super.instantiateItem(container, position);
        // Replaces any earlier entry for the position, so the map holds the latest fragment
        // returned for each page.
        pages.put(position, page);
        return page;
    }

    /**
     * The fragment shown at position, or null before the pager has created it.
     */
    public Fragment getPage(int position) {
        return pages.get(position);
    }
}
