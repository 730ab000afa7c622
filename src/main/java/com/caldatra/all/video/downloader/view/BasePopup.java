/*
 * Wraps a PopupWindow around a given content view and places it next to an anchor. Callers set the
 * content view and focusAndOutsideEnable, call build to create the window, then showAtAnchorView,
 * which measures the content, turns the anchor's screen position into absolute coordinates and
 * clamps them to the display; dismiss closes the window if one was built.
 */
package com.caldatra.all.video.downloader.view;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup over android.widget.PopupWindow, shown next to an anchor view. Gravity 3 puts the
 * popup's top at the anchor's top plus y; gravity 4 puts its bottom at the anchor's bottom plus y.
 * x is measured from the anchor's left edge, and the popup is kept on screen.
 */
public class BasePopup {
    /** Makes the popup focusable and dismisses it on a touch outside. */
    public boolean focusAndOutsideEnable;
    protected View contentView;
    protected PopupWindow popupWindow;

    public BasePopup setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /** Makes the PopupWindow from the content view and settings. */
    protected void build() {
        // Wrap-content size lets the measured size in showAtAnchorView match the window.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (focusAndOutsideEnable) {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Outside touches reach the popup only when it has a background.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showAtAnchorView(View anchor, int gravity, int x, int y) {
        // Unspecified specs give the content its natural size, needed before the popup has ever
        // been laid out.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int left = location[0] + x;
        // For example, an anchor at screen y 500 and 100 high, a popup 200 high and y of -10 give
        // top 390 for gravity 4; any other gravity gives 490.
        int top = gravity == 4 ? location[1] + anchor.getHeight() + y - height : location[1] + y;
        Point screen = DensityUtils.getScreenSize(anchor.getContext());
        // For example, on a 1080 px wide screen a 300 px popup asked for at left 900 is moved to
        // 780; negative positions become 0.
        left = Math.max(0, Math.min(left, screen.x - width));
        top = Math.max(0, Math.min(top, screen.y - height));
        // build must have run first, since popupWindow is only created there.
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, left, top);
    }

    public void dismiss() {
        if (popupWindow != null) popupWindow.dismiss();
    }
}
