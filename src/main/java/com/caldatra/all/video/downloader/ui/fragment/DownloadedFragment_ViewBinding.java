/*
 * Extends the base binding. The base constructor first binds the selection bar and its buttons.
 * This one then binds the path label and the list, and sets the change-folder view to call
 * changeBaseSdcardPath through a debouncing listener. Each class keeps its own target reference.
 */
package com.caldatra.all.video.downloader.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldatra.all.video.downloader.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DownloadedFragment_ViewBinding extends BaseDownloadFragment_ViewBinding {
  private DownloadedFragment target;

  private View changePathView;

  public DownloadedFragment_ViewBinding(final DownloadedFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTvPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'mTvPath'", TextView.class);
    target.mRvDownloaded = Utils.findRequiredViewAsType(source, R.id.rv_downloaded, "field 'mRvDownloaded'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_change_path, "method 'changeBaseSdcardPath'");
    changePathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view1) {
        target.changeBaseSdcardPath(
        );
      }
    });
  }

  @Override
  public final void unbind() {
    DownloadedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPath = null;
    target.mRvDownloaded = null;

    changePathView.setOnClickListener(null);
    changePathView = null;

    // This class's fields and listener are cleared first, then super.unbind clears the shared
    // ones. A repeated call throws before reaching that point.
    super.unbind();
  }
}
