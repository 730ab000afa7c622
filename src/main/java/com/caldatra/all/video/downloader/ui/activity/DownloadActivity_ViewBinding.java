/*
 * Connects DownloadActivity to its inflated layout: the constructor finds the required views by
 * id, writes them into the activity's fields and hangs a click handler on the back icon, and
 * unbind undoes all of it.
 */
package com.caldatra.all.video.downloader.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldatra.all.video.downloader.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Binds DownloadActivity's tab layout and pager, and wires the back icon.
 */
public class DownloadActivity_ViewBinding implements Unbinder {
  private DownloadActivity target;

  private View backView;

  public DownloadActivity_ViewBinding(final DownloadActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, naming the field in the
    // message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.smart_tab, "field 'mTabLayout'", SmartTabLayout.class);
    target.mVpDownload = Utils.findRequiredViewAsType(source, R.id.vp_download, "field 'mVpDownload'", ViewPager.class);
    backView = Utils.findRequiredView(source, R.id.iv_back, "method 'finish'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap does not run finish twice.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.finish();
      }
    });
  }

  @Override
  public final void unbind() {
    DownloadActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mVpDownload = null;

    // Clearing the listener drops its reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
