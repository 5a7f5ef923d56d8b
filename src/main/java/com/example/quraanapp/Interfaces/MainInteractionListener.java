package com.example.quraanapp.Interfaces;

/**
 * Interface to provide interactions between {@code MainActivity} Screen with its Fragments.
 */
public interface MainInteractionListener {
    /**
     * Called when playback is started from the Moshaf side.
     */
    void playedFromMoshaf();
}
