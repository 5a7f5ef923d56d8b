package com.example.quraanapp.Helper;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Switches the app between its light and dark themes through AppCompat's night mode.
 */
public class ThemeHelper {

    private static ThemeHelper instance;

    public static ThemeHelper getInstance() {
        if (instance == null) {
            instance = new ThemeHelper();
        }
        return instance;
    }

    /**
     * "dark" turns night mode on, "light" turns it off; other values change nothing.
     */
    public void applyTheme(String theme) {
        switch (theme) {
            case "light":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "dark":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            default:
                break;
        }
    }
}
