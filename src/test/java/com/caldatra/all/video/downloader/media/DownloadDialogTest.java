/*
 * Each test serves 2 KB files from the loopback media server, plays a page load so the first
 * window has pending media, then taps the download button and works the dialog it opens through
 * its views by id. The helpers open, text and click idle the main looper after each tap, so
 * dialogs, toasts and started activities exist before the assertions. remind checks the Wi-Fi
 * reminder that Download opens on top of the download dialog. The single test walks the name
 * checks, folder picking and a permission refusal before queuing. The multi test resolves two
 * streams from a config file and works the selection.
 */
package com.caldatra.all.video.downloader.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.TestSupport;
import com.caldatra.all.video.downloader.adapter.RecyclerMultiMediaAdapter;
import com.caldatra.all.video.downloader.ui.activity.FolderPickerActivity;
import com.caldatra.all.video.downloader.ui.activity.MainActivity;
import com.caldatra.all.video.downloader.ui.activity.MainActivityResolveCallback;
import com.caldatra.all.video.downloader.ui.fragment.WebFragment;
import com.caldatra.all.video.downloader.view.AppDialog;
import com.caldatra.all.video.downloader.view.BrowserUtils;
import com.caldatra.all.video.downloader.view.DownloadPrefs;
import com.caldatra.all.video.downloader.view.FileUtils;
import com.caldatra.all.video.downloader.view.MediaItem;
import com.caldatra.all.video.downloader.view.PendingMediaStore;
import com.caldatra.all.video.downloader.view.VimeoResolver;
import com.lzy.okgo.db.DownloadManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The single and multi download dialogs, with the Wi-Fi reminder, queue what the user keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadDialogTest {

    /**
     * Set afresh by start() before every test and used by the helpers.
     */
    HttpServer server;
    String base;
    MainActivity activity;
    WebFragment window;

    @Before
    public void start() throws Exception {
        // This field is static and outlives a test in the same JVM; the multi test's Allow sets it
        // to true, so it is reset here or the reminder might not appear.
        BrowserUtils.mobileDataAllowed = false;
        server = MediaFoundTest.mediaServer();
        base = TestSupport.base(server);
        activity = TestSupport.startMain();
        // Both storage permissions are granted up front so the tap opens the download dialog
        // directly instead of the permission flow.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The current fragment right after startup is the first window, the one these tests load
        // pages into.
        window = activity.getCurrentFragment();
    }

    @After
    public void stop() {
        // stop(0) closes the server at once without waiting for open exchanges.
        server.stop(0);
    }

    /** Taps the download button and returns the dialog it opens. */
    static AppDialog open(MainActivity activity) {
        activity.mFabDownload.performClick();
        TestSupport.idle();
        // The cast fails with ClassCastException if the tap opened a dialog that is not an
        // AppDialog.
        return (AppDialog) ShadowDialog.getLatestDialog();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        TestSupport.idle();
    }

    /** Presses a button of the Wi-Fi reminder that the last Download opened. */
    static void remind(AppDialog download, DialogAction button) {
        AppDialog reminder = (AppDialog) ShadowDialog.getLatestDialog();
        assertNotSame(download, reminder);
        assertEquals("You are on mobile data", reminder.getTitleView().getText().toString());
        // The title colour is compared as a full ARGB int, including the 0xFF alpha byte.
        assertEquals(0xFF2D2D2D, reminder.getTitleView().getCurrentTextColor());
        reminder.getActionButton(button).performClick();
        TestSupport.idle();
    }

    @Test
    public void singleDialogRefusesBadNamesPicksFolderAndQueues() throws Exception {
        MediaFoundTest.page(window, base + "/page.html", base + "/clip.mp4");
        final AppDialog dialog = open(activity);
        final View view = dialog.getView();
        EditText name = view.findViewById(R.id.et_name);
        // The name starts as the file name without its extension: /clip.mp4 gives "clip".
        assertEquals("clip", name.getText().toString());
        // The size comes from a request to the media server that finishes off the main thread; its
        // 2048-byte body shows as "2K".
        TestSupport.waitFor(() -> text(view, R.id.tv_size).equals("2K"));
        String folder = DownloadPrefs.getDefaultFolder();
        // The row shows the sdcard form of the folder, while its tag, checked further down, holds
        // the raw path.
        assertEquals(FileUtils.toSdcardPath(folder), text(view, R.id.tv_path));
        assertEquals("Download", text(view, R.id.tv_download));

        // On mobile data with "only Wi-Fi" on, the reminder asks first; Cancel turns it off and
        // goes on to the checks.
        name.setText(" ");
        // The first tap shows the reminder before anything else. A name of only a space is then
        // refused as empty.
        click(view, R.id.tv_download);
        remind(dialog, DialogAction.NEGATIVE);
        assertFalse(DownloadPrefs.isOnlyWifi());
        assertEquals("The file name cannot be empty", ShadowToast.getTextOfLatestToast());
        // The default folder may not exist in the test file system. A file named taken.mp4 makes
        // "taken" clash, because the URL's .mp4 is added to the typed name.
        new File(folder).mkdirs();
        assertTrue(new File(folder, "taken.mp4").createNewFile());
        name.setText("taken");
        // No reminder this time, because Cancel turned "only Wi-Fi" off.
        click(view, R.id.tv_download);
        assertEquals("A file with this name already exists", ShadowToast.getTextOfLatestToast());
        // A refused name leaves the dialog open so it can be corrected.
        assertTrue(dialog.isShowing());

        // The folder row opens the picker at the shown folder; its answer becomes the folder.
        click(view, R.id.tv_path);
        // Robolectric records the started-for-result intent without launching the picker;
        // receiveResult then delivers the answer back to the activity.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FolderPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(folder, picker.intent.getStringExtra("DEFAULT_LOCATION"));
        String chosen = folder + "/chosen";
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("data", chosen));
        TestSupport.idle();
        // The tag, not the shown text, carries the chosen raw folder.
        assertEquals(chosen, view.findViewById(R.id.tv_path).getTag());

        // Without the storage permission the system is asked again and nothing is queued.
        name.setText("mine");
        // Only WRITE is withdrawn; READ stays granted, and that alone is enough to block the
        // download.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(view, R.id.tv_download);
        assertTrue(dialog.isShowing());
        // existsInDatabase stays false, which shows nothing was queued.
        assertFalse(BrowserUtils.existsInDatabase(activity, base + "/clip.mp4"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(view, R.id.tv_download);
        assertFalse(dialog.isShowing());
        assertTrue(BrowserUtils.existsInDatabase(activity, base + "/clip.mp4"));
        // Tasks are keyed by URL plus file name, here base/clip.mp4 followed by mine.mp4, and
        // extra1 keeps the folder picked earlier.
        assertEquals(chosen, DownloadManager.getInstance().get(base + "/clip.mp4" + "mine.mp4").extra1);

        // Reopening the dialog on a URL already in the database relabels the button.
        assertEquals("Download again", text(open(activity).getView(), R.id.tv_download));
    }

    @Test
    public void multiDialogListsSelectsAllAndQueuesTheSelection() throws Exception {
        // The config follows the shape the resolver reads: request.files.progressive, a list of
        // url and quality pairs.
        MediaFoundTest.serve(server, "/config", "{\"request\":{\"files\":{\"progressive\":["
                + "{\"url\":\"" + base + "/v360.mp4\",\"quality\":\"360p\"},"
                + "{\"url\":\"" + base + "/v720.mp4\",\"quality\":\"720p\"}]}}}");
        MediaFoundTest.page(window, base + "/page.html");
        // The resolver fetches the config on another thread and hands items back through the
        // callback, which is why waitFor is needed.
        new VimeoResolver().resolve(window, base + "/config", new MainActivityResolveCallback(activity));
        TestSupport.waitFor(() -> PendingMediaStore.getItems(window).size() == 2);

        AppDialog dialog = open(activity);
        final RecyclerView list = dialog.getView().findViewById(R.id.rv_media);
        RecyclerMultiMediaAdapter adapter = (RecyclerMultiMediaAdapter) list.getAdapter();
        // Rows bind and fetch their sizes asynchronously, so the test waits for the second row's
        // text: the size and the quality, joined by three spaces, a bar and three spaces.
        TestSupport.waitFor(() -> list.getChildCount() == 2 && text(list.getChildAt(1), R.id.tv_size).equals("2K   |   720p"));
        assertEquals("v360", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("2K   |   360p", text(list.getChildAt(0), R.id.tv_size));
        // Only the first stream starts selected.
        assertEquals(1, adapter.selectedItems.size());
        assertEquals(base + "/v360.mp4", adapter.selectedItems.get(0).url);

        // Select-all toggles: from a partial selection to everything, then from everything to
        // nothing.
        click(dialog.getView(), R.id.tb_select_all);
        assertEquals(2, adapter.selectedItems.size());
        click(dialog.getView(), R.id.tb_select_all);
        assertEquals(0, adapter.selectedItems.size());
        // Allow on the reminder lets this run use mobile data, then the empty choice is refused.
        click(dialog.getView(), R.id.tv_download);
        // Unlike Cancel above, Allow sets the run-wide mobileDataAllowed flag and leaves the "only
        // Wi-Fi" preference on.
        remind(dialog, DialogAction.POSITIVE);
        assertTrue(BrowserUtils.mobileDataAllowed);
        assertTrue(DownloadPrefs.isOnlyWifi());
        // The empty selection is refused only after the reminder has been answered.
        assertEquals("Select at least one video", ShadowToast.getTextOfLatestToast());

        click(dialog.getView(), R.id.tb_select_all);
        click(dialog.getView(), R.id.tv_download);
        assertFalse(dialog.isShowing());
        // Each selected item is queued under its URL plus its file name.
        for (MediaItem item : PendingMediaStore.getItems(window)) {
            assertNotNull(DownloadManager.getInstance().get(item.url + item.fileName));
        }

        // Downloaded items are no longer preselected.
        assertEquals(0, ((RecyclerMultiMediaAdapter) ((RecyclerView) open(activity).getView()
                .findViewById(R.id.rv_media)).getAdapter()).selectedItems.size());
    }
}
