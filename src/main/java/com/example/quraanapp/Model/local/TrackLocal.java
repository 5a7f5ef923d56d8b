package com.example.quraanapp.Model.local;

/**
 * One row of tbl_track_local: a track placed in a playlist.
 */
public class TrackLocal {

    private long trackId;
    private int playlistId;

    public TrackLocal(long trackId, int playlistId) {
        this.trackId = trackId;
        this.playlistId = playlistId;
    }

    public long getTrackId() {
        return trackId;
    }

    public int getPlaylistId() {
        return playlistId;
    }
}
