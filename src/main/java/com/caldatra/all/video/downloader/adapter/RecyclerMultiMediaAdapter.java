/*
 * Lists media found for download as MediaItem rows, each with a selection toggle, a name, a size
 * or status, a quality and tags. The selection lives in selectedItems. Toggling a row updates it
 * and tells selectionListener whether every item is now selected. On creation the first item is
 * preselected unless BrowserUtils.existsInDatabase finds its url, and the same check drives each
 * row's "new" and "downloaded" tags.
 */
package com.caldatra.all.video.downloader.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.view.DensityUtils;
import com.caldatra.all.video.downloader.view.FileUtils;
import com.caldatra.all.video.downloader.view.BrowserUtils;
import com.caldatra.all.video.downloader.view.MediaItem;
import com.caldatra.all.video.downloader.view.ToggleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecyclerMultiMediaAdapter extends BaseQuickAdapter {

    public List<MediaItem> selectedItems = new ArrayList<>();
    public SelectionListener selectionListener;

    public RecyclerMultiMediaAdapter(Context context, List<MediaItem> mediaList) {
        super(R.layout.recycler_item_multi_media, mediaList);
        // A null context or an empty list skips the preselection, and the adapter still shows
        // whatever list it was given.
        if (context == null || mediaList == null || mediaList.isEmpty()) {
            return;
        }

        MediaItem firstMedia = mediaList.get(0);
        if (!BrowserUtils.existsInDatabase(context, firstMedia.url)) {
            selectItem(firstMedia);
        }
    }

    public interface SelectionListener {
        void onSelectionChanged(boolean isAllSelected);
    }

    /**
     * Refreshes the views but does not call selectionListener.
     */
    public final void selectAll() {
        selectedItems.clear();
        selectedItems.addAll(mData);
        notifyDataSetChanged();
    }

    public final void selectItem(MediaItem item) {
        if (!selectedItems.contains(item)) {
            selectedItems.add(item);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        final MediaItem item = (MediaItem) o;
        final ToggleImageView checkBox = holder.getView(R.id.iv_select);
        checkBox.setChecked(selectedItems.contains(item));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    selectItem(item);
                } else {
                    selectedItems.remove(item);
                }
                if (selectionListener != null) {
                    // For example, with 3 items and 3 selected, this passes true.
                    selectionListener.onSelectionChanged(selectedItems.size() >= mData.size());
                }
            }
        });

        // The database check runs again on every bind.
        boolean downloaded = BrowserUtils.existsInDatabase(mContext, item.url);
        // The "new" tag shows only on the first row, and only when its url is not in the database.
        holder.setGone(R.id.iv_tag_new, holder.getLayoutPosition() == 0 && !downloaded);
        String ext = MimeTypeMap.getFileExtensionFromUrl(item.url);
        String fileName = BrowserUtils.getFileNameFromUrl(item.url);
        // Every occurrence of "." plus the extension is removed, so "a.mp4" with the extension
        // "mp4" shows as "a". With no extension, the name is kept whole.
        holder.setText(R.id.tv_name, TextUtils.isEmpty(ext) ? fileName : fileName.replace("." + ext, ""));

        // 文件大小 | 视频质量
        TextView tvSize = holder.getView(R.id.tv_size);
        // A positive length shows the size, 0 shows the unknown-size text, and a negative value
        // shows the loading text. A quality is appended after this, as in "12 MB   |   720p".
        if (item.contentLength > 0) {
            tvSize.setText(FileUtils.formatSize(item.contentLength));
        } else {
            tvSize.setText(item.contentLength == 0 ? R.string.unknown_size : R.string.loading);
        }
        if (!TextUtils.isEmpty(item.quality)) {
            tvSize.setText(tvSize.getText() + "   |   " + item.quality);
        }

        // The size line sits 1 dp below the name when the downloaded tag is shown and 7 dp below
        // it otherwise.
        int margin = downloaded ? 1 : 7;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvSize.getLayoutParams();
        layoutParams.topMargin = DensityUtils.dp2px(mContext, margin);

        holder.setGone(R.id.tv_tag_downloaded, downloaded);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap goes through the toggle, so it runs the same selection handler.
                checkBox.performClick();
            }
        });
    }
}
