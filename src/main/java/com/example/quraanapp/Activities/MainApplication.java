package com.example.quraanapp.Activities;

import android.app.Application;

import com.example.quraanapp.Helper.RealmHelper;
import com.example.quraanapp.Helper.ThemeHelper;
import com.example.quraanapp.MediaPlayer.MusicPlayerManager;
import com.example.quraanapp.Utils.AppConfig;

import io.paperdb.Paper;

/**
 * Sets the process up before any activity, service or worker runs: AppConfig, the stored theme, the
 * Realm database, Paper, and the one MusicPlayerManager every screen and the player service share.
 */
public class MainApplication extends Application {

    private static MusicPlayerManager musicPlayerManager;

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.initInstance(this);
        ThemeHelper.getInstance().applyTheme(AppConfig.getInstance().isDarkModeOn() ? "dark" : "light");
        new RealmHelper().initRealm(this);
        Paper.init(this);
        musicPlayerManager = new MusicPlayerManager();
    }

    public static MusicPlayerManager getMusicPlayerManager() {
        return musicPlayerManager;
    }
}
