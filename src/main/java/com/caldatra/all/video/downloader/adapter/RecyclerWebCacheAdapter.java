/*
 * Shared row binding for the web history and bookmark lists: a title with an unknown-title
 * fallback, the url, an options popup and a tap that reopens the page. The options view receives
 * this adapter, the item and the popup so it can act on the row once the popup shows. The tap
 * posts a "loadUrlFromWebCache" event and closes the list when its context is a WebCacheActivity.
 */
package com.caldatra.all.video.downloader.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.ui.activity.WebCacheActivity;
import com.caldatra.all.video.downloader.view.BasePopup;
import com.caldatra.all.video.downloader.view.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import com.caldatra.all.video.downloader.view.HistoryItem;
import com.caldatra.all.video.downloader.view.KeyValuePair;
import com.caldatra.all.video.downloader.view.PopupBuilder;
import com.caldatra.all.video.downloader.view.WebCacheOptionsView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class RecyclerWebCacheAdapter extends BaseQuickAdapter {
    public RecyclerWebCacheAdapter(List list) {
        super(R.layout.recycler_item_web_cache, list);
    }

    protected void convert(BaseViewHolder baseViewHolder, Object _item) {
        final HistoryItem historyItem = (HistoryItem) _item;

        String title = historyItem.title;
        // A null or empty title shows the unknown_title string instead.
        baseViewHolder.setText(R.id.tv_title, TextUtils.isEmpty(historyItem.title) ? mContext.getString(R.string.unknown_title) : title);
        baseViewHolder.setText(R.id.tv_url, historyItem.url);

        baseViewHolder.getView(R.id.iv_options).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                WebCacheOptionsView contentView = (WebCacheOptionsView) LayoutInflater.from(mContext).inflate(R.layout.layout_options_popup_web_cache, null);
                contentView.setAdapter(RecyclerWebCacheAdapter.this);
                // The popup gets its natural height for the fit check below.
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                BasePopup popup = (PopupBuilder) PopupBuilder.create().setContentView(contentView);
                popup.focusAndOutsideEnable = true;
                final PopupBuilder popupWindow = ((PopupBuilder) popup).apply();

                int xOffset = DensityUtils.dp2px(mContext, 16.0f);
                int yOffset = DensityUtils.dp2px(mContext, 7.0f);

                // Show below the anchor if the popup fits on screen, otherwise above it
                int[] location = new int[2];
                view.getLocationInWindow(location);
                // Example: an anchor top at 1500 px, a yOffset of 21 px and a 400 px popup add up
                // to 1921. That exceeds a 1920 px screen, so the popup opens through the second
                // placement with the y offset negated.
                if ((location[1] + yOffset) + contentView.getMeasuredHeight() <= DensityUtils.getScreenSize(mContext).y) {
                    popupWindow.showAtAnchorView(view, 3, xOffset, yOffset);
                } else {
                    popupWindow.showAtAnchorView(view, 4, xOffset, -yOffset);
                }
                // The data and the popup reach the options view only after the popup is shown.
                contentView.setData(historyItem);
                contentView.setPopupWindow(popupWindow);
            }
        });

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The url goes out as an event, and this adapter does not load it itself.
                EventBus.getDefault().post(new KeyValuePair("loadUrlFromWebCache", historyItem.url));
                // This is an exact class check, so a subclass of WebCacheActivity would stay open.
                if (mContext.getClass() == WebCacheActivity.class) {
                    ((WebCacheActivity) mContext).finish();
                }
            }
        });
    }
}
