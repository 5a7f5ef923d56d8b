/*
 * Fixed holder for one row of download and playback progress: the constructor fills every field,
 * and the getters return them, with the downloading flag turned into a boolean.
 */
package com.example.quraanapp.Model.local;

/**
 * One row of tbl_track_progress. The download flags are kept as the table's INT 1 or 0.
 */
public class TrackProgress {

    private int id;
    private long trackId;
    private int progress;
    private int isDownloading;
    private int isDownloadComplete;
    private int trackPosition;

    public TrackProgress(int id, long trackId, int progress, int isDownloading, int isDownloadComplete, int trackPosition) {
        this.id = id;
        this.trackId = trackId;
        this.progress = progress;
        this.isDownloading = isDownloading;
        this.isDownloadComplete = isDownloadComplete;
        this.trackPosition = trackPosition;
    }

    public long getTrackId() {
        return trackId;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Only the exact value 1 reads as true; 0 and any other number read as false.
     */
    public boolean isDownloading() {
        return isDownloading == 1;
    }

    /**
     * Unlike isDownloading, this flag comes back as the table's raw INT rather than a boolean.
     */
    public int getIsDownloadComplete() {
        return isDownloadComplete;
    }

    public int getTrackPosition() {
        return trackPosition;
    }
}
