/*
 * Pager adapter over web fragments kept in a SparseArray keyed by window id. Positions are indexes
 * into that array in ascending key order, and each item id is the key at that position.
 */
package com.caldatra.all.video.downloader.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.caldatra.all.video.downloader.ui.fragment.WebFragment;

public final class WebFragmentPagerAdapter extends FragmentPagerAdapter {
    public int currentPosition;
    /**
     * Key for the next window; it only grows, so a closed window's key is never reused.
     */
    public int nextId;
    public SparseArray<WebFragment> fragments = new SparseArray<>();

    public WebFragmentPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public final WebFragment getFragment(int position) {
        return this.fragments.valueAt(position);
    }

    public final int getCount() {
        return this.fragments.size();
    }

    public final Fragment getItem(int position) {
        return this.getFragment(position);
    }

    public final long getItemId(int position) {
        // Returning the key rather than the position keeps a fragment's id the same when windows
        // before it are removed.
        return this.fragments.keyAt(position);
    }

    public final int getItemPosition(Object object) {
        // indexOfValue matches the fragment by identity; POSITION_NONE tells the pager to drop the
        // page, while any other index moves it to that slot.
        int index = this.fragments.indexOfValue((WebFragment) object);
        // The fragment is no longer present
        return index == -1 ? POSITION_NONE : index;
    }
}
