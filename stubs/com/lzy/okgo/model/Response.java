// Stand-in for OkGo's Response: a small working replacement written from this app's calls; not the library's code.
package com.lzy.okgo.model;

/**
 * The converted body of a finished request.
 */
public class Response<T> {
    /**
     * Only the body; OkGo's Response also keeps code, headers and exception.
     */
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
