// Stand-in for AgentWeb's MiddlewareWebChromeBase: a small working replacement written from this
// app's calls; not the library's code.
package com.just.agentweb;

import android.webkit.WebChromeClient;

/**
 * The app's hook into browser-chrome events (title, progress). AgentWeb's own chrome client
 * handles each event first, then hands it on here; the defaults are those of WebChromeClient.
 */
public class MiddlewareWebChromeBase extends WebChromeClient {
}
