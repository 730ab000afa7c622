/*
 * Connects GuideFragment to its layout. It stores the pager and the dot row in the fragment's
 * fields, and makes both space views call dismiss through debouncing listeners. unbind removes
 * those listeners, nulls the fields and throws if it runs twice.
 */
package com.caldatra.all.video.downloader.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.caldatra.all.video.downloader.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  private View space1View;
  private View space2View;

  public GuideFragment_ViewBinding(final GuideFragment target, View source) {
    this.target = target;

    // Both views must exist in the layout with these types, or the lookup throws. This happens
    // before onCreateView builds the pages and dots that use them.
    target.mVpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'mVpGuide'", ViewPager.class);
    target.mLayoutDot = Utils.findRequiredViewAsType(source, R.id.layout_dot, "field 'mLayoutDot'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_space_1, "method 'dismiss'");
    space1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view1) {
        target.dismiss(
        );
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_space_2, "method 'dismiss'");
    space2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view1) {
        target.dismiss(
        );
      }
    });
  }

  @Override
  public final void unbind() {
    GuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the null check instead of repeating the
    // teardown.
    this.target = null;

    target.mVpGuide = null;
    target.mLayoutDot = null;

    space1View.setOnClickListener(null);
    space1View = null;
    space2View.setOnClickListener(null);
    space2View = null;
  }
}
