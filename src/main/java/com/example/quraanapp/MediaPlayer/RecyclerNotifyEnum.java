/*
 * Two states, playing or paused, carried by RecyclerNotifyEvents along with a track.
 */
package com.example.quraanapp.MediaPlayer;

public enum RecyclerNotifyEnum {
    IS_PLAYING,
    IS_PAUSED
}
