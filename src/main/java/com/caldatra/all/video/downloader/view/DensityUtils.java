/*
 * Static helpers for pixels and the soft keyboard: dp conversion uses the display density, the
 * keyboard helpers go through InputMethodManager, and getScreenSize reads the default display.
 */
package com.caldatra.all.video.downloader.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen size, dp conversion and soft keyboard helpers.
 */
public final class DensityUtils {

    /** Converts dp to whole pixels, rounded: 16 dp is 48 px at density 3. */
    public static int dp2px(Context context, float dp) {
        // The added 0.5 rounds half up for positive values; a negative result is truncated toward
        // zero instead.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Focuses the view and opens the keyboard for it. */
    public static void showSoftInput(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard as not explicitly requested by the user.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Closes the keyboard of the activity's focused view, or of its window if none is focused. */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // The decor view is the fallback, so a window token is always found.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The display size in pixels. */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }
}
