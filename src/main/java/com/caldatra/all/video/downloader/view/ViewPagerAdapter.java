/*
 * Pager adapter over a fixed list of views, where each page object is the view itself.
 */
package com.caldatra.all.video.downloader.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
    }

    public final int getCount() {
        return this.views == null ? 0 : this.views.size();
    }

    public final Object instantiateItem(ViewGroup container, int position) {
        // Wrap the position into the range of the view list
        if ((position %= this.views.size()) < 0) {
            // Java's % keeps the sign of the left operand, so with 3 views a position of -1 stays
            // -1 and this add makes it 2, while 7 becomes 1.
            position += this.views.size();
        }

        View view = this.views.get(position);
        ViewParent parent = view.getParent();
        // A view can have only one parent, so it is taken out of any earlier container before it
        // is added here.
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }

        container.addView(view);
        return view;
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
