/*
 * Connects BottomSheetMainMenu to its inflated views; ButterKnife.bind looks this class up by name
 * for that dialog. The constructor finds nine required views in source, stores five of them in the
 * dialog's fields and sends every click to the dialog's onClick. It also keeps each clickable view
 * so that unbind, which may run only once, can detach the listeners and clear the dialog's fields.
 */
package com.caldatra.all.video.downloader.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldatra.all.video.downloader.R;

public class BottomSheetMainMenu_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private BottomSheetMainMenu target;

  /**
   * Each clickable view is held here, including the four the dialog has no field for, because
   * unbind needs them to remove their listeners.
   */
  private View addBookmarkView;
  private View copyLinkView;
  private View shareView;
  private View homeView;
  private View refreshView;
  private View settingView;
  private View bookmarksView;
  private View historyView;
  private View tutorialView;

  public BottomSheetMainMenu_ViewBinding(final BottomSheetMainMenu target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is missing; the text names what
    // needed the view and is used in that message.
    view = Utils.findRequiredView(source, R.id.tv_add_bookmark, "field 'mTvAddBookmark' and method 'onClick'");
    // castView throws IllegalStateException if the view is not a TextView.
    target.mTvAddBookmark = Utils.castView(view, R.id.tv_add_bookmark, "field 'mTvAddBookmark'", TextView.class);
    addBookmarkView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances: after a click,
    // further clicks on any debounced view are dropped until a posted task re-enables them, so a
    // quick double tap cannot run two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_link, "field 'mTvCopyLink' and method 'onClick'");
    target.mTvCopyLink = Utils.castView(view, R.id.tv_copy_link, "field 'mTvCopyLink'", TextView.class);
    copyLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'onClick'");
    target.mTvShare = Utils.castView(view, R.id.tv_share, "field 'mTvShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home, "field 'mTvHome' and method 'onClick'");
    target.mTvHome = Utils.castView(view, R.id.tv_home, "field 'mTvHome'", TextView.class);
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'mTvRefresh' and method 'onClick'");
    target.mTvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    // Settings, bookmarks, history and tutorial are only click targets, so just the listener is
    // attached.
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bookmarks, "method 'onClick'");
    bookmarksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history, "method 'onClick'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tutorial, "method 'onClick'");
    tutorialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public final void unbind() {
    BottomSheetMainMenu target = this.target;
    // Calling unbind twice is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the dialog from holding views after unbind.
    target.mTvAddBookmark = null;
    target.mTvCopyLink = null;
    target.mTvShare = null;
    target.mTvHome = null;
    target.mTvRefresh = null;

    // Listeners are removed first, since they hold the dialog through target; the references are
    // dropped after.
    addBookmarkView.setOnClickListener(null);
    addBookmarkView = null;
    copyLinkView.setOnClickListener(null);
    copyLinkView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    bookmarksView.setOnClickListener(null);
    bookmarksView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    tutorialView.setOnClickListener(null);
    tutorialView = null;
  }
}
