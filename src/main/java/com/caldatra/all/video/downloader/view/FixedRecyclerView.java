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
     * Auto-measure lets the list size itself to its content. With nested scrolling turned off, the
     * enclosing NestedScrollView does the scrolling.
     */
    public void setLinearLayoutManager(LinearLayoutManager layoutManager) {
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        setLayoutManager(layoutManager);
        // Item changes are assumed not to change this view's size, which saves a full re-layout on
        // each update.
        setHasFixedSize(true);
        setNestedScrollingEnabled(false);
    }
}
