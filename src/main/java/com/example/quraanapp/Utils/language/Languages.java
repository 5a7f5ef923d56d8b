package com.example.quraanapp.Utils.language;

import java.util.Locale;

/**
 * A supported language, known by its code ("ar", "en"). Two entries with the same code are equal.
 */
public class Languages {

    private final String languageCode;

    public Languages(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    /**
     * The language's name written in that language, e.g. "English", "العربية".
     */
    public String getLanguageTitle() {
        Locale locale = new Locale(languageCode);
        String title = locale.getDisplayLanguage(locale);
        if (title.isEmpty()) return languageCode;
        return title.substring(0, 1).toUpperCase(locale) + title.substring(1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Languages)) return false;
        return languageCode.equals(((Languages) o).languageCode);
    }

    @Override
    public int hashCode() {
        return languageCode.hashCode();
    }
}
