// Plain stand-in for the analytics service: keeps events locally and sends nothing. Written from
// this app's calls; not the library's code.
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.text.TextUtils;

/**
 * The one analytics state of the process. Its tracker exists only once AnalyticsAgent has a
 * non-empty app key; until then reported events are dropped.
 */
public final class AnalyticsContext {
    public Context context;
    public boolean initialized;
    public boolean configured;
    public final Object lock = new Object();
    public Tracker tracker;

    public void init(Context ctx) {
        if (context == null && ctx != null) context = ctx.getApplicationContext();
        synchronized (lock) {
            if (tracker == null && !TextUtils.isEmpty(AnalyticsAgent.appKey)) tracker = new Tracker(AnalyticsAgent.appKey);
            configured = tracker != null;
        }
        initialized = true;
    }

    public static final class Holder {
        private static final AnalyticsContext INSTANCE = new AnalyticsContext();

        public static AnalyticsContext getInstance() {
            return INSTANCE;
        }
    }

    public static final class AnalyticsContextBuilder {
        public static AnalyticsContext build() {
            return Holder.getInstance();
        }
    }
}
