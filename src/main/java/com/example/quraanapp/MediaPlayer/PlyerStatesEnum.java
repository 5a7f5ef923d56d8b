/*
 * Playback states carried by PlayerEvents, covering play, pause, failure, stop, buffering and
 * seeking.
 */
package com.example.quraanapp.MediaPlayer;

/**
 * 當歌曲狀態改變時，此 ENUM 用於傳播事件。
 */
public enum PlyerStatesEnum {
    PLAYING,
    PAUSED,
    FAILED,
    STOPPED,
    BUFFERING_STARTED,
    BUFFERING_ENDED,
    SEEK_CHANGED
}
