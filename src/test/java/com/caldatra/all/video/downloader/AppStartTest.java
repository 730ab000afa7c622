/*
 * Checks the first screen after a cold start: the current web fragment shows its home layout,
 * whose shortcut grid holds the four default shortcuts followed by the add tile.
 */
package com.caldatra.all.video.downloader;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldatra.all.video.downloader.ui.activity.MainActivity;
import com.caldatra.all.video.downloader.view.ShortcutItem;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsHomeWithDefaultShortcutsAndAddTile() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs queued main-looper work so the grid's data and child views are in place before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getCurrentFragment().isHomeShowing());
        View home = activity.getCurrentFragment().getView().findViewById(R.id.layout_home);
        assertEquals(View.VISIBLE, home.getVisibility());
        RecyclerView grid = home.findViewById(R.id.rv_shortcut);
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter) grid.getAdapter()).getData()) {
            ShortcutItem shortcut = (ShortcutItem) item;
            // Type 1 items are shortcuts shown by title; any other type is the add tile, labelled
            // add.
            titles.add(shortcut.getItemType() == 1 ? shortcut.title : "add");
        }
        assertEquals("[Facebook, Instagram, Google, Twitter, add]", titles.toString());
        // Five laid-out children confirm every item is on screen, not only in the adapter data.
        assertEquals(5, grid.getChildCount());
    }
}
