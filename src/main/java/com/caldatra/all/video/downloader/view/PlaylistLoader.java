/*
 * Fetches a text playlist over HTTP on a background thread and hands the result to a
 * PlaylistCallback through a Handler. load stores the listener and calls onStart on the caller's
 * thread. The worker then follows secondary m3u8 entries until it reaches a list of segments, and
 * pairs each segment line with the duration from the #EXTINF tag before it. It posts message 1102
 * with the Playlist, or with null on a non-200 reply, and 1101 with the IOException on failure;
 * handleMessage turns these into onPlaylistLoaded or onError.
 */
package com.caldatra.all.video.downloader.view;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PlaylistLoader {
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs the loader, and both callbacks run on that thread rather than on the worker.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1101:
                    listener.onError((Throwable) message.obj);
                    break;
                case 1102:
                    listener.onPlaylistLoaded((Playlist) message.obj);
                    break;
            }
        }
    };

    /**
     * Replaced on every load call and read only when a message is handled, so replies go to the
     * listener of the most recent load.
     */
    PlaylistCallback listener;

    /**
     * The lock covers only storing the listener, calling onStart and starting the thread; the
     * network work runs after load returns.
     */
    synchronized public void load(final String url, PlaylistCallback listener) {
        this.listener = listener;

        listener.onStart();

        new Thread() {
            public void run() {
                try {
                    Playlist playlist = null;

                    String targetUrl = url;

                    // Each pass fetches targetUrl. A secondary list restarts the pass with a new
                    // URL, while a finished segment list or a non-200 reply breaks out of the
                    // loop.
                    load:
                    while (true) {
                        URL url = new URL(targetUrl);

                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            // Success

                            // Get final, redirected URL
                            String finalUrl = conn.getURL().toString();

                            // Parse into lines
                            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                            String line;

                            // The redirected URL must contain "/sec(", else onError gets an
                            // IOException. Relative lines are appended directly to the part before
                            // it, with no separator added.
                            int secIndex = finalUrl.indexOf("/sec(");
                            if (secIndex == -1) {
                                br.close();
                                throw new IOException("No /sec( in " + finalUrl);
                            }
                            String baseUrl = finalUrl.substring(0, secIndex);

                            // A new Playlist is built on every pass, so segments read from a list
                            // before it switches to a secondary list are dropped.
                            playlist = new Playlist();
                            playlist.baseUrl = baseUrl;

                            Segment lastSegment = null;
                            float lastDuration = 0;

                            while ((line = br.readLine()) != null) {
                                if (line.startsWith("#")) {
                                    // Skip comments or set duration
                                    if (line.startsWith("#EXTINF:")) {
                                        // Drops the 8-character "#EXTINF:" prefix and the comma
                                        // with any title after it, so "#EXTINF:9.97,Intro" gives
                                        // 9.97.
                                        line = line.substring(8);
                                        if (line.contains(",")) {
                                            line = line.substring(0, line.indexOf(","));
                                        }
                                        lastDuration = Float.parseFloat(line);
                                    }
                                } else {
                                    if (line.endsWith("m3u8")) {
                                        // Switch to secondary list
                                        targetUrl = baseUrl + line;
                                        br.close();
                                        continue load;
                                    } else {
                                        // The segment takes the duration from the latest #EXTINF,
                                        // then the duration resets to 0, so a segment line without
                                        // its own tag gets 0.
                                        lastSegment = new Segment(line, lastDuration);
                                        playlist.segments.add(lastSegment);
                                        lastDuration = 0;
                                    }
                                }
                            }

                            br.close();
                            break;
                        } else {
                            conn.disconnect();
                            // A non-200 reply is not treated as an error: onPlaylistLoaded
                            // receives null.
                            playlist = null;
                            break;
                        }
                    }

                    Message msg = handler.obtainMessage();
                    msg.obj = playlist;
                    msg.what = 1102;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    Message msg = handler.obtainMessage();
                    msg.obj = e;
                    msg.what = 1101;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }
}
