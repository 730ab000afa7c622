package com.caldatra.all.video.downloader.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.view.BasePopup;
import com.caldatra.all.video.downloader.view.DensityUtils;
import com.caldatra.all.video.downloader.view.DownloadedOptionsView;
import com.caldatra.all.video.downloader.view.FileUtils;
import com.caldatra.all.video.downloader.view.ImageLoader;
import com.caldatra.all.video.downloader.view.PopupBuilder;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * The list type is raw, so every item is cast to Progress.
 */
public class RecyclerDownloadedAdapter extends RecyclerBaseDownloadAdapter {

    public RecyclerDownloadedAdapter(List data) {
        super(R.layout.recycler_item_downloaded, data);
    }

    @Override
    final void onItemClicked(Object item) {
        Progress progress = (Progress) item;
        //点击rv中的item.
        try {
            String filePath = progress.extra1 + "/" + progress.fileName;
            // A missing file does nothing. Exceptions from building or starting the intent, such
            // as no app being able to handle it, are logged and shown as a toast.
            if (new File(filePath).exists()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                Uri video = Uri.fromFile(new File(filePath));
                intent.setDataAndType(video, "video/*");
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, R.string.cannot_play_video, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param file 视频文件
     * @return Duration in milliseconds, 0 if fail
     */
    private static long extractDuration(File file) {
        // The duration metadata is read as text and parsed. A missing file, unreadable metadata or
        // an absent value (parseInt of null throws) all lead to the return of 0.
        if (file.exists()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                return Integer.parseInt(
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // The retriever is released in finally on every path after it is created,
                    // including the successful return.
                    retriever.release();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Object item) {
        final Progress progress = (Progress) item;
        // super.convert runs first and sets up the selection toggle and the row's click listeners.
        super.convert(holder, progress);

        final File file = new File((String) progress.extra1, progress.fileName);
        boolean exist = file.exists();
        String colorMain, colorSecondary;
        //判断是否存在本地文件.
        if (exist) {
            //改变Rv视图背景颜色.
            holder.setBackgroundColor(R.id.layout_content, Color.parseColor("#333333"));
            //改变播放按钮背景.
            holder.setImageResource(R.id.iv_play, R.drawable.ic_thumb_play);

            colorMain = "#FFFFFF";
            colorSecondary = "#757575";
        } else {
            //改变Rv视图背景颜色.
            holder.setBackgroundColor(R.id.layout_content, Color.parseColor("#252525"));
            //改变播放按钮背景.
            holder.setImageResource(R.id.iv_play, R.drawable.ic_thumb_play_not);

            colorMain = "#6D6D6D";
            colorSecondary = "#434343";
        }
        //设置Rv字体颜色.
        holder.setTextColor(R.id.tv_name, Color.parseColor(colorMain));
        holder.setTextColor(R.id.tv_size, Color.parseColor(colorSecondary));
        holder.setTextColor(R.id.tv_duration, Color.parseColor(exist ? "#757575" : "#565656"));

        // Thumbnail loading is skipped once the host activity is destroyed. Because mContext is
        // cast to Activity, the adapter must be created with an Activity context.
        if(!((Activity)mContext).isDestroyed()){
            ImageLoader.with(mContext)
                    .loadString(progress.extra1 + "/" + progress.fileName)
                    .placeholder(android.R.color.black)
                    .into(holder.getView(R.id.iv_thumb));
        }

        String fileName = progress.fileName;
        // Only the last extension is stripped, so "clip.part.mp4" shows as "clip.part". A name
        // with no dot is shown whole.
        int pointIndex = fileName.lastIndexOf(".");
        if (pointIndex != -1) {
            fileName = fileName.substring(0, pointIndex);
        }
        //获取Rv视频名字.
        holder.setText(R.id.tv_name, fileName);
        //获取本地Rv视频大小.
        holder.setText(R.id.tv_size, exist ? FileUtils.formatSize(file.length()) : mContext.getString(R.string.file_not_exits));
        //获取视频长度
        long totalSeconds = (long) (extractDuration(file) / 1000f);
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 3600 % 60;
        String duration;
        if (hours == 0) {
            duration = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        } else {
            duration = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        //显示Rv视频时长.
        holder.setText(R.id.tv_duration, duration);
        holder.setVisible(R.id.tv_duration, exist);
        holder.getView(R.id.iv_options).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadedOptionsView contentView = (DownloadedOptionsView) LayoutInflater.from(mContext).inflate(R.layout.layout_options_popup_downloaded, null);
                contentView.setData(progress);
                // The content view is measured before it is placed, so its height is known when
                // the code chooses above or below.
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                BasePopup popup = (PopupBuilder) PopupBuilder.create().setContentView(contentView);
                popup.focusAndOutsideEnable = true;
                PopupBuilder popupWindow = ((PopupBuilder) popup).apply();

                int horizontalOffset = DensityUtils.dp2px(mContext, 16);
                int verticalOffset = DensityUtils.dp2px(mContext, 7);

                int[] location = new int[2];
                v.getLocationInWindow(location);

                int x = horizontalOffset;
                int y = verticalOffset;
                int gravity;
                // If the popup's bottom (anchor top, plus the offset, plus the measured height)
                // passes the screen height, gravity 4 is used with a negated offset, and otherwise
                // gravity 3. For example, with an anchor at 1800 px, a 21 px offset, a 300 px
                // popup and a 1920 px screen, 2121 exceeds 1920, so gravity 4 and y = -21 are
                // used.
                if (location[1] + y + contentView.getMeasuredHeight() > DensityUtils.getScreenSize(mContext).y) {
                    gravity = 4;
                    y = -y;
                } else {
                    gravity = 3;
                }

                popupWindow.showAtAnchorView(v, gravity, x, y);
                contentView.setPopupWindow(popupWindow);
                contentView.setAdapter(RecyclerDownloadedAdapter.this);
            }
        });
    }
}
