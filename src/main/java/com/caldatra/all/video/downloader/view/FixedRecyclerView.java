/*
 * Sets up a RecyclerView so the list measures to its content and leaves scrolling to the scroll
 * container around it.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FixedRecyclerView extends RecyclerView {

    public FixedRecyclerView(Context context) {
        super(context);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Use this instead of setLayoutManager to get that setup; auto-measure lets a wrap_content
     * list take the height of all its items.
     */
    public void setLinearLayoutManager(LinearLayoutManager layoutManager) {
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        setLayoutManager(layoutManager);
        // The size follows the content, so item changes may change it and each one re-lays it out.
        setHasFixedSize(false);
        // Off, so flings on the list move the enclosing scroll view rather than the list alone.
        setNestedScrollingEnabled(false);
    }
}
