/*
 * Holds mutable static state shared across the app, including player and filter selections, sorted
 * or filtered lists, and download queues, together with fixed tag strings. Every field is a public
 * static, so all callers read and write the same objects without synchronization.
 */
package com.example.quraanapp.Utils;

import com.example.quraanapp.Model.DownloadTracksModel;
import com.example.quraanapp.Model.Readers.MyAuther;
import com.example.quraanapp.Model.Realm.Mushaf;
import com.example.quraanapp.Model.Realm.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppConstants {
    public static final String PLAYER_STATE_PLAY = "play";
    public static final String PLAYER_STATE_STOP = "stop";
    public static boolean fromMushaf = false;
    /**
     * Starts at -1 until some caller assigns a track id.
     */
    public static int currentPlayingTrackId = -1;
    public static String autherId = "";
    public static String masahifId = "";
    public static float totalDownloadProgress;
    public static boolean isDownloadAllInProgress;
    public static boolean favoriteEnable = false;
    /**
     * These lists are created once and shared, so callers that add to them change what every other
     * reader sees.
     */
    public static ArrayList<String> checkedNarrationsInFilter = new ArrayList<>();
    public static ArrayList<String> checkedTypeNamesInFilter = new ArrayList<>();

    public static List<MyAuther> sortedAuthorsList = new ArrayList<>();
    public static List<Mushaf> filteredMushafsList = new ArrayList<>();

    /**
     * Tag strings for fragments; MyRecordsDetailsFragment carries the string
     * "PlaylistDetailsFragment", so lookups by that tag match that text.
     */
    public interface FragmentsTags {
        String ReadersFragment = "ReadersFragment";
        String PlaylistFragment = "PlaylistFragment";
        String RecentlyAddedFragment = "RecentlyAddedFragment";
        String TracksFragment = "TracksFragment";
        String MyRecordsFragment = "MyRecordsFragment";
        String SettingsFragment = "SettingsFragment";
        String AboutUsFragment = "AboutUsFragment";
        String ContactUsFragment = "ContactUsFragment";
        String LanguageSelectionFragment = "LanguageSelectionFragment";
        String MyRecordsDetailsFragment = "PlaylistDetailsFragment";
        String DownloadListDetailsFragment = "DownloadListDetailsFragment";
        String StatsFragment = "StatsFragment";
        String ManageDownloadFragment = "ManageDownloadFragment";
    }

    /**
     * Maps an integer key to its list of tracks; entries stay until a caller removes them.
     */
    public static HashMap<Integer, List<Track>> downloadAllTrackList = new HashMap<>();

    public static List<Track> downloadSingleTrackList  = new ArrayList<>();

    public static List<DownloadTracksModel> downloadTracksList = new ArrayList<>();
}
