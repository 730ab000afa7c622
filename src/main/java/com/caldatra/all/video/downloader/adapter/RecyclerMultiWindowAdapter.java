/*
 * Binds each HistoryItem to a card row of the multi-window list, highlighting the row whose layout
 * position equals selectedPosition and showing a 1-based serial, the title and the url. The
 * constructor sets the selection index, and only remove changes it afterwards, keeping it on the
 * same row as rows shift. Clicks on the delete icon go to the adapter's child click listener.
 */
package com.caldatra.all.video.downloader.adapter;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.widget.ImageView;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.view.DensityUtils;
import com.caldatra.all.video.downloader.view.HistoryItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecyclerMultiWindowAdapter extends BaseQuickAdapter {
    /**
     * Layout position of the highlighted row, checked against each holder as it binds.
     */
    private int selectedPosition;

    public RecyclerMultiWindowAdapter(List<HistoryItem> historyItems, int selectedPosition) {
        super(R.layout.recycler_item_multi_window, historyItems);
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object _item) {
        HistoryItem item = (HistoryItem) _item;

        // Both branches set every colour and the elevation, so a recycled card never keeps the
        // look of its previous row.
        boolean isSelected = selectedPosition == baseViewHolder.getLayoutPosition();
        if (isSelected) {
            CardView cardView = (CardView) baseViewHolder.itemView;
            cardView.setCardBackgroundColor(Color.parseColor("#FDC811"));
            cardView.setCardElevation(0);
            baseViewHolder.setTextColor(R.id.tv_serial, Color.parseColor("#131316"));
            baseViewHolder.setTextColor(R.id.tv_title, Color.parseColor("#2E2E2E"));
            baseViewHolder.setTextColor(R.id.tv_url, Color.parseColor("#131316"));
            ((ImageView) baseViewHolder.getView(R.id.iv_delete)).setColorFilter(Color.parseColor("#131316"));
        } else {
            CardView cardView = (CardView) baseViewHolder.itemView;
            cardView.setCardBackgroundColor(Color.parseColor("#424242"));
            cardView.setCardElevation(DensityUtils.dp2px(mContext, 2));
            baseViewHolder.setTextColor(R.id.tv_serial, Color.parseColor("#FFFFFF"));
            baseViewHolder.setTextColor(R.id.tv_title, Color.parseColor("#FFFFFF"));
            baseViewHolder.setTextColor(R.id.tv_url, Color.parseColor("#757575"));
            ((ImageView) baseViewHolder.getView(R.id.iv_delete)).setColorFilter(Color.parseColor("#FFFFFF"));
        }

        // The serial is one-based: the row at layout position 0 reads "1.".
        baseViewHolder.setText(R.id.tv_serial, baseViewHolder.getLayoutPosition() + 1 + ".");
        baseViewHolder.setText(R.id.tv_title, item.title);
        baseViewHolder.setText(R.id.tv_url, item.url);
        // The url line shows only when url is non-null and is gone otherwise.
        baseViewHolder.setGone(R.id.tv_url, item.url != null);
        baseViewHolder.addOnClickListener(R.id.iv_delete);
    }

    @Override
    public void remove(int position) {
        // Removing a row above the selection moves it down one, e.g. selected 3, remove 1 gives 2.
        // Removing the selected row or a later one leaves the index as it is.
        if (selectedPosition > position) {
            selectedPosition--;
        }
        super.remove(position);
    }
}
