/*
 * Settings screen that edits download preferences and clears web data. initView shows the stored
 * only-Wi-Fi flag and default folder, then writes each switch change straight back through
 * DownloadPrefs. onClick dispatches on the clicked view's id. The folder row starts
 * FolderPickerActivity for a result, which onActivityResult stores and shows. The clear rows open
 * confirmation dialogs whose positive callbacks do the clearing, and the policy row shows a
 * WebView inside a dialog. initView reads the bound fields, so binding must already have happened
 * when it runs.
 */
package com.caldatra.all.video.downloader.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.ui.fragment.GuideFragment;
import com.caldatra.all.video.downloader.view.AppDialog;
import com.caldatra.all.video.downloader.view.DownloadPrefs;
import com.caldatra.all.video.downloader.view.BaseActivity;
import com.caldatra.all.video.downloader.view.ClearCacheListener;
import com.caldatra.all.video.downloader.view.ClearCookiesListener;
import com.caldatra.all.video.downloader.view.FileUtils;
import com.caldatra.all.video.downloader.view.DialogBuilder;
import com.kyleduo.switchbutton.SwitchButton;

public class SettingActivity extends BaseActivity {

    /**
     * These fields are filled by SettingActivity_ViewBinding from the ids in the annotations and
     * set to null again by its unbind.
     */
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;

    @BindView(R.id.tv_path)
    TextView mTvPath;

    @BindView(R.id.switch_wifi)
    SwitchButton mSwitchWifi;

    @Override
    public final void initView() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow only closes this screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
        // The stored value is applied without animation and without an event, and the listener is
        // attached only afterwards, so loading the setting never writes it back.
        mSwitchWifi.setCheckedImmediatelyNoEvent( DownloadPrefs.isOnlyWifi());
        mSwitchWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Each toggle is persisted at once; there is no separate save step.
                DownloadPrefs.setOnlyWifi(checked);
            }
        });
        updatePathText();
    }

    @OnClick
    public void onClick(View view) {
        // Every view bound to onClick arrives here, keyed by its id, so a new clickable row needs
        // both a binding and a case in this switch.
        switch (view.getId()) {
        case R.id.layout_default_path:
            // The picker opens at the currently stored folder, and request code 1111 must match
            // the check in onActivityResult or the chosen path is ignored.
            Intent intent = new Intent(this, FolderPickerActivity.class);
            String location = DownloadPrefs.getDefaultFolder();
            intent.putExtra("DEFAULT_LOCATION", location);
            startActivityForResult(intent, 1111);
            break;
        case R.id.layout_only_wifi:
            // performClick toggles the switch through its own listener, so tapping the row
            // persists the new value just like tapping the switch.
            mSwitchWifi.performClick();
            break;
        case R.id.tv_clear_cache:
            // Nothing is cleared until the user confirms; ClearCacheListener is attached only to
            // the positive button.
            new DialogBuilder(this)
                    .setMessage(R.string.dialog_confirm_clear_web_cache_msg)
                    .setNegativeText(android.R.string.cancel)
                    .setPositiveText(R.string.clear)
                    .setPositiveColor(Color.parseColor("#FF3939"))
                    .setPositiveCallback(new ClearCacheListener(this))
                    .show();
            break;
        case R.id.tv_clear_cookies:
            new DialogBuilder(this)
                    .setMessage(R.string.dialog_confirm_clear_web_cookies_msg)
                    .setNegativeText(android.R.string.cancel)
                    .setPositiveText(R.string.clear)
                    .setPositiveColor(Color.parseColor("#FF3939"))
                    .setPositiveCallback(new ClearCookiesListener(this))
                    .show();
            break;
        case R.id.tv_clear_history:
            // This is the same dialog helper that WebCacheActivity uses for its delete-all icon.
            DialogBuilder.showClearAllHistoriesDialog(this);
            break;
            case R.id.tv_policy: {
                // A fresh WebView is built on each tap and given to the dialog as its content.
                final WebView webView = new WebView(this);
                final AppDialog dialog = new AppDialog.Builder(this)
                        .setCustomView(webView)
                        .setPositiveText(R.string.close)
                        .setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                // Setup and loading wait until the dialog is shown. LOAD_NO_CACHE
                                // fetches the page fresh each time. The plain WebViewClient keeps
                                // link navigation inside this view instead of handing it to
                                // another app.
                                final WebSettings webSettings = webView.getSettings();
                                webSettings.setJavaScriptEnabled(true);
                                webSettings.setUseWideViewPort(true);
                                webSettings.setLoadWithOverviewMode(true);
                                webSettings.setSupportZoom(true);
                                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                                webView.setWebViewClient(new WebViewClient());
                                webView.loadUrl("https://privacy-page.example");
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Destroying the WebView on dismiss frees it; it is never reused,
                                // because each tap builds a new one.
                                webView.destroy();
                            }
                        })
                        .build();
                // Button color and window background are applied after build and before show,
                // directly on the built dialog.
                dialog.getActionButton(DialogAction.POSITIVE).setTextColor(Color.BLACK);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

                if (!(this instanceof Activity)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    } else {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }
                }
                dialog.show();
                break;

            }
            case R.id.tv_guide:
                new GuideFragment().show(getSupportFragmentManager() , "guide");


            case R.id.tv_share:
                break;

            case R.id.tv_feedback:

                break;
        }
    }


    private void updatePathText() {
        // Shows the stored folder after passing it through FileUtils.toSdcardPath; it runs at
        // start-up and after each accepted pick.
        mTvPath.setText(FileUtils.toSdcardPath(DownloadPrefs.getDefaultFolder()));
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


    /**
     * A cancelled picker, a missing "data" extra or an empty path all
     * leave the stored setting unchanged.
     */
    @Override
    public void onActivityResult( int requestCode , int resultCode , Intent data ) {
        super.onActivityResult( requestCode , resultCode , data );
        if ( requestCode == 1111 && resultCode == RESULT_OK ) {
            if ( data.hasExtra( "data" ) ) {
                String path = data.getStringExtra( "data" );
                if ( !TextUtils.isEmpty( path ) ) {
                    // The path must be stored before updatePathText, because the label is read
                    // back from DownloadPrefs and not from path.
                    DownloadPrefs.setDefaultFolder( path );
                    updatePathText();
                }
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting;
    }
}
