/*
 * Hosts an in-app browser built with AgentWeb under a search home view, and watches page and
 * resource loads so media found on a page can be resolved for download. The host activity,
 * captured in onAttach, is used throughout for the address bar, title and download button. WebView
 * callbacks move the historyPending and loading flags, and onPageFinished writes a history row
 * when historyPending is set. Showing the home view loads about:blank behind it. While home is
 * visible, getUrl returns null and getTitle returns the home title. Callers reach pages through
 * navigate, which routes either to the home search or to loadUrl.
 */
package com.caldatra.all.video.downloader.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.adapter.RecyclerShortcutAdapter;
import com.caldatra.all.video.downloader.ui.activity.MainActivity;
import com.caldatra.all.video.downloader.ui.activity.MainActivityResolveCallback;
import org.greenrobot.eventbus.EventBus;
import com.caldatra.all.video.downloader.view.BaseFragment;
import com.caldatra.all.video.downloader.view.DensityUtils;
import com.caldatra.all.video.downloader.view.DirectMediaResolver;
import com.caldatra.all.video.downloader.view.GridSpacingItemDecoration;
import com.caldatra.all.video.downloader.view.HistoryItem;
import com.caldatra.all.video.downloader.view.KeyValuePair;
import com.caldatra.all.video.downloader.view.M3u8Resolver;
import com.caldatra.all.video.downloader.view.MediaResolver;
import com.caldatra.all.video.downloader.view.NoOpResolver;
import com.caldatra.all.video.downloader.view.PendingMediaStore;
import com.caldatra.all.video.downloader.view.VimeoResolver;
import com.caldatra.all.video.downloader.view.WebHomeView;
import com.caldatra.all.video.downloader.view.WebHomeViewEditorActionListener;
import com.caldatra.all.video.downloader.view.WebHomeViewItemChildLongClickListener;
import com.caldatra.all.video.downloader.view.WebHomeViewItemClickListener;
import com.caldatra.all.video.downloader.view.WebHomeViewItemLongClickListener;
import com.caldatra.all.video.downloader.view.WebHomeViewTextWatcher;
import com.caldatra.all.video.downloader.view.WebHomeViewTouchListener;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.lzy.okgo.OkGo;

public class WebFragment extends BaseFragment {

    @BindView(R.id.layout_webview)
    ViewGroup mLayoutWebview;

    @BindView(R.id.layout_home)
    WebHomeView mLayoutHome;

    /**
     * Created in initView and null before then, which loadUrl, getTitle, getUrl, goBack and the
     * lifecycle methods check for.
     */
    public AgentWeb agentWeb;
    /**
     * Set from the attaching context in onAttach, so the host must be a MainActivity or the cast
     * throws ClassCastException; initView needs it already set to inflate the error view.
     */
    public MainActivity activity;

    /**
     * Whether the current load should be written to history when it finishes: set on page start,
     * recomputed on each visited-history update and read in onPageFinished.
     */
    boolean historyPending;
    /**
     * True from onPageStarted until onPageFinished; loadUrl also clears it when it has nothing to
     * load.
     */
    boolean loading;
    /**
     * When set, the next visited-history update clears the WebView back stack once and then resets
     * this flag.
     */
    public boolean clearHistoryPending;

    public static WebFragment newInstance() {
        return new WebFragment();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_web;
    }

