/*
 * Whenever it receives a broadcast, it stops playback through the shared MusicPlayerManager, which
 * sends the close command and clears the current track. It then posts a PlayerStopEvent on the
 * default EventBus.
 */
package com.example.quraanapp.MediaPlayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.quraanapp.Activities.MainApplication;
import com.example.quraanapp.EventBus.player.PlayerStopEvent;

import org.greenrobot.eventbus.EventBus;

public class NotificationDismissedReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        MainApplication.getMusicPlayerManager().stop(context);
        EventBus.getDefault().post(new PlayerStopEvent());
    }
}
