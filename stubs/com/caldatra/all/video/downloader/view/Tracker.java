// Plain stand-in for the analytics service: keeps events locally and sends nothing. Written from
// this app's calls; not the library's code.
package com.caldatra.all.video.downloader.view;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every analytics event in an in-memory list, oldest first, which events() reads back.
 * Its sender hands events to that list; nothing leaves the device.
 */
public final class Tracker {
    private static final List<JSONObject> EVENTS = new ArrayList<>();

    public final String appKey;
    public final Sender sender = new Sender();

    public Tracker(String appKey) {
        this.appKey = appKey;
    }

    /** An event id must be non-empty. */
    public static boolean isValidEvent(String id) {
        return !TextUtils.isEmpty(id);
    }

    /** A label must be non-empty. */
    public static boolean isValidLabel(String label) {
        return !TextUtils.isEmpty(label);
    }

    /** Returns a copy of the kept events. */
    public static List<JSONObject> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    static void keep(JSONObject event) {
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
        Logger.log("kept " + event);
    }

    /** Keeps the events it is given instead of sending them. */
    public static final class Sender {
        public void send(JSONObject event) {
            keep(event);
        }
    }
}
