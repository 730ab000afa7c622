/*
 * Binds BottomSheetMultiWindow's list view and routes its back, add and delete-all clicks to the
 * dialog's onClick through debounced listeners; the click views are kept so unbind can detach
 * them.
 */
package com.caldatra.all.video.downloader.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldatra.all.video.downloader.R;

public class BottomSheetMultiWindow_ViewBinding implements Unbinder {
  private BottomSheetMultiWindow target;

  /**
   * Only the clickable views are kept here; the RecyclerView is stored on the dialog itself.
   */
  private View backView;
  private View addView;
  private View deleteAllView;

  public BottomSheetMultiWindow_ViewBinding(final BottomSheetMultiWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks the view up and checks that it is a RecyclerView, throwing
    // IllegalStateException if it is missing or of another type.
    target.mRvWindow = Utils.findRequiredViewAsType(source, R.id.rv_window, "field 'mRvWindow'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_all, "method 'onClick'");
    deleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public final void unbind() {
    BottomSheetMultiWindow target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvWindow = null;

    // Detaching the listeners releases their hold on the dialog before the view references are
    // dropped.
    backView.setOnClickListener(null);
    backView = null;
    addView.setOnClickListener(null);
    addView = null;
    deleteAllView.setOnClickListener(null);
    deleteAllView = null;
  }
}
