/*
 * Keeps a select-all toggle in step with the adapter. Whenever the selection changes, the toggle
 * is checked only if the adapter reports every item selected.
 */
package com.caldatra.all.video.downloader.view;

import android.widget.ToggleButton;

import com.caldatra.all.video.downloader.adapter.RecyclerMultiMediaAdapter;

public final class ToggleButtonSelectionListener implements RecyclerMultiMediaAdapter.SelectionListener {

    final ToggleButton toggleButton;

    public ToggleButtonSelectionListener(ToggleButton toggleButton) {
        this.toggleButton = toggleButton;
    }

    @Override
    public void onSelectionChanged(boolean isSelectAll) {
        toggleButton.setChecked(isSelectAll);
    }
}
