/*
 * Lets the user browse directories and return one as the result. initData resolves the starting
 * folder, open makes a folder current and lists its sub-folders, and item taps, the up control and
 * confirm all work through the shared folder field. The caller reads the chosen path from the
 * returned intent.
 */
package com.caldatra.all.video.downloader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.adapter.RecyclerFolderPickerAdapter;
import com.caldatra.all.video.downloader.view.BaseActivity;
import com.caldatra.all.video.downloader.view.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a folder, starting at the "DEFAULT_LOCATION" extra. Confirming returns the shown folder in
 * the "data" extra with RESULT_OK; back returns RESULT_CANCELED.
 */
public class FolderPickerActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.tv_path)
    TextView mTvPath;

    @BindView(R.id.rv_folder)
    RecyclerView mRvFolder;

    private RecyclerFolderPickerAdapter adapter;

    /**
     * The folder now shown; goUp starts from it and confirm returns it.
     */
    private File folder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_folder_picker;
    }

    /**
     * A location that does not exist opens at its nearest existing parent.
     */
    @Override
    public void initData(Bundle bundle) {
        folder = new File(getIntent().getStringExtra("DEFAULT_LOCATION"));
        // For example, /sdcard/Movies/missing/sub becomes /sdcard/Movies when that exists, and a
        // file path becomes its folder; the loop stops at the root, whose parent is null.
        while (!folder.isDirectory() && folder.getParentFile() != null) {
            folder = folder.getParentFile();
        }
    }

    @Override
    public void initView() {
        mRvFolder.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerFolderPickerAdapter(R.layout.recycler_item_folder);
        adapter.setOnItemClickListener(this);
        mRvFolder.setAdapter(adapter);
        open(folder);
    }

    /**
     * Shows dir's path and lists its sub-folders by name; the items are their paths.
     */
    private void open(File dir) {
        // Set first, so goUp and confirm act on the folder just opened.
        folder = dir;
        mTvPath.setText(FileUtils.toSdcardPath(dir.getPath()));
        List<Object> folders = new ArrayList<>();
        // listFiles gives null for a folder that cannot be read, which leaves the list empty.
        File[] files = dir.listFiles();
        if (files != null) {
            // File sorts by path string, so names come out in case-sensitive character order where
            // the file system compares paths that way.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    // Items are path strings because onItemClick rebuilds a File from them.
                    folders.add(file.getPath());
                }
            }
        }
        // The new list replaces the old one rather than being added to it.
        adapter.setNewData(folders);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast holds because open only puts path strings in the list.
        open(new File((String) adapter.getData().get(position)));
    }

    @OnClick(R.id.tv_up)
    void goUp() {
        // At the root there is no parent and the tap does nothing.
        if (folder.getParentFile() != null) {
            open(folder.getParentFile());
        }
    }

    @OnClick(R.id.tv_confirm)
    void confirm() {
        // The result carries the raw path, not the form shown in mTvPath.
        setResult(RESULT_OK, new Intent().putExtra("data", folder.getPath()));
        finish();
    }

    @Override
    @OnClick(R.id.iv_back)
    public void finish() {
        super.finish();
    }
}
