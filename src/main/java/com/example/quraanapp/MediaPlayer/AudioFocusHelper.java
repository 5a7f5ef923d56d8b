package com.example.quraanapp.MediaPlayer;

import android.content.Context;
import android.media.AudioManager;

/**
 * Convenience class to deal with audio focus. This class deals
 * with everything related to audio focus: it can request and
 * abandon focus, and will intercept focus change events and
 * deliver them to an {@link AudioFocusable}.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
     AudioManager mAM;
     AudioFocusable mFocusable;

    /**
     * Constructs an instance of the <code>AudioFocusHelper</code> class.
     * @param ctx The current context, used to obtain the audio manager.
     * @param focusable The {@code AudioFocusable} object whose callbacks will be
     *         called when audio focus-related events occur.
     */
    public AudioFocusHelper(Context ctx, AudioFocusable focusable) {
        mAM = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        mFocusable = focusable;
    }

    /**
     * Asks for lasting focus on the music stream; true only if the system granted it.
     */
    public boolean requestFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * The listener must be the same one passed to requestFocus, or focus is not released.
     */
    public boolean abandonFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // With no focusable, focus events are ignored.
        if (mFocusable == null) return;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mFocusable.onGainedAudioFocus();
                break;
            // Permanent and transient loss both mean stop; only a duckable loss lets playback go
            // on quietly.
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                mFocusable.onLostAudioFocus(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mFocusable.onLostAudioFocus(true);
                break;
        }
    }
}
