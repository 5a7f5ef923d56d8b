/*
 * Keeps a static list of supported language codes, seeded with "ar" and "en" by a static
 * initializer, and maps the language selected in AppConfig onto that list, falling back to the
 * first entry when there is no match. getLocale turns the matched code into a cached Locale, and
 * applyLanguage pushes that Locale into the context's Resources configuration and the JVM default.
 * The two changeLanguage methods write a chosen code into a private preferences file; only the
 * Activity variant then restarts the screen. getLanguage reads from AppConfig rather than from
 * that file.
 */
package com.example.quraanapp.Utils.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.example.quraanapp.Utils.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageHelper {
    /**
     * Set by setupLanguages to the first code it receives, so "ar" after the static initializer.
     */
    private static String mDefaultLanguage;
    /**
     * Cached Locale reused by getLocale while its language still equals the selected code.
     */
    private static Locale mLocale;
    private static final String PREF_KEY_LANGUAGE = "language";

    private static List<Languages> mLanguages = new ArrayList<>();

    static {
        // Runs before any static method is used, so the list and the default are filled before
        // first use.
        setupLanguages(new String[]{"ar", "en"});
    }

    private static final String PREFS_NAME = "language.prefs";

    /*
     * Setup the supported languages
     * */
    public static void setupLanguages(String[] languages) {
        // Replaces the list rather than appending. Duplicate codes become separate entries. An
        // empty array clears the list and then throws IndexOutOfBoundsException at get(0).
        mLanguages.clear();
        for (String language : languages) {
            mLanguages.add(new Languages(language));
        }
        mDefaultLanguage = mLanguages.get(0).getLanguageCode();
    }

    public static void changeLanguage(Activity activity, Languages language) {
        SharedPreferences preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // apply() writes asynchronously, and the restart below does not wait for the write.
        editor.putString(PREF_KEY_LANGUAGE, language.getLanguageCode()).apply();

        // Starting a new instance of the same activity class and finishing this one rebuilds the
        // screen, with a fade in place of the default transition.
        Intent intent = new Intent(activity, activity.getClass());
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Same preference write as changeLanguage, without restarting anything.
     */
    public static void changeLanguageFromSplash(Activity activity, Languages language) {
        SharedPreferences preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_KEY_LANGUAGE, language.getLanguageCode()).apply();
    }

    /*
     * Fetch the currently selected language
     * If it is not in the supported list, use default
     * */
    public static Languages getLanguage(Context context) {
        // An "id" selection is rewritten to "in" before matching, so it is found only if "in" was
        // registered.
        String languageCode = AppConfig.getInstance().getSelectedLanguage();
        if(languageCode.equalsIgnoreCase("id"))
            languageCode = "in";

        // Case-sensitive match: a selected "EN" does not match "en" and falls through to the
        // default.
        for (Languages language : mLanguages) {
            if (language.getLanguageCode().equals(languageCode)) {
                return language;
            }
        }
        return new Languages(mDefaultLanguage);
    }

    /*
     * Apply the language based on language code
     * */
    public static Configuration applyLanguage(Context context) {
        Locale locale = getLocale(context);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // Also changes the process-wide default Locale, which affects formatting outside this
        // context.
        Locale.setDefault(locale);
        // Both branches end in updateConfiguration on this context's own Resources, which is what
        // changes the strings it resolves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.createConfigurationContext(config);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        } else {
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return config;
    }


    /*
     * Retrieve the position of the language in the list
     * */
    public static int getLanguagePosition(Context context) {
        Languages currentLanguage = getLanguage(context);
        // List.indexOf returns -1 when no element equals the object getLanguage returned.
        return mLanguages.indexOf(currentLanguage);
    }


    /*
     * Get the Locale object by language from the list
     * */
    public static Locale getLocale(Context context) {
        String languageCode = getLanguage(context).getLanguageCode();

        // A new Locale is built only on the first call or when the selected language differs from
        // the cached one. For example, "ar" then "ar" reuses one object, while a later "en"
        // replaces it.
        if (mLocale == null || !mLocale.getLanguage().equals(languageCode)) {
            mLocale = new Locale(languageCode);
        }
        return mLocale;
    }


    /*
     * Retrieve a localized String from the languages resources
     * */
    public static String getLocalizedString(Context context, int resourceId) {
        // Applies the language first, which changes global state, then resolves the string through
        // a context built from the resulting configuration.
        return context.createConfigurationContext(applyLanguage(context)).getResources().getString(resourceId);
    }


    /**
     * Returns the live list itself, so changes made by a caller alter what getLanguage and
     * getLanguagePosition see.
     */
    public static List<Languages> getLanguages() {
        return mLanguages;
    }
}
