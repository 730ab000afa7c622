package com.caldatra.all.video.downloader.view;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PlaylistMerger {
    /**
     * Files are expected under path with getSafeName names and are merged in playlist order.
     * VideoMerger deletes them once the merge succeeds and keeps them after a failure.
     */
    public static boolean merge(Playlist playlist, String output, String path) {
        List<String> files = new ArrayList<String>();
        Iterator<Segment> iterator = playlist.segments.iterator();
        while (iterator.hasNext()) {
            files.add(path + "/" + iterator.next().getSafeName());
        }

        VideoMerger merger = new VideoMerger(files, output);
        return merger.merge();
    }
}
