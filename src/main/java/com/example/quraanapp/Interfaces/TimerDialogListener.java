/*
 * Callbacks reporting whether a timer was cancelled, and asking for the timer thread to start.
 */
package com.example.quraanapp.Interfaces;

public interface TimerDialogListener {
    void    onTimerCancelled(boolean isCancelled);
    void    onStartTimerThread();
}
