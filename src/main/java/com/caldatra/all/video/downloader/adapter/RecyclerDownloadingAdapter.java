/*
 * Lists downloads in progress as Progress records, each row showing the name, the downloaded and
 * total size, the speed or status, a circular progress bar and a start/pause toggle. The toggle
 * takes one of two paths. Names containing ".m3u8" go through BrowserUtils.startM3u8Download and
 * DownloadTaskInfo, and all others use an OkDownload task restored from the record. Both paths
 * then post "downloadStateChanged". updateItem swaps in a fresh Progress and asks for a partial
 * rebind with payload 1, which onBindViewHolder handles by running bindItem alone, without the
 * base class's selection setup.
 */
package com.caldatra.all.video.downloader.adapter;

import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldatra.all.video.downloader.R;
import org.greenrobot.eventbus.EventBus;
import com.caldatra.all.video.downloader.view.CircleProgressBar;
import com.caldatra.all.video.downloader.view.FileUtils;
import com.caldatra.all.video.downloader.view.DownloadTaskInfo;
import com.caldatra.all.video.downloader.view.BrowserUtils;
import com.caldatra.all.video.downloader.view.KeyValuePair;
import com.caldatra.all.video.downloader.view.ToggleImageView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import java.util.List;

public class RecyclerDownloadingAdapter extends RecyclerBaseDownloadAdapter {

    public RecyclerDownloadingAdapter(List data) {
        super(R.layout.recycler_item_downloading, data);
    }

    /**
     * Outside edit mode, row taps do nothing in this list.
     */
    @Override
    final void onItemClicked(Object item) {
    }

    /**
     * Called from both the full bind and the payload-1 rebind, so it resets every listener it sets
     * on the recycled holder.
     */
    private void bindItem(BaseViewHolder holder, final Progress progress) {
        String fileName = progress.fileName;
        int pointIndex = fileName.lastIndexOf(".");
        if (pointIndex != -1) {
            fileName = fileName.substring(0, pointIndex);
        }
        holder.setText(R.id.tv_name, fileName);
        holder.getView(R.id.iv_website).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserUtils.openInBrowser(mContext, progress.url);
            }
        });

        // A totalSize of 0 is treated as unknown, so the progress text shows the unknown-size
        // string after the slash.
        String totalSize = progress.totalSize != 0 ? FileUtils.formatSize(progress.totalSize) : mContext.getString(R.string.unknown_size);
        holder.setText(R.id.tv_progress, FileUtils.formatSize(progress.currentSize) + "/" + totalSize);

        String speed;
        // A speed is shown only while the task is active. Otherwise the row shows the error text
        // for a failed task and the waiting text for any other state.
        if (BrowserUtils.isActive(progress)) {
            speed = FileUtils.formatSize(progress.speed) + "/s";
        } else {
            speed = BrowserUtils.isFailed(progress) ? mContext.getString(R.string.error) : mContext.getString(R.string.waiting);
        }
        holder.setText(R.id.tv_speed, speed);
        ((CircleProgressBar) holder.getView(R.id.progress_bar)).setFraction(progress.fraction);
        final ToggleImageView checkBox = holder.getView(R.id.iv_download);

        // The toggle's checked state mirrors whether the download is active.
        checkBox.setChecked(BrowserUtils.isActive(progress));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean on = checkBox.isChecked();

                // The tag is the url followed directly by the name: url "u" and name "a.mp4" give
                // "ua.mp4".
                String tag = progress.url + progress.fileName;
                // Any name containing ".m3u8" goes through DownloadTaskInfo. The running task is looked up
                // by url, while the saved record is looked up by tag.
                if (progress.fileName.contains(".m3u8")) {
                    if (on) {
                        BrowserUtils.startM3u8Download(mContext, progress.url, tag, (String) progress.extra1, progress.fileName);
                    } else {
                        DownloadTaskInfo task = DownloadTaskInfo.tasks.get(progress.url);
                        if (task != null) {
                            task.stop();
                        }

                        Progress p = DownloadManager.getInstance().get(tag);
                        if (p != null) {
                            // After the running task stops, the saved record is marked PAUSE in
                            // the database, and the record is posted as "updateDownloadProgress".
                            p.status = Progress.PAUSE;
                            DownloadManager.getInstance().update(p);
                            EventBus.getDefault().post(new KeyValuePair("updateDownloadProgress", p));
                        }
                    }
                } else {
                    // The task is restored and registered through registerListener in both branches.
                    // Only the resume or pause that follows depends on the toggle.
                    DownloadTask task = OkDownload.restore(progress);
                    BrowserUtils.registerListener(mContext, task, tag, progress.fileName);

                    if (on) {
                        BrowserUtils.startTask(task);
                    } else {
                        try {
                            // Pausing and saving the task's progress share one try block. A
                            // failure in either is logged, and "downloadStateChanged" is still
                            // posted below.
                            task.pause();
                            ContentValues contentValues = Progress.buildUpdateContentValues(task.progress);
                            DownloadManager.getInstance().update(contentValues, task.progress.tag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                EventBus.getDefault().post(new KeyValuePair("downloadStateChanged", true));
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        Progress progress = (Progress) item;
        super.convert(holder, progress);

        bindItem(holder, progress);
    }

    public final void updateItem(Progress progress) {
        // The row is found with equals(), and a Progress that is not already listed is ignored.
        // The header count is added because adapter positions include header rows.
        int index = mData.indexOf(progress);
        if (index == -1) {
            return;
        }
        mData.set(index, progress);
        notifyItemChanged(index + getHeaderLayoutCount(), 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        BaseViewHolder helper = (BaseViewHolder) holder;

        if (payloads.isEmpty()) {
            // With no payloads this falls back to the full bind, which runs convert.
            onBindViewHolder(helper, position);
            return;
        }

        for (Object payload : payloads) {
            int viewType = (Integer) payload;

            // Only payload 1 is handled. Other payload values change nothing. Positions count the
            // header rows, which mData does not hold.
            if (viewType == 1) {
                bindItem(helper, (Progress) mData.get(position - getHeaderLayoutCount()));
            }
        }
    }
}