    /**
     * Builds the AgentWeb instance inside mLayoutWebview with strict security checks and an error
     * view, registers the chrome and client middlewares below, and starts at about:blank. It then
     * shows the home view and wires the home search field and a four-column shortcut grid. Views
     * must be bound and activity attached before this runs.
     */
    @Override
    public final void initView() {
        // 创建webView
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLayoutWebview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setMainFrameErrorView(View.inflate(activity, R.layout.layout_webview_error, null))
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .interceptUnkownUrl()
                .useMiddlewareWebChrome(new MiddlewareWebChromeBase() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // Mirrors each received page title into the activity's title bar.
                        activity.showWebTitle(title);
                    }
                })
                .useMiddlewareWebClient(new MiddlewareWebClientBase() {
                    @Override
                    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                        super.doUpdateVisitedHistory(view, url, isReload);

                        // Clearing inside the history update means the back stack restarts from
                        // the page that triggered it.
                        if (clearHistoryPending) {
                            clearHistoryPending = false;
                            agentWeb.getWebCreator().getWebView().clearHistory();
                        }

                        activity.resetDownloadFab();
                        // Cancels OkGo requests tagged with this fragment and drops its pending
                        // media, so work started for the previous page is not carried over.
                        OkGo.getInstance().cancelTag(WebFragment.this);
                        PendingMediaStore.remove(WebFragment.this);
                        activity.updateNavigation();
                        // A reload update clears the flag, so onPageFinished records no new
                        // history row for it; a fresh navigation keeps it set.
                        historyPending = !isReload;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);

                        // Shows the loading URL in the activity's search field.
                        activity.mEtSearch.setText(url);

                        boolean isTwitter;

                        if (TextUtils.isEmpty(url)) {
                            isTwitter = false;
                        } else {
                            // Only twitter.com and mobile.twitter.com over https count; they get
                            // the fab_margin_bottom_in_twitter bottom margin on the download
                            // button, and every other URL, empty included, gets fab_margin_bottom.
                            isTwitter = url.startsWith("https://twitter.com/") || url.startsWith("https://mobile.twitter.com/");
                        }
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.mFabDownload.getLayoutParams();
                        layoutParams.bottomMargin = isTwitter ?
                                activity.getResources().getDimensionPixelSize(R.dimen.fab_margin_bottom_in_twitter) :
                                activity.getResources().getDimensionPixelSize(R.dimen.fab_margin_bottom);
                        activity.mFabDownload.setLayoutParams(layoutParams);

                        activity.resetDownloadFab();

                        OkGo.getInstance().cancelTag(WebFragment.this);
                        PendingMediaStore.remove(WebFragment.this);

                        // Both flags are raised for every page start; doUpdateVisitedHistory may
                        // lower historyPending afterwards for reloads.
                        historyPending = true;
                        loading = true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                        String pageUrl = getUrl();
                        // The WebView's current URL and title are read again instead of the
                        // callback's url, blank pages are skipped, and the EventBus post under
                        // notifyHistoryData lets subscribers refresh their history data.
                        if (historyPending && !TextUtils.equals(pageUrl, "about:blank")) {
                            activity.webCache.insertItem("TABLE_HISTORY",
                                    new HistoryItem(getTitle(), getUrl(), System.currentTimeMillis()));
                            EventBus.getDefault().post(new KeyValuePair("notifyHistoryData", null));
                        }

                        loading = false;
                    }

                    @Override
                    public void onLoadResource(WebView view, String url) {
                        super.onLoadResource(view, url);
                        // getUrl returns null while the home view shows; an empty string keeps
                        // the startsWith checks safe and falls through to DirectMediaResolver.
                        String pageUrl = getUrl();
                        if (pageUrl == null) {
                            pageUrl = "";
                        }
                        // pick the resolver matching the site of the current page
                        MediaResolver resolver;
                        if (pageUrl.startsWith("https://www.youtube.com/") || pageUrl.startsWith("https://m.youtube.com/")) {
                            resolver = new NoOpResolver();
                        } else if (pageUrl.startsWith("https://vimeo.com")) {
                            resolver = new VimeoResolver();
                        } else if (pageUrl.startsWith("https://www.dailymotion.com")) {
                            resolver = new M3u8Resolver();
                        } else {
                            resolver = new DirectMediaResolver();
                        }
                        // Results are kept with this window, the one whose page loaded the resource.
                        WebFragment fragment = WebFragment.this;
                        MediaResolver.ResolveCallback callback = new MainActivityResolveCallback(activity);
                        // Only resources the chosen resolver accepts are handled. A URL already
                        // held in PendingMediaStore for this fragment is not resolved again, and
                        // the callback gets false directly; a new URL is passed to resolve with
                        // the same callback.
                        if (resolver.canHandle(url)) {
                            if (!PendingMediaStore.contains(fragment, url)) {
                                resolver.resolve(fragment, url, callback);
                                return;
                            }
                            callback.onResolved(false);
                        }
                    }
                })
                .createAgentWeb()
                .ready()
                .go("about:blank");

        // Wide viewport with overview mode lays pages out at their declared viewport width and
        // starts them zoomed out to fit the screen.
        WebSettings webSettings = agentWeb.getWebCreator().getWebView().getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Runs after agentWeb exists because showHome loads about:blank through it.
        showHome();

        // 初始化搜索主页
        mLayoutHome.activity = activity;
        // The home view gets the same activity, fragment and AgentWeb, so the listeners built from
        // it below can reach them.
        mLayoutHome.fragment = this;
        mLayoutHome.agentWeb = agentWeb;
        mLayoutHome.mEtSearch.setOnEditorActionListener(new WebHomeViewEditorActionListener(mLayoutHome));
        mLayoutHome.mEtSearch.setOnTouchListener(new WebHomeViewTouchListener(mLayoutHome));
        mLayoutHome.mEtSearch.addTextChangedListener(new WebHomeViewTextWatcher(mLayoutHome));
        mLayoutHome.mRvShortcut.setLinearLayoutManager(new GridLayoutManager(mLayoutHome.activity, 4));
        mLayoutHome.shortcutAdapter = new RecyclerShortcutAdapter(mLayoutHome.getShortcutList());
        mLayoutHome.mRvShortcut.setAdapter(mLayoutHome.shortcutAdapter);
        mLayoutHome.shortcutAdapter.setOnItemClickListener(new WebHomeViewItemClickListener(mLayoutHome));
        mLayoutHome.shortcutAdapter.setOnItemLongClickListener(new WebHomeViewItemLongClickListener(mLayoutHome));
        mLayoutHome.shortcutAdapter.setOnItemChildLongClickListener(new WebHomeViewItemChildLongClickListener(mLayoutHome));
        // Spacings are converted from dp to pixels for the device density before being passed to
        // the grid decoration.
        int largeSpacing = DensityUtils.dp2px(mLayoutHome.activity, 34.0F);
        int mediumSpacing = DensityUtils.dp2px(mLayoutHome.activity, 10.0F);
        int smallSpacing = DensityUtils.dp2px(mLayoutHome.activity, 2.0F);
        mLayoutHome.mRvShortcut.addItemDecoration(
                new GridSpacingItemDecoration(4, GridLayoutManager.VERTICAL, smallSpacing, largeSpacing, smallSpacing, mediumSpacing, false));
    }

    public final void loadUrl(String url) {
        // An empty URL, or a call before initView has created agentWeb, loads nothing and only
        // clears the loading flag.
        if (TextUtils.isEmpty(url) || agentWeb == null) {
            loading = false;
        } else {
            if (!url.startsWith("http")) {
                url = "https://" + url;
            }
            agentWeb.getUrlLoader().loadUrl(url);
            // After starting the load, the activity shows the download button, shows the URL as
            // the title until onReceivedTitle replaces it, and hides the URL editor.
            activity.showDownloadFab();
            activity.showWebTitle(url);
            activity.hideEditUrl();
        }
    }

    public final void searchHome(String url) {
        if (mLayoutHome != null) {
            // Does nothing when the home view is not bound.
            mLayoutHome.performSearch(url);
        }
    }

    public final boolean isHomeShowing() {
        // An unbound home view counts as showing, so getUrl then returns null and navigate routes
        // to searchHome, which does nothing.
        return mLayoutHome == null || mLayoutHome.getVisibility() == View.VISIBLE;
    }

    /**
     * Acts only while the home view is bound and then needs agentWeb. It loads about:blank in
     * place of the previous page, hides the download button, web title and URL editor, and cancels
     * this fragment's requests and pending media.
     */
    public final void showHome() {
        if (mLayoutHome != null) {
            mLayoutHome.setVisibility(View.VISIBLE);
            agentWeb.getUrlLoader().loadUrl("about:blank");
            activity.updateNavigation();
            activity.resetDownloadFab();
            activity.hideDownloadFab();
            activity.mLayoutWebTitle.setVisibility(View.GONE);
            activity.hideEditUrl();
            OkGo.getInstance().cancelTag(this);
            PendingMediaStore.remove(this);
        }
    }

    /**
     * Entry point for a typed address or query: while home shows, it goes through the home view's
     * search; otherwise it goes straight to loadUrl.
     */
    public final void navigate(String url) {
        if (isHomeShowing()) {
            searchHome(url);
        } else {
            loadUrl(url);
        }
    }

    public final String getTitle() {
        if (isHomeShowing()) {
            // With home visible, the title is the home_title string, or empty before attach.
            return activity == null ? "" : activity.getString(R.string.home_title);
        } else if (agentWeb != null) {
            return agentWeb.getWebCreator().getWebView().getTitle();
        }
        return "";
    }

    /**
     * Returns null while home shows and the WebView's URL once a page is up; it returns an empty
     * string only if home is hidden but agentWeb is still null.
     */
    public final String getUrl() {
        if (isHomeShowing()) {
            return null;
        } else if (agentWeb != null) {
            return agentWeb.getWebCreator().getWebView().getUrl();
        }
        return "";
    }

    public final HistoryItem createHistoryItem() {
        // Unlike the row written in onPageFinished, this item carries no timestamp.
        return new HistoryItem(getTitle(), getUrl());
    }

    /**
     * Returns whether the back press was consumed. On home it only leaves shortcut edit mode; on a
     * page it steps back in WebView history, and with no history left it returns to home.
     */
    public final boolean goBack() {
        if (isHomeShowing()) {
            if (mLayoutHome != null && mLayoutHome.shortcutAdapter.editMode) {
                mLayoutHome.shortcutAdapter.exitEditMode();
                return true;
            }
            return false;
        } else if (agentWeb != null && agentWeb.getWebCreator().getWebView().canGoBack()) {
            return agentWeb.back();
        } else if (!isHomeShowing()) {
            showHome();
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Override
    public void onDestroyView() {
        // AgentWeb's lifecycle is destroyed before the fragment's view goes, since the WebView
        // lives inside that view.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Pausing the WebView with the fragment stops its per-view work while hidden; onResume
        // reverses it.
        if (agentWeb != null) {
            agentWeb.getWebCreator().getWebView().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebCreator().getWebView().onResume();
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Also pauses or resumes the WebView when the visibility hint changes, which covers a
        // fragment that stays resumed but is not visible to the user.
        super.setUserVisibleHint(isVisibleToUser);
        if (agentWeb != null) {
            if (isVisibleToUser) {
                agentWeb.getWebCreator().getWebView().onResume();
            } else {
                agentWeb.getWebCreator().getWebView().onPause();
            }
        }
    }
}
