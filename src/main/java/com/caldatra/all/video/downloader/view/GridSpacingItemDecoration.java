/*
 * Adds configurable spacing around the items of a grid RecyclerView, which are laid out in rows
 * when vertical and in columns when horizontal. getItemOffsets works out which line an item falls
 * in and how many lines there are. It then gives every item the side spacings and the first line
 * the leading spacing. The trailing spacing goes between lines, and after the last line only when
 * includeEdge is set.
 */
package com.caldatra.all.video.downloader.view;

import android.graphics.Rect;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
	private int spanCount;
    private int orientation;
    private boolean includeEdge;
    private int left;
    private int top;
    private int right;
    private int bottom;

    public GridSpacingItemDecoration(int spanCount, int orientationType, int left, int top, int right, int bottom, boolean includeEdge) {
        this.spanCount = spanCount;
        this.orientation = orientationType;
        this.includeEdge = includeEdge;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter().getItemCount();
        int fullRows = count / spanCount;
        // Rounds up: 7 items with spanCount 3 give 2 full rows plus 1, so 3 rows; spanCount must
        // not be zero.
        int totalRow = count % spanCount == 0 ? fullRows : fullRows + 1;
        // 1-based row (or column, when horizontal) of this item
        int position = parent.getChildAdapterPosition(view) / spanCount + 1;
        int height = view.getLayoutParams().height;
        // Items whose layout height is zero get no spacing at all.
        if (height == 0) return;
        if (orientation == OrientationHelper.VERTICAL) {
            outRect.left = left;
            outRect.right = right;
            if (position == 1) outRect.top = top;
            if (position < totalRow) {
                outRect.bottom = bottom;
                return;
            }
            if (includeEdge) outRect.bottom = bottom;
        } else if (orientation == OrientationHelper.HORIZONTAL) {
            outRect.top = top;
            outRect.bottom = bottom;
            if (position == 1) outRect.left = left;
            if (position < totalRow) {
                outRect.right = right;
                return;
            }
            if (includeEdge) outRect.right = right;
        }
    }
}
