/*
 * Bound service whose onBind hands out a LocalBinder. Through that binder a caller in the same
 * process gets this service instance directly. The mediaPlayer field is package-visible and is not
 * set in this class.
 */
package com.example.quraanapp.blindmode;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class SoundPlayerService extends Service {
    MediaPlayer mediaPlayer;
    private LocalBinder binder = new LocalBinder();
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    class LocalBinder extends Binder {
        /**
         * Returns the enclosing service object itself, which works only for clients in the same
         * process.
         */
        SoundPlayerService getService() {
            return SoundPlayerService.this;
        }
    }

}
