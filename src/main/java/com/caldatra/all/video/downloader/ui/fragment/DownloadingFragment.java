/*
 * Lists download tasks that are not yet complete and keeps their progress current. Each
 * "updateDownloadProgress" event carries a Progress that the adapter applies to its row. Deleting
 * takes two steps. onDeleteClicked snapshots the selection into selectedItems and shows a confirm
 * panel. That panel's delete button runs deleteItems and its cancel button only hides the panel.
 * After a delete, a "downloadStateChanged" event with true is posted.
 */
package com.caldatra.all.video.downloader.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.adapter.RecyclerBaseDownloadAdapter;
import com.caldatra.all.video.downloader.adapter.RecyclerDownloadingAdapter;
import com.caldatra.all.video.downloader.view.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import com.caldatra.all.video.downloader.view.GridSpacingItemDecoration;
import com.caldatra.all.video.downloader.view.BrowserUtils;
import com.caldatra.all.video.downloader.view.MediaItem;
import com.caldatra.all.video.downloader.view.KeyValuePair;
import org.greenrobot.eventbus.Subscribe;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 准备下载、正在下载的数据列表
 */
public class DownloadingFragment extends BaseDownloadFragment {
    @BindView(R.id.rv_downloading)
    RecyclerView mRvDownloading;
    @BindView(R.id.layout_confirm_delete)
    ViewGroup mLayoutConfirmDelete;
    private RecyclerDownloadingAdapter adapter;
    /**
     * Holds the selection between the delete click and the confirm tap, since the base class
     * leaves edit mode in between. It is cleared after each delete.
     */
    private List<Progress> selectedItems = new ArrayList<>();

    /**
     * 获取正在下载的任务列表，倒序排列
     *
     * @return 下载任务记录的List集合
     */
    private static List<Progress> loadDownloadingList() {
        // Keeps only tasks that BrowserUtils does not report as completed. Index 0 insertion
        // turns stored A, B, C into C, B, A.
        List<Progress> downloadingItems = new ArrayList<>();
        List<Progress> items = DownloadManager.getInstance().getAll();
        for (Progress item : items) {
            if (!BrowserUtils.isComplete(item)) {
                downloadingItems.add(0, item);
            }
        }
        return downloadingItems;
    }

    @Override
    public final void initView() {
        mRvDownloading.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecyclerDownloadingAdapter(loadDownloadingList());
        adapter.setEmptyView(R.layout.layout_empty_downloading, mRvDownloading);
        adapter.setEmptyListener(this);
        mRvDownloading.setAdapter(adapter);
        int spaceDp = 12;
        int spanCount = 1;
        // The spacing is the pixel value DensityUtils gives for 12 dp.
        int pxValue = DensityUtils.dp2px(getActivity(), spaceDp);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(spanCount, LinearLayoutManager.VERTICAL, 0, pxValue, 0, 0, true);
        mRvDownloading.addItemDecoration(decoration);

        // Registration comes last so progress events find the adapter already built.
        super.initView();
    }

    @Override
    final void reloadData() {
        adapter.setNewData(loadDownloadingList());
        changeSelectCount(new KeyValuePair("changeSelectCount", null));
    }

    @Override
    public final RecyclerBaseDownloadAdapter getAdapter() {
        return adapter;
    }

    /**
     * 确认删除后，删除选中的下载任务
     */
    @OnClick
    void deleteItems() {
        // The panel is hidden first. Each selected Progress then becomes a MediaItem with its url,
        // file name and folder, and the folder is read from extra1, which must hold a String or
        // the cast fails.
        hideConfirmDeleteLayout();
        List<MediaItem> downloadingItems = new ArrayList<>();
        for (Progress item : selectedItems) {
            MediaItem downloadingItem = new MediaItem();
            downloadingItem.url = item.url;
            downloadingItem.fileName = item.fileName;
            downloadingItem.folder = (String) item.extra1;
            downloadingItems.add(downloadingItem);
        }
        // BrowserUtils.deleteMedia receives the built list before the adapter drops the same rows.
        BrowserUtils.deleteMedia(getContext(), downloadingItems, true);
        adapter.removeItems(selectedItems);
        selectedItems.clear();
        // The value true makes each base-class downloadStateChanged handler skip its reload.
        EventBus.getDefault().post(new KeyValuePair("downloadStateChanged", true));
    }

    @Override
    final void onDeleteClicked() {
        // The list is cleared before copying because a cancelled earlier attempt leaves its
        // snapshot in place. Another delete tap replaces that snapshot.
        selectedItems.clear();
        selectedItems.addAll(adapter.selectedItems);
        mLayoutConfirmDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_downloading;
    }

    @OnClick
    void hideConfirmDeleteLayout() {
        mLayoutConfirmDelete.setVisibility(View.GONE);
    }

    /**
     * 更新下载进度，更新对应的进度UI
     *
     * @param e 事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDownloadProgress(KeyValuePair e) {
        if (e.key.equals("updateDownloadProgress")) {
            // The value must be a Progress, or this cast throws. Finding the matching row is left
            // to the adapter's updateItem.
            Progress progress = (Progress) e.value;
            adapter.updateItem(progress);
        }
    }
}
