/*
 * Robolectric tests drive the Downloads screen against a local HTTP server. The `serve()` handlers
 * that stall wait on the `release` latch until `stop()` counts it down, so tasks stay running or
 * in error while a test reads them. Each test queues `MediaItem`s through
 * `BrowserUtils.startDownloads` and waits on `DownloadManager` progress records. It then builds
 * `DownloadActivity` and clicks rows, popups, dialogs and bars, calling `TestSupport.idle` after
 * each click before it reads views back. The first test covers the Downloading tab; the second
 * covers the Downloaded tab's play, rename, share, website and delete options.
 */
package com.caldatra.all.video.downloader;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldatra.all.video.downloader.global.MyApp;
import com.caldatra.all.video.downloader.ui.activity.DownloadActivity;
import com.caldatra.all.video.downloader.ui.activity.MainActivity;
import com.caldatra.all.video.downloader.view.BrowserUtils;
import com.caldatra.all.video.downloader.view.MediaItem;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadScreenTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Stalling handlers block on this latch so their responses stay open; a single `countDown` in
     * `stop()` frees every waiting thread at once.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;

    /**
     * Serves /done.mp4 (1000 bytes), /stall.mp4 (500 of 1000 bytes, slowly, then stalls),
     * /chunk.mp4 (unknown length, stalls) and a 404 for anything else, each on its own thread.
     */
    private String serve() throws Exception {
        server = TestSupport.server();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            try {
                if (path.equals("/done.mp4")) {
                    // The declared length matches the body, so this task can finish normally.
                    exchange.sendResponseHeaders(200, 1000);
                    exchange.getResponseBody().write(new byte[1000]);
                } else if (path.equals("/stall.mp4") || path.equals("/chunk.mp4")) {
                    boolean known = path.equals("/stall.mp4");
                    // A length of 0 makes `HttpServer` use chunked encoding, so chunk.mp4 has no
                    // known size. stall.mp4 declares 1000 bytes but sends only five 100-byte
                    // writes 400 ms apart, so its progress reads 100 to 500 bytes.
                    exchange.sendResponseHeaders(200, known ? 1000 : 0);
                    OutputStream out = exchange.getResponseBody();
                    for (int i = 0; known && i < 5; i++) {
                        out.write(new byte[100]);
                        out.flush();
                        Thread.sleep(400);
                    }
                    out.flush();
                    // Holding the exchange open keeps the client reading, so the task stays in the
                    // loading state instead of finishing or failing.
                    release.await();
                } else {
                    // A length of -1 means no body; the 404 drives that task to `Progress.ERROR`.
                    exchange.sendResponseHeaders(404, -1);
                }
            } catch (Exception ignored) {
            }
            exchange.close();
        });
        return TestSupport.base(server);
    }

    @After
    public void stop() {
        // The latch is released before the server stops so handler threads blocked in `await` can
        // return; `stop(0)` does not wait for them.
        release.countDown();
        if (server != null) server.stop(0);
    }

    private MediaItem item(String url, String name, String folder) {
        // The page address is built from the name; the website-icon and website-option assertions
        // check it.
        MediaItem item = new MediaItem(url, "https://page.example/" + name);
        item.fileName = name;
        item.folder = folder;
        return item;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(DownloadActivity activity, int id) {
        TestSupport.idle();
        return activity.findViewById(id);
    }

    private static View bar(RecyclerView rv, int id) {
        // The select and confirm bars are looked up through the list's parent because they sit
        // beside the `RecyclerView`, not inside it.
        return ((ViewGroup) rv.getParent()).findViewById(id);
    }

    @Test
    public void downloadingTabShowsTasksAndEditsThem() throws Exception {
        String base = serve();
        String folder = tmp.newFolder("dl").getPath();
        BrowserUtils.startDownloads(RuntimeEnvironment.getApplication(), Arrays.asList(
                item(base + "/stall.mp4", "stall.mp4", folder),
                item(base + "/chunk.mp4", "chunk.mp4", folder),
                item(base + "/gone.mp4", "gone.mp4", folder)));
        // Progress records are keyed by the URL followed by the file name, as every lookup in
        // these tests shows.
        String tag = base + "/stall.mp4stall.mp4";
        // This waits until stall.mp4 has bytes and the third queued record (gone.mp4) has failed
        // on its 404; index 2 relies on `getAll` keeping queue order.
        TestSupport.waitFor(() -> DownloadManager.getInstance().get(tag).currentSize > 0
                && DownloadManager.getInstance().getAll().get(2).status == Progress.ERROR);

        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        TestSupport.idle();
        RecyclerView rv = list(activity, R.id.rv_downloading);
        assertEquals(3, rv.getChildCount());
        // Rows appear newest first, the reverse of the queue order.
        View gone = rv.getChildAt(0), chunk = rv.getChildAt(1), stall = rv.getChildAt(2);
        // Names drop the extension, an unknown total shows "Unknown size", and a failed task shows
        // "Error" in the speed slot.
        assertEquals("gone|0B/Unknown size|Error", text(gone, R.id.tv_name) + "|" + text(gone, R.id.tv_progress) + "|" + text(gone, R.id.tv_speed));
        assertEquals("chunk|0B/Unknown size", text(chunk, R.id.tv_name) + "|" + text(chunk, R.id.tv_progress));
        // The digit before "00B" depends on how many of the five 100-byte writes had arrived,
        // followed by a speed such as "123B/s".
        assertTrue((text(stall, R.id.tv_name) + text(stall, R.id.tv_progress) + text(stall, R.id.tv_speed)).matches("stall[1-5]00B/1000B\\d+B/s"));

        // The toggle pauses the running task and resumes it.
        stall.findViewById(R.id.iv_download).performClick();
        TestSupport.idle();
        assertEquals(Progress.PAUSE, DownloadManager.getInstance().get(tag).status);
        // The list is fetched again after idling because rows may be rebound; a paused row shows
        // "Waiting" where the speed was.
        assertEquals("Waiting", text(list(activity, R.id.rv_downloading).getChildAt(2), R.id.tv_speed));
        stall.findViewById(R.id.iv_download).performClick();
        // Resuming happens on the download thread, so the test polls for the loading status.
        TestSupport.waitFor(() -> DownloadManager.getInstance().get(tag).status == Progress.LOADING);
        assertTrue(text(list(activity, R.id.rv_downloading).getChildAt(2), R.id.tv_speed).endsWith("B/s"));

        // The website icon opens the row's page in the browser.
        stall.findViewById(R.id.iv_website).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://page.example/stall.mp4", open.getStringExtra("WEBSITE_URL"));

        // Long press: edit mode with that row selected; Back leaves edit mode before the screen.
        View select = bar(rv, R.id.layout_select);
        chunk.performLongClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, select.getVisibility());
        assertEquals("1 selected", text(select, R.id.tv_select_count));
        // The first Back only hides the select bar; the screen stays open.
        activity.onBackPressed();
        TestSupport.idle();
        assertEquals(View.GONE, select.getVisibility());
        assertFalse(activity.isFinishing());
        chunk.performLongClick();
        TestSupport.idle();
        // Tapping the row unselects it; delete then only shows a toast.
        list(activity, R.id.rv_downloading).getChildAt(1).performClick();
        TestSupport.idle();
        assertEquals("", text(select, R.id.tv_select_count));
        select.findViewById(R.id.layout_delete).performClick();
        TestSupport.idle();
        assertEquals("Nothing is selected", ShadowToast.getTextOfLatestToast());
        // Select all picks all three rows, including the failed one.
        select.findViewById(R.id.tv_select_all).performClick();
        TestSupport.idle();
        assertEquals("3 selected", text(select, R.id.tv_select_count));

        // Delete asks on the confirm bar; cancel hides it, confirm removes the tasks and files.
        View confirm = bar(rv, R.id.layout_confirm_delete);
        // Delete with a selection swaps the select bar for the confirm bar.
        select.findViewById(R.id.layout_delete).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertEquals(View.GONE, select.getVisibility());
        confirm.findViewById(R.id.tv_cancel).performClick();
        TestSupport.idle();
        assertEquals(View.GONE, confirm.getVisibility());
        assertEquals(3, DownloadManager.getInstance().getAll().size());
        // Cancel leaves the partial file in `MyApp.tempPath`, where running downloads write before
        // the file reaches its folder.
        assertTrue(new File(MyApp.tempPath, "stall.mp4").exists());
        // Cancel also left edit mode, so a long press is needed again.
        list(activity, R.id.rv_downloading).getChildAt(0).performLongClick();
        TestSupport.idle();
        select.findViewById(R.id.tv_select_all).performClick();
        TestSupport.idle();
        select.findViewById(R.id.layout_delete).performClick();
        TestSupport.idle();
        confirm.findViewById(R.id.tv_delete).performClick();
        TestSupport.idle();
        assertEquals(View.GONE, confirm.getVisibility());
        assertTrue(DownloadManager.getInstance().getAll().isEmpty());
        assertFalse(new File(MyApp.tempPath, "stall.mp4").exists());
        rv = list(activity, R.id.rv_downloading);
        // With no tasks, the list's only child is a group whose first `TextView` holds the
        // empty-list message.
        assertEquals("Nothing is downloading", ((TextView) ((ViewGroup) rv.getChildAt(0)).getChildAt(0)).getText().toString());

        // The back icon closes the screen.
        activity.findViewById(R.id.iv_back).performClick();
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * The shadow application records the most recently shown popup, which is the row's options
     * menu.
     */
    private static PopupWindow options(View row) {
        row.findViewById(R.id.iv_options).performClick();
        TestSupport.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Returns the latest dialog, which is an earlier one if the tapped option opens none (share,
     * website).
     */
    private static Dialog tapOption(View row, int id) {
        options(row).getContentView().findViewById(id).performClick();
        TestSupport.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void rename(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.findViewById(R.id.tv_ok).performClick();
        TestSupport.idle();
    }

    @Test
    public void downloadedTabShowsFilesAndActsOnThem() throws Exception {
        String base = serve();
        File folder = tmp.newFolder("dl");
        // Finished tasks move from the open Downloading tab to the Downloaded tab.
        DownloadActivity live = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        BrowserUtils.startDownloads(RuntimeEnvironment.getApplication(), Arrays.asList(
                item(base + "/done.mp4?1", "first.mp4", folder.getPath()),
                item(base + "/done.mp4?2", "second.mp4", folder.getPath()),
                item(base + "/done.mp4?3", "lost.mp4", folder.getPath())));
        TestSupport.waitFor(() -> list(live, R.id.rv_downloaded).getChildCount() == 3 && folder.list().length == 3);
        // The Downloading tab keeps only one child once every task has finished.
        assertEquals(1, list(live, R.id.rv_downloading).getChildCount());
        // Removing lost.mp4 from disk makes its row show the missing-file state.
        assertTrue(new File(folder, "lost.mp4").delete());

        // Index 1 in this extra opens the screen on the Downloaded page of the pager.
        Intent intent = new Intent(live, DownloadActivity.class).putExtra("DOWNLOAD_PAGE_ITEM_INDEX", 1);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        TestSupport.idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_download)).getCurrentItem());
        RecyclerView rv = list(activity, R.id.rv_downloaded);
        View lost = rv.getChildAt(0), second = rv.getChildAt(1), first = rv.getChildAt(2);
        assertEquals("lost|File not found", text(lost, R.id.tv_name) + "|" + text(lost, R.id.tv_size));
        // A missing file is shown greyed with its duration hidden.
        assertEquals(Color.parseColor("#6D6D6D"), ((TextView) lost.findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, lost.findViewById(R.id.tv_duration).getVisibility());
        // The file is 1000 zero bytes, so its duration reads 00:00, yet a thumbnail drawable is
        // still set.
        assertEquals("second|1000B|00:00", text(second, R.id.tv_name) + "|" + text(second, R.id.tv_size) + "|" + text(second, R.id.tv_duration));
        assertNotNull(((ImageView) second.findViewById(R.id.iv_thumb)).getDrawable());

        // A tap plays the file.
        first.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(Uri.fromFile(new File(folder, "first.mp4")), play.getData());

        // Rename refuses a file that is gone, an empty or an existing name, then renames the file
        // and the row.
        Dialog dialog = tapOption(lost, R.id.tv_rename);
        // Renaming a file that is gone fails with a toast, keeps the dialog open and leaves the
        // record under its old key.
        rename(dialog, "found");
        assertEquals("The file could not be renamed", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNotNull(DownloadManager.getInstance().get(base + "/done.mp4?3lost.mp4"));
        dialog = tapOption(second, R.id.tv_rename);
        // A blank name is rejected, "first" clashes with first.mp4 (the extension is kept), and
        // "clip" succeeds.
        rename(dialog, " ");
        assertEquals("The file name cannot be empty", ShadowToast.getTextOfLatestToast());
        rename(dialog, "first");
        assertEquals("A file with this name already exists", ShadowToast.getTextOfLatestToast());
        rename(dialog, "clip");
        assertFalse(dialog.isShowing());
        assertTrue(new File(folder, "clip.mp4").exists());
        assertEquals("clip", text(list(activity, R.id.rv_downloaded).getChildAt(1), R.id.tv_name));
        // The record now sits under the URL plus the new file name.
        assertEquals("clip.mp4", DownloadManager.getInstance().get(base + "/done.mp4?2clip.mp4").fileName);
        // The notification keeps the old title after the rename.
        assertNotNull(DownloadTest.notice("second"));

        // Share sends the file; the website option opens the page.
        tapOption(second, R.id.tv_share);
        // Sharing goes through a chooser; the `ACTION_SEND` intent is carried in `EXTRA_INTENT`.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(new File(folder, "clip.mp4").getPath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        tapOption(second, R.id.tv_goto_website);
        assertEquals("https://page.example/second.mp4", shadowOf(activity).getNextStartedActivity().getStringExtra("WEBSITE_URL"));

        // Delete asks first; the delete-files box is remembered for the next dialog.
        dialog = tapOption(second, R.id.tv_delete);
        // The box starts unchecked; once checked, delete removes the file, the notification and
        // the row.
        CheckBox box = dialog.findViewById(R.id.cb_delete_files);
        assertFalse(box.isChecked());
        box.performClick();
        dialog.findViewById(R.id.tv_delete).performClick();
        TestSupport.idle();
        assertFalse(new File(folder, "clip.mp4").exists());
        assertNull(DownloadTest.notice("second"));
        assertEquals(2, list(activity, R.id.rv_downloaded).getChildCount());
        // The next delete dialog opens with the box already checked.
        dialog = tapOption(list(activity, R.id.rv_downloaded).getChildAt(1), R.id.tv_delete);
        assertTrue(((CheckBox) dialog.findViewById(R.id.cb_delete_files)).isChecked());
    }
}
