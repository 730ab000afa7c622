// Stand-in for AgentWeb's MiddlewareWebClientBase: a small working replacement written from this
// app's calls; not the library's code.
package com.just.agentweb;

import android.webkit.WebViewClient;

/**
 * The app's hook into page events. AgentWeb's own client handles each event first, then hands it
 * on here; the defaults are those of WebViewClient.
 */
public class MiddlewareWebClientBase extends WebViewClient {
}
