/*
 * Binds WebCacheActivity's tab strip and pager to its fields. It wires the delete-all icon to
 * deleteAllHistories and the back icon to finish, each through a debounced listener. unbind may
 * run once: it clears both fields and detaches the two listeners set here.
 */
package com.caldatra.all.video.downloader.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.caldatra.all.video.downloader.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class WebCacheActivity_ViewBinding implements Unbinder {
  private WebCacheActivity target;

  private View deleteAllHistoriesView;

  private View backView;

  public WebCacheActivity_ViewBinding(final WebCacheActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.smart_tab, "field 'mTabLayout'", SmartTabLayout.class);
    target.mVpCache = Utils.findRequiredViewAsType(source, R.id.vp_cache, "field 'mVpCache'", ViewPager.class);
    View view;
    // Neither icon has an activity field, so the private copies are what let unbind remove their
    // listeners.
    view = Utils.findRequiredView(source, R.id.iv_delete_all_histories, "method 'deleteAllHistories'");
    deleteAllHistoriesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.deleteAllHistories();
      }
    });
    // The back icon calls the activity's finish override, so a quick double tap is debounced into
    // a single finish call.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'finish'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.finish();
      }
    });
  }

  @Override
  public final void unbind() {
    WebCacheActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mVpCache = null;

    deleteAllHistoriesView.setOnClickListener(null);
    deleteAllHistoriesView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
