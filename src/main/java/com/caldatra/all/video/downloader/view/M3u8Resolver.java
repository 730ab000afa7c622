/*
 * Resolver for URLs ending in m3u8. resolve fetches the playlist through OkGo, tagged with the
 * fragment, and parses it into one MediaItem per kept stream URL, each with the page URL and a
 * quality label. The list replaces the fragment's pending media before the callback reports
 * success, and any error is printed without calling the callback.
 */
package com.caldatra.all.video.downloader.view;

import android.webkit.MimeTypeMap;

import com.caldatra.all.video.downloader.ui.fragment.WebFragment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

public final class M3u8Resolver extends MediaResolver {
    public final void resolve(final WebFragment fragment, final String url, final ResolveCallback callback) {
        final String pageUrl = fragment.getUrl();
        GetRequest request = OkGo.get(url).tag(fragment);
        request.execute(new StringCallback() {
            public final void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    // A body without RESOLUTION is ignored, so pending media stays as it was and
                    // the callback is not called.
                    if (body.contains("RESOLUTION")) {
                        List<MediaItem> items = new ArrayList<>();
                        String[] lines = body.split("\n");
                        int count = lines.length;
                        String quality = "";
                        String urlPrefix = null;

                        // Master playlist: a NAME line gives the quality of the next stream URL;
                        // only URLs sharing the first URL's prefix are kept
                        for (int i = 0; i < count; ++i) {
                            String line = lines[i].trim();
                            if (line.contains("NAME")) {
                                quality = line.substring(line.indexOf("NAME"));
                                // Quality is the digits from NAME onward with "p" added, so
                                // NAME="720" gives 720p; digits from later attributes on the same
                                // line are joined on as well.
                                quality = quality.replaceAll("[^0-9]", "").trim() + "p";
                            } else if (line.startsWith("http")) {
                                if (urlPrefix == null) {
                                    // The prefix is everything before the first "sec(" in the
                                    // first http line, and later http lines with a different
                                    // prefix are skipped.
                                    urlPrefix = line.substring(0, line.indexOf("sec("));
                                }

                                if (line.startsWith(urlPrefix)) {
                                    items.add(new MediaItem(line, pageUrl, quality));
                                }

                                // Clearing the quality after each URL stops one NAME line from
                                // labelling more than one stream.
                                quality = "";
                            }
                        }

                        PendingMediaStore.remove(fragment);
                        PendingMediaStore.addAll(fragment, items);
                        if (callback != null) {
                            callback.onResolved(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public final boolean canHandle(String url) {
        return MimeTypeMap.getFileExtensionFromUrl(url).equals("m3u8");
    }
}
