/*
 * Holds the window steps other test classes reuse: page opens a URL and replays its load, load
 * replays onLoadResource for each resource URL, and offered lists what PendingMediaStore holds for
 * one window. The first test starts no server, because its checks rest on the URLs alone. The
 * second serves an HLS master playlist and a stream config on loopback. The site resolvers fetch
 * these off the main thread, so the test waits for their items. serve and mediaServer build the
 * server contexts.
 */
package com.caldatra.all.video.downloader.media;

import android.graphics.drawable.AnimationDrawable;
import android.webkit.WebView;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.TestSupport;
import com.caldatra.all.video.downloader.ui.activity.MainActivity;
import com.caldatra.all.video.downloader.ui.activity.MainActivityResolveCallback;
import com.caldatra.all.video.downloader.ui.fragment.WebFragment;
import com.caldatra.all.video.downloader.view.MediaItem;
import com.caldatra.all.video.downloader.view.PendingMediaStore;
import com.caldatra.all.video.downloader.view.VimeoResolver;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Media a page loads is offered per window, through the resolver of the page's site.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaFoundTest {

    /** The window's pending media as "url quality" lines, newest first. */
    static String offered(WebFragment fragment) {
        List<String> lines = new ArrayList<>();
        for (MediaItem item : PendingMediaStore.getItems(fragment)) lines.add(item.url + " " + item.quality);
        return lines.toString();
    }

    /** Opens url in the window and plays its load, then the page's resource loads. */
    static void page(WebFragment fragment, String url, String... resources) {
        // navigate alone loads nothing here; the replayed callbacks are what drop the previous
        // page's media.
        fragment.navigate(url);
        TestSupport.finishPage(fragment, url, "Page");
        load(fragment, resources);
    }

    static void load(WebFragment fragment, String... resources) {
        WebView webView = TestSupport.webView(fragment);
        // Each resource goes through the client the app installed, as the WebView reports a
        // subresource load.
        for (String resource : resources) shadowOf(webView).getWebViewClient().onLoadResource(webView, resource);
        TestSupport.idle();
    }

    static boolean animating(MainActivity activity) {
        // The button's drawable is cast to AnimationDrawable; isRunning tells whether its
        // found-media animation is playing.
        return ((AnimationDrawable) activity.mFabDownload.getDrawable()).isRunning();
    }

    @Test
    public void pageMediaIsOfferedOncePerWindowAndClearedByANewPage() {
        MainActivity activity = TestSupport.startMain();
        WebFragment first = activity.getCurrentFragment();
        // Nothing listens at this address.
        String base = "http://127.0.0.1:9";
        page(first, base + "/page.html");
        // A page with no media leaves the button disabled.
        assertFalse(activity.mFabDownload.isEnabled());

        load(first, base + "/a.mp4", base + "/b.webm", base + "/c.ts", base + "/d.html", base + "/a.mp4");
        // The repeated a.mp4 gives one item, and .ts and .html are not offered. The newest item
        // comes first, so b.webm precedes a.mp4. Plain files carry no quality, so it prints as
        // null.
        assertEquals("[" + base + "/b.webm null, " + base + "/a.mp4 null]", offered(first));
        assertTrue(activity.mFabDownload.isEnabled());
        assertTrue(animating(activity));

        // A second window has none of it; what the first finds meanwhile stays with the first.
        activity.addWindow();
        WebFragment second = activity.getCurrentFragment();
        page(second, base + "/other.html");
        // The button follows the current window, and the new one has found nothing.
        assertFalse(activity.mFabDownload.isEnabled());
        load(first, base + "/e.mp3");
        assertEquals("[]", offered(second));
        // e.mp3 loaded in the hidden first window still joins it: a.mp4, b.webm and e.mp3 make 3.
        assertEquals(3, PendingMediaStore.getItems(first).size());
        // Switching the pager back to page 0 shows the first window, and the button is enabled
        // again from its items.
        activity.mVpMain.setCurrentItem(0);
        TestSupport.idle();
        assertTrue(activity.mFabDownload.isEnabled());

        // A new page, or home, drops it and resets the button.
        TestSupport.finishPage(first, base + "/next.html", "Next");
        assertEquals("[]", offered(first));
        assertFalse(activity.mFabDownload.isEnabled());
        assertFalse(animating(activity));
        load(first, base + "/a.mp4");
        // The home button clears the window's media just as a new page does.
        activity.findViewById(R.id.iv_web_home).performClick();
        TestSupport.idle();
        assertEquals("[]", offered(first));
        assertFalse(activity.mFabDownload.isEnabled());
    }

    @Test
    public void siteResolversOfferOneItemPerStream() throws Exception {
        HttpServer server = TestSupport.server();
        final String base = TestSupport.base(server);
        // The two 240 entries differ only in their p1 or p2 path. The result keeps one entry per
        // stream, the p1 one, plus the 720 entry.
        serve(server, "/master.m3u8", "#EXTM3U\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=400000,RESOLUTION=426x240,NAME=\"240\"\n"
                + base + "/p1/sec(k)/240.m3u8#cell=1\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=400000,RESOLUTION=426x240,NAME=\"240\"\n"
                + base + "/p2/sec(k)/240.m3u8#cell=1\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720,NAME=\"720\"\n"
                + base + "/p1/sec(k)/720.m3u8#cell=1\n");
        serve(server, "/config", "{\"request\":{\"files\":{\"progressive\":["
                + "{\"url\":\"" + base + "/v360.mp4\",\"quality\":\"360p\"},"
                + "{\"url\":\"" + base + "/v720.mp4\",\"quality\":\"720p\"}]}}}");
        try {
            MainActivity activity = TestSupport.startMain();
            final WebFragment window = activity.getCurrentFragment();

            // Only the page URL names the site; the WebView here loads nothing from it.
            page(window, "https://www.dailymotion.com/video/x1", base + "/a.mp4", base + "/master.m3u8");
            TestSupport.waitFor(() -> PendingMediaStore.getItems(window).size() == 2);
            // The quality is the NAME attribute with "p" added ("240" becomes "240p"). The URLs
            // keep their fragment and parentheses unchanged.
            assertEquals("[" + base + "/p1/sec(k)/240.m3u8#cell=1 240p, " + base + "/p1/sec(k)/720.m3u8#cell=1 720p]", offered(window));
            assertTrue(animating(activity));

            // On this site nothing is offered, not even a.mp4, and the button is disabled.
            page(window, "https://www.youtube.com/watch?v=1", base + "/a.mp4");
            assertEquals("[]", offered(window));
            assertFalse(activity.mFabDownload.isEnabled());

            // On this site a.mp4 is not offered either; items come only from resolving a config,
            // which the test then resolves directly from the local server.
            page(window, "https://vimeo.com/1", base + "/a.mp4");
            assertEquals("[]", offered(window));
            VimeoResolver vimeo = new VimeoResolver();
            // canHandle accepts a player config URL.
            assertTrue(vimeo.canHandle("https://player.vimeo.com/video/1/config"));
            vimeo.resolve(window, base + "/config", new MainActivityResolveCallback(activity));
            TestSupport.waitFor(() -> PendingMediaStore.getItems(window).size() == 2);
            assertEquals("[" + base + "/v360.mp4 360p, " + base + "/v720.mp4 720p]", offered(window));
            assertTrue(activity.mFabDownload.isEnabled());
        } finally {
            server.stop(0);
        }
    }

    /** Serves body at path; a HEAD gets only its length. */
    static void serve(HttpServer server, String path, String body) {
        // The body is encoded once, so its byte count serves both the header and the write.
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server.createContext(path, exchange -> {
            boolean head = exchange.getRequestMethod().equals("HEAD");
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            // A response length of -1 tells HttpServer there is no body. The Content-Length set
            // just above still tells a HEAD request the size.
            exchange.sendResponseHeaders(200, head ? -1 : bytes.length);
            if (!head) exchange.getResponseBody().write(bytes);
            // Closing ends the exchange so the client sees the response complete.
            exchange.close();
        });
    }

    /** A server whose every other path is a 2 KB media file. */
    static HttpServer mediaServer() throws Exception {
        HttpServer server = TestSupport.server();
        // The context "/" matches every path that no longer context claims, so any URL gets 2048
        // 'x' characters, 2048 bytes in UTF-8.
        serve(server, "/", new String(new char[2048]).replace('\0', 'x'));
        return server;
    }
}
