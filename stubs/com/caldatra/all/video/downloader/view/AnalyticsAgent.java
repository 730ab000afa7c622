// Plain stand-in for the analytics service: keeps events locally and sends nothing. Written from
// this app's calls; not the library's code.
package com.caldatra.all.video.downloader.view;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the app key, channel and settings, and keeps an activity's resume and pause as events
 * named by its class.
 */
public final class AnalyticsAgent {
    public static String appKey;
    public static String channel;
    public static int deviceType;
    public static String settings;

    public final SessionTracker sessionTracker = new SessionTracker();
    public boolean initialized;
    public boolean ready;

    public static void init(Context context, String key) {
        appKey = key;
        AnalyticsContext.Holder.getInstance().init(context);
    }

    public static void setChannel(String name) {
        channel = name;
    }

    public static void applySettings(Context context, String channelSettings) {
        settings = channelSettings;
    }

    /** Sets up the shared analytics state from the given context if that has not happened yet. */
    public void attach(Context context) {
        AnalyticsContext analyticsContext = AnalyticsContext.Holder.getInstance();
        if (!analyticsContext.initialized) analyticsContext.init(context);
        initialized = true;
        ready = true;
    }

    private static void keep(String id, String page) {
        try {
            Tracker.keep(new JSONObject().put("id", id).put("page", page)
                    .put("ts", System.currentTimeMillis()));
        } catch (JSONException e) {
            Logger.logError(e);
        }
    }

    public static final class ResumeTask implements Runnable {
        private final String page;

        public ResumeTask(AnalyticsAgent agent, Context context) {
            this.page = context.getClass().getName();
        }

        @Override
        public void run() {
            keep("resume", page);
        }
    }

    public static final class PauseTask implements Runnable {
        private final String page;

        public PauseTask(AnalyticsAgent agent, Context context) {
            this.page = context.getClass().getName();
        }

        @Override
        public void run() {
            keep("pause", page);
        }
    }
}
