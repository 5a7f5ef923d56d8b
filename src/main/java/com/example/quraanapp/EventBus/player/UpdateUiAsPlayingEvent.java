/*
 * Carries no data; only its type tells it apart from other events.
 */
package com.example.quraanapp.EventBus.player;

public class UpdateUiAsPlayingEvent {

    public UpdateUiAsPlayingEvent() {
    }
}
