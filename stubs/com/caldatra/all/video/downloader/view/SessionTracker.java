// Plain stand-in for the analytics service: keeps events locally and sends nothing. Written from
// this app's calls; not the library's code.
package com.caldatra.all.video.downloader.view;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Times pages by class name: a page's start time goes into startTimes, and onPageEnd keeps a
 * "page" event with its start, end and duration.
 */
public final class SessionTracker {
    public final Map<String, Long> startTimes = new HashMap<>();

    public void onPageEnd(String name) {
        Long start;
        synchronized (startTimes) {
            start = startTimes.remove(name);
        }
        if (start == null) return;
        long end = System.currentTimeMillis();
        try {
            Tracker.keep(new JSONObject().put("id", "page").put("page", name)
                    .put("start", start).put("end", end).put("duration", end - start));
        } catch (JSONException e) {
            Logger.logError(e);
        }
    }
}
