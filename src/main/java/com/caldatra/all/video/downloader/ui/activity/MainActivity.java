/*
 * Runs the browser screen: a ViewPager of up to nine WebFragment windows, an address bar that
 * swaps places with the tool row, and a download button that opens a dialog for the media
 * collected for the shown window. initView builds the pager, adds the first window and registers
 * with EventBus, then handles the launch intent on a later pass. onNewIntent routes later URLs the
 * same way. Navigation, title and download button state are refreshed from the current fragment
 * whenever the shown page changes. The open download dialog is kept in downloadDialog so activity
 * results and content-length lookups can update it while it is showing, and onDestroy undoes the
 * EventBus registration and clears pending media.
 */
package com.caldatra.all.video.downloader.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.SdkManager;
import com.caldatra.all.video.downloader.adapter.RecyclerMultiMediaAdapter;
import com.caldatra.all.video.downloader.ui.fragment.GuideFragment;
import com.caldatra.all.video.downloader.ui.fragment.WebFragment;
import com.caldatra.all.video.downloader.view.AnimFab;
import com.caldatra.all.video.downloader.view.AppConfig;
import com.caldatra.all.video.downloader.view.AppDialog;
import com.caldatra.all.video.downloader.view.DownloadPrefs;
import com.caldatra.all.video.downloader.view.BaseActivity;
import com.caldatra.all.video.downloader.view.BottomSheetMainMenu;
import com.caldatra.all.video.downloader.view.BottomSheetMultiWindow;
import com.caldatra.all.video.downloader.view.CacheDatabaseHelper;
import com.caldatra.all.video.downloader.view.DismissDialogOnClickListener;
import com.caldatra.all.video.downloader.view.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import com.caldatra.all.video.downloader.view.EventReporter;
import org.greenrobot.eventbus.Subscribe;
import com.caldatra.all.video.downloader.view.FileUtils;
import com.caldatra.all.video.downloader.view.HistoryItem;
import com.caldatra.all.video.downloader.view.KeyValuePair;
import com.caldatra.all.video.downloader.view.BrowserUtils;
import com.caldatra.all.video.downloader.view.MediaItem;
import com.caldatra.all.video.downloader.view.DownloadSelectedClickListener;
import com.caldatra.all.video.downloader.view.ToggleSelectAllListener;
import com.caldatra.all.video.downloader.view.PendingMediaStore;
import com.caldatra.all.video.downloader.view.PermissionHelper;
import com.caldatra.all.video.downloader.view.ToggleButtonSelectionListener;
import com.caldatra.all.video.downloader.view.ConfirmDownloadClickListener;
import com.caldatra.all.video.downloader.view.ShowKeyboardActivityListener;
import com.caldatra.all.video.downloader.view.OpenFolderPickerClickListener;
import com.caldatra.all.video.downloader.view.DialogBuilder;
import com.caldatra.all.video.downloader.view.WebFragmentPagerAdapter;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.et_search)
    public EditText mEtSearch;

    @BindView(R.id.vp_main)
    public ViewPager mVpMain;
    @BindView(R.id.tv_downloading_count)
    TextView mTvDownloadingCount;

    @BindView(R.id.tv_window_count)
    TextView mTvWindowCount;

    @BindView(R.id.iv_web_back)
    ImageView mIvWebBack;

    @BindView(R.id.iv_web_home)
    ImageView mIvWebHome;

    @BindView(R.id.tv_web_title)
    TextView mTvWebTitle;

    @BindView(R.id.layout_web_title)
    public ViewGroup mLayoutWebTitle;
    @BindView(R.id.layout_multi_window)
    ViewGroup mLayoutMultiWindow;
    @BindView(R.id.fab_download)
    public AnimFab mFabDownload;
    @BindView(R.id.layout_tools)
    ViewGroup mLayoutTools;
    @BindView(R.id.layout_edit_text)
    ViewGroup mLayoutEditText;

    public WebFragmentPagerAdapter pagerAdapter;
    public CacheDatabaseHelper webCache;
    private AppDialog downloadDialog;

    /**
     * A WEBSITE_URL extra always loads in the current window; any other intent goes through
     * handleIntent, which may open a new window instead.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("WEBSITE_URL")) {
            getCurrentFragment().navigate(intent.getStringExtra("WEBSITE_URL"));
        } else {
            handleIntent(intent);
        }
    }

    /**
     * Only ACTION_VIEW intents with a non-empty data string do anything, and any exception is
     * printed and swallowed so a bad intent cannot crash the screen.
     */
    private void handleIntent(Intent intent) {
        try {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) {
                String dataString = intent.getDataString();
                if (TextUtils.isEmpty(dataString)) {
                    return;
                }

                WebFragment fragment = getCurrentFragment();
                // When the current window shows a page and fewer than nine windows exist, the URL
                // opens in a new window so that page is kept; otherwise it replaces the current
                // window's content. For example, with 9 windows open the count check fails and the
                // current window navigates.
                if (!fragment.isHomeShowing()&&pagerAdapter.getCount()<9){
                    // addWindow makes the new window current, so the getCurrentFragment call that
                    // follows returns the new window.
                    addWindow();
                    getCurrentFragment().navigate(dataString);
                }else{
                    fragment.navigate(dataString);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Swaps the tool row for the edit row and gives the address field focus, which is only
     * requested when the field is not focusable, the state hideEditUrl leaves it in.
     */
    final void showEditUrl(){
        mLayoutTools.setVisibility(View.INVISIBLE);
        mLayoutEditText.setVisibility(View.VISIBLE);
        if(!mEtSearch.isFocusable()){
            mEtSearch.setFocusable(true);//获取焦点
            mEtSearch.setFocusableInTouchMode(true);
            mEtSearch.requestFocus();
        }

        DensityUtils.showSoftInput(this,mEtSearch);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main;
    }
    /**
     * The title bar is shown only over a loaded page; over a home view this call leaves the bar as
     * it is.
     */
    public final void showWebTitle(String title){
        if(!getCurrentFragment().isHomeShowing()){
            mLayoutWebTitle.setVisibility(View.VISIBLE);
            mTvWebTitle.setText(title);
        }
    }

    @Override
    public final void initView() {
        webCache = new CacheDatabaseHelper(this);
        // The download button starts disabled until media is found, and the badge is filled by
        // calling the EventBus handler directly with its own key, since no event has arrived yet.
        mFabDownload.setEnabled(false);
        downloadStateChanged(new KeyValuePair("downloadStateChanged", true));
        // Hide multi windows below API 21
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mIvWebHome.setVisibility(View.VISIBLE);
            mLayoutMultiWindow.setVisibility(View.GONE);
        }
        // Only the Go action loads: the trimmed text goes to the current window's loadUrl, and
        // returning false lets the editor handle any other action itself.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    String keyword = mEtSearch.getText().toString().trim();
                    getCurrentFragment().loadUrl(keyword);
                    return true;
                }
                return false;
            }
        });
        mEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showEditUrl();
                // Returning false lets the EditText still process the touch itself, for example to
                // place the cursor, after the edit row is shown.
                return false;
            }
        });

        pagerAdapter = new WebFragmentPagerAdapter(getSupportFragmentManager());
        mVpMain.setAdapter(pagerAdapter);
        // A limit of 9 matches the window cap in addWindow, so every window's fragment stays alive
        // when the user pages away from it.
        mVpMain.setOffscreenPageLimit(9);
        mVpMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Each page change refreshes the buttons, address and title for the newly shown
                // window.
                updateNavigation();
                updateWebTitle();
            }
        });

        // The first window must exist before updateNavigation runs, because it reads the current
        // fragment.
        addWindow();
        updateNavigation();

        // Paired with unregister in onDestroy; both downloadStateChanged and loadUrlFromWebCache
        // receive every posted KeyValuePair.
        EventBus.getDefault().register(this);

        // The flag is cleared before the guide is shown, so the guide appears on the first launch
        // only, even if it is dismissed early or the app is closed.
        if (DownloadPrefs.prefs.getBoolean("FIRST_OPEN_APP", true)) {
            DownloadPrefs.prefs.edit().putBoolean("FIRST_OPEN_APP", false).apply();
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            GuideFragment fragment = new GuideFragment();
            fragment.listener = new GuideFragment.GuideCallback() {};
            fragment.show(supportFragmentManager, "guide");
        }
        // The launch intent is handled on a later main-loop pass, after initView returns and the
        // first window is in place, rather than inline.
        mVpMain.post(new Runnable() {
            @Override
            public void run() {
                handleIntent(getIntent());
            }
        });

        SdkManager.serviceProvider(this);
    }

    /**
     * Looks up the fragment for the pager's current index; callers assume at least one window
     * exists, and updateWindowCount adds one when the count reaches zero.
     */
    public final WebFragment getCurrentFragment() {
        return pagerAdapter.getFragment(mVpMain.getCurrentItem());
    }

    @OnClick
    void clearSearch() {
        mEtSearch.setText("");
    }

    public final void addWindow() {
        if (pagerAdapter.getCount() < 9) {
            WebFragment fragment = WebFragment.newInstance();
            // nextId++ gives each window a fresh key, so keys are not reused after a window is
            // removed and SparseArray order follows creation order.
            pagerAdapter.fragments.put(pagerAdapter.nextId++, fragment);
            pagerAdapter.notifyDataSetChanged();
            // The new window goes last and is shown without a scroll animation.
            int lastIndex = pagerAdapter.getCount() - 1;
            mVpMain.setCurrentItem(lastIndex, false);
            mTvWindowCount.setText(String.valueOf(pagerAdapter.getCount()));
        } else {
            // At nine windows nothing is added and only a toast is shown.
            Toast.makeText(this, R.string.already_max_windows, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * All of the dialog work runs only once the storage permission group is granted.
     */
    @OnClick
    void download() {
        PermissionHelper.requestPermissions(this, new PermissionHelper.SimplePermissionCallback() {
            @Override
            public void onGranted() {
                final WebFragment fragment = getCurrentFragment();
                // Media collected for the shown window; an empty list shows no dialog at all.
                final List<MediaItem> items = PendingMediaStore.getItems(fragment);
                if (!items.isEmpty()) {
                    AppDialog dialog;
                    // One item gets a dialog with a rename field; two or more get a selectable
                    // list.
                    if (items.size() == 1) {
                        // Single
                        MediaItem media = items.get(0);
                        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_download_single_media, null);
                        dialog = new DialogBuilder(MainActivity.this).setCustomView(view).build();
                        // The name field drops the extension, which is passed on separately to
                        // ConfirmDownloadClickListener; for example, if the file name is clip.mp4
                        // and the extension mp4, the field shows clip.
                        String extension = MimeTypeMap.getFileExtensionFromUrl(media.url);
                        String fileName = BrowserUtils.getFileNameFromUrl(media.url);
                        String name = !TextUtils.isEmpty(extension) ? fileName.replace("." + extension, "") : fileName;
                        EditText etName = view.findViewById(R.id.et_name);
                        etName.setText(name);
                        etName.selectAll();
                        TextView tvSize = view.findViewById(R.id.tv_size);
                        // A length of -1 marks an unknown size; until the lookup below finishes,
                        // the size reads as loading.
                        if (media.contentLength >= 0) {
                            tvSize.setText(FileUtils.formatSize(media.contentLength));
                        } else {
                            tvSize.setText(R.string.loading);
                        }
                        // The text shows the path through toSdcardPath while the tag keeps the raw
                        // path; onActivityResult later updates both the same way.
                        String path = DownloadPrefs.getDefaultFolder();
                        TextView tvPath = view.findViewById(R.id.tv_path);
                        tvPath.setText(FileUtils.toSdcardPath(path));
                        tvPath.setTag(path);
                        tvPath.setOnClickListener(new OpenFolderPickerClickListener(MainActivity.this, tvPath));
                        view.findViewById(R.id.tv_cancel).setOnClickListener(new DismissDialogOnClickListener(dialog));
                        // A URL already in the database relabels the button as re-download, and
                        // the same flag is handed to the confirm listener.
                        boolean downloaded = BrowserUtils.existsInDatabase(MainActivity.this, media.url);
                        TextView tvDownload = view.findViewById(R.id.tv_download);
                        tvDownload.setText(downloaded ? R.string.re_download : R.string.download);
                        tvDownload.setOnClickListener(new ConfirmDownloadClickListener(MainActivity.this, etName, extension,
                                tvPath, media, downloaded, dialog));
                        dialog.setOnShowListener(new ShowKeyboardActivityListener(etName, MainActivity.this));
                        // Clears the window's default background so only the inflated layout is
                        // drawn.
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } else {
                        // Multi
                        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_download_multi_media, null);
                        dialog = new DialogBuilder(MainActivity.this).setCustomView(view).build();
                        RecyclerView rvMedia = view.findViewById(R.id.rv_media);
                        rvMedia.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                        RecyclerMultiMediaAdapter adapter = new RecyclerMultiMediaAdapter(MainActivity.this, items);
                        rvMedia.setAdapter(adapter);
                        ToggleButton tbSelectAll = view.findViewById(R.id.tb_select_all);
                        // The toggle and adapter are wired both ways: the toggle drives selection
                        // in the adapter, and the adapter reports selection changes back to the
                        // toggle.
                        tbSelectAll.setOnClickListener(new ToggleSelectAllListener(tbSelectAll, adapter));
                        adapter.selectionListener = new ToggleButtonSelectionListener(tbSelectAll);
                        String path = DownloadPrefs.getDefaultFolder();
                        TextView tvPath = view.findViewById(R.id.tv_path);
                        tvPath.setText(FileUtils.toSdcardPath(path));
                        tvPath.setTag(path);
                        tvPath.setOnClickListener(new OpenFolderPickerClickListener(MainActivity.this, tvPath));
                        view.findViewById(R.id.tv_cancel).setOnClickListener(new DismissDialogOnClickListener(dialog));
                        view.findViewById(R.id.tv_download)
                                .setOnClickListener(new DownloadSelectedClickListener(MainActivity.this, adapter, tvPath, dialog));
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    }
                    // Kept in the field so onActivityResult and the size lookups can reach the
                    // dialog that is open.
                    downloadDialog = dialog;
                    dialog.show();
                    // Only items still at -1 are looked up, and each non-m3u8 item gets its own
                    // thread.
                    for (final MediaItem item : items) {
                        // Look up content lengths that are still unknown
                        if (item.contentLength == -1) {
                            final String url = item.url;
                            final String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                            // m3u8 playlists get no HEAD request; their size is recorded as 0
                            // right away on the UI thread.
                            if (extension.equals("m3u8")) {
                                updateMediaSize(fragment, downloadDialog, items, item, url, 0);
                            } else {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpURLConnection connection = null;
                                        try {
                                            // A HEAD request fetches headers only; getInputStream
                                            // sends it, and getContentLength returns -1 when the
                                            // server gives no length. On any failure the exception
                                            // is printed and the item is left as it was.
                                            URL mediaUrl = new URL(url);
                                            connection = (HttpURLConnection) mediaUrl.openConnection();
                                            connection.setRequestMethod("HEAD");
                                            connection.getInputStream();
                                            int contentLength = connection.getContentLength();
                                            updateMediaSize(fragment, downloadDialog, items, item, url, contentLength);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            // The connection is closed whether or not the request
                                            // succeeded.
                                            if (connection != null) {
                                                connection.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }
                        }
                    }
                }
            }

            // Records the new length in PendingMediaStore first, then touches the dialog only if
            // the activity is alive and that dialog still shows. It may run on a worker thread, so
            // view work is posted to the UI thread.
            final void updateMediaSize(final WebFragment fragment, final AppDialog dialog,
                                         final List<MediaItem> items, final MediaItem item, String url, long contentLength) {
                // Update media size
                PendingMediaStore.updateContentLength(fragment, url, contentLength);
                if (!isDestroyed() && dialog != null && dialog.isShowing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            View view = dialog.getView();
                            // The single dialog reformats the size from the item; the list dialog
                            // redraws all of its rows.
                            if (items.size() == 1) {
                                // Single
                                TextView tvSize = view.findViewById(R.id.tv_size);
                                tvSize.setText(FileUtils.formatSize(item.contentLength));
                            } else {
                                // Multi
                                RecyclerView recyclerView = view.findViewById(R.id.rv_media);
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }, AppConfig.permissionGroup.storage);
    }

    /**
     * Every KeyValuePair post arrives here on the main thread, so the key check keeps other events
     * out.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadStateChanged(KeyValuePair keyValuePair) {
        if (keyValuePair.key.equals("downloadStateChanged")) {
            // update download count
            int size = 0;
            // Counts only WAITING and LOADING tasks among all download records; tasks in any other
            // status are skipped.
            for (Progress progress : DownloadManager.getInstance().getAll()) {
                if (progress.status != Progress.WAITING && progress.status != Progress.LOADING) {
                    continue;
                }
                size++;
            }
            // The badge hides at zero, and two-digit counts shrink the text: 12 active tasks show
            // as 12 at 7sp, while 9 shows at 12sp.
            mTvDownloadingCount.setVisibility(size == 0 ? View.INVISIBLE : View.VISIBLE);
            mTvDownloadingCount.setText(String.valueOf(size));
            mTvDownloadingCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, size >= 10 ? 7 : 12);
        }
    }

    /**
     * When no windows remain a new one is added, and addWindow sets the count label itself;
     * otherwise only the label is refreshed.
     */
    public final void updateWindowCount(){
        if(pagerAdapter.getCount()<=0){
            addWindow();
        }else
            mTvWindowCount.setText(String.valueOf(pagerAdapter.getCount()));
    }

    /**
     * Back and home are enabled, and the download button shown, only while the window is away from
     * its home view.
     */
    public final void updateNavigation() {
        WebFragment fragment = getCurrentFragment();
        // Back button
        mIvWebBack.setEnabled(!fragment.isHomeShowing());
        // Home button
        mIvWebHome.setEnabled(!fragment.isHomeShowing());
        if (!fragment.isHomeShowing()) {
            showDownloadFab();
        } else {
            hideDownloadFab();
        }
        // The button is enabled only when the window has pending media; with none, its animation
        // is also reset.
        boolean hasMedia = !PendingMediaStore.getItems(fragment).isEmpty();
        if (!hasMedia) {
            mFabDownload.resetAnimation();
        }
        mFabDownload.setEnabled(hasMedia);
    }

    /**
     * Hands the shown window's title and URL to the title bar and the address field when the shown
     * window changes, so Refresh reloads the window on screen. The bar hides over a home view.
     */
    public final void updateWebTitle() {
        WebFragment fragment = getCurrentFragment();
        mEtSearch.setText(fragment.getUrl());
        if (fragment.isHomeShowing()) {
            mLayoutWebTitle.setVisibility(View.GONE);
        } else {
            showWebTitle(fragment.getTitle());
        }
    }

    /**
     * Returns the button to its idle, disabled state.
     */
    public final void resetDownloadFab() {
        mFabDownload.resetAnimation();
        mFabDownload.setEnabled(false);
    }

    /**
     * Back, window, menu and download clicks are also reported as click_bottom_menu events with
     * their own labels; home and title clicks are not reported.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_web_window:
                new BottomSheetMultiWindow(this).show();
                EventReporter.reportEvent(getApplicationContext(), "click_bottom_menu", "2window");
                break;
            case R.id.iv_web_menu:
                new BottomSheetMainMenu(this).show();
                EventReporter.reportEvent(getApplicationContext(), "click_bottom_menu", "3menu");

                break;
            case R.id.iv_web_back:
                // The result of goBack is ignored here, unlike in onBackPressed.
                getCurrentFragment().goBack();
                EventReporter.reportEvent(getApplicationContext(), "click_bottom_menu", "1back");
                break;
            case R.id.layout_web_download:
                startActivity(new Intent(this, DownloadActivity.class));
                EventReporter.reportEvent(getApplicationContext(), "click_bottom_menu", "4download");
                break;
            case R.id.layout_web_title:
                showEditUrl();
                break;
            case R.id.iv_web_home:
                getCurrentFragment().showHome();
                break;
        }
    }

    @OnClick
    public void hideEditUrl(){
        // Turning focus off makes the next touch take the focus branch in showEditUrl again.
        mEtSearch.setFocusable(false);
        mEtSearch.setFocusableInTouchMode(false);
        DensityUtils.hideKeyboard(this);
        mLayoutTools.setVisibility(View.VISIBLE);
        mLayoutEditText.setVisibility(View.GONE);
    }
    public final void showDownloadFab() {
        mFabDownload.setVisibility(View.VISIBLE);
    }

    public final void hideDownloadFab() {
        mFabDownload.setVisibility(View.GONE);
    }

    /**
     * Builds one HistoryItem per window, in ascending key order, which is creation order.
     */
    public final List<HistoryItem> getWindows() {
        List<HistoryItem> items = new ArrayList<>();
        SparseArray<WebFragment> fragments = pagerAdapter.fragments;
        for (int i = 0; i < fragments.size(); i++) {
            WebFragment fragment = fragments.valueAt(i);
            HistoryItem historyItem = fragment.createHistoryItem();
            items.add(historyItem);
        }
        return items;
    }

    /**
     * Shares the KeyValuePair type with downloadStateChanged, so each handler filters by key; the
     * value must be a String URL, which goes to the current window's searchHome.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadUrlFromWebCache(KeyValuePair keyValuePair) {
        if (keyValuePair.key.equals("loadUrlFromWebCache")) {
            String url = (String) keyValuePair.value;
            getCurrentFragment().searchHome(url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1111 the data extra carries a path, which is applied only when it is
        // non-empty and the download dialog is still showing.
        if (requestCode == 1111) {
            if (resultCode == RESULT_OK && data.hasExtra("data")) {
                final String path = data.getStringExtra("data");
                if (!TextUtils.isEmpty(path) && !isDestroyed() && downloadDialog != null && downloadDialog.isShowing()) {
                    // The path is written to both text and tag, matching how the dialog was first
                    // filled.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            View view = downloadDialog.getView();
                            TextView tvPath = view.findViewById(R.id.tv_path);
                            tvPath.setText(FileUtils.toSdcardPath(path));
                            tvPath.setTag(path);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // goBack returns false when the window cannot go back, and only then does the default back
        // behavior run.
        WebFragment fragment = getCurrentFragment();
        if (!fragment.goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register in initView; pending media for all windows is cleared, since the
        // windows go away with the activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        PendingMediaStore.clearAll();
        BrowserUtils.enabled = false;
    }
}
