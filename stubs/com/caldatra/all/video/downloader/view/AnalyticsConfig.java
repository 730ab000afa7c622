// Plain stand-in for the analytics service: keeps events locally and sends nothing. Written from
// this app's calls; not the library's code.
package com.caldatra.all.video.downloader.view;

import android.content.Context;

/**
 * Analytics settings. enabled turns page timing on or off.
 */
public final class AnalyticsConfig {
    public static boolean enabled = true;

    /** The app's analytics key, its channel name and optional extras. */
    public static final class AnalyticsConfigBuilder {
        public final Context context;
        public final String appKey;
        public final String channel;
        public int deviceType;
        public AnalyticsChannel analyticsChannel;

        public AnalyticsConfigBuilder(Context context, String appKey, String channel) {
            this.context = context;
            this.appKey = appKey;
            this.channel = channel;
        }
    }

    /** Extra channel settings, handed to AnalyticsAgent.applySettings. */
    public static final class AnalyticsChannel {
        public String settings;
    }
}
