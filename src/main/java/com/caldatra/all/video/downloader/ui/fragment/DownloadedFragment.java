/*
 * Shows finished downloads and lets the user change the default download folder. The list holds
 * every task in the download manager that BrowserUtils reports complete, in reverse of the stored
 * order. The base class calls reloadData to rebuild it when a "downloadStateChanged" event with
 * false arrives. The folder button opens FolderPickerActivity, and its result is saved to
 * DownloadPrefs and shown in the path label. A delete asks for confirmation before the adapter
 * removes the chosen items.
 */
package com.caldatra.all.video.downloader.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.adapter.RecyclerBaseDownloadAdapter;
import com.caldatra.all.video.downloader.adapter.RecyclerDownloadedAdapter;
import com.caldatra.all.video.downloader.ui.activity.FolderPickerActivity;
import com.caldatra.all.video.downloader.view.DownloadPrefs;
import com.caldatra.all.video.downloader.view.FileUtils;
import com.caldatra.all.video.downloader.view.BrowserUtils;
import com.caldatra.all.video.downloader.view.KeyValuePair;
import com.caldatra.all.video.downloader.view.DialogBuilder;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载标签，功能：
 * 1.展示已下载数据列表
 * 2.切换下载数据的保存目录
 * 3.删除选中的下载项目
 */
public class DownloadedFragment extends BaseDownloadFragment {
    @BindView(R.id.rv_downloaded)
    RecyclerView mRvDownloaded;
    @BindView(R.id.tv_path)
    TextView mTvPath;
    private RecyclerDownloadedAdapter adapter;

    /**
     * 更新显示的下载默认保存路径
     */
    private void updatePathText() {
        // The folder from DownloadPrefs goes through FileUtils.toSdcardPath before display and is
        // prefixed with the default_path string and a colon.
        String path = getString(R.string.default_path) + ": " + FileUtils.toSdcardPath(DownloadPrefs.getDefaultFolder());
        mTvPath.setText(path);
    }

    /**
     * 获取已下载数据列表，倒序排列
     *
     * @return 下载记录对象的List集合
     */
    private static List<Progress> loadCompletedList() {
        List<Progress> completedItems = new ArrayList<>();
        List<Progress> items = DownloadManager.getInstance().getAll();
        for (Progress item : items) {
            if (BrowserUtils.isComplete(item)) {
                // Inserting at index 0 reverses the order. If stored tasks A, B and C are all
                // complete, they come back as C, B, A; incomplete tasks are skipped.
                completedItems.add(0, item);
            }
        }
        return completedItems;
    }

    @Override
    public final void initView() {
        updatePathText();

        mRvDownloaded.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecyclerDownloadedAdapter(loadCompletedList());
        adapter.setEmptyView(R.layout.layout_empty_downloaded, mRvDownloaded);
        // With this fragment as the empty listener, removing the last row leaves edit mode through
        // onEmptyStateChanged.
        adapter.setEmptyListener(this);
        mRvDownloaded.setAdapter(adapter);

        // The adapter is built before super.initView registers on the event bus, so an event that
        // arrives right away finds an adapter.
        super.initView();
    }

    @Override
    final void reloadData() {
        adapter.setNewData(loadCompletedList());
        // Calls the handler directly so the count label is recomputed from the adapter after its
        // data is replaced.
        changeSelectCount(new KeyValuePair("changeSelectCount", null));
    }

    @Override
    public final RecyclerBaseDownloadAdapter getAdapter() {
        return adapter;
    }

    /**
     * 点击切换保存目录按钮，选择新的目录
     */
    @OnClick
    void changeBaseSdcardPath() {
        // Without a host activity no Intent can be built, so the click is ignored.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), FolderPickerActivity.class);
        intent.putExtra("DEFAULT_LOCATION", DownloadPrefs.getDefaultFolder());
        // The request code 1111 must match the check in onActivityResult. The current folder goes
        // to the picker as DEFAULT_LOCATION.
        startActivityForResult(intent, 1111);
    }

    /**
     * 点击删除按钮后，如果activity尚存在，弹出确认对话框，确认后删除选中的项目数据。
     */
    @Override
    final void onDeleteClicked() {
        Activity activity = getActivity();
        // With a missing or destroyed activity no dialog appears, so nothing is removed.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // The selection is copied now because checkToDelete leaves edit mode right after this
        // returns, while the dialog is still open. The confirm callback then removes exactly the
        // items selected at click time.
        final List<Progress> selectedItems = new ArrayList<>(adapter.selectedItems);
        DialogBuilder.showDeleteConfirmDialog(getContext(), selectedItems, new DialogBuilder.DialogCallbackAdapter() {
            @Override
            public final void onConfirm() {
                super.onConfirm();
                adapter.removeItems(selectedItems);
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_downloaded;
    }

    /**
     * result获取基础路径
     *
     * @param requestCode 请求码
     * @param resultCode  结果值
     * @param data        意图数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 1111 with a non-empty "data" string changes the saved
        // folder. A cancel or an empty path keeps the old folder.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("data")) {
                String value = data.getStringExtra("data");
                if (!TextUtils.isEmpty(value)) {
                    DownloadPrefs.setDefaultFolder(value);
                    updatePathText();
                }
            }
        }
    }
}
