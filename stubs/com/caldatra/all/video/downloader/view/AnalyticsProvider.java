// Plain stand-in for the analytics service: keeps events locally and sends nothing. Written from
// this app's calls; not the library's code.
package com.caldatra.all.video.downloader.view;

/**
 * Gives the process-wide AnalyticsAgent.
 */
public final class AnalyticsProvider {
    private static final AnalyticsAgent AGENT = new AnalyticsAgent();

    public static AnalyticsAgent getAnalytics() {
        return AGENT;
    }
}
