/*
 * Tests run the app under Robolectric, where work queued on the main looper runs only when idle()
 * drains it, so every helper that sets off UI work ends by idling. The WebView here loads nothing
 * itself, so finishPage replays the callbacks the app's own web clients would get for a load:
 * start, history update, title, then finish. server and base give a loopback HTTP server whose
 * URLs tests put into pages and resources. waitFor bridges to that server's threads and other
 * background work by polling while idling.
 */
package com.caldatra.all.video.downloader;

import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldatra.all.video.downloader.ui.activity.MainActivity;
import com.caldatra.all.video.downloader.ui.fragment.WebFragment;
import com.caldatra.all.video.downloader.view.DownloadPrefs;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps for the tests: start the app, drive a window's web client as a loading page would,
 * serve files on 127.0.0.1 and wait for background work.
 */
public final class TestSupport {

    /**
     * Starts MainActivity after MyApp, past the first-launch guide.
     */
    public static MainActivity startMain() {
        // Written before the activity is built so its startup reads the flag as already false;
        // apply() updates the in-memory preferences at once.
        DownloadPrefs.prefs.edit().putBoolean("FIRST_OPEN_APP", false).apply();
        // setup() drives the activity through create, start and resume, and the idle after it runs
        // anything those steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static WebView webView(WebFragment fragment) {
        // The window's WebView is reached through agentWeb's creator; shadowOf on it returns the
        // clients the app installed.
        return fragment.agentWeb.getWebCreator().getWebView();
    }

    /**
     * Plays the callbacks of a page load of url, as the WebView would after loadUrl.
     */
    public static void finishPage(WebFragment fragment, String url, String title) {
        WebView webView = webView(fragment);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // onPageStarted comes first and onPageFinished last, as in a real load; the favicon is
        // null because none is loaded.
        client.onPageStarted(webView, url, null);
        client.doUpdateVisitedHistory(webView, url, false);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, title);
        client.onPageFinished(webView, url);
        idle();
    }

    /**
     * An HTTP server on 127.0.0.1 with a free port, each request on its own thread (so a stalled
     * answer holds up no other); the caller adds contexts and stops it.
     */
    public static HttpServer server() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the default; base()
        // reads the chosen port back.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static String base(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Idles the main looper until the condition holds, for up to ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is measured in wall-clock time, not looper steps, because the awaited work
        // runs on other threads; each pass idles first so results those threads posted back are
        // applied before the condition is checked.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            // The short sleep gives server and worker threads time between polls instead of
            // spinning.
            Thread.sleep(20);
        }
        // fail throws an AssertionError, so the test stops here rather than going on with the
        // condition false.
        fail("condition not met in time");
    }
}
