/*
 * Hosts a two-page ViewPager of download lists under a SmartTabLayout and ties the lists' edit
 * mode to the screen. initData chooses the starting page and initView reads it, so initData has to
 * run first. Edit-mode changes arrive as EventBus KeyValuePair events and show or hide the current
 * page's select bar, back leaves edit mode before it closes the screen, and the shown page
 * survives recreation through the saved-state bundle.
 */
package com.caldatra.all.video.downloader.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.ui.fragment.BaseDownloadFragment;
import com.caldatra.all.video.downloader.ui.fragment.DownloadedFragment;
import com.caldatra.all.video.downloader.ui.fragment.DownloadingFragment;
import com.caldatra.all.video.downloader.view.BaseActivity;
import com.caldatra.all.video.downloader.view.KeyValuePair;
import com.caldatra.all.video.downloader.view.PagerItems;
import com.caldatra.all.video.downloader.view.TabPagerAdapter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Downloads screen: downloading tasks on page 0 and finished downloads on page 1. It shows the
 * current tab's select bar while that tab's list is in edit mode.
 */
public class DownloadActivity extends BaseActivity {

    @BindView(R.id.smart_tab)
    SmartTabLayout mTabLayout;

    @BindView(R.id.vp_download)
    ViewPager mVpDownload;

    private TabPagerAdapter pagerAdapter;

    /**
     * Index of the page to open: 0 is downloading, 1 is downloaded, matching the order the pages
     * are added in initView.
     */
    private int pageIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_download;
    }

    /**
     * On a fresh start the page comes from the intent extra, defaulting to 0 (downloading). On
     * recreation it comes from saved state under the same key.
     */
    @Override
    public void initData(Bundle bundle) {
        // For example, an extra of 1 opens the downloaded tab; after a rotation while page 0 was
        // shown the bundle holds 0 and the extra is ignored. A bundle without the key also gives
        // 0.
        pageIndex = bundle == null ? getIntent().getIntExtra("DOWNLOAD_PAGE_ITEM_INDEX", 0) : bundle.getInt("DOWNLOAD_PAGE_ITEM_INDEX");
    }

    @Override
    public void initView() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                PagerItems.with(this)
                        .add(R.string.downloading, DownloadingFragment.class)
                        .add(R.string.downloaded, DownloadedFragment.class).items);
        mVpDownload.setAdapter(pagerAdapter);
        // The page is selected before setViewPager, so the tab strip starts on the same tab.
        mVpDownload.setCurrentItem(pageIndex);
        mTabLayout.setViewPager(mVpDownload);
        // Registration waits until pagerAdapter exists, because onEditStatusChanged reaches it
        // through currentPage.
        EventBus.getDefault().register(this);
    }

    private BaseDownloadFragment currentPage() {
        // Callers treat a null result as nothing to act on.
        return (BaseDownloadFragment) pagerAdapter.getPage(mVpDownload.getCurrentItem());
    }

    /**
     * The adapters post enterEditStatus and exitEditStatus: the current tab's select bar follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditStatusChanged(KeyValuePair e) {
        // Any other KeyValuePair key posted on the bus is ignored here.
        if (e.key.equals("enterEditStatus") || e.key.equals("exitEditStatus")) {
            BaseDownloadFragment page = currentPage();
            if (page != null) {
                // The event names no page, so the select bar of whichever page is shown now
                // follows it.
                page.setSelectLayoutVisible(e.key.equals("enterEditStatus"));
            }
        }
    }

    /**
     * Back leaves edit mode first; only outside edit mode does it close the screen.
     */
    @Override
    public void onBackPressed() {
        BaseDownloadFragment page = currentPage();
        // With no page or no edit mode, back falls through to the normal behaviour and closes the
        // screen.
        if (page != null && page.isEditMode()) {
            page.exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @OnClick(R.id.iv_back)
    public void finish() {
        super.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stored under the key initData reads, so recreation reopens the tab that was shown.
        bundle.putInt("DOWNLOAD_PAGE_ITEM_INDEX", mVpDownload.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView, so no bus events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
