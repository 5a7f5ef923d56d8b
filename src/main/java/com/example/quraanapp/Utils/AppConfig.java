/*
 * Stores app settings and playback state in one private SharedPreferences file, named after the
 * package, behind a process-wide singleton. Callers must call initInstance with a non-null Context
 * before getInstance returns anything usable. After that, every getter reads one key with a fixed
 * default, and every setter writes one key through a single shared editor. The language getters
 * translate the stored code before callers see it. The two connection checks query the system
 * ConnectivityManager through the stored context.
 */
package com.example.quraanapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppConfig {

    /**
     * tfHeavy is not assigned in this class, so it reads null until a caller sets it; the
     * constructor sets only tfAppDefault.
     */
    public Typeface tfHeavy;
    public Typeface tfAppDefault;

    private Context mContext;
    private SharedPreferences sharedPref;
    /**
     * One editor is reused by every setter, so its pending edits accumulate and are written
     * together on the next commit.
     */
    private SharedPreferences.Editor editor;
    /**
     * Static so that it lives for the whole process; only initInstance assigns it.
     */
    private static AppConfig ourInstance;

    /**
     * If context is null, no fields are set, and every later accessor dereferences a null
     * sharedPref or editor.
     */
    private AppConfig(Context context){
        if(context != null) {
            mContext = context;
            sharedPref = mContext.getSharedPreferences(context.getApplicationInfo().packageName + "_preferences", Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            tfAppDefault = Typeface.DEFAULT;
        }
    }

    /**
     * Only the first call creates the instance, so a later call with a different context is
     * ignored and the first context stays held.
     */
    public static void initInstance(Context context){
        if(ourInstance == null){
            ourInstance = new AppConfig(context);
        }
    }

    /**
     * Returns null until initInstance has run.
     */
    public static AppConfig getInstance(){
        return ourInstance;
    }

    /**
     * Falls back to a fixed default date string when the key has never been written.
     */
    public String getTracksAddedDate() {
        return sharedPref.getString("tracks_added_date", "2021-01-01");
    }

    /**
     * Like every setter here, this puts one key, then calls commit (a synchronous write) and apply
     * (an asynchronous write) on the shared editor.
     */
    public void setTracksAddedDate(String date) {
        editor.putString("tracks_added_date", date);
        editor.commit();
        editor.apply();
    }

    /**
     * The key "db_changed" is separate from PreferenceManager's "database_changed" and lives in a
     * different file, so the two flags change independently.
     */
    public Boolean getIsDBChanged() {

        return sharedPref.getBoolean("db_changed", false);
    }

    public void setIsDBChanged(Boolean isChanged) {

        editor.putBoolean("db_changed", isChanged);
        editor.commit();
        editor.apply();
    }

    public boolean isTimerStart() {

        return sharedPref.getBoolean("timer", false);
    }

    public void setTimerStart(boolean isTimerStart) {

        editor.putBoolean("timer", isTimerStart);
        editor.commit();
        editor.apply();
    }

    /**
     * The timer is kept as three separate longs (hours, minutes, seconds), each defaulting to 0. A
     * caller must write all three to store one consistent duration.
     */
    public long getTimerHour() {

        return sharedPref.getLong("timer_hour", 0);
    }

    public void setTimerHour(long hours) {

        editor.putLong("timer_hour", hours);
        editor.commit();
        editor.apply();
    }

    public long getTimerMinutes() {

        return sharedPref.getLong("timer_minutes", 0);
    }

    public void setTimerMinutes(long minutes) {

        editor.putLong("timer_minutes", minutes);
        editor.commit();
        editor.apply();
    }

    public long getTimerSeconds() {

        return sharedPref.getLong("timer_seconds", 0);
    }

    public void setTimerSeconds(long seconds) {

        editor.putLong("timer_seconds", seconds);
        editor.commit();
        editor.apply();
    }

    public boolean isActivityRefreshed(){

        return sharedPref.getBoolean("activityRefreshed",false);
    }

    public void setActivityRefreshed(boolean isActivityRefreshed) {

        editor.putBoolean("activityRefreshed", isActivityRefreshed);
        editor.commit();
        editor.apply();

    }

    /**
     * The caller's type string is used directly as the key, so it shares a namespace with the
     * fixed keys in this file. Returns "" when the key is absent.
     */
    public String getAllDownloadTrackId(String type) {
        return sharedPref.getString(type, "");
    }

    public void setAllDownloadTrackId(String type, String ReciterId) {

        editor.putString(type, ReciterId);
        editor.commit();
        editor.apply();
    }

    public int getAllDownloadSize() {

        return sharedPref.getInt("size_all_download", 0);
    }

    public void setAllDownloadSize(int size) {

        editor.putInt("size_all_download", size);
        editor.commit();
        editor.apply();
    }

    /**
     * Returns a stored flag, not the live network state; have3GConnection queries the system.
     */
    public boolean is3gConnected(){

        return sharedPref.getBoolean("3gConnected",false);
    }

    public void set3gConnected(boolean is3gConnected) {

        editor.putBoolean("3gConnected", is3gConnected);
        editor.commit();
        editor.apply();

    }

    public boolean isLanguageSelected(){

        return sharedPref.getBoolean("isLanguageSelected",false);
    }

    public void setLanguageSelected(boolean isLanguageSelected) {

        editor.putBoolean("isLanguageSelected", isLanguageSelected);
        editor.commit();
        editor.apply();
    }

    /**
     * Defaults to "en". The stored code "in" is returned as "id" (for example, a saved "in" yields
     * "id"), and any other code passes through unchanged.
     */
    public String getSelectedLanguage(){
        String language = sharedPref.getString("mSelectedLanguage","en");

        switch (language){
            case "in":
                language = "id";
                break;
            default:
                break;
        }
        
        return language;
    }

    /**
     * Decides from the code after getSelectedLanguage's mapping: a stored "ar" gives true, while a
     * stored "in" becomes "id" and gives false.
     */
    public boolean getIsRTL() {
        switch (getSelectedLanguage()) {
            case "ur":
            case "ug":
            case "fa":
            case "ar":
            case "ku":
            case "ps":
                return true;
            default:
                return false;
        }
    }

    /**
     * Stores the code as given; the "in" to "id" mapping happens only on read.
     */
    public void setLanguage(String Language){

        editor.putString("mSelectedLanguage", Language);
        editor.commit();
        editor.apply();
    }

    /**
     * This and isNextSurahAllowed default to true when unset, unlike the other boolean flags here,
     * which default to false.
     */
    public boolean is3gDownloadingAllowed(){
        return sharedPref.getBoolean("3gDownloadingAllowed",true);
    }

    public void set3gDownloadingAllowed(boolean isAllowed){
        editor.putBoolean("3gDownloadingAllowed", isAllowed);
        editor.commit();
        editor.apply();
    }

    public boolean isNextSurahAllowed(){
        return sharedPref.getBoolean("nextSurahAllowed",true);
    }

    public void setNextSurahAllowed(boolean isAllowed){
        editor.putBoolean("nextSurahAllowed", isAllowed);
        editor.commit();
        editor.apply();
    }

    public boolean isRepeating(){
        return sharedPref.getBoolean("isRepeating",false);
    }

    public void setIsRepeating(boolean isAllowed){
        editor.putBoolean("isRepeating", isAllowed);
        editor.commit();
        editor.apply();
    }

    public boolean isShuffleSurahAllowed(){
        return sharedPref.getBoolean("shuffleSurahAllowed",false);
    }

    public void setShuffleSurahAllowed(boolean isAllowed){
        editor.putBoolean("shuffleSurahAllowed", isAllowed);
        editor.commit();
        editor.apply();
    }

    public boolean isTurnOnTheSystem(){
        return sharedPref.getBoolean("turnOnTheSystem",false);
    }

    public void setTurnOnTheSystem(boolean isTurnOn){
        editor.putBoolean("turnOnTheSystem", isTurnOn);
        editor.commit();
        editor.apply();
    }

    public boolean isDarkModeOn(){
        return sharedPref.getBoolean("dark_mode",false);
    }

    public void setDarkModeOn(boolean isDarkModeOn){
        editor.putBoolean("dark_mode", isDarkModeOn);
        editor.commit();
        editor.apply();

    }

    /**
     * The getter and setter use the key "mReciterNameVisual", and the id pair below uses
     * "mReciterIdVisual".
     */
    public String getAutherVisual(){
        return sharedPref.getString("mReciterNameVisual","");
    }

    public void setAutherVisual(String mAutherVisual){

        editor.putString("mReciterNameVisual", mAutherVisual);
        editor.commit();
        editor.apply();

    }

    /**
     * Returns 0 when no id has been stored, as do the surah and narration id getters.
     */
    public long getAutherIdVisual(){
        return sharedPref.getLong("mReciterIdVisual",0);
    }

    public void setAutherIdVisual(long ReciterIdVisual){

        editor.putLong("mReciterIdVisual", ReciterIdVisual);
        editor.commit();
        editor.apply();

    }

    public String getSurahVisual(){
        return sharedPref.getString("mSurahNameVisual","");
    }

    public void setSurahVisual(String SurahVisual){

        editor.putString("mSurahNameVisual", SurahVisual);
        editor.commit();
        editor.apply();

    }

    public long getSurahIdVisual(){
        return sharedPref.getLong("mSurahIdVisual",0);
    }

    public void setSurahIdVisual(long SurahIdVisual){

        editor.putLong("mSurahIdVisual", SurahIdVisual);
        editor.commit();
        editor.apply();

    }

    public String getNarrationVisual(){
        return sharedPref.getString("mNarrationVisual","");
    }

    public void setNarrationVisual(String NarrationVisual){

        editor.putString("mNarrationVisual", NarrationVisual);
        editor.commit();
        editor.apply();

    }

    public long getNarrationIdVisual(){
        return sharedPref.getLong("mNarrationIdVisual",0);
    }

    public void setNarrationIdVisual(long NarrationIdVisual){

        editor.putLong("mNarrationIdVisual", NarrationIdVisual);
        editor.commit();
        editor.apply();

    }

    public boolean isMasahifPlaying() {

        return sharedPref.getBoolean("isMasahifPlaying", false);
    }

    public void setMasahifPlaying(boolean isMasahifPlaying) {

        editor.putBoolean("isMasahifPlaying", isMasahifPlaying);
        editor.commit();
        editor.apply();
    }

    public void setPlayingMasahifId(String PlayingMasahifId) {

        editor.putString("mPlayingMasahifId", PlayingMasahifId);
        editor.commit();
        editor.apply();
    }

    public String getPlayingMasahifId() {
        return sharedPref.getString("mPlayingMasahifId", "");
    }

    /**
     * Scans every network the system reports and sets the result only when one has type name
     * "MOBILE" and is connected. One connected mobile entry among several gives true; none gives
     * false.
     */
    public boolean have3GConnection() {
        boolean haveConnectedMobile = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        //Returns an array of NetworkInfo objects covering all networks, status of all networks is returned.
        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();

        for (NetworkInfo ni : netInfo) {

            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))

                if (ni.isConnected())

                    haveConnectedMobile = true;

        }

        return haveConnectedMobile;
    }

    /**
     * Same scan as have3GConnection, matching the type name "WIFI" instead.
     */
    public boolean haveWifiConnection() {
        boolean haveConnectedWifi = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        //Returns an array of NetworkInfo objects covering all networks, status of all networks is returned.
        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();

        for (NetworkInfo ni : netInfo) {

            if (ni.getTypeName().equalsIgnoreCase("WIFI"))

                if (ni.isConnected())

                    haveConnectedWifi = true;

        }

        return haveConnectedWifi;
    }

    /**
     * The key is built per id: id 7 reads "isActiveMushafDownload_7", so each mushaf keeps its own
     * flag, defaulting to false.
     */
    public boolean isActiveMushafDownload(int id) {

        return sharedPref.getBoolean("isActiveMushafDownload_" + id, false);
    }

    public void setActiveMushafDownload(int id, boolean isActiveMushafDownload) {

        editor.putBoolean("isActiveMushafDownload_" + id, isActiveMushafDownload);
        editor.commit();
        editor.apply();
    }

}
