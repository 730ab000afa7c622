/*
 * Robolectric tests run the download pipeline end to end against a local server. `serve()` answers
 * from a fixed 200 KB buffer: a plain request stops after `HALF` plus 1 KB and waits on the `gate`
 * semaphore, while a Range request gets the remainder at once. Every Range header is recorded in
 * `requests` so resumes can be checked. Tests queue items through `BrowserUtils.startDownloads`,
 * poll progress records with `status()`, read Downloading rows with `row()` and find notifications
 * with `notice()`, opening the screen they start with `tap()`. Further tests fetch and merge an
 * HLS playlist and call `PlaylistMerger` directly; `stop()` frees the gate and stops the server.
 */
package com.caldatra.all.video.downloader;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaFormat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldatra.all.video.downloader.global.MyApp;
import com.caldatra.all.video.downloader.ui.activity.DownloadActivity;
import com.caldatra.all.video.downloader.ui.activity.MainActivity;
import com.caldatra.all.video.downloader.view.BrowserUtils;
import com.caldatra.all.video.downloader.view.DownloadTaskInfo;
import com.caldatra.all.video.downloader.view.MediaDatabaseHelper;
import com.caldatra.all.video.downloader.view.MediaItem;
import com.caldatra.all.video.downloader.view.Playlist;
import com.caldatra.all.video.downloader.view.PlaylistMerger;
import com.caldatra.all.video.downloader.view.Segment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import static com.caldatra.all.video.downloader.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The payload is 204800 bytes and `HALF` is 102400; the screen shows them as 200K and 100K,
     * and `HALF` + 1024 as 101K.
     */
    static final byte[] DATA = new byte[200 * 1024];
    static final int HALF = 100 * 1024;

    static {
        // A fixed seed makes `DATA` the same on every run, so downloaded files can be compared
        // byte for byte.
        new java.util.Random(5).nextBytes(DATA);
    }

    HttpServer server;
    /**
     * Starts with no permits: a handler waits up to 10 s at `tryAcquire`, and each `release` lets
     * one waiting or later request continue.
     */
    final Semaphore gate = new Semaphore(0);
    /**
     * Handler threads add to this list while the test thread reads it, so it is synchronized.
     */
    final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @After
    public void stop() {
        // Plenty of permits are released so any handler still waiting returns before the server
        // stops.
        gate.release(100);
        if (server != null) server.stop(0);
    }

    /**
     * Serves DATA under /v/: a request without Range sends half, pauses 800 ms, sends 1 KB more
     * (so a progress event of 101K goes out) and waits for the gate before the rest; a Range
     * request gets the rest at once (206). "missing" answers 404, "dropped" closes after half.
     * Each request has its own thread.
     */
    String serve() throws Exception {
        server = TestSupport.server();
        server.createContext("/v/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    String path = ex.getRequestURI().getPath();
                    String range = ex.getRequestHeaders().getFirst("Range");
                    // `String.valueOf` records a missing header as "null", which the expected
                    // request lists contain.
                    requests.add(String.valueOf(range));
                    if (path.contains("missing")) {
                        ex.sendResponseHeaders(404, -1);
                        return;
                    }
                    // Stripping the non-digits from an open range leaves its start, e.g.
                    // "bytes=103424-" gives 103424.
                    int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                    // The declared length is the remainder, e.g. 204800 - 103424 = 101376 for that
                    // resume.
                    ex.sendResponseHeaders(range == null ? 200 : 206, DATA.length - from);
                    OutputStream out = ex.getResponseBody();
                    if (range == null) {
                        out.write(DATA, 0, HALF);
                        out.flush();
                        // "dropped" closes after `HALF` of a longer declared body, so the client
                        // sees a short response and the temp file holds exactly `HALF` bytes.
                        if (path.contains("dropped")) return;
                        // The pause lets a progress event at 100K go out; the next 1 KB then
                        // raises the count to 101K.
                        Thread.sleep(800);
                        out.write(DATA, HALF, 1024);
                        out.flush();
                        // The `tryAcquire` result is ignored, so after 10 s the handler sends the
                        // rest anyway.
                        gate.tryAcquire(10, TimeUnit.SECONDS);
                        // The rest of the body continues from where the plain request stopped.
                        from = HALF + 1024;
                    }
                    out.write(DATA, from, DATA.length - from);
                } catch (Exception ignored) {
                } finally {
                    ex.close();
                }
            }
        });
        return TestSupport.base(server) + "/v/";
    }

    static MediaItem item(String url, String folder) {
        MediaItem item = new MediaItem(url, "https://page.example/");
        item.folder = folder;
        return item;
    }

    /**
     * Counts the rows in `TABLE_MEDIA`; each queued item is expected to add one.
     */
    static int mediaRows(MainActivity activity) {
        SQLiteDatabase db = new MediaDatabaseHelper(activity).getReadableDatabase();
        Cursor cursor = db.query("TABLE_MEDIA", null, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    /**
     * The record is checked for null because it may not exist yet when polling starts.
     */
    static Callable<Boolean> status(final String key, final int status) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Progress p = DownloadManager.getInstance().get(key);
                return p != null && p.status == status;
            }
        };
    }

    /**
     * The Downloading list's row named name, after a layout pass.
     */
    static View row(DownloadActivity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.rv_downloading);
        // A measure and layout at a fixed 1080x1920 makes the list's child views match its current
        // adapter data before they are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Names are matched without the extension, as the rows display them.
            if (name.equals(text(list.getChildAt(i), R.id.tv_name))) return list.getChildAt(i);
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void fileGoesThroughTempIntoFolderPausesResumesAndIsDeleted() throws Exception {
        String url = serve() + "clip.mp4";
        final String key = url + "clip.mp4";
        MainActivity activity = TestSupport.startMain();
        final DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        String folder = new File(activity.getFilesDir(), "picked").getPath();
        // A download writes to `temp` under `MyApp.tempPath` and ends as `done` in the chosen
        // folder.
        File temp = new File(MyApp.tempPath, "clip.mp4");
        File done = new File(folder, "clip.mp4");

        BrowserUtils.startDownloads(activity, Arrays.asList(item(url, folder)));
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mediaRows(activity));
        // A progress event past the first half reaches the Downloading list.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = row(screen, "clip");
                // "101K/200K" only shows once the extra 1 KB beyond `HALF` has arrived.
                return row != null && text(row, R.id.tv_progress).equals("101K/200K");
            }
        });
        assertTrue(text(row(screen, "clip"), R.id.tv_speed).endsWith("/s"));
        // While the server waits at the gate, the temp file holds exactly 102400 + 1024 = 103424
        // bytes.
        assertEquals(HALF + 1024, temp.length());

        // Pause through the row's toggle, then resume: the second request asks for the rest.
        row(screen, "clip").findViewById(R.id.iv_download).performClick();
        TestSupport.idle();
        assertEquals(Progress.PAUSE, DownloadManager.getInstance().get(key).status);
        assertEquals("Waiting", text(row(screen, "clip"), R.id.tv_speed));
        // The gate is released before resuming so the paused first request's thread can end.
        gate.release();
        row(screen, "clip").findViewById(R.id.iv_download).performClick();
        waitFor(status(key, Progress.FINISH));
        TestSupport.idle();
        // Two requests: the first without Range, the resume starting at byte 103424.
        assertEquals(Arrays.asList("null", "bytes=" + (HALF + 1024) + "-"), requests);
        assertArrayEquals(DATA, Files.readAllBytes(done.toPath()));
        assertFalse(temp.exists());
        // On finish the file moves from temp into the folder and a toast names it.
        assertEquals("clip.mp4 downloaded", ShadowToast.getTextOfLatestToast());
        // The state event moved the item from the Downloading list to the Downloaded one.
        assertEquals(0, ((BaseQuickAdapter) ((RecyclerView) screen.findViewById(R.id.rv_downloading)).getAdapter()).getData().size());
        assertEquals(1, ((BaseQuickAdapter) ((RecyclerView) screen.findViewById(R.id.rv_downloaded)).getAdapter()).getData().size());

        // Queued again, the stored task is restored: no second row; it downloads again into temp.
        DownloadTask task = OkDownload.getInstance().getTask(key);
        BrowserUtils.startDownloads(activity, Arrays.asList(item(url, folder)));
        assertEquals(1, mediaRows(activity));
        assertSame(task, OkDownload.getInstance().getTask(key));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return temp.length() == HALF + 1024;
            }
        });

        // Deleting with files stops the task and removes the rows and both copies.
        BrowserUtils.deleteMedia(activity, Arrays.asList(item(url, folder)), true);
        gate.release();
        TestSupport.idle();
        assertEquals(0, mediaRows(activity));
        assertNull(DownloadManager.getInstance().get(key));
        assertFalse(OkDownload.getInstance().hasTask(key));
        assertFalse(temp.exists());
        assertFalse(done.exists());
    }

    /**
     * The live notification titled title, or null.
     */
    static Notification notice(String title) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // A notification is matched by its `EXTRA_TITLE`.
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        }
        return null;
    }

    /**
     * Taps the notification and opens the Downloads screen it starts.
     */
    static DownloadActivity tap(Notification n) throws Exception {
        // Sending the content intent makes Robolectric record the started activity, which is then
        // built from that intent.
        n.contentIntent.send();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
    }

    static int tab(DownloadActivity screen) {
        return ((ViewPager) screen.findViewById(R.id.vp_download)).getCurrentItem();
    }

    @Test
    public void notificationFollowsEachTaskAndOpensTheRightTab() throws Exception {
        final String base = serve();
        final MainActivity activity = TestSupport.startMain();
        String folder = new File(activity.getFilesDir(), "picked").getPath();
        String url = base + "clip.mp4";
        BrowserUtils.startDownloads(activity, Arrays.asList(item(url, folder), item(base + "missing.mp4", folder)));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Notification n = notice("clip");
                // 103424 of 204800 bytes is 50.5%, reported as 50.
                return n != null && n.extras.getInt(Notification.EXTRA_PROGRESS) == 50;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DownloadManager.getInstance().get(base + "missing.mp4missing.mp4").status == Progress.ERROR;
            }
        });
        Notification n = notice("clip");
        String text = n.extras.getString(Notification.EXTRA_TEXT);
        // The text is the progress, three spaces, then the speed.
        assertTrue(text, text.matches("101K/200K   [0-9.]+[BKM]/s"));
        assertEquals(R.drawable.ic_notification_download, n.getSmallIcon().getResId());
        DownloadActivity screen = tap(n);
        // A running task's notification opens the Downloading tab (0); a finished one opens the
        // Downloaded tab (1), as checked further down.
        assertEquals(0, tab(screen));
        Notification missing = notice("missing");
        // The 404 task shows an unknown size with "Error" and the failed icon.
        assertEquals("0B/Unknown size   Error", missing.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_notification_download_failed, missing.getSmallIcon().getResId());

        // Paused and resumed on the screen the tap opened.
        row(screen, "clip").findViewById(R.id.iv_download).performClick();
        TestSupport.idle();
        // Pausing on the screen updates the notification text to "Waiting".
        assertEquals("101K/200K   Waiting", notice("clip").extras.getString(Notification.EXTRA_TEXT));
        gate.release();
        row(screen, "clip").findViewById(R.id.iv_download).performClick();
        waitFor(status(url + "clip.mp4", Progress.FINISH));
        TestSupport.idle();
        n = notice("clip");
        assertEquals("Finished", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_notification_download_succeed, n.getSmallIcon().getResId());
        assertEquals(1, tab(tap(n)));

        // Deleting without files removes the notification but leaves the finished file.
        BrowserUtils.deleteMedia(activity, Arrays.asList(item(url, folder)), false);
        assertNull(notice("clip"));
        assertTrue(new File(folder, "clip.mp4").exists());
    }

    @Test
    public void droppedConnectionEndsInErrorAndQueueingAgainContinues() throws Exception {
        String url = serve() + "dropped.mp4";
        String key = url + "dropped.mp4";
        MainActivity activity = TestSupport.startMain();
        String folder = new File(activity.getFilesDir(), "picked").getPath();
        BrowserUtils.startDownloads(activity, Arrays.asList(item(url, folder)));
        // The dropped connection ends in `ERROR` with exactly `HALF` bytes kept in temp.
        waitFor(status(key, Progress.ERROR));
        assertEquals(HALF, new File(MyApp.tempPath, "dropped.mp4").length());

        BrowserUtils.startDownloads(activity, Arrays.asList(item(url, folder)));
        waitFor(status(key, Progress.FINISH));
        // Queueing again resumes with a Range starting at 102400.
        assertEquals(Arrays.asList("null", "bytes=" + HALF + "-"), requests);
        assertArrayEquals(DATA, Files.readAllBytes(new File(folder, "dropped.mp4").toPath()));
    }

    @Test
    public void playlistSegmentsAreFetchedAndMergedIntoOneFile() throws Exception {
        // Each segment has its own size and fill byte, so a wrong merge order shows in the output.
        final byte[][] segments = {new byte[30000], new byte[20000], new byte[10000]};
        for (int i = 0; i < 3; i++) Arrays.fill(segments[i], (byte) (i + 1));
        // One request at a time: a segment request waiting at the gate holds back the next one.
        server = TestSupport.server();
        server.createContext("/hls/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    String path = ex.getRequestURI().getPath();
                    requests.add(path);
                    // The master playlist points at the inner one, which lists three segments. A
                    // segment's index comes from the digit before ".ts", e.g. "…/a/2.ts" gives '2'
                    // - '1' = 1, so `segments[1]`.
                    byte[] body = path.endsWith("index.m3u8")
                            ? "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\n/sec(2)/inner.m3u8\n".getBytes()
                            : path.endsWith("inner.m3u8")
                            ? ("#EXTM3U\n#EXTINF:9.97,\n/sec(2)/a/1.ts\n#EXTINF:9.97,\n/sec(2)/a/2.ts\n"
                            + "#EXTINF:4.5,Last part\n/sec(2)/a/3.ts\n#EXT-X-ENDLIST\n").getBytes()
                            : segments[path.charAt(path.length() - 4) - '1'];
                    // The second segment waits at the gate, so progress holds after the first
                    // 30000 bytes.
                    if (path.endsWith("2.ts")) gate.tryAcquire(10, TimeUnit.SECONDS);
                    ex.sendResponseHeaders(200, body.length);
                    ex.getResponseBody().write(body);
                } catch (Exception ignored) {
                } finally {
                    ex.close();
                }
            }
        });
        final String url = TestSupport.base(server) + "/hls/sec(1)/index.m3u8";
        final MediaItem item = new MediaItem(url, "https://page.example/", "720p");
        final String key = url + item.fileName;
        MainActivity activity = TestSupport.startMain();
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        String folder = new File(activity.getFilesDir(), "picked").getPath();
        item.folder = folder;
        // True once the task is loading with exactly the first segment's 30000 bytes.
        Callable<Boolean> firstSegmentDone = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Progress p = DownloadManager.getInstance().get(key);
                return p.status == Progress.LOADING && p.currentSize == 30000;
            }
        };

        // The first start stops in the second segment; the row's toggle stops it: the row pauses.
        BrowserUtils.startDownloads(activity, Arrays.asList(item));
        // Each start records its own temp folder in `DownloadTaskInfo.tasks`, keyed by URL.
        String firstTemp = DownloadTaskInfo.tasks.get(url).tempDir;
        waitFor(firstSegmentDone);
        // Progress counts segments, not bytes: one of three gives a fraction of 1/3.
        assertEquals(1 / 3f, DownloadManager.getInstance().get(key).fraction, 0.001);
        // Segment files are stored under their safe names, with the slashes turned into
        // underscores.
        assertTrue(new File(firstTemp, "_sec(2)_a_1.ts").exists());
        row(screen, "index.m3u8").findViewById(R.id.iv_download).performClick();
        TestSupport.idle();
        assertEquals(Progress.PAUSE, DownloadManager.getInstance().get(key).status);

        // The toggle starts it again in a new temp folder; a start while it runs is refused.
        row(screen, "index.m3u8").findViewById(R.id.iv_download).performClick();
        // The restart uses a new temp folder; the extractor shadow is given a track for each
        // segment path there so the merge has samples to write.
        String tempDir = DownloadTaskInfo.tasks.get(url).tempDir;
        for (int i = 0; i < 3; i++) {
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(tempDir + "/_sec(2)_a_" + (i + 1) + ".ts"),
                    MediaFormat.createVideoFormat("video/avc", 320, 240), segments[i]);
        }
        // This frees the stalled second-segment request from the first start; the new start then
        // stops at the gate again after its first segment.
        gate.release();
        waitFor(firstSegmentDone);
        BrowserUtils.startDownloads(activity, Arrays.asList(item));
        TestSupport.idle();
        assertEquals(Progress.ERROR, DownloadManager.getInstance().get(key).status);
        // The playlist was fetched once per real start; the refused start fetched nothing.
        assertEquals(2, Collections.frequency(requests, "/hls/sec(1)/index.m3u8"));

        // Merged in playlist order into folder/name.mp4 (the muxer shadow writes the samples the
        // extractor shadow holds for each segment file); the segment files are gone.
        gate.release();
        waitFor(status(key, Progress.FINISH));
        ByteArrayOutputStream merged = new ByteArrayOutputStream();
        for (byte[] segment : segments) merged.write(segment);
        // The output is named after the item's file name plus ".mp4" and holds the segments in
        // playlist order.
        assertArrayEquals(merged.toByteArray(), Files.readAllBytes(new File(folder, "index.m3u8.mp4").toPath()));
        // After a successful merge the temp folder is left empty.
        assertEquals(0, new File(tempDir).list().length);
        assertEquals("index.m3u8.mp4 downloaded", ShadowToast.getTextOfLatestToast());

        // A playlist whose final address lacks "/sec(" ends in an error.
        MediaItem plain = new MediaItem(TestSupport.base(server) + "/hls/index.m3u8", "https://page.example/", "720p");
        plain.folder = folder;
        BrowserUtils.startDownloads(activity, Arrays.asList(plain));
        waitFor(status(plain.url + plain.fileName, Progress.ERROR));
    }

    @Test
    public void failedMergeKeepsTheSegments() throws Exception {
        // Merging runs directly on a one-segment playlist whose segment file is filled with
        // `DATA`.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "segments");
        Playlist playlist = new Playlist();
        playlist.segments.add(new Segment("/sec(2)/a/1.ts", 9.97f));
        // The segment file is written under its safe name, where the merge expects to find it.
        File segment = new File(dir, playlist.segments.get(0).getSafeName());
        segment.getParentFile().mkdirs();
        Files.write(segment.toPath(), DATA);
        // The output cannot be created where a folder of that name stands.
        File output = new File(dir, "out.mp4");
        output.mkdirs();
        assertFalse(PlaylistMerger.merge(playlist, output.getPath(), dir.getPath()));
        assertTrue(segment.exists());
    }
}
