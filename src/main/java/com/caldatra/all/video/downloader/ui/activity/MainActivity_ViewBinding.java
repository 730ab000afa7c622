/*
 * Binds MainActivity's layout to its fields and click handlers. The constructor looks up each
 * required view in source and assigns the typed ones to the activity's fields. It also attaches
 * debounced click listeners and keeps each clickable view in a private field. unbind may run once:
 * it clears the activity's view fields and detaches every listener set here, and a second call
 * throws. Six of the clickable views feed the single target.onClick(v), so that method must tell
 * them apart by the view's id.
 */
package com.caldatra.all.video.downloader.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.view.AnimFab;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Each View field below holds a clickable view so that unbind can remove its listener later,
 * including views the activity keeps no field for.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what marks the bindings as already cleared.
   */
  private MainActivity target;

  private View webBackView;

  private View webHomeView;

  private View webTitleView;

  private View downloadView;

  private View cancelView;

  private View clearSearchView;

  private View webWindowView;

  private View webMenuView;

  private View webDownloadView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name in its message if the id is missing
    // from source or the view has another type, so a layout mismatch fails here instead of as a
    // later null.
    target.mVpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'mVpMain'", ViewPager.class);
    target.mLayoutTools = Utils.findRequiredViewAsType(source, R.id.layout_tools, "field 'mLayoutTools'", ViewGroup.class);
    View view;
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast for the field, so one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.iv_web_back, "field 'mIvWebBack' and method 'onClick'");
    target.mIvWebBack = Utils.castView(view, R.id.iv_web_back, "field 'mIvWebBack'", ImageView.class);
    webBackView = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread resets its
    // shared flag, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_web_home, "field 'mIvWebHome' and method 'onClick'");
    target.mIvWebHome = Utils.castView(view, R.id.iv_web_home, "field 'mIvWebHome'", ImageView.class);
    webHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLayoutMultiWindow = Utils.findRequiredViewAsType(source, R.id.layout_multi_window, "field 'mLayoutMultiWindow'", ViewGroup.class);
    target.mTvWindowCount = Utils.findRequiredViewAsType(source, R.id.tv_window_count, "field 'mTvWindowCount'", TextView.class);
    target.mTvDownloadingCount = Utils.findRequiredViewAsType(source, R.id.tv_downloading_count, "field 'mTvDownloadingCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_web_title, "field 'mLayoutWebTitle' and method 'onClick'");
    target.mLayoutWebTitle = Utils.castView(view, R.id.layout_web_title, "field 'mLayoutWebTitle'", ViewGroup.class);
    webTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvWebTitle = Utils.findRequiredViewAsType(source, R.id.tv_web_title, "field 'mTvWebTitle'", TextView.class);
    target.mLayoutEditText = Utils.findRequiredViewAsType(source, R.id.layout_edit_text, "field 'mLayoutEditText'", ViewGroup.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    // The download button calls download() with no argument instead of the shared onClick.
    view = Utils.findRequiredView(source, R.id.fab_download, "field 'mFabDownload' and method 'download'");
    target.mFabDownload = Utils.castView(view, R.id.fab_download, "field 'mFabDownload'", AnimFab.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.download();
      }
    });
    // The cancel and clear-search views get no activity field, so the private copy made here is
    // the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'hideEditUrl'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.hideEditUrl();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'clearSearch'");
    clearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.clearSearch();
      }
    });
    // The window, menu and download-layout views also feed the shared onClick(v), which must
    // switch on v's id to separate them.
    view = Utils.findRequiredView(source, R.id.iv_web_window, "method 'onClick'");
    webWindowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_web_menu, "method 'onClick'");
    webMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_web_download, "method 'onClick'");
    webDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public final void unbind() {
    // Copying target to a local before nulling the field lets the method go on clearing the
    // activity's fields while this instance already counts as unbound.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpMain = null;
    target.mLayoutTools = null;
    target.mIvWebBack = null;
    target.mIvWebHome = null;
    target.mLayoutMultiWindow = null;
    target.mTvWindowCount = null;
    target.mTvDownloadingCount = null;
    target.mLayoutWebTitle = null;
    target.mTvWebTitle = null;
    target.mLayoutEditText = null;
    target.mEtSearch = null;
    target.mFabDownload = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views no
    // longer keep the activity reachable.
    webBackView.setOnClickListener(null);
    webBackView = null;
    webHomeView.setOnClickListener(null);
    webHomeView = null;
    webTitleView.setOnClickListener(null);
    webTitleView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;
    webWindowView.setOnClickListener(null);
    webWindowView = null;
    webMenuView.setOnClickListener(null);
    webMenuView = null;
    webDownloadView.setOnClickListener(null);
    webDownloadView = null;
  }
}
