/*
 * Pairs the track being prepared with a flag for whether this is the first play; neither value has
 * a setter, and the track reference is final.
 */
package com.example.quraanapp.EventBus.player;

import com.example.quraanapp.Model.Realm.Track;

public class PlayerOnPreparingEvent {
    final Track newTrack;
    boolean isFirstPlay;

    public PlayerOnPreparingEvent(Track track, boolean isFirstPlay) {
        this.newTrack = track;
        this.isFirstPlay = isFirstPlay;
    }

    public Track getTrack() {
        return newTrack;
    }

    public boolean isFirstPlay() {
        return isFirstPlay;
    }
}
