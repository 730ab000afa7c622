/*
 * Shows browsing history and bookmarks as two pager tabs and remembers which tab is current.
 * initData takes the index from saved state or the launching intent, and initView applies it.
 * onPageSelected updates it, and onSaveInstanceState writes it out under the same key. The
 * delete-all icon is visible only on the history tab.
 */
package com.caldatra.all.video.downloader.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.view.BaseActivity;
import com.caldatra.all.video.downloader.view.BookmarkCacheFragment;
import com.caldatra.all.video.downloader.view.HistoryCacheFragment;
import com.caldatra.all.video.downloader.view.PagerItems;
import com.caldatra.all.video.downloader.view.TabPagerAdapter;
import com.caldatra.all.video.downloader.view.DialogBuilder;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Tabbed screen with history on page 0 and bookmarks on page 1, in the order added in initView.
 */
public class WebCacheActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.smart_tab)
    SmartTabLayout mTabLayout;

    @BindView(R.id.vp_cache)
    ViewPager mVpCache;

    /**
     * Kept in step with the pager by onPageSelected, so onSaveInstanceState stores the tab that is
     * actually visible.
     */
    private int pageIndex;

    @Override
    public final void initData(Bundle bundle) {
        super.initData(bundle);
        // Saved state takes priority over the intent, so recreation restores the user's last tab;
        // if the intent has no index, 0 selects history.
        this.pageIndex = bundle == null ? getIntent().getIntExtra("WEB_CACHE_PAGE_ITEM_INDEX", 0) : bundle.getInt("WEB_CACHE_PAGE_ITEM_INDEX");
    }

    @Override
    public final void initView() {
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                PagerItems.with(this)
                        .add(R.string.history,HistoryCacheFragment.class)
                        .add(R.string.bookmarks,BookmarkCacheFragment.class).items);
        mVpCache.setAdapter(tabPagerAdapter);
        // The listener is registered before setCurrentItem, so any selection the pager reports for
        // the restored index also updates pageIndex.
        mVpCache.addOnPageChangeListener(this);
        mVpCache.setCurrentItem(pageIndex);
        mTabLayout.setViewPager(mVpCache);
        // Called directly because the pager may report no selection when the index equals its
        // starting page, which would leave the delete icon as the layout set it.
        onPageSelected(pageIndex);
    }

    @Override
    @OnClick
    public void finish() {
        super.finish();
    }

    @OnClick
    public void deleteAllHistories() {
        DialogBuilder.showClearAllHistoriesDialog(this);
    }

    /**
     * Uses the key that initData reads back on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("WEB_CACHE_PAGE_ITEM_INDEX", pageIndex);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_web_cache;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageSelected(int position) {
        pageIndex = position;
        // Example: position 1 (bookmarks) gives GONE, so the icon is hidden and takes no space;
        // position 0 shows it again.
        int visibility = position == 0 ? View.VISIBLE : View.GONE;
        findViewById(R.id.iv_delete_all_histories).setVisibility(visibility);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
