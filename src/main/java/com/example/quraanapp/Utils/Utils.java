package com.example.quraanapp.Utils;

import android.content.Context;

import com.example.quraanapp.Helper.InternetChecker;
import com.example.quraanapp.Helper.LocaleHelper;
import com.example.quraanapp.R;

import java.lang.reflect.Field;

public class Utils {

    private static final String ENGLISH_DIGITS = "0123456789";
    private static final String ARABIC_DIGITS = "٠١٢٣٤٥٦٧٨٩";

    /**
     * Applies the language to this context's resources in place, e.g. an activity in onCreate
     * before it inflates its layout.
     */
    public static void setAppLocale(Context context, String language) {
        LocaleHelper.setLocale(context, language);
    }

    public static boolean haveNetworkConnection(Context context) {
        return InternetChecker.validateNetworkConnection(context);
    }

    /**
     * Looks the name up among the app's drawables, e.g. "ic_sura_2"; 0 when there is none.
     */
    public static int getDrawableResIdByName(String name) {
        try {
            Field field = R.drawable.class.getField(name);
            return field.getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Arabic-Indic digits become Western digits; every other character stays.
     */
    public static String replaceToEnglishNumbers(String text) {
        return replaceDigits(text, ARABIC_DIGITS, ENGLISH_DIGITS);
    }

    /**
     * Western digits become Arabic-Indic digits; every other character stays.
     */
    public static String replaceToArabicNumbers(String text) {
        return replaceDigits(text, ENGLISH_DIGITS, ARABIC_DIGITS);
    }

    private static String replaceDigits(String text, String from, String to) {
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int digit = from.indexOf(c);
            result.append(digit >= 0 ? to.charAt(digit) : c);
        }
        return result.toString();
    }
}
