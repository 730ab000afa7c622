/*
 * Binds WebFragment's two layout fields to their views by id, failing with an error that names the
 * field if either view is missing or of the wrong type, and clears both fields on unbind.
 */
package com.caldatra.all.video.downloader.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.caldatra.all.video.downloader.R;
import butterknife.internal.Utils;
import com.caldatra.all.video.downloader.view.WebHomeView;

public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;

    target.mLayoutWebview = Utils.findRequiredViewAsType(source, R.id.layout_webview, "field 'mLayoutWebview'", ViewGroup.class);
    target.mLayoutHome = Utils.findRequiredViewAsType(source, R.id.layout_home, "field 'mLayoutHome'", WebHomeView.class);
  }

  @Override
  public final void unbind() {
    WebFragment target = this.target;
    // A second unbind throws, since the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutWebview = null;
    target.mLayoutHome = null;
  }
}
