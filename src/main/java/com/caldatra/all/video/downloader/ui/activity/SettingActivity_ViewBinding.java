/*
 * Connects SettingActivity to its layout. The constructor looks up the toolbar, path label and
 * Wi-Fi switch into the activity's fields. It then gives nine rows a debounced listener that
 * forwards to the single target.onClick(v). The clickable views are kept in private fields only so
 * that unbind can detach those listeners. unbind clears the activity's three fields and may run
 * once; a second call throws.
 */
package com.caldatra.all.video.downloader.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.caldatra.all.video.downloader.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.kyleduo.switchbutton.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private SettingActivity target;

  private View layoutDefaultPathView;

  private View layoutOnlyWifiView;

  private View clearHistoryView;

  private View clearCookiesView;

  private View clearCacheView;

  private View guideView;

  private View feedbackView;

  private View shareView;

  private View policyView;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes each lookup throw with the quoted field name,
    // so the layout must contain all three views.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mTvPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'mTvPath'", TextView.class);
    target.mSwitchWifi = Utils.findRequiredViewAsType(source, R.id.switch_wifi, "field 'mSwitchWifi'", SwitchButton.class);
    View view;
    // Every row shares one onClick, whose switch on the view id picks the action; an id bound here
    // without a matching case does nothing when clicked.
    view = Utils.findRequiredView(source, R.id.layout_default_path, "method 'onClick'");
    layoutDefaultPathView = view;
    // The debouncing listener ignores clicks until the main thread resets Butter Knife's shared
    // flag, so a double tap cannot, for example, open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_only_wifi, "method 'onClick'");
    layoutOnlyWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_history, "method 'onClick'");
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_cookies, "method 'onClick'");
    clearCookiesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_cache, "method 'onClick'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guide, "method 'onClick'");
    guideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_policy, "method 'onClick'");
    policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public final void unbind() {
    // The target is copied to a local and the field nulled first, so the instance reads as unbound
    // while the clearing goes on.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvPath = null;
    target.mSwitchWifi = null;

    // Detaching the listeners removes the anonymous classes that capture the activity, so the rows
    // no longer keep it reachable.
    layoutDefaultPathView.setOnClickListener(null);
    layoutDefaultPathView = null;
    layoutOnlyWifiView.setOnClickListener(null);
    layoutOnlyWifiView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
    clearCookiesView.setOnClickListener(null);
    clearCookiesView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    guideView.setOnClickListener(null);
    guideView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    policyView.setOnClickListener(null);
    policyView = null;
  }
}
