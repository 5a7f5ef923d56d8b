package com.example.quraanapp.Model.local;

/**
 * One row of tbl_track_download_local: a track whose file has been downloaded.
 */
public class TrackDownloadLocal {

    private long trackId;

    public TrackDownloadLocal(long trackId) {
        this.trackId = trackId;
    }

    public long getTrackId() {
        return trackId;
    }
}
