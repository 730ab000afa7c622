/*
 * Base screen for lists of cached web history. initView picks a cache database helper, sets up a
 * vertical RecyclerView with the subclass's adapter and spacing, and registers on the event bus;
 * onDestroyView unregisters. Subclasses supply the adapter and the HistoryItem list, and
 * refreshData pushes that list into the adapter.
 */
package com.caldatra.all.video.downloader.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.adapter.RecyclerWebCacheAdapter;
import com.caldatra.all.video.downloader.ui.activity.MainActivity;
import com.caldatra.all.video.downloader.view.BaseFragment;
import com.caldatra.all.video.downloader.view.CacheDatabaseHelper;
import com.caldatra.all.video.downloader.view.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import com.caldatra.all.video.downloader.view.GridSpacingItemDecoration;
import com.caldatra.all.video.downloader.view.HistoryItem;

import java.util.List;

/**
 * 展示缓存记录的基础页面
 *
 */
public abstract class BaseWebCacheFragment<T extends RecyclerWebCacheAdapter> extends BaseFragment {
    @BindView(R.id.rv_web_cache)
    RecyclerView mRvCache;
    /**
     * 具体的不同类型的列表实现
     */
    RecyclerWebCacheAdapter adapter;
    protected CacheDatabaseHelper cacheManager;

    /**
     * 配置RecyclerView
     */
    @Override
    public final void initView() {
        FragmentActivity activity = getActivity();
        // This is an exact class comparison. Only a MainActivity itself shares its webCache; any
        // other host, including a subclass of MainActivity, gets its own CacheDatabaseHelper.
        if (activity.getClass() == MainActivity.class) {
            cacheManager = ((MainActivity) activity).webCache;
        } else {
            cacheManager = new CacheDatabaseHelper(activity);
        }

        mRvCache.setLayoutManager(new LinearLayoutManager(getActivity()));
        // createAdapter runs once per view. The result is kept in adapter so that refreshData can
        // later replace its data.
        adapter = createAdapter();
        mRvCache.setAdapter(adapter);
        int spaceDp = 8;
        int spanCount = 1;
        // The spacing is the pixel value DensityUtils gives for 8 dp.
        int pxValue = DensityUtils.dp2px(getActivity(), spaceDp);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(spanCount, LinearLayoutManager.VERTICAL, 0, 0, 0, pxValue, true);
        mRvCache.addItemDecoration(decoration);

        EventBus.getDefault().register(this);
    }

    /**
     * 创建adapter
     *
     * @return adapter对象
     */
    public abstract RecyclerWebCacheAdapter createAdapter();

    /**
     * 获取数据
     *
     * @return 数据的list集合
     */
    public abstract List<HistoryItem> getCacheItems();

    /**
     * Reads the subclass's current items on every call and hands the whole list to the adapter. It
     * needs initView to have run first, since the adapter is created there.
     */
    protected final void refreshData() {
        adapter.setNewData(getCacheItems());
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_web_cache;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
