/*
 * Unlike DownloadDialogTest, start grants no storage permission, so tapping download first shows
 * the explaining dialog. ask taps the button and presses one of that dialog's actions. answer
 * plays the system's reply by calling onRequestPermissionsResult directly, because Robolectric
 * only records the request. downloadDialogOpen tells the download dialog from the other dialogs by
 * its name field.
 */
package com.caldatra.all.video.downloader.media;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.TestSupport;
import com.caldatra.all.video.downloader.ui.activity.MainActivity;
import com.caldatra.all.video.downloader.view.AppDialog;
import com.caldatra.all.video.downloader.view.PermissionHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download dialog opens only with the storage permission, asked for through an
 * explaining dialog, the system request or, after a lasting denial, the app's settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StoragePermissionTest {

    /**
     * The order matters: answer compares the app's request against this array as a list.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    HttpServer server;
    MainActivity activity;

    @Before
    public void start() throws Exception {
        server = MediaFoundTest.mediaServer();
        String base = TestSupport.base(server);
        activity = TestSupport.startMain();
        // One media file enables the download button, so a tap reaches the permission check.
        MediaFoundTest.page(activity.getCurrentFragment(), base + "/page.html", base + "/clip.mp4");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Taps the download button, checks the explaining dialog and presses one of its buttons. */
    AppDialog ask(DialogAction button) {
        AppDialog dialog = DownloadDialogTest.open(activity);
        // The content text is what identifies the explaining dialog.
        assertEquals("Please allow the Storage permission so the app can go on.", dialog.getContentView().getText().toString());
        dialog.getActionButton(button).performClick();
        TestSupport.idle();
        return dialog;
    }

    /** Answers the system request the app made, as the user would. */
    void answer(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        // The grant goes into the shadow before the result is delivered, so the granted state the
        // app can read agrees with the result array.
        if (grant) shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // Both entries get the same result, matching the two requested permissions.
        activity.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{result, result});
        TestSupport.idle();
    }

    /** True when the last dialog shown is an open download dialog. */
    boolean downloadDialogOpen() {
        AppDialog dialog = (AppDialog) ShadowDialog.getLatestDialog();
        // Only the download dialog has the et_name field.
        return dialog.isShowing() && dialog.getView().findViewById(R.id.et_name) != null;
    }

    @Test
    public void allowAsksTheSystemAndOpensTheDialogWhenGranted() {
        // With only the first of the two granted, both are not.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE[0]);
        // Granting READ alone does not count; hasPermissions needs both.
        assertFalse(PermissionHelper.hasPermissions(activity, STORAGE));
        ask(DialogAction.POSITIVE);
        answer(true);
        assertTrue(downloadDialogOpen());
    }

    @Test
    public void denialsOpenNothingAndALastingOneGoesThroughSettings() {
        // NEGATIVE closes the explaining dialog without any system request being made.
        assertFalse(ask(DialogAction.NEGATIVE).isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertFalse(downloadDialogOpen());

        ask(DialogAction.POSITIVE);
        // A denial opens nothing.
        answer(false);
        assertFalse(downloadDialogOpen());

        // Asked once already and the system would no longer show its dialog: settings instead.
        ask(DialogAction.POSITIVE);
        // No new system request is made on this third ask; the app's details settings screen is
        // started for a result instead.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The package: URI points the settings screen at this app.
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // The settings screen returns RESULT_CANCELED as it does on back. The permissions granted
        // just before still let the download dialog open.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        TestSupport.idle();
        assertTrue(downloadDialogOpen());
    }
}
