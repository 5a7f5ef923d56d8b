package com.example.quraanapp.Utils;

import java.util.Locale;

public class Time {

    /**
     * Player time text: "m:ss", or "h:mm:ss" from one hour on. 75000 gives "1:15" and 3725000
     * gives "1:02:05".
     */
    public static String getTimeFormat(int milliseconds) {
        int totalSeconds = milliseconds / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ENGLISH, "%d:%02d", minutes, seconds);
    }
}
