/*
 * Binds DownloadingFragment on top of the base binding. After the base constructor wires the
 * selection bar, this one stores the list and the confirm-delete panel. It then sets debouncing
 * listeners so the cancel view calls hideConfirmDeleteLayout and the delete view calls
 * deleteItems. Both views must exist in the layout, or the lookup throws.
 */
package com.caldatra.all.video.downloader.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.caldatra.all.video.downloader.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DownloadingFragment_ViewBinding extends BaseDownloadFragment_ViewBinding {
  private DownloadingFragment target;

  private View cancelView;
  /**
   * This deleteView is the confirm panel's delete button. It is separate from the base binding's
   * private field of the same name, which holds the selection bar's delete control.
   */
  private View deleteView;

  public DownloadingFragment_ViewBinding(final DownloadingFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRvDownloading = Utils.findRequiredViewAsType(source, R.id.rv_downloading, "field 'mRvDownloading'", RecyclerView.class);
    target.mLayoutConfirmDelete = Utils.findRequiredViewAsType(source, R.id.layout_confirm_delete, "field 'mLayoutConfirmDelete'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'hideConfirmDeleteLayout'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view1) {
        target.hideConfirmDeleteLayout(
        );
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'deleteItems'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view1) {
        target.deleteItems(
        );
      }
    });
  }

  @Override
  public final void unbind() {
    DownloadingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvDownloading = null;
    target.mLayoutConfirmDelete = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    // Clears this class's fields and listeners, then the base class's. A repeated call throws at
    // the null-target check.
    super.unbind();
  }
}
