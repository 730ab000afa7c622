/*
 * Sets up process-wide state at launch: analytics, default preferences, one-time shortcut seeding,
 * HTTP timeouts, the download thread pool and the video storage paths. The order matters.
 * DownloadPrefs.prefs is assigned before any flag is read, and the three path fields are filled
 * before the default-folder check and resetProgressFolders use them. Two preference flags make the
 * shortcut seeding and the folder migration run once per install.
 */
package com.caldatra.all.video.downloader.global;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.caldatra.all.video.downloader.view.AnalyticsAgent;
import com.caldatra.all.video.downloader.view.AnalyticsConfig;
import com.caldatra.all.video.downloader.view.AnalyticsContext;
import com.caldatra.all.video.downloader.view.DownloadPrefs;
import com.caldatra.all.video.downloader.view.FileUtils;
import com.caldatra.all.video.downloader.view.Logger;
import com.caldatra.all.video.downloader.view.BrowserUtils;
import com.caldatra.all.video.downloader.view.ShortcutDatabaseHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApp extends Application {
    /**
     * These static paths stay null until onCreate fills them, and the migration below reads them.
     */
    public static String externalVideoPath;
    public static String internalVideoPath;
    public static String tempPath;

    /**
     * The same value is used for the connect, read and write timeouts.
     */
    private final int timeoutSeconds = 15;

    // One-time migration of the stored download folder of existing progress entries
    private static void resetProgressFolders() {
        if (!DownloadPrefs.prefs.getBoolean("HAS_RESET_OKGO_PROGRESS_FOLDER", false)) {
            for (Progress progress : DownloadManager.getInstance().getAll()) {
                // Only entries that BrowserUtils.needsFolderReset picks get their extra1 set to
                // the current storage path.
                if (BrowserUtils.needsFolderReset(progress)) {
                    progress.extra1 = FileUtils.isSdCardMounted() ? externalVideoPath : internalVideoPath;
                    DownloadManager.getInstance().update(progress);
                }
            }

            // The flag is written after the loop, so a failure partway leaves it unset and the
            // whole pass runs again on the next launch.
            DownloadPrefs.prefs.edit().putBoolean("HAS_RESET_OKGO_PROGRESS_FOLDER", true).apply();
        }
    }

    public void onCreate() {
        super.onCreate();
        //Config and application key.
        AnalyticsConfig.AnalyticsConfigBuilder configBuilder = new AnalyticsConfig
                .AnalyticsConfigBuilder(this.getApplicationContext(), "YOUR_APP_KEY", "Google Play");

        AnalyticsContext analyticsContext = AnalyticsContext.Holder.getInstance();
        //Initialize the data analysis component.
        if (configBuilder.context != null) {
            analyticsContext.context = configBuilder.context.getApplicationContext();
        }

        // Analytics start only with a non-empty app key and set a channel only when one is given.
        // Without a key, the app only logs it.
        if (!TextUtils.isEmpty(configBuilder.appKey)) {
            AnalyticsAgent.init(configBuilder.context, configBuilder.appKey);
            if (!TextUtils.isEmpty(configBuilder.channel)) {
                AnalyticsAgent.setChannel(configBuilder.channel);
            }

            AnalyticsAgent.deviceType = configBuilder.deviceType;
            Context applicationContext = analyticsContext.context;
            AnalyticsConfig.AnalyticsChannel channel = configBuilder.analyticsChannel;
            if (applicationContext != null) {
                analyticsContext.context = applicationContext.getApplicationContext();
            }

            // Channel settings apply only when the builder holds an analytics channel.
            if (channel != null) {
                AnalyticsAgent.applySettings(analyticsContext.context, channel.settings);
            }
        } else {
            Logger.log("the appkey is null!");
        }

        DownloadPrefs.prefs = PreferenceManager.getDefaultSharedPreferences(this);

        //Add quick access
        if (!DownloadPrefs.prefs.getBoolean("HAS_INIT_SHORTCUT", false)) {
            // Seeds four default shortcuts whose URLs match the hosts that RecyclerShortcutAdapter
            // gives bundled icons. The flag stops them from being added again on later launches.
            ShortcutDatabaseHelper helper = new ShortcutDatabaseHelper(this);
            helper.addShortcut("Facebook", "https://www.facebook.com");
            helper.addShortcut("Instagram", "https://www.instagram.com");
            helper.addShortcut("Google", "https://www.google.com/");
            helper.addShortcut("Twitter", "https://twitter.com/");
            DownloadPrefs.prefs.edit().putBoolean("HAS_INIT_SHORTCUT", true).apply();
        }

        // Installs a VM policy built with no detections, replacing any earlier one.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        OkGo okGo = OkGo.getInstance().init(this);

        // A copy of OkGo's client gets the timeouts and then replaces the original.
        OkHttpClient.Builder builder = okGo.getOkHttpClient().newBuilder();
        builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        builder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        okGo.setOkHttpClient(builder.build());

        // Gives OkDownload's task pool ten core threads.
        OkDownload.getInstance().getThreadPool().setCorePoolSize(10);

        tempPath = getFilesDir() + "/temp";
        externalVideoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/Video Downloader";
        internalVideoPath = getFilesDir() + "/video";
        // A folder already chosen is kept. An empty one defaults to external storage when an SD
        // card is mounted, and otherwise to the app's files directory.
        if (TextUtils.isEmpty(DownloadPrefs.getDefaultFolder())) {
            DownloadPrefs.setDefaultFolder(FileUtils.isSdCardMounted() ? externalVideoPath : internalVideoPath);
        }

        resetProgressFolders();
    }
}
