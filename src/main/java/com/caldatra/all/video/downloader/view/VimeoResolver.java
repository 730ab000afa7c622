/*
 * Resolver for player URLs matching the prefix in canHandle. resolve fetches the URL through OkGo,
 * tagged with the fragment, and reads the progressive array under request.files in the JSON reply.
 * Each entry's url and quality become a MediaItem with the page URL, and the list replaces the
 * fragment's pending media before success is reported.
 */
package com.caldatra.all.video.downloader.view;

import com.caldatra.all.video.downloader.ui.fragment.WebFragment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VimeoResolver extends MediaResolver {
    public final void resolve(final WebFragment fragment, final String url, final ResolveCallback callback) {
        final String pageUrl = fragment.getUrl();
        GetRequest request = OkGo.get(url).tag(fragment);
        request.execute(new StringCallback() {
            public final void onSuccess(Response<String> response) {
                try {
                    List<MediaItem> items = new ArrayList<>();
                    // A body that is not JSON, or that lacks one of these keys, throws here; the
                    // catch prints it, pending media stays as it was and the callback is not
                    // called.
                    JSONArray progressive = (new JSONObject(response.body())).getJSONObject("request").getJSONObject("files").getJSONArray("progressive");

                    for (int i = 0; i < progressive.length(); ++i) {
                        JSONObject stream = progressive.getJSONObject(i);
                        String streamUrl = stream.getString("url");
                        String quality = stream.getString("quality");
                        items.add(new MediaItem(streamUrl, pageUrl, quality));
                    }

                    // Removing first makes the new list replace, rather than extend, whatever was
                    // pending for this fragment.
                    PendingMediaStore.remove(fragment);
                    PendingMediaStore.addAll(fragment, items);
                    if (callback != null) {
                        callback.onResolved(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public final boolean canHandle(String url) {
        return url.startsWith("https://player.vimeo.com/video/");
    }
}
