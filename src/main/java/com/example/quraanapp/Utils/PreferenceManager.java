/*
 * Reads and writes a small set of flags and one sort setting in its own preferences file,
 * "pref_quranic_recitations", separate from AppConfig's file. Each instance opens that file in its
 * constructor. Every setter commits synchronously, and every getter returns a fixed default when
 * the key is absent. Separate instances share the same underlying file, so a value written through
 * one can be read through another.
 */
package com.example.quraanapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.quraanapp.Fragments.Readers.SortType;

public class PreferenceManager {

    private Context context;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor spEditor;

    /**
     * Keys live in this file only; KEY_DATABASE_CHANGED does not share storage with AppConfig's
     * "db_changed" flag.
     */
    private static final String PREF_NAME = "pref_quranic_recitations";
    private static final String KEY_FIRST_LAUNCH = "firstLaunch";
    private static final String KEY_COMPLETE_RECITATIONS = "complete_recitations";
    private static final String KEY_AUTHORS_SORT_BY = "authors_sort_by";
    private static final String KEY_AUTHORS_SORTED = "authors_sorted";
    private static final String KEY_AUTHORS_FILTERED = "authors_filtered";
    private static final String KEY_DATABASE_RECREATED = "database_recreated";
    private static final String KEY_DATABASE_CHANGED = "database_changed";

    /**
     * The context must be non-null, because the preferences file is opened immediately.
     */
    public PreferenceManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        spEditor = sharedPreferences.edit();
    }

    /**
     * Uses only commit, which writes synchronously on the calling thread, as do the other setters
     * here.
     */
    public void setFirstTimeLaunch(boolean isFirstTime) {
        spEditor.putBoolean(KEY_FIRST_LAUNCH, isFirstTime);
        spEditor.commit();
    }

    /**
     * Defaults to true, so a fresh install reports a first launch until setFirstTimeLaunch(false)
     * is stored.
     */
    public boolean FirstLaunch() {
        return sharedPreferences.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public void setCompleteRecitations(boolean completeRecitations) {
        spEditor.putBoolean(KEY_COMPLETE_RECITATIONS, completeRecitations);
        spEditor.commit();
    }

    /**
     * Also defaults to true when unset, unlike the other boolean flags here.
     */
    public boolean isCompleteRecitations() {
        return sharedPreferences.getBoolean(KEY_COMPLETE_RECITATIONS, true);
    }

    public void setAuthorsSortBy(int authorsSortBy) {
        spEditor.putInt(KEY_AUTHORS_SORT_BY, authorsSortBy);
        spEditor.commit();
    }

    /**
     * Stores the SortType ordinal, defaulting to DEFAULT's position. Reordering the enum constants
     * would change which sort a saved integer selects.
     */
    public int getAuthorsSortBy() {
        return sharedPreferences.getInt(KEY_AUTHORS_SORT_BY, SortType.DEFAULT.ordinal());
    }

    public void setAuthorsSorted(boolean isAuthorsSorted) {
        spEditor.putBoolean(KEY_AUTHORS_SORTED, isAuthorsSorted);
        spEditor.commit();
    }

    public boolean isAuthorsSorted() {
        return sharedPreferences.getBoolean(KEY_AUTHORS_SORTED, false);
    }

    public void setAuthorsFiltered(boolean isAuthorsFiltered) {
        spEditor.putBoolean(KEY_AUTHORS_FILTERED, isAuthorsFiltered);
        spEditor.commit();
    }

    public boolean isAuthorsFiltered() {
        return sharedPreferences.getBoolean(KEY_AUTHORS_FILTERED, false);
    }

    public void setDatabaseRecreated(boolean isDatabaseRecreated) {
        spEditor.putBoolean(KEY_DATABASE_RECREATED, isDatabaseRecreated);
        spEditor.commit();
    }

    public boolean isDatabaseRecreated() {
        return sharedPreferences.getBoolean(KEY_DATABASE_RECREATED, false);
    }

    public void setDBChanged(boolean isDBChanged) {
        spEditor.putBoolean(KEY_DATABASE_CHANGED, isDBChanged);
        spEditor.commit();
    }

    public boolean isDBChanged() {
        return sharedPreferences.getBoolean(KEY_DATABASE_CHANGED, false);
    }
}
