/*
 * Connects BaseWebCacheFragment to its layout by looking up the required RecyclerView and storing
 * it in mRvCache. unbind clears that field and throws if called a second time.
 */
package com.caldatra.all.video.downloader.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.caldatra.all.video.downloader.R;
import butterknife.internal.Utils;

public class BaseWebCacheFragment_ViewBinding implements Unbinder {
  private BaseWebCacheFragment target;

  public BaseWebCacheFragment_ViewBinding(BaseWebCacheFragment target, View source) {
    this.target = target;

    target.mRvCache = Utils.findRequiredViewAsType(source, R.id.rv_web_cache, "field 'mRvCache'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    BaseWebCacheFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCache = null;
  }
}
