/*
 * Shows an options menu for one finished download (rename, share, open its page in a browser,
 * delete) and runs the chosen action. The owner calls setData, setAdapter and setPopupWindow after
 * inflation, and onFinishInflate connects the four option views to onClick. onClick rebuilds the
 * file from the item's directory and name, acts on it, passes the choice to EventReporter, and
 * then dismisses the popup even when no item is set. The rename and delete dialogs update the
 * shared adapter only when the user confirms, which can happen after the popup has closed.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.adapter.RecyclerDownloadedAdapter;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedOptionsView extends FrameLayout {
    /**
     * The download this menu acts on; extra1 must hold the directory path as a String, since both
     * onClick and setData cast it.
     */
    private Progress data;
    private RecyclerDownloadedAdapter adapter;
    private PopupBuilder popupWindow;

    public DownloadedOptionsView(Context context) {
        super(context);
    }

    public DownloadedOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadedOptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @OnClick({R.id.tv_rename, R.id.tv_share, R.id.tv_goto_website, R.id.tv_delete})
    public void onClick(View view) {
        if (data != null) {
            // The file is built from directory and name: an extra1 of /sdcard/Download and a
            // fileName of a.mp4 give /sdcard/Download/a.mp4.
            final File file = new File((String) data.extra1, data.fileName);

            switch (view.getId()) {
                case R.id.tv_rename:
                    new DialogBuilder(getContext()).renameFile(data, new DialogBuilder.DialogCallbackAdapter() {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            // The row is looked up again when the user confirms, so the refresh
                            // reaches wherever the item sits in the list at that moment.
                            if (adapter != null) adapter.notifyItemChanged(adapter.getData().indexOf(data));
                        }
                    });
                    EventReporter.reportEvent(getContext(), "more_menu", "rename");
                    break;
                case R.id.tv_share:
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    intent.setType("video/*");
                    getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.share_via)));
                    EventReporter.reportEvent(getContext(), "more_menu", "share");
                    break;
                case R.id.tv_goto_website:
                    BrowserUtils.openInBrowser(getContext(), data.url);
                    EventReporter.reportEvent(getContext(), "more_menu", "goto_website");
                    break;
                case R.id.tv_delete:
                    // The delete dialog and removeItems both take a list, so the single item is
                    // wrapped, and the same list is what the adapter later drops.
                    final List<Progress> selected = new ArrayList<>();
                    selected.add(data);
                    DialogBuilder.showDeleteConfirmDialog(getContext(), selected, new DialogBuilder.DialogCallbackAdapter() {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            if (adapter != null) adapter.removeItems(selected);
                        }
                    });
                    EventReporter.reportEvent(getContext(), "more_menu", "delete");
                    break;
            }
        }

        // Runs after every branch and also when data is null, so any tap on an option closes the
        // menu.
        if (popupWindow != null) popupWindow.dismiss();
    }

    public void setData(Progress progress) {
        data = progress;
        if (data != null) {
            File file = new File((String) data.extra1, data.fileName);
            // The file-dependent section is shown only when the file is still on disk; this is
            // checked each time setData runs, not at click time.
            findViewById(R.id.layout_file_exits).setVisibility(file.exists() ? VISIBLE : GONE);
        }
    }

    public void setAdapter(RecyclerDownloadedAdapter adapter) {
        this.adapter = adapter;
    }

    public void setPopupWindow(PopupBuilder popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here because the option views exist only once inflation has finished.
        ButterKnife.bind(this);
    }
}
