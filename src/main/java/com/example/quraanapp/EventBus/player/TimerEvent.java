/*
 * Carries one long timer value, set in the constructor and only read afterwards.
 */
package com.example.quraanapp.EventBus.player;

public class TimerEvent {
    long timerValue;

    public TimerEvent(long timerValue) {
        this.timerValue = timerValue;
    }

    public long getTimerValue() {
        return timerValue;
    }
}
