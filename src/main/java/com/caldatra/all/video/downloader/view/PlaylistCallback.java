package com.caldatra.all.video.downloader.view;

/**
 * Adds the playlist result to the shared start and error hooks.
 */
public interface PlaylistCallback extends Callback {
    /**
     * Callback fired when playlist is loaded.
     *
     * @param playlist Loaded playlist, or null if the server did not answer with 200.
     */
    public void onPlaylistLoaded(Playlist playlist);
}
