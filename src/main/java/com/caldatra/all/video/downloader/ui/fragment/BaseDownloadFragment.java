/*
 * Holds the edit-mode and multi-select behaviour shared by the two download lists: a selection bar
 * with a count label, select-all and delete buttons, and event-bus handling. Subclasses build
 * their adapter in their own initView and then call this initView to register for KeyValuePair
 * events. Every KeyValuePair posted reaches each subscriber method, and each method acts only on
 * its own key. A delete runs the subclass's onDeleteClicked and then exitEditMode, which hides the
 * bar and posts "exitEditStatus".
 */
package com.caldatra.all.video.downloader.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.adapter.RecyclerBaseDownloadAdapter;
import com.caldatra.all.video.downloader.view.BaseFragment;
import org.greenrobot.eventbus.EventBus;
import com.caldatra.all.video.downloader.view.KeyValuePair;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Shared base for the download tabs. Subclasses supply the adapter, the reload logic and the
 * delete action. They must call super.initView() so the fragment registers on the event bus.
 */
public abstract class BaseDownloadFragment extends BaseFragment implements RecyclerBaseDownloadAdapter.EmptyStateListener {
    @BindView(R.id.layout_select)
    ViewGroup mLayoutSelect;
    @BindView(R.id.tv_select_count)
    TextView mTvSelectCount;

    @Override
    public void initView() {
        // Must run after getAdapter() can return the adapter, because incoming events call it. It
        // must also run once per view: the unregister in onDestroyView pairs with it, and EventBus
        // rejects registering the same object twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onEmptyStateChanged(boolean isEmpty) {
        // An adapter that becomes empty leaves nothing to select, so edit mode and the selection
        // bar are closed.
        if (isEmpty) {
            exitEditMode();
        }
    }

    /**
     * 数据变化的时候调用，子类实现重新加载数据的逻辑
     */
    abstract void reloadData();

    /**
     * 切换选择操作栏的显示状态
     *
     * @param visible 是否显示
     */
    public final void setSelectLayoutVisible(boolean visible) {
        mLayoutSelect.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取实际使用的adapter
     *
     * @return adapter对象
     */
    public abstract RecyclerBaseDownloadAdapter getAdapter();

    /**
     * 下载项的选择状态有变更时调用，更新文本状态为已选择X项
     *
     * @param e 事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeSelectCount(KeyValuePair e) {
        // Example: with 3 items selected the label shows the select_count string formatted with 3.
        // With 0 selected the label is set to empty text instead of a zero count.
        if (e.key.equals("changeSelectCount")) {
            int selectedCount = getAdapter().selectedItems.size();
            String text = "";
            if (selectedCount > 0) {
                text = getString(R.string.select_count, selectedCount);
            }
            mTvSelectCount.setText(text);
        }
    }

    /**
     * 如果未选择项目，显示提示；否则执行删除操作并退出编辑模式
     */
    @OnClick
    void checkToDelete() {
        // A null adapter or an empty selection only shows a toast. Otherwise the subclass's delete
        // step runs before edit mode is left, so it can still read the adapter's selection.
        if (getAdapter() == null || getAdapter().selectedItems.isEmpty()) {
            Toast.makeText(getContext(), R.string.select_nothing, Toast.LENGTH_SHORT).show();
        } else {
            onDeleteClicked();
            exitEditMode();
        }
    }

    /**
     * 是否是编辑模式
     *
     * @return 标识布尔值
     */
    public final boolean isEditMode() {
        return getAdapter() != null && getAdapter().editMode;
    }

    /**
     * 下载状态有变更时调用，事件值为false时重新加载数据
     *
     * @param e 事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadStateChanged(KeyValuePair e) {
        if (e.key.equals("downloadStateChanged")) {
            // The value must be a non-null Boolean, or the cast and unboxing fail. Only false
            // triggers a reload, so a post with true, as DownloadingFragment sends after deleting,
            // leaves the list unchanged.
            boolean isEdit = (boolean) e.value;
            if (!isEdit) {
                reloadData();
            }
        }
    }

    /**
     * 退出编辑模式
     */
    public final void exitEditMode() {
        // The bar is hidden and "exitEditStatus" is posted only when the adapter's exitEditMode
        // returns true.
        if (getAdapter() != null && getAdapter().exitEditMode()) {
            setSelectLayoutVisible(false);
            EventBus.getDefault().post(new KeyValuePair("exitEditStatus", null));
        }
    }

    /**
     * 点击删除按钮后需要执行的操作，子类中实现
     */
    abstract void onDeleteClicked();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 全选
     */
    @OnClick
    void selectAll() {
        getAdapter().selectAll();
    }
}
