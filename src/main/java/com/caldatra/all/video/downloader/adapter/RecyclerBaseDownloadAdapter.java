/*
 * Shared base for the download list adapters. It tracks an edit mode and a list of selected items,
 * draws a selection toggle on every row, and sends each row tap either to that toggle (in edit
 * mode) or to the subclass's onItemClicked. A long press outside edit mode selects the pressed
 * item and enters edit mode. removeItems and setNewData report to an optional EmptyStateListener
 * whether the list is now empty. setNewData also drops selections that the new data no longer
 * holds.
 */
package com.caldatra.all.video.downloader.adapter;

import android.view.View;
import android.widget.Toast;

import com.caldatra.all.video.downloader.R;
import org.greenrobot.eventbus.EventBus;
import com.caldatra.all.video.downloader.view.KeyValuePair;
import com.caldatra.all.video.downloader.view.ToggleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base adapter for download lists. It adds an edit mode with per-item selection, and reports
 * selection changes as "changeSelectCount" events on the EventBus rather than through callbacks.
 */
public abstract class RecyclerBaseDownloadAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Read in convert to show or hide each row's toggle. Only enterEditMode and exitEditMode
     * change it.
     */
    public boolean editMode;
    /**
     * Items are matched with equals(). exitEditMode empties the list, and setNewData prunes
     * entries that are missing from the new data.
     */
    public List<T> selectedItems = new ArrayList<>();
    private EmptyStateListener emptyListener;

    abstract void onItemClicked(T item);

    public RecyclerBaseDownloadAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public interface EmptyStateListener {
        void onEmptyStateChanged(boolean isEmpty);
    }

    private void notifyEmptyState() {
        if (emptyListener != null) {
            emptyListener.onEmptyStateChanged(mData.isEmpty());
        }
    }

    /**
     * The listener is called at once with the current state, so it does not have to wait for the
     * next change.
     */
    public final void setEmptyListener(EmptyStateListener listener){
        emptyListener = listener;
        notifyEmptyState();
    }

    /**
     * 删除Item
     */
    public final void removeItems(List<T> items) {
        for (T item : items) {
            // Each position is looked up again because earlier removals shift the later positions.
            // Items that are not in the data (index -1) are skipped, so stale or repeated entries
            // do no harm.
            int position = mData.indexOf(item);
            if (position == -1) {
                continue;
            }

            mData.remove(position);
            notifyItemRemoved(position);
        }
        // After all removals, every remaining row is rebound.
        notifyItemRangeChanged(0, getItemCount());
        notifyEmptyState();
    }

    /**
     * 进入编辑模式
     *
     * @return 是否成功
     */
    public final boolean enterEditMode() {
        if (!editMode) {
            // With no rows, entering edit mode only shows a toast and returns false.
            if (mData.isEmpty()) {
                Toast.makeText(mContext, R.string.edit_nothing, Toast.LENGTH_SHORT).show();
                return false;
            }
            editMode = true;
            notifyDataSetChanged();

            // Both events carry null as their value. The current selection itself is held in
            // selectedItems.
            EventBus.getDefault().post(new KeyValuePair("changeSelectCount", null));
            EventBus.getDefault().post(new KeyValuePair("enterEditStatus", null));
            return true;
        }
        return false;
    }

    /**
     * 退出编辑模式
     *
     * @return 是否成功
     */
    public final boolean exitEditMode() {
        if (editMode) {
            editMode = false;
            selectedItems.clear();
            notifyDataSetChanged();

            EventBus.getDefault().post(new KeyValuePair("changeSelectCount", null));
            return true;
        }
        return false;
    }

    /**
     * 全选Item
     */
    public final boolean selectAll() {
        // Outside edit mode this does nothing. Inside it, the selection is replaced by every
        // current item.
        if (editMode) {
            selectedItems.clear();
            selectedItems.addAll(mData);
            notifyDataSetChanged();

            EventBus.getDefault().post(new KeyValuePair("changeSelectCount", null));

            return true;
        }
        return false;
    }

    @Override
    protected void convert(BaseViewHolder holder, final T item) {
        // Rows are recycled, so the toggle's visibility, its checked state and both listeners are
        // set again on every bind, from editMode and selectedItems.
        final ToggleImageView checkBox = holder.getView(R.id.iv_select);
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        checkBox.setChecked(selectedItems.contains(item));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    // The contains check keeps the same item from being added twice.
                    if (!selectedItems.contains(item)) {
                        selectedItems.add(item);
                    }
                } else {
                    selectedItems.remove(item);
                }
                EventBus.getDefault().post(new KeyValuePair("changeSelectCount", null));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a row tap is passed to the toggle through performClick, so it runs
                // the same selection handler as tapping the toggle.
                if (RecyclerBaseDownloadAdapter.this.editMode && checkBox != null) {
                    checkBox.performClick();
                    return;
                }
                RecyclerBaseDownloadAdapter.this.onItemClicked(item);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is always consumed. Outside edit mode the item is added first,
                // and enterEditMode then rebinds all rows, so the pressed row shows as checked.
                if (RecyclerBaseDownloadAdapter.this.editMode) {
                    return true;
                }
                selectedItems.add(item);
                enterEditMode();
                return true;
            }
        });
    }

    @Override
    public void setNewData(List<T> data) {
        super.setNewData(data);

        // The iterator's remove avoids a ConcurrentModificationException. For example, a selection
        // {A, B} with new data [B, C] leaves {B}.
        Iterator<T> ite = selectedItems.iterator();
        while (ite.hasNext()) {
            T item = ite.next();
            if (!mData.contains(item)) {
                ite.remove();
            }
        }
        notifyEmptyState();
    }
}
