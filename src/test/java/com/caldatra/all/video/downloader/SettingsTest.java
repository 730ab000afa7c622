/*
 * Exercises the settings screen and the first-run guide through clicks, reading results back from
 * DownloadPrefs, the cookie store, the history table, dialogs, toasts and started intents. Helpers
 * click a view and then idle via TestSupport, so listeners and posted work finish before each
 * assertion, and confirm presses the positive button of the latest MaterialDialog. The guide test
 * relies on the guide appearing by itself only for the first MainActivity launch.
 */
package com.caldatra.all.video.downloader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.caldatra.all.video.downloader.ui.activity.FolderPickerActivity;
import com.caldatra.all.video.downloader.ui.activity.MainActivity;
import com.caldatra.all.video.downloader.ui.activity.SettingActivity;
import com.caldatra.all.video.downloader.ui.fragment.GuideFragment;
import com.caldatra.all.video.downloader.view.CacheDatabaseHelper;
import com.caldatra.all.video.downloader.view.DownloadPrefs;
import com.caldatra.all.video.downloader.view.HistoryItem;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings and the guide, used through their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingActivity startSettings() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestSupport.idle();
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    /** Presses the positive button of the dialog on top, after checking it asks first. */
    private static void confirm() {
        // Takes the latest dialog shown anywhere, so it must be called right after the click that
        // opens it.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Showing means the row asked before acting; the callers also check that nothing was
        // cleared before this point.
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void folderAndWifiRowsShowAndStoreTheirValues() {
        String root = Environment.getExternalStorageDirectory().getPath();
        DownloadPrefs.setDefaultFolder(root + "/Movies/Mine");
        SettingActivity activity = startSettings();
        TextView path = activity.findViewById(R.id.tv_path);
        // The stored value starts with the external storage path, yet the row shows /sdcard in its
        // place, so the label rewrites that root.
        assertEquals("/sdcard/Movies/Mine", path.getText().toString());

        click(activity, R.id.layout_default_path);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FolderPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker receives the current folder as DEFAULT_LOCATION, so it opens there.
        assertEquals(root + "/Movies/Mine", picker.getStringExtra("DEFAULT_LOCATION"));
        // A cancelled result is ignored even when it carries a data extra; only RESULT_OK stores
        // it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, new Intent().putExtra("data", root + "/No"));
        assertEquals(root + "/Movies/Mine", DownloadPrefs.getDefaultFolder());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data", root + "/Picked"));
        assertEquals(root + "/Picked", DownloadPrefs.getDefaultFolder());
        // Storing also refreshes the label, in the same /sdcard form.
        assertEquals("/sdcard/Picked", path.getText().toString());

        SwitchButton wifi = activity.findViewById(R.id.switch_wifi);
        // Only-Wi-Fi starts on; clicking the row flips both the switch and the stored flag, and
        // clicking the switch itself stores it too.
        assertTrue(wifi.isChecked());
        click(activity, R.id.layout_only_wifi);
        assertFalse(wifi.isChecked());
        assertFalse(DownloadPrefs.isOnlyWifi());
        wifi.performClick();
        assertTrue(DownloadPrefs.isOnlyWifi());
    }

    @Test
    public void clearRowsAskThenClearAndPolicyGuideShareFeedback() {
        SettingActivity activity = startSettings();
        click(activity, R.id.tv_clear_cache);
        confirm();
        assertEquals(activity.getString(R.string.cleared_web_cache), ShadowToast.getTextOfLatestToast());

        // A cookie is set first so clearing can be seen; hasCookies stays true until the dialog is
        // confirmed.
        CookieManager.getInstance().setCookie("https://example.com", "a=b");
        click(activity, R.id.tv_clear_cookies);
        assertTrue(CookieManager.getInstance().hasCookies());
        confirm();
        assertFalse(CookieManager.getInstance().hasCookies());
        assertEquals(activity.getString(R.string.cleared_web_cookies), ShadowToast.getTextOfLatestToast());

        CacheDatabaseHelper cache = new CacheDatabaseHelper(activity);
        // One history row proves the clear; the count is checked before and after confirming.
        cache.insertItem("TABLE_HISTORY", new HistoryItem("t", "https://example.com/"));
        click(activity, R.id.tv_clear_history);
        assertEquals(1, cache.getItems("TABLE_HISTORY").size());
        confirm();
        assertEquals(0, cache.getItems("TABLE_HISTORY").size());

        click(activity, R.id.tv_policy);
        MaterialDialog policy = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        // The policy dialog's custom view is a WebView, and its shadow reports the URL last loaded
        // into it.
        assertEquals("https://privacy-page.example", shadowOf((WebView) policy.getCustomView()).getLastLoadedUrl());
        policy.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(policy.isShowing());

        click(activity, R.id.tv_share);
        click(activity, R.id.tv_feedback);
        // Share and feedback open no new dialog, so the latest is still the policy one, and they
        // start no activity.
        assertSame(policy, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("guide"));
        click(activity, R.id.tv_guide);
        // The guide row adds a GuideFragment under the tag guide, which is absent before the
        // click.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("guide") instanceof GuideFragment);
    }

    @Test
    public void guideShowsFivePagesWithDotsAndDismisses() {
        // A first MainActivity launch shows the guide by itself, so it can be looked up by tag.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        GuideFragment guide = (GuideFragment) main.getSupportFragmentManager().findFragmentByTag("guide");
        View root = guide.getView();
        ViewPager pager = root.findViewById(R.id.vp_guide);
        ViewGroup dots = root.findViewById(R.id.layout_dot);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, dots.getChildCount());

        // Clicking the fourth dot, index 3, moves the pager to page 3.
        dots.getChildAt(3).performClick();
        TestSupport.idle();
        assertEquals(3, pager.getCurrentItem());
        for (int i = 0; i < 5; i++) {
            // getCreatedFromResId gives the drawable resource the dot's background came from: the
            // selected one for index 3, the unselected one elsewhere.
            int dot = shadowOf(dots.getChildAt(i).findViewById(R.id.view_dot).getBackground()).getCreatedFromResId();
            assertEquals(i == 3 ? R.drawable.bg_guide_dot_selected : R.drawable.bg_guide_dot_unselected, dot);
            // instantiateItem hands back the page view for index i; the current page's content has
            // foreground color 0 and every other page 0x60000000.
            FrameLayout page = ((View) pager.getAdapter().instantiateItem(pager, i)).findViewById(R.id.layout_content);
            assertEquals(i == 3 ? 0 : 0x60000000, ((ColorDrawable) page.getForeground()).getColor());
        }

        // The close icon of a page, and each blank area, dismiss the guide.
        int[] closers = {R.id.iv_close, R.id.layout_space_1, R.id.layout_space_2};
        for (int id : closers) {
            // Each closer dismisses the guide, so a fresh one is shown before every click.
            GuideFragment shown = showGuide(main);
            // The close icon sits inside a page, so it is found through the pager's first child
            // page; the blank areas are on the fragment's own root.
            View view = id == R.id.iv_close
                    ? ((ViewPager) shown.getView().findViewById(R.id.vp_guide)).getChildAt(0).findViewById(id)
                    : shown.getView().findViewById(id);
            view.performClick();
            TestSupport.idle();
            assertNull(main.getSupportFragmentManager().findFragmentByTag("guide"));
        }

        // Only the first launch shows it by itself.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("guide"));
    }

    /**
     * Dismisses any guide already under the tag before showing a new one, so after idling the
     * lookup by tag returns the fresh fragment.
     */
    private static GuideFragment showGuide(MainActivity main) {
        Fragment old = main.getSupportFragmentManager().findFragmentByTag("guide");
        if (old != null) {
            ((GuideFragment) old).dismiss();
        }
        new GuideFragment().show(main.getSupportFragmentManager(), "guide");
        TestSupport.idle();
        return (GuideFragment) main.getSupportFragmentManager().findFragmentByTag("guide");
    }
}
