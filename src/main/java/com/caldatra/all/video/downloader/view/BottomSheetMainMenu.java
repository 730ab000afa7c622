/*
 * Shows a bottom sheet of browser actions for MainActivity's current WebFragment. The constructor
 * inflates the layout for the running API level, binds its views and clears the sheet container's
 * background. While the home screen is showing, it disables the five actions that need a loaded
 * page; that state is read once, so it is not refreshed while the sheet stays open. Each click
 * runs one action, reports an event under the middle_menu category and closes the sheet.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.ui.activity.MainActivity;
import com.caldatra.all.video.downloader.ui.activity.SettingActivity;
import com.caldatra.all.video.downloader.ui.activity.WebCacheActivity;
import com.caldatra.all.video.downloader.ui.fragment.GuideFragment;
import com.caldatra.all.video.downloader.ui.fragment.WebFragment;

public class BottomSheetMainMenu extends BottomSheetDialog {
    @BindView(R.id.tv_add_bookmark)
    TextView mTvAddBookmark;
    @BindView(R.id.tv_copy_link)
    TextView mTvCopyLink;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.tv_home)
    TextView mTvHome;
    @BindView(R.id.tv_refresh)
    TextView mTvRefresh;

    /**
     * Kept so the click handler can reach the current fragment, the web cache and startActivity.
     */
    private MainActivity activity;

    public BottomSheetMainMenu(MainActivity activity) {
        super(activity);

        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? R.layout.bottom_sheet_main_menu_api19 : R.layout.bottom_sheet_main_menu, null);
        setContentView(view);
        // Binding must follow inflation, since it looks the views up inside view; a missing
        // required id throws here.
        ButterKnife.bind(this, view);

        // design_bottom_sheet is the support library's sheet container and exists once
        // setContentView has run; making it transparent lets the inflated layout supply the
        // visible background.
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);

        // Disabled items do not fire their click listener, so these actions never run on the home
        // screen; bookmarks, history, settings and tutorial stay enabled.
        boolean enabled = !this.activity.getCurrentFragment().isHomeShowing();
        mTvAddBookmark.setEnabled(enabled);
        mTvCopyLink.setEnabled(enabled);
        mTvShare.setEnabled(enabled);
        mTvHome.setEnabled(enabled);
        mTvRefresh.setEnabled(enabled);
    }

    @OnClick({R.id.tv_add_bookmark, R.id.tv_bookmarks, R.id.tv_history, R.id.tv_copy_link, R.id.tv_home,
            R.id.tv_setting, R.id.tv_refresh, R.id.tv_share, R.id.tv_tutorial})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_bookmark: // Bookmark page
                ShareUtils.addBookmark(activity, activity.webCache, activity.getCurrentFragment().createHistoryItem());
                EventReporter.reportEvent(getContext(), "middle_menu", "add_bookmark");
                break;
            case R.id.tv_bookmarks: { // Open bookmarks
                Intent intent = new Intent(activity, WebCacheActivity.class);
                // WebCacheActivity reads this extra to choose which page opens; bookmarks use 1,
                // and history, below, uses 0.
                intent.putExtra("WEB_CACHE_PAGE_ITEM_INDEX", 1);
                activity.startActivity(intent);
                EventReporter.reportEvent(getContext(), "middle_menu", "bookmarks");
                break;
            }
            case R.id.tv_copy_link: // Copy url
                ShareUtils.copyLink(activity, activity.getCurrentFragment().getUrl());
                EventReporter.reportEvent(getContext(), "middle_menu", "copy_link");
                break;
            case R.id.tv_history: { // Open history
                Intent intent = new Intent(activity, WebCacheActivity.class);
                intent.putExtra("WEB_CACHE_PAGE_ITEM_INDEX", 0);
                activity.startActivity(intent);
                EventReporter.reportEvent(getContext(), "middle_menu", "history&bookmarks");
                break;
            }
            case R.id.tv_home:   // Go home
                activity.getCurrentFragment().showHome();
                EventReporter.reportEvent(getContext(), "middle_menu", "home");
                break;
            case R.id.tv_refresh: {  // Refresh page
                WebFragment fragment = activity.getCurrentFragment();
                // This reloads the text in the search box, not getUrl. With no agentWeb nothing
                // loads, but the event is still reported.
                if (fragment.agentWeb != null) {
                    String newUrl = fragment.activity.mEtSearch.getText().toString().trim();
                    fragment.loadUrl(newUrl);
                }
                EventReporter.reportEvent(getContext(), "middle_menu", "refresh");
                break;
            }
            case R.id.tv_setting: {
                Intent intent = new Intent(activity, SettingActivity.class);
                activity.startActivity(intent);
                EventReporter.reportEvent(getContext(), "middle_menu", "setting");
                break;
            }
            case R.id.tv_share:
                ShareUtils.shareLink(activity, activity.getCurrentFragment().getUrl());
                EventReporter.reportEvent(getContext(), "middle_menu", "share");
                break;
            case R.id.tv_tutorial:
                GuideFragment guideFragment = new GuideFragment();
                // The tag names the dialog in the support fragment manager, so it can be found
                // again with findFragmentByTag.
                guideFragment.show(activity.getSupportFragmentManager(), "guide");
                EventReporter.reportEvent(getContext(), "middle_menu", "tutorial");
                break;
        }
        // Runs after every branch, so the sheet closes even for an id that no case handles.
        dismiss();
    }
}
