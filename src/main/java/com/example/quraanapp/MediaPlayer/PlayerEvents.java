/*
 * Event value pairing a PlyerStatesEnum with either the current track or an Error built from a
 * message; each constructor sets one of the two and leaves the other null.
 */
package com.example.quraanapp.MediaPlayer;

import androidx.annotation.NonNull;

import com.example.quraanapp.Model.Realm.Track;

public class PlayerEvents {

    private PlyerStatesEnum statesEnum;
    private Track currentTrack;
    private Error err;

    public PlayerEvents(@NonNull PlyerStatesEnum statesEnum, Track currentTrack) {
        this.statesEnum = statesEnum;
        this.currentTrack = currentTrack;
    }

    /**
     * The message is wrapped in an Error object, which is never thrown.
     */
    public PlayerEvents(@NonNull PlyerStatesEnum statesEnum, String message) {
        this.statesEnum = statesEnum;
        err = new Error(message);
    }


    public PlyerStatesEnum getStatesEnum() {
        return statesEnum;
    }

    public Track getCurrentTrack() {
        return currentTrack;
    }

    public Error getErr() {
        return err;
    }
}
