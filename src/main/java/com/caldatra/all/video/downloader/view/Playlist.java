/*
 * Public mutable holder passed from the playlist loader to TaskCheckCallback and PlaylistMerger;
 * segments starts as an empty list.
 */
package com.caldatra.all.video.downloader.view;

import java.util.ArrayList;
import java.util.List;

/**
 * One parsed M3U8 playlist: the base that relative segment lines are joined to, and the segments
 * in file order.
 */
public final class Playlist {
    public String baseUrl;
    public List<Segment> segments = new ArrayList<Segment>();
}
