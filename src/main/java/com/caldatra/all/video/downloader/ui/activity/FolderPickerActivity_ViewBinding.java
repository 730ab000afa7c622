/*
 * Connects FolderPickerActivity to its inflated layout: the constructor finds the path text and
 * folder list, writes them into the activity's fields and binds the back, up and confirm controls
 * to finish, goUp and confirm. unbind clears the fields and all three listeners.
 */
package com.caldatra.all.video.downloader.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldatra.all.video.downloader.R;

/**
 * Binds FolderPickerActivity's path text and folder list, and wires its back, up and confirm
 * controls.
 */
public class FolderPickerActivity_ViewBinding implements Unbinder {
  private FolderPickerActivity target;

  private View backView;

  private View upView;

  private View confirmView;

  public FolderPickerActivity_ViewBinding(final FolderPickerActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, naming the field in the
    // message.
    target.mTvPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'mTvPath'", TextView.class);
    target.mRvFolder = Utils.findRequiredViewAsType(source, R.id.rv_folder, "field 'mRvFolder'", RecyclerView.class);
    // Each control gets a debouncing listener, so a click arriving while another is still being
    // handled is dropped, and a double tap on confirm does not set the result twice.
    backView = Utils.findRequiredView(source, R.id.iv_back, "method 'finish'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.finish();
      }
    });
    // goUp and confirm are package-private in the activity, which this class can call because it
    // shares the package.
    upView = Utils.findRequiredView(source, R.id.tv_up, "method 'goUp'");
    upView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.goUp();
      }
    });
    confirmView = Utils.findRequiredView(source, R.id.tv_confirm, "method 'confirm'");
    confirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  public final void unbind() {
    FolderPickerActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPath = null;
    target.mRvFolder = null;

    // Clearing each listener drops its reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
    upView.setOnClickListener(null);
    upView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
