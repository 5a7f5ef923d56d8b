package com.example.quraanapp.Model.local;

/**
 * One row of tbl_track_recitation_local: when a track was last played, as
 * "yyyy-MM-dd HH:mm:ss" text.
 */
public class TrackRecitationsLocal {

    private long trackId;
    private String recitationDate;

    public TrackRecitationsLocal(long trackId, String recitationDate) {
        this.trackId = trackId;
        this.recitationDate = recitationDate;
    }

    public long getTrackId() {
        return trackId;
    }

    public String getRecitationDate() {
        return recitationDate;
    }
}
