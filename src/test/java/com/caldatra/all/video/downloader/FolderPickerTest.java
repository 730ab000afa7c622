/*
 * Drives the folder picker end to end against a temporary folder tree. A settings row or the
 * downloads tab's path button starts the picker for a result, and pick opens that same intent,
 * walks into a folder, back up and in again, then confirms or backs out and feeds the result back
 * to the caller. The test then checks the saved default folder and the labels that show it.
 */
package com.caldatra.all.video.downloader;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldatra.all.video.downloader.ui.activity.DownloadActivity;
import com.caldatra.all.video.downloader.ui.activity.FolderPickerActivity;
import com.caldatra.all.video.downloader.ui.activity.SettingActivity;
import com.caldatra.all.video.downloader.view.DownloadPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolderPickerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads the tv_name text of each row attached to rv_folder, in order; only rows the
     * RecyclerView has laid out as children are counted.
     */
    private static List<String> names(FolderPickerActivity picker) {
        RecyclerView rv = picker.findViewById(R.id.rv_folder);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * Opens the picker caller asked for, lists its folder, goes into sub and back up, into sub
     * again and confirms there (or presses Back when sub is null), and hands the result back.
     */
    private List<String> pick(Activity caller, String sub) {
        // Takes the intent the caller last started for a result, so pick must follow the click
        // that launches the picker.
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        FolderPickerActivity picker = Robolectric.buildActivity(FolderPickerActivity.class, asked.intent).setup().get();
        TestSupport.idle();
        List<String> seen = new ArrayList<>(names(picker));
        if (sub == null) {
            picker.onBackPressed();
        } else {
            RecyclerView rv = picker.findViewById(R.id.rv_folder);
            // seen still holds only the first listing here, so the index of sub in it is the row
            // to click.
            rv.getChildAt(seen.indexOf(sub)).performClick();
            TestSupport.idle();
            seen.add(((TextView) picker.findViewById(R.id.tv_path)).getText() + "=" + names(picker));
            picker.findViewById(R.id.tv_up).performClick();
            TestSupport.idle();
            seen.add(names(picker).toString());
            // indexOf finds sub's first occurrence, which is in the first listing, so this relies
            // on the folder listing the same rows in the same order after going up.
            rv.getChildAt(seen.indexOf(sub)).performClick();
            TestSupport.idle();
            picker.findViewById(R.id.tv_confirm).performClick();
        }
        assertTrue(picker.isFinishing());
        // Passes the picker's result code and data back to the caller as if the picker had
        // returned, so the caller's result handling runs.
        shadowOf(caller).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestSupport.idle();
        return seen;
    }

    @Test
    public void pickerReturnsChosenFolderToSettingsAndDownloads() throws Exception {
        File root = tmp.getRoot();
        // f.mp4 is a file beside folders a and b; the expected listing [a, b] shows the picker
        // lists folders only.
        assertTrue(new File(root, "a/inner").mkdirs() && new File(root, "b").mkdir() && new File(root, "f.mp4").createNewFile());
        String a = new File(root, "a").getPath();
        DownloadPrefs.setDefaultFolder(root.getPath());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_default_path).performClick();
        // Trace: the root lists [a, b]; entering a shows its path with [inner]; going up lists [a,
        // b] again; a is then entered again and confirmed.
        assertEquals("[a, b, " + a + "=[inner], [a, b]]", pick(settings, "a").toString());
        assertEquals(a, DownloadPrefs.getDefaultFolder());
        assertEquals(a, ((TextView) settings.findViewById(R.id.tv_path)).getText().toString());

        // Cancelling leaves the setting as it was.
        TestSupport.idle();
        settings.findViewById(R.id.layout_default_path).performClick();
        // The picker now opens on a, the saved folder, so it lists only [inner] before Back.
        assertEquals("[inner]", pick(settings, null).toString());
        assertEquals(a, DownloadPrefs.getDefaultFolder());

        // The Downloaded tab's folder button, from a folder not made yet: the label follows.
        DownloadPrefs.setDefaultFolder(a + "/new");
        // Page index 1 opens the Downloaded tab, which holds the folder button.
        Intent intent = new Intent(settings, DownloadActivity.class).putExtra("DOWNLOAD_PAGE_ITEM_INDEX", 1);
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        TestSupport.idle();
        downloads.findViewById(R.id.iv_change_path).performClick();
        String inner = new File(a, "inner").getPath();
        // The saved folder a/new does not exist, yet the picker's first listing is a's [inner];
        // inner itself has no subfolders, hence [].
        assertEquals("[inner, " + inner + "=[], [inner]]", pick(downloads, "inner").toString());
        assertEquals(inner, DownloadPrefs.getDefaultFolder());
        // The label is the tv_path found in the same parent view as the folder button.
        TextView label = ((View) downloads.findViewById(R.id.iv_change_path).getParent()).findViewById(R.id.tv_path);
        assertEquals("Download folder: " + inner, label.getText().toString());
    }
}
