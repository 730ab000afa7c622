// Stand-in for OkGo's StringCallback: a small working replacement written from this app's calls; not the library's code.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Receives a request's body as text, on the main thread.
 */
public abstract class StringCallback {
    /**
     * Only onSuccess exists here, while the library's callback also has onStart, onError and
     * onFinish.
     */
    public abstract void onSuccess(Response<String> response);
}
