// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter: a small working replacement written
// from this app's calls; not the library's code.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list: each row is inflated from one layout and bound by convert.
 * While the list is empty and an empty view is set, that one view is shown instead.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int EMPTY_VIEW = -2;

    private final int layoutResId;
    private int emptyLayoutResId;
    protected List<T> mData;
    /** The RecyclerView's context, set once the adapter is attached or has a parent to inflate in. */
    protected Context mContext;

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    OnItemChildClickListener onItemChildClickListener;
    OnItemChildLongClickListener onItemChildLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** A null list starts the adapter with an empty one. */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    /** Binds one item to its row. */
    protected abstract void convert(K holder, T item);

    /** The view type of the item at position; one type unless a subclass says otherwise. */
    int itemViewType(int position) {
        return 0;
    }

    /** The row layout of a view type. */
    int layoutFor(int viewType) {
        return layoutResId;
    }

    private boolean showsEmptyView() {
        return emptyLayoutResId != 0 && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return showsEmptyView() ? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmptyView() ? EMPTY_VIEW : itemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        int layout = viewType == EMPTY_VIEW ? emptyLayoutResId : layoutFor(viewType);
        final K holder = (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
        holder.adapter = this;
        if (viewType == EMPTY_VIEW) {
            return holder;
        }
        // Listeners are read at click time, so they may be set after the rows exist. convert may
        // replace these with its own row listeners.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.rowPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onItemLongClickListener != null
                        && onItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, holder.rowPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != EMPTY_VIEW) {
            convert(holder, mData.get(position - getHeaderLayoutCount()));
        }
    }

    public List<T> getData() {
        return mData;
    }

    /** Makes data (an empty list for null) the adapter's list and redraws every row. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Keeps the adapter's list object but replaces its contents with data. */
    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Removes the item; rows after it are rebound, since their positions changed. */
    public void remove(int position) {
        mData.remove(position);
        int row = position + getHeaderLayoutCount();
        notifyItemRemoved(row);
        notifyItemRangeChanged(row, mData.size() - position);
    }

    /** No header rows are ever added, so this is 0. */
    public int getHeaderLayoutCount() {
        return 0;
    }

    /** Shows this layout, inflated in parent, as the only row while the list is empty. */
    public void setEmptyView(int layoutResId, ViewGroup parent) {
        mContext = parent.getContext();
        // Only the layout id is kept, and parent serves just for its context: the row is inflated
        // later, in the RecyclerView. The library inflates the view at once in parent.
        emptyLayoutResId = layoutResId;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        onItemChildLongClickListener = listener;
    }
}
