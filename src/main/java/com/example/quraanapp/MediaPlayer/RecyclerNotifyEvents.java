/*
 * Event value pairing a playing or paused state with the track it concerns; both are set once in
 * the constructor, and only the state is declared non-null.
 */
package com.example.quraanapp.MediaPlayer;

import androidx.annotation.NonNull;

import com.example.quraanapp.Model.Realm.Track;

public class RecyclerNotifyEvents {
    private RecyclerNotifyEnum statesEnum;
    private Track currentTrack;


    public RecyclerNotifyEvents(@NonNull RecyclerNotifyEnum statesEnum, Track currentTrack) {
        this.statesEnum = statesEnum;
        this.currentTrack = currentTrack;
    }



    public RecyclerNotifyEnum getStatesEnum() {
        return statesEnum;
    }

    public Track getCurrentTrack() {
        return currentTrack;
    }


}
