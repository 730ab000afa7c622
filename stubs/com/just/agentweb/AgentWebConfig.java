// Stand-in for AgentWeb's AgentWebConfig: a small working replacement written from this app's
// calls; not the library's code.
package com.just.agentweb;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;

public class AgentWebConfig {

    /**
     * Clears the WebView disk cache. The cache is shared by every WebView of the app, so a
     * throwaway WebView clears it for all. Call on the main thread.
     */
    public static void clearDiskCache(Context context) {
        WebView webView = new WebView(context);
        webView.clearCache(true);
        webView.destroy();
    }

    /**
     * Removes every cookie of the app's WebViews and writes the change to storage.
     */
    public static void removeAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
