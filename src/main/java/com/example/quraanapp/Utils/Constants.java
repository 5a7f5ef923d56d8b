/*
 * Fixed action strings and a notification id, plus a helper that decodes the app icon as a Bitmap.
 */
package com.example.quraanapp.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.quraanapp.R;

public class Constants {

    public interface ACTION {
        public static String MAIN_ACTION = "action.main";
        public static String PREV_ACTION = "action.prev";
        public static String PLAY_ACTION = "action.play";
        public static String NEXT_ACTION = "action.next";
        public static String PAUSE_ACTION = "action.pause";
        public static String CLOSE_ACTION = "action.close";
        public static String START_FOREGROUND_ACTION = "action.startforeground";
        public static String STOP_FOREGROUND_ACTION = "action.stopforeground";
    }

    public interface NOTIFICATION_ID {
        public static int FOREGROUND_SERVICE = 101;
    }

    /**
     * Catches both Error and Exception, so a decode failure such as OutOfMemoryError prints a
     * stack trace and returns null instead of propagating. Callers must handle a null result.
     */
    public static Bitmap getDefaultAlbumArt(Context context) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.app_icon, options);
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
