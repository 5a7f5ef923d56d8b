package com.example.quraanapp.MediaPlayer;

/**
 * Receives audio focus events delivered by {@link AudioFocusHelper}.
 */
public interface AudioFocusable {
    /**
     * Android Audio Focus event: Gained focus.
     */
    void onGainedAudioFocus();

    /**
     * Android Audio Focus event: Lost focus.
     * @param canDuck If true, audio can continue at low volume ("ducked" mode). If false,
     *                音訊必須停止。
     */
    void onLostAudioFocus(boolean canDuck);
}
