/*
 * Robolectric tests of app-wide behaviour: what onCreate stores and migrates, the interstitial
 * started from the main screen, and local event tracking. They share process-wide state, including
 * DownloadPrefs.prefs, the OkGo DownloadManager rows and the Tracker event list. So each test
 * either resets what it relies on or counts from a baseline.
 */
package com.caldatra.all.video.downloader;

import android.content.Intent;

import com.caldatra.all.video.downloader.activity.AjtActivity;
import com.caldatra.all.video.downloader.global.MyApp;
import com.caldatra.all.video.downloader.ui.activity.MainActivity;
import com.caldatra.all.video.downloader.view.DownloadPrefs;
import com.caldatra.all.video.downloader.view.EventReporter;
import com.caldatra.all.video.downloader.view.FileUtils;
import com.caldatra.all.video.downloader.view.ShortcutDatabaseHelper;
import com.caldatra.all.video.downloader.view.TaskExecutor;
import com.caldatra.all.video.downloader.view.Tracker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App start, the interstitial screen and usage events.
 */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    /**
     * Stores a download row whose extra1 holds its folder; the tests pass null, an empty string, a
     * number or a path to cover every shape the migration meets.
     */
    private static void storeProgress(String tag, Serializable folder) {
        Progress progress = new Progress();
        progress.tag = tag;
        progress.extra1 = folder;
        DownloadManager.getInstance().update(progress);
    }

    private static Serializable folderOf(String tag) {
        return DownloadManager.getInstance().get(tag).extra1;
    }

    @Test
    public void startStoresDefaultsOnceAndMigratesFoldersOnce() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // The expected default follows the same storage check the app uses, so the test passes
        // whether or not external storage is mounted.
        String defaultFolder = FileUtils.isSdCardMounted() ? MyApp.externalVideoPath : MyApp.internalVideoPath;
        assertEquals(defaultFolder, DownloadPrefs.getDefaultFolder());
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        assertEquals(15000, client.connectTimeoutMillis());
        assertEquals(15000, client.readTimeoutMillis());
        assertEquals(15000, client.writeTimeoutMillis());

        // An upgrade: a chosen folder, and rows stored before the migration existed.
        DownloadPrefs.setDefaultFolder("/chosen");
        // Clearing the flag makes the next onCreate behave like the first start after an upgrade.
        DownloadPrefs.prefs.edit().remove("HAS_RESET_OKGO_PROGRESS_FOLDER").apply();
        storeProgress("none", null);
        storeProgress("empty", "");
        storeProgress("number", 7);
        storeProgress("kept", "/kept");
        app.onCreate();
        // A second onCreate still finds exactly four shortcuts, so seeding the defaults does not
        // duplicate them.
        assertEquals(4, new ShortcutDatabaseHelper(app).getShortcuts().size());
        assertEquals("/chosen", DownloadPrefs.getDefaultFolder());
        // Null, empty and non-string folders all become the default folder, not the chosen one,
        // while a stored path is kept.
        assertEquals(defaultFolder, folderOf("none"));
        assertEquals(defaultFolder, folderOf("empty"));
        assertEquals(defaultFolder, folderOf("number"));
        assertEquals("/kept", folderOf("kept"));
        assertTrue(DownloadPrefs.prefs.getBoolean("HAS_RESET_OKGO_PROGRESS_FOLDER", false));

        // Once done, the migration and the default folder are left alone.
        storeProgress("later", null);
        DownloadPrefs.setDefaultFolder("");
        app.onCreate();
        // A row added after the flag was set keeps its null folder, so the migration ran once.
        assertNull(folderOf("later"));
        assertEquals(defaultFolder, DownloadPrefs.getDefaultFolder());
    }

    @Test
    public void mainStartsTheInterstitialWhichClosesUnfilled() {
        MainActivity main = TestSupport.startMain();
        // getNextStartedActivity pops the first start recorded for the main screen, which is the
        // interstitial.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AjtActivity.class.getName(), intent.getComponent().getClassName());
        // The hidden ad ids are not decoded: the screen gets none.
        assertEquals("", SdkManager.rotify(SdkManager.algorithm(4)));
        assertEquals("", SdkManager.rotify(SdkManager.algorithm(5)));

        AjtActivity ad = Robolectric.buildActivity(AjtActivity.class, intent).setup().get();
        TestSupport.idle();
        // Having no ad to show, the screen finishes and starts nothing further.
        assertTrue(ad.isFinishing());
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void eventsAndPageTimingAreKeptLocally() throws Exception {
        // Lets analytics tasks queued by earlier tests finish first.
        CountDownLatch drained = new CountDownLatch(1);
        TaskExecutor.execute(drained::countDown);
        drained.await();
        // Counted from this baseline so events logged by earlier tests in the process do not
        // matter.
        final int before = Tracker.events().size();
        DownloadPrefs.prefs.edit().putBoolean("FIRST_OPEN_APP", false).apply();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Recording is asynchronous, so the test polls until the first new event appears.
        TestSupport.waitFor(() -> Tracker.events().size() > before);
        controller.get().findViewById(R.id.iv_web_menu).performClick();
        EventReporter.reportEvent(controller.get(), "", "dropped");
        controller.pause();
        // Four new events are expected: resume, the menu click, the page timing and pause.
        TestSupport.waitFor(() -> Tracker.events().size() >= before + 4);

        List<String> kept = new ArrayList<>();
        for (JSONObject event : Tracker.events().subList(before, Tracker.events().size())) {
            String id = event.getString("id");
            // Renders each event as id:value, using the field named by the id or else the page
            // field; for example, the menu click becomes click_bottom_menu:3menu_1.0.
            kept.add(id + ":" + event.optString(id, event.optString("page")));
        }
        String page = MainActivity.class.getName();
        assertEquals("[resume:" + page + ", click_bottom_menu:3menu_1.0, page:" + page + ", pause:" + page + "]",
                kept.toString());
    }
}
