/*
 * Callbacks MusicPlayerManager fires on play, pause, stop and sura changes.
 */
package com.example.quraanapp.MediaPlayer;

public interface PlayerStateLister {

    void onPause();

    void onPlay();

    void onStop();

    void onSuraChanged(long newTrackId);
}
