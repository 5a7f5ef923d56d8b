package com.example.quraanapp.Helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.example.quraanapp.Utils.AppConfig;

import java.util.Locale;

/**
 * Puts a language into a context's configuration. The chosen language itself is kept by
 * AppConfig.
 */
public class LocaleHelper {

    /**
     * For attachBaseContext: the language chosen in AppConfig, or defaultLanguage while none has
     * been chosen yet.
     */
    public static Context onAttach(Context context, String defaultLanguage) {
        AppConfig appConfig = AppConfig.getInstance();
        String language = appConfig.isLanguageSelected() ? appConfig.getSelectedLanguage() : defaultLanguage;
        return setLocale(context, language);
    }

    /**
     * Makes language the default locale and the locale (and layout direction) of the context's
     * resources. Returns a context built on that configuration.
     */
    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
