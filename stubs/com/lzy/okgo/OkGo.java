// Stand-in for OkGo: a small working replacement written from this app's calls; not the library's code.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Holds the app context and the shared okhttp client that every request and download uses.
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private Context context;
    private OkHttpClient okHttpClient = new OkHttpClient();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Context getContext() {
        // Null before init here, while the library's getContext throws and asks for init first.
        return context;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    /**
     * Cancels every queued or running call whose request carries this tag.
     */
    public void cancelTag(Object tag) {
        // A null tag throws here, while the library returns without cancelling.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
