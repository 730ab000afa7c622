/*
 * Lists folder paths, given as strings, with the storage root trimmed and every separator removed,
 * so a trimmed "/Movies/" shows as "Movies".
 */
package com.caldatra.all.video.downloader.adapter;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.view.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;

public class RecyclerFolderPickerAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public RecyclerFolderPickerAdapter(int layoutResId) {
        super(layoutResId, new ArrayList<Object>());
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        String folder = FileUtils.trimStorageRoot((String) item);
        holder.setText(R.id.tv_name, folder.replaceAll(File.separator, ""));
        if (holder.getView(R.id.view_line) != null) {
            // setGone shows the divider when the condition is true. With three rows, positions 0
            // and 1 show it and the last row hides it. The layout position counts any header rows.
            holder.setGone(R.id.view_line, holder.getLayoutPosition() < mData.size() - 1);
        }
    }
}
