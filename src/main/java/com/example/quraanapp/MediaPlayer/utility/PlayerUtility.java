package com.example.quraanapp.MediaPlayer.utility;

import android.content.Context;
import android.content.Intent;

import com.example.quraanapp.MediaPlayer.MusicPlayerService;

public class PlayerUtility {

    /**
     * The explicit intent to MusicPlayerService carrying one of its music.player.* actions.
     */
    public static Intent getAudioIntent(Context context, String action) {
        Intent intent = new Intent(context, MusicPlayerService.class);
        intent.setAction(action);
        return intent;
    }
}
