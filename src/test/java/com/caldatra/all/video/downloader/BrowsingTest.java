/*
 * End-to-end Robolectric tests of the browser screens, each starting MainActivity and acting
 * through clicks, editor actions and dialogs as a user would. Private helpers at the end wrap
 * these gestures: click and go run the main looper after each action, sheet and menu open bottom
 * sheets, option drives a row's popup, fill submits title/URL dialogs, and started scans recorded
 * activity starts. Assertions mostly compare lists of texts read from RecyclerView children, which
 * covers only rows that were laid out.
 */
package com.caldatra.all.video.downloader;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.caldatra.all.video.downloader.ui.activity.MainActivity;
import com.caldatra.all.video.downloader.ui.activity.SettingActivity;
import com.caldatra.all.video.downloader.ui.activity.WebCacheActivity;
import com.caldatra.all.video.downloader.ui.fragment.WebFragment;
import com.caldatra.all.video.downloader.view.DownloadPrefs;
import com.caldatra.all.video.downloader.view.MediaItem;
import com.caldatra.all.video.downloader.view.PendingMediaStore;
import com.caldatra.all.video.downloader.view.ShortcutItem;
import com.caldatra.all.video.downloader.view.TabPagerAdapter;
import com.caldatra.all.video.downloader.view.WebHomeView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing as a user drives it: address, home shortcuts, history and bookmarks, windows, menu.
 * The shadow WebView keeps a back list only through pushEntryToHistory, so the tests add each
 * page to it as a real WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

    @Test
    public void homeSearchLoadsPageThenBackWalksHistoryHomeAndLeaves() {
        MainActivity activity = TestSupport.startMain();
        WebFragment fragment = activity.getCurrentFragment();
        WebView webView = TestSupport.webView(fragment);
        WebHomeView home = fragment.getView().findViewById(R.id.layout_home);
        View back = activity.findViewById(R.id.iv_web_back);

        // Blank input is trimmed away and loads nothing: the WebView stays on about:blank, and
        // home and the back and home buttons stay off.
        go(home.mEtSearch, "  ");
        assertEquals("about:blank", webView.getUrl());
        assertTrue(fragment.isHomeShowing());
        assertFalse(back.isEnabled() || activity.findViewById(R.id.iv_web_home).isEnabled());

        // A bare host gets an https scheme added before loading.
        go(home.mEtSearch, "example.com");
        assertEquals("https://example.com", webView.getUrl());
        assertEquals(View.GONE, home.getVisibility());
        // finishPage simulates the page finishing, which is what sets the title bar and enables
        // back and home.
        TestSupport.finishPage(fragment, "https://example.com", "Example Domain");
        shadowOf(webView).pushEntryToHistory("https://example.com");
        assertEquals("Example Domain", text(activity.findViewById(R.id.tv_web_title)));
        assertTrue(back.isEnabled() && activity.findViewById(R.id.iv_web_home).isEnabled());

        // The address bar opens from the title bar.
        click(activity.findViewById(R.id.layout_web_title));
        go(activity.mEtSearch, "example.org/next");
        assertEquals("https://example.org/next", webView.getUrl());
        shadowOf(webView).pushEntryToHistory("https://example.org/next");
        TestSupport.finishPage(fragment, "https://example.org/next", "Next");

        // Each back press first walks the WebView history, then returns to home, and only from
        // home does it finish the activity.
        activity.onBackPressed();
        assertEquals("https://example.com", webView.getUrl());
        activity.onBackPressed();
        // With no earlier history entry left, this press shows home instead of leaving the app.
        assertTrue(fragment.isHomeShowing());
        assertFalse(back.isEnabled());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewIntentOpensNewWindowOnlyOverAPageAndWebsiteUrlLoadsInCurrent() {
        DownloadPrefs.prefs.edit().putBoolean("FIRST_OPEN_APP", false).apply();
        // The launch intent is a VIEW of an address, so the first window loads it instead of
        // showing home.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/a"))).setup();
        TestSupport.idle();
        MainActivity activity = controller.get();
        WebFragment first = activity.getCurrentFragment();
        assertEquals("https://example.com/a", TestSupport.webView(first).getUrl());
        assertFalse(first.isHomeShowing());

        // A second VIEW intent arrives while a page is open, so a new window is made and the first
        // keeps its address.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/b")));
        TestSupport.idle();
        assertEquals("2", text(activity.findViewById(R.id.tv_window_count)));
        assertEquals("https://example.com/b", TestSupport.webView(activity.getCurrentFragment()).getUrl());
        assertEquals("https://example.com/a", TestSupport.webView(first).getUrl());

        // An intent carrying WEBSITE_URL loads into the current window, so the window count stays
        // at 2.
        controller.newIntent(new Intent().putExtra("WEBSITE_URL", "https://example.com/c"));
        TestSupport.idle();
        assertEquals(2, activity.pagerAdapter.getCount());
        assertEquals("https://example.com/c", TestSupport.webView(activity.getCurrentFragment()).getUrl());
    }

    @Test
    public void addTileStoresShortcutLongPressTogglesEditAndDeleteRemoves() {
        MainActivity activity = TestSupport.startMain();
        RecyclerView grid = activity.getCurrentFragment().getView().findViewById(R.id.rv_shortcut);

        // The dialog closes on success, and the new shortcut is inserted before the add tile with
        // https added to its url.
        Dialog dialog = addShortcut(grid, "Example", "example.com");
        assertFalse(dialog.isShowing());
        assertEquals("[Facebook, Instagram, Google, Twitter, Example, add]", shortcuts(grid));
        assertEquals("https://example.com", ((ShortcutItem) ((BaseQuickAdapter) grid.getAdapter()).getData().get(4)).url);

        // A long press on the first tile toggles edit mode for the whole grid; the delete icon on
        // the fifth tile shows it.
        grid.getChildAt(0).performLongClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, grid.getChildAt(4).findViewById(R.id.iv_delete).getVisibility());
        grid.getChildAt(0).performLongClick();
        TestSupport.idle();
        assertEquals(View.GONE, grid.getChildAt(4).findViewById(R.id.iv_delete).getVisibility());
        // A third long press re-enters edit mode so the delete icon can be tapped.
        grid.getChildAt(0).performLongClick();
        TestSupport.idle();
        click(grid.getChildAt(4).findViewById(R.id.iv_delete));
        assertEquals("[Facebook, Instagram, Google, Twitter, add]", shortcuts(grid));

        // Tapping a stored shortcut loads its url in the current window and hides home.
        click(grid.getChildAt(2));
        assertEquals("https://www.google.com/", TestSupport.webView(activity.getCurrentFragment()).getUrl());
        assertFalse(activity.getCurrentFragment().isHomeShowing());
    }

    @Test
    public void addShortcutRefusesEmptyTitleEmptyUrlStoredUrlAndEightLeaveNoAddTile() {
        MainActivity activity = TestSupport.startMain();
        RecyclerView grid = activity.getCurrentFragment().getView().findViewById(R.id.rv_shortcut);

        // Each refusal keeps the dialog open with a toast, checked in order: empty title, empty
        // url, then a url already stored.
        Dialog dialog = addShortcut(grid, "", "example.com");
        assertToast(R.string.cannot_empty_title);
        fill(dialog, "Example", "");
        assertToast(R.string.cannot_empty_url);
        // The url is normalised before the duplicate check, so it matches a default shortcut's
        // stored address.
        fill(dialog, "Google again", "www.google.com/");
        assertToast(R.string.short_url_exits);
        assertTrue(dialog.isShowing());
        assertEquals("[Facebook, Instagram, Google, Twitter, add]", shortcuts(grid));

        // Four more shortcuts bring the grid to eight, at which point the add tile is no longer
        // offered.
        for (int i = 5; i <= 8; i++) {
            addShortcut(grid, "S" + i, "s" + i + ".com");
        }
        assertEquals(8, grid.getChildCount());
        assertFalse(shortcuts(grid).contains("add"));
    }

    @Test
    public void historyAndBookmarksListNewestFirstWithRowOptionsAndTapLoadsInBrowser() {
        MainActivity activity = TestSupport.startMain();
        WebFragment fragment = activity.getCurrentFragment();
        WebView webView = TestSupport.webView(fragment);
        // Both a bare host and a full address are recorded under their https form.
        fragment.navigate("a.com");
        TestSupport.finishPage(fragment, "https://a.com", "A");
        fragment.navigate("https://b.com");
        TestSupport.finishPage(fragment, "https://b.com", "B");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Replays a reload of the same page through the client callbacks; the history list below
        // still has only two rows.
        client.onPageStarted(webView, "https://b.com", null);
        client.doUpdateVisitedHistory(webView, "https://b.com", true);
        client.onPageFinished(webView, "https://b.com");
        // Back to home: the blank page behind it is not history.
        activity.onBackPressed();
        TestSupport.finishPage(fragment, "about:blank", "");

        // The history entry opens the cache screen on tab 0, where the delete-all icon is visible.
        WebCacheActivity cache = openCache(activity, R.id.tv_history);
        ViewPager pager = cache.findViewById(R.id.vp_cache);
        View deleteAll = cache.findViewById(R.id.iv_delete_all_histories);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, deleteAll.getVisibility());
        RecyclerView history = list(pager, 0);
        RecyclerView bookmarks = list(pager, 1);
        // Newest first: b.com was visited last.
        assertEquals("[https://b.com, https://a.com]", texts(history, R.id.tv_url));

        // Row 1 is a.com; bookmarking b.com next puts it first in the bookmark list, which is also
        // newest first.
        option(history, 1, R.id.tv_add_bookmark);
        assertToast(R.string.bookmark_added);
        option(history, 0, R.id.tv_add_bookmark);
        // Copy link puts the row's address on the clipboard as plain text.
        option(history, 0, R.id.tv_copy_link);
        ClipboardManager clipboard = (ClipboardManager) cache.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://b.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Share starts a chooser wrapping an intent whose EXTRA_TEXT is the address.
        option(history, 0, R.id.tv_share);
        Intent chooser = started(cache, null);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://b.com", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        option(history, 1, R.id.tv_delete);
        assertEquals("[https://b.com]", texts(history, R.id.tv_url));

        pager.setCurrentItem(1);
        TestSupport.idle();
        // The delete-all icon belongs to the history tab only, so it hides on the bookmarks tab.
        assertEquals(View.GONE, deleteAll.getVisibility());
        assertEquals("[https://b.com, https://a.com]", texts(bookmarks, R.id.tv_url));
        option(bookmarks, 1, R.id.tv_delete);
        assertEquals("[https://b.com]", texts(bookmarks, R.id.tv_url));

        pager.setCurrentItem(0);
        TestSupport.idle();
        click(deleteAll);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Delete-all asks for confirmation first; only the positive button clears the list.
        click(confirm.getActionButton(DialogAction.POSITIVE));
        assertToast(R.string.deleted_all_histories);
        assertEquals(0, history.getChildCount());

        // Tapping a bookmark finishes the cache screen and loads the address in the browser's
        // current window.
        click(bookmarks.getChildAt(0));
        assertTrue(cache.isFinishing());
        assertEquals("https://b.com", webView.getUrl());
        assertFalse(fragment.isHomeShowing());
    }

    @Test
    public void editBookmarkRefusesEmptyFieldsAndStoredUrlThenSaves() {
        MainActivity activity = TestSupport.startMain();
        WebFragment fragment = activity.getCurrentFragment();
        for (String url : new String[]{"https://a.com", "https://b.com"}) {
            fragment.navigate(url);
            TestSupport.finishPage(fragment, url, "");
            // Adds each page through the main menu's bookmark entry while that page is shown.
            click(sheet(activity, R.id.iv_web_menu).findViewById(R.id.tv_add_bookmark));
        }
        WebCacheActivity cache = openCache(activity, R.id.tv_bookmarks);
        ViewPager pager = cache.findViewById(R.id.vp_cache);
        // The bookmarks entry opens the cache screen on tab 1.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView bookmarks = list(pager, 1);
        assertEquals("[https://b.com, https://a.com]", texts(bookmarks, R.id.tv_url));

        option(bookmarks, 0, R.id.tv_edit_bookmark);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Refusals come in the same order as in the shortcut dialog, each leaving the dialog open;
        // a url held by another bookmark is refused.
        fill(dialog, "", "b.com");
        assertToast(R.string.cannot_empty_title);
        fill(dialog, "Bee", "");
        assertToast(R.string.cannot_empty_url);
        fill(dialog, "Bee", "a.com");
        assertToast(R.string.bookmark_url_exits);
        assertTrue(dialog.isShowing());
        // A new unique url saves: the dialog closes, and the row keeps its place at the top with
        // the new title and https address.
        fill(dialog, "Bee", "c.com");
        assertFalse(dialog.isShowing());
        assertEquals("Bee", text(bookmarks.getChildAt(0).findViewById(R.id.tv_title)));
        assertEquals("[https://c.com, https://a.com]", texts(bookmarks, R.id.tv_url));
    }

    @Test
    public void windowSheetListsSwitchesClosesCapsAtNineAndDeletesAll() {
        MainActivity activity = TestSupport.startMain();
        WebFragment first = activity.getCurrentFragment();
        first.navigate("a.com");
        TestSupport.finishPage(first, "https://a.com", "A");
        // Pending media for the first window, later checked to be cleared when that window closes.
        PendingMediaStore.add(first, new MediaItem("https://a.com/v.mp4", "https://a.com"));
        // Adding a window from the sheet makes it current and shows home.
        click(sheet(activity, R.id.iv_web_window).findViewById(R.id.iv_add));
        assertEquals("2", text(activity.findViewById(R.id.tv_window_count)));
        assertTrue(activity.getCurrentFragment().isHomeShowing());

        Dialog sheet = sheet(activity, R.id.iv_web_window);
        RecyclerView list = sheet.findViewById(R.id.rv_window);
        // Rows are numbered from 1, and a window on home has its url line hidden.
        assertEquals("[1., 2.]", texts(list, R.id.tv_serial));
        assertEquals("[" + first.getTitle() + ", Home]", texts(list, R.id.tv_title));
        assertEquals("https://a.com", text(list.getChildAt(0).findViewById(R.id.tv_url)));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_url).getVisibility());
        // The card background colours differ between the other window and the current, second one.
        assertEquals(0xFF424242, ((CardView) list.getChildAt(0)).getCardBackgroundColor().getDefaultColor());
        assertEquals(0xFFFDC811, ((CardView) list.getChildAt(1)).getCardBackgroundColor().getDefaultColor());
        WebFragment second = activity.getCurrentFragment();
        second.navigate("b.com");
        TestSupport.finishPage(second, "https://b.com", "B");
        // The sheet was built before second navigated; tapping row 0 switches back to first,
        // closes the sheet and restores its title bar and address.
        click(list.getChildAt(0));
        assertFalse(sheet.isShowing());
        assertEquals(first, activity.getCurrentFragment());
        assertTrue(activity.findViewById(R.id.iv_web_back).isEnabled());
        assertEquals(View.VISIBLE, activity.mLayoutWebTitle.getVisibility());
        assertEquals(first.getTitle(), text(activity.findViewById(R.id.tv_web_title)));
        assertEquals("https://a.com", text(activity.mEtSearch));
        // Sends the second window home, then returns to the first, so deleting the first leaves a
        // window that shows home.
        activity.mVpMain.setCurrentItem(1);
        click(activity.findViewById(R.id.iv_web_home));
        activity.mVpMain.setCurrentItem(0);
        TestSupport.idle();

        list = sheet(activity, R.id.iv_web_window).findViewById(R.id.rv_window);
        // Deleting the current window drops its pending media and switches to the remaining
        // window, whose home state turns off back, the title bar and the address text.
        click(list.getChildAt(0).findViewById(R.id.iv_delete));
        assertEquals("1", text(activity.findViewById(R.id.tv_window_count)));
        assertTrue(PendingMediaStore.getItems(first).isEmpty());
        assertTrue(activity.getCurrentFragment().isHomeShowing());
        assertFalse(activity.findViewById(R.id.iv_web_back).isEnabled());
        assertEquals(View.GONE, activity.mLayoutWebTitle.getVisibility());
        assertEquals("", text(activity.mEtSearch));

        // The loop makes nine attempts from one window: eight succeed and reach the cap of nine,
        // and the last only shows the limit toast.
        for (int i = 2; i <= 10; i++) {
            click(sheet(activity, R.id.iv_web_window).findViewById(R.id.iv_add));
        }
        assertToast(R.string.already_max_windows);
        assertEquals("9", text(activity.findViewById(R.id.tv_window_count)));

        WebFragment ninth = activity.getCurrentFragment();
        // Delete-all leaves a single fresh window on home, not any of the existing ones.
        click(sheet(activity, R.id.iv_web_window).findViewById(R.id.iv_delete_all));
        assertEquals("1", text(activity.findViewById(R.id.tv_window_count)));
        assertTrue(activity.getCurrentFragment() != ninth && activity.getCurrentFragment().isHomeShowing());
    }

    @Test
    public void mainMenuEntriesDoTheirActionsAndPageActionsAreOffOnHome() {
        MainActivity activity = TestSupport.startMain();
        WebFragment fragment = activity.getCurrentFragment();
        Dialog menu = sheet(activity, R.id.iv_web_menu);
        // On home these page actions are disabled, since no page is loaded.
        for (int id : new int[]{R.id.tv_add_bookmark, R.id.tv_copy_link, R.id.tv_share, R.id.tv_home, R.id.tv_refresh}) {
            assertFalse(menu.findViewById(id).isEnabled());
        }
        menu.dismiss();

        fragment.navigate("a.com");
        TestSupport.finishPage(fragment, "https://a.com", "A");
        menu(activity, R.id.tv_add_bookmark);
        assertToast(R.string.bookmark_added);
        // A second add of the same page is refused with its own toast.
        menu(activity, R.id.tv_add_bookmark);
        assertToast(R.string.bookmark_exits);
        menu(activity, R.id.tv_copy_link);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://a.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu(activity, R.id.tv_share);
        assertNotNull(started(activity, null));
        menu(activity, R.id.tv_bookmarks);
        // Bookmarks and history open the same screen, which is told its tab by
        // WEB_CACHE_PAGE_ITEM_INDEX: 1 and 0.
        assertEquals(1, started(activity, WebCacheActivity.class).getIntExtra("WEB_CACHE_PAGE_ITEM_INDEX", -1));
        menu(activity, R.id.tv_history);
        assertEquals(0, started(activity, WebCacheActivity.class).getIntExtra("WEB_CACHE_PAGE_ITEM_INDEX", -1));
        menu(activity, R.id.tv_setting);
        assertNotNull(started(activity, SettingActivity.class));
        menu(activity, R.id.tv_tutorial);
        // The tutorial is a fragment added under the tag guide rather than a new activity.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("guide"));

        TestSupport.webView(fragment).loadUrl("about:blank");
        menu(activity, R.id.tv_refresh);
        assertEquals("https://a.com", TestSupport.webView(fragment).getUrl());
        menu(activity, R.id.tv_home);
        assertTrue(fragment.isHomeShowing());
    }

    /**
     * Every UI action is followed by idle so posted work, such as dialog dismissal and list
     * updates, runs before the next assertion.
     */
    private static void click(View view) {
        view.performClick();
        TestSupport.idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Sends IME_ACTION_GO through the EditText so its editor listener runs as on a keyboard Go
     * press.
     */
    private static void go(EditText box, String input) {
        box.setText(input);
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        TestSupport.idle();
    }

    private static void assertToast(int resId) {
        // Resets after checking so a later assertToast cannot pass on a stale toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(resId), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    /**
     * Returns the latest dialog, which is the sheet opened by the icon click.
     */
    private static Dialog sheet(MainActivity activity, int iconId) {
        click(activity.findViewById(iconId));
        return ShadowDialog.getLatestDialog();
    }

    private static void menu(MainActivity activity, int entryId) {
        Dialog menu = sheet(activity, R.id.iv_web_menu);
        click(menu.findViewById(entryId));
        // Each menu entry is expected to dismiss the menu after acting.
        assertFalse(menu.isShowing());
    }

    /** The next started activity of the given class (null: a chooser), skipping others. */
    private static Intent started(Activity activity, Class<?> type) {
        Intent intent;
        // Consumes intents as it scans, so skipped starts are gone for later calls.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // A chooser has no component, hence the null check before comparing class names.
            if (type == null ? Intent.ACTION_CHOOSER.equals(intent.getAction())
                    : intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    private static WebCacheActivity openCache(MainActivity activity, int entryId) {
        menu(activity, entryId);
        // The recorded intent is replayed into a real WebCacheActivity, because Robolectric
        // records starts without launching them.
        WebCacheActivity cache = Robolectric.buildActivity(WebCacheActivity.class,
                started(activity, WebCacheActivity.class)).setup().get();
        TestSupport.idle();
        return cache;
    }

    /** Opens a row's options popup and taps one of its entries. */
    private static void option(RecyclerView list, int row, int entryId) {
        click(list.getChildAt(row).findViewById(R.id.iv_options));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup.findViewById(entryId));
        // A null window token means the popup was dismissed after the tap.
        assertNull(popup.getWindowToken());
    }

    private static RecyclerView list(ViewPager pager, int tab) {
        // getPage returns null before the pager has created a tab, so the tab must already have
        // been instantiated.
        return ((TabPagerAdapter) pager.getAdapter()).getPage(tab).getView().findViewById(R.id.rv_web_cache);
    }

    private static Dialog addShortcut(RecyclerView grid, String title, String url) {
        // The last grid child is the add tile while fewer than eight shortcuts exist.
        click(grid.getChildAt(grid.getChildCount() - 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        fill(dialog, title, url);
        return dialog;
    }

    /** Fills a title/URL dialog and taps OK. */
    private static void fill(Dialog dialog, String title, String url) {
        ((EditText) dialog.findViewById(R.id.et_title)).setText(title);
        ((EditText) dialog.findViewById(R.id.et_url)).setText(url);
        // Submits even with empty fields, which lets tests check each refusal toast.
        click(dialog.findViewById(R.id.tv_ok));
    }

    private static String shortcuts(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        for (Object data : ((BaseQuickAdapter) grid.getAdapter()).getData()) {
            ShortcutItem item = (ShortcutItem) data;
            out.add(item.getItemType() == 1 ? item.title : "add");
        }
        return out.toString();
    }

    /**
     * Reads one TextView per child by id, so the list order is the display order.
     */
    private static String texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i).findViewById(id)));
        }
        return out.toString();
    }
}
