// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity: a small working replacement written
// from this app's calls; not the library's code.
package com.chad.library.adapter.base.entity;

/**
 * An item of a BaseMultiItemQuickAdapter; its type picks the row layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
