/*
 * Connects BaseDownloadFragment to its inflated layout. The constructor looks up the selection bar
 * and count label and stores them in the fragment's fields. It also wires the select-all and
 * delete views to selectAll and checkToDelete through debouncing click listeners, which drop rapid
 * repeat taps. unbind reverses every step and may run only once.
 */
package com.caldatra.all.video.downloader.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.caldatra.all.video.downloader.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseDownloadFragment_ViewBinding implements Unbinder {
  private BaseDownloadFragment target;

  private View selectAllView;
  private View deleteView;

  public BaseDownloadFragment_ViewBinding(final BaseDownloadFragment target, View source) {
    this.target = target;

    // The required-view lookup throws if the id is absent from the layout or the view has another
    // type, so the layout must contain both views with these types.
    target.mLayoutSelect = Utils.findRequiredViewAsType(source, R.id.layout_select, "field 'mLayoutSelect'", ViewGroup.class);
    target.mTvSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_select_count, "field 'mTvSelectCount'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_select_all, "method 'selectAll'");
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view1) {
        target.selectAll(
        );
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_delete, "method 'checkToDelete'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view1) {
        target.checkToDelete(
        );
      }
    });
  }

  @Override
  public void unbind() {
    BaseDownloadFragment target = this.target;
    // A second unbind finds target already null and throws, so the teardown cannot run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutSelect = null;
    target.mTvSelectCount = null;

    selectAllView.setOnClickListener(null);
    selectAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
