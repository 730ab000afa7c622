// Plain stand-in for the analytics service: keeps events locally and sends nothing. Written from
// this app's calls; not the library's code.
package com.caldatra.all.video.downloader.view;

/**
 * Constant values put into kept events.
 */
public final class AnalyticsKeys {
    /** Names the component that kept an event. */
    public static final String UMP_NAME = "local";
}
