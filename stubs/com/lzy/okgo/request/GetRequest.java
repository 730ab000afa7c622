// Stand-in for OkGo's GetRequest: a small working replacement written from this app's calls; not the library's code.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

/**
 * A GET of one URL through the shared okhttp client.
 */
public class GetRequest {
    public final String url;
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    /**
     * The tag that OkGo.cancelTag matches.
     */
    public GetRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Runs in the background and hands a successful body to callback.onSuccess on the main
     * thread. Failures, error statuses and cancelled calls deliver nothing.
     */
    public void execute(final StringCallback callback) {
        Request request = new Request.Builder().url(url).tag(tag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            // OkGo hands a failure to callback.onError and then onFinish; this stub drops it, and
            // it never calls onStart either.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(final Call call, okhttp3.Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) return;
                    final String body = response.body().string();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!call.isCanceled()) callback.onSuccess(new Response<>(body));
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}
