/*
 * Bundles a prepared track, a track list and a duration, all final and set once in the
 * constructor; the list is kept as passed, not copied.
 */
package com.example.quraanapp.EventBus.player;

import com.example.quraanapp.Model.Realm.Track;

import java.util.List;

public class PlayerPreparedEvent {
    final Track track;
    final List<Track> trackList;
    final int duration;


    public PlayerPreparedEvent(Track track, List<Track> trackList, int duration) {
        this.track = track;
        this.trackList = trackList;
        this.duration = duration;
    }

    public Track getTrack() {
        return track;
    }

    public List<Track> getTrackList() {
        return trackList;
    }

    public int getDuration() {
        return duration;
    }
}
