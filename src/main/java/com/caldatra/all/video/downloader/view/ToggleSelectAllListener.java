/*
 * Applies a select-all toggle to the adapter. By the time onClick runs, the ToggleButton has
 * already flipped its checked state. A checked toggle selects every item, and an unchecked one
 * empties the shared selectedItems list and redraws the list so the checkmarks disappear.
 */
package com.caldatra.all.video.downloader.view;

import android.view.View;
import android.widget.ToggleButton;

import com.caldatra.all.video.downloader.adapter.RecyclerMultiMediaAdapter;

public final class ToggleSelectAllListener implements View.OnClickListener {

    final ToggleButton toggleButton;
    final RecyclerMultiMediaAdapter adapter;

    public ToggleSelectAllListener(ToggleButton toggleButton, RecyclerMultiMediaAdapter adapter) {
        this.toggleButton = toggleButton;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (toggleButton.isChecked())
            adapter.selectAll();
        else {
            adapter.selectedItems.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
