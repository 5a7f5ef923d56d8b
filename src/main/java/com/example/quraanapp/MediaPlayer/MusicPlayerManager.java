/*
 * Keeps the client-side playback state (stored playlist, position, current track, playing type and
 * a caller id) and turns UI calls into commands for MusicPlayerService, sent with
 * ContextCompat.startForegroundService. Track data goes to the service as an AudioRequest. The
 * package-private next, previous and completion methods move the shared position and build the
 * request for the following track, following the shuffle and repeat settings in AppConfig.
 * AppConfig is loaded lazily, so shuffle and repeat read false until a play, pause or stop call
 * has run. An optional PlayerStateLister is told about play, pause, stop and sura changes.
 */
package com.example.quraanapp.MediaPlayer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.MediaPlayer.utility.PlayerUtility;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.Model.Realm.TrackHelper;
import com.example.quraanapp.Model.local.TrackDownloadLocal;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.Utils.PermissionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

public class MusicPlayerManager {

    private static final String TAG = "MusicPlayerManager";
    /**
     * 每當客戶端正在準備音軌/音軌時保持 true
     */
    private boolean mIsPreparing;

    /**
     * True If the current player is paused
     */
    private boolean isPausedTrack;
    /**
     * Starts as an empty list so size checks work before anything plays; caller lists are later
     * stored by reference, not copied.
     */
    private List<Track> playlist = new ArrayList<>();
    /**
     * Written only by toggleShuffleAudio; shuffle decisions read AppConfig instead.
     */
    private boolean shuffleAudio = false;
    private AppConfig appConfig;
    private TrackHelper trackHelper = TrackHelper.INSTANCE;
    /**
     * Caller-supplied id compared on each play call to decide whether the stored playlist is
     * replaced; playDifferentTrackOfSamePlaylist overwrites it with the chosen track's id. Starts
     * at 0.
     */
    private long distinguishId;
    /**
     * -1 until the first play call, so a first call with any other type replaces the playlist.
     * Types 3 and 5 send play without an audio request and never advance to a next track; type 3
     * also blocks seeking, previous and completion requests.
     */
    private int playingType = -1;

    /**
     * Index of playingTrack in playlist, or -1 before any track is chosen.
     */
    private int trackPosition = -1;
    /**
     * Null before the first play and after stop, which sends playPlaylist past both of its
     * continue branches.
     */
    private Track playingTrack;
    @Nullable
    private PlayerStateLister mPlayerStateListener;

    void setmIsPreparing(boolean mIsPreparing) {
        this.mIsPreparing = mIsPreparing;
    }

    /**
     * Picks one of three paths: re-send play for the loaded track, switch to another index in the
     * stored playlist, or adopt the caller's list. tracks must be non-empty because its first
     * element is read before any check. While a track is preparing the call has no effect beyond
     * loading AppConfig.
     */
    public void playPlaylist(
            @NonNull Context context,
            @NonNull List<Track> tracks,
            int playingTypeCaller,
            long distinguishIdCaller,
            int trackPositionCaller) {
        Log.d(TAG, "playPlaylist: Called. Track size = " + tracks.size());

        resetAppConfig(context);
        int trackMushafId = tracks.get(0).getMushafId();

        if (mIsPreparing) return;

        //Continue playing the same single track
        if (playingTrack != null
                && playingType == playingTypeCaller
                && distinguishId == distinguishIdCaller
                && trackPosition == trackPositionCaller) {
            // Type, id and position all match a loaded track, so play is sent again without
            // touching the playlist or position.
            playTrack(context);
            return;
        }

        //Continue playing different track of the same playlist
        if (playingTrack != null
                && playlist.size() == tracks.size()
                && playingTrack.getMushafId() == trackMushafId) {
            // Equal list sizes and a matching mushaf id for the caller's first track count as the
            // same playlist, and the stored list is indexed rather than the caller's. Example: 114
            // stored tracks of mushaf 7 are playing, and the caller passes 114 tracks whose first
            // has mushaf 7, with position 10; stored playlist.get(10) then plays.
            playDifferentTrackOfSamePlaylist(context, trackPositionCaller);
            return;
        }

        //Play completely new playing track
        if (playingType != playingTypeCaller) {
            // A new type replaces the playlist and the id together.
            playingType = playingTypeCaller;
            playlist = tracks;
            distinguishId = distinguishIdCaller;
        }

        // With the type unchanged, only a new id replaces the list; the same type and id keep the
        // stored list even when the caller's list differs.
        if (distinguishId != distinguishIdCaller) {
            distinguishId = distinguishIdCaller;
            playlist = tracks;
        }

        trackPosition = trackPositionCaller;
        // If the stored list is too short for the position, the caller's list and identifiers are
        // adopted and the read is retried; a position outside that list too still throws to the
        // caller.
        try {
            playingTrack = playlist.get(trackPosition);
        } catch (IndexOutOfBoundsException e) {
            playingType = playingTypeCaller;
            playlist = tracks;
            distinguishId = distinguishIdCaller;
            playingTrack = playlist.get(trackPosition);
        }


        playTrack(context);
    }

    /**
     * Changes only the current track within the stored playlist and sets distinguishId to that
     * track's id. The fields are assigned after the get, so an invalid position leaves all state
     * as it was and is only logged.
     */
    private void playDifferentTrackOfSamePlaylist(@NonNull Context context, int trackPositionCaller) {
        Log.d(TAG, "playDifferentTrackOfSamePlaylist: ");
        try {
            Track track = playlist.get(trackPositionCaller);
            distinguishId = track.getId();
            playingTrack = track;
            trackPosition = trackPositionCaller;
            playTrack(context);
        } catch (Exception ex) {
            Log.e(TAG, "playDifferentTrackOfSamePlaylist: ", ex);
        }

    }

    /**
     * Like playPlaylist, but keyed on a track object; its position is found with indexOf in the
     * caller's list. playingTrackCaller should be in tracks, because an index of -1 fails both
     * reads below. The int id is widened to long for the comparisons.
     */
    public void playPlaylistForChangedOrder(@NonNull Context context, @NonNull List<Track> tracks, int playingTypeCaller,
                                            int distinguishIdCaller, @NonNull Track playingTrackCaller) {

        if (mIsPreparing) return;

        //Continue playing the same single track
        if (playingType == playingTypeCaller
                && distinguishId == distinguishIdCaller
                && playingTrack != null
                && playingTrack.equals(playingTrackCaller)) {
            // Same type and id plus an equal track (by equals) sends play again without
            // recomputing the position.
            playTrack(context);
            return;
        }

        if (playingType != playingTypeCaller) {
            playingType = playingTypeCaller;
            playlist = tracks;
            distinguishId = distinguishIdCaller;
        }

        if (distinguishId != distinguishIdCaller) {
            distinguishId = distinguishIdCaller;
            playlist = tracks;
        }

        // The index comes from the caller's list but is applied to the stored playlist; the two
        // are the same list only if a branch above replaced it.
        trackPosition = tracks.indexOf(playingTrackCaller);
        try {
            playingTrack = playlist.get(trackPosition);
        } catch (IndexOutOfBoundsException e) {
            playingType = playingTypeCaller;
            playlist = tracks;
            distinguishId = distinguishIdCaller;
            playingTrack = playlist.get(trackPosition);
        }


        playTrack(context);
    }

    /**
     * Plays whatever playingTrack is already stored. Before starting the service with NOTIFY_PLAY
     * it clears the paused flag, notifies onPlay and marks playback in AppConfig. It does nothing
     * while a track is preparing.
     */
    public void playTrack(@NonNull Context context) {


        resetAppConfig(context);
        if (mIsPreparing) return;

        isPausedTrack = false;
        if (mPlayerStateListener != null) mPlayerStateListener.onPlay();
        appConfig.setMasahifPlaying(true);
        Intent intent = PlayerUtility.getAudioIntent(context, MusicPlayerService.NOTIFY_PLAY);
        // Types 3 and 5 get no audioRequest extra; for other types the extra is null when mapping
        // fails.
        if (playingType != 3 && playingType != 5)
            intent.putExtra("audioRequest", mapTrackToAudioRequest(context));
        ContextCompat.startForegroundService(context, intent);

    }

    /**
     * Unlike playTrack, a preparing track does not block this call; the flag, listener and config
     * are updated before the pause command is sent.
     */
    public void pauseTrack(@NonNull Context context) {
        resetAppConfig(context);
        isPausedTrack = true;
        if (mPlayerStateListener != null) mPlayerStateListener.onPause();
        appConfig.setMasahifPlaying(false);
        ContextCompat.startForegroundService(context, PlayerUtility.getAudioIntent(context, MusicPlayerService.NOTIFY_PAUSE));
    }

    /**
     * Builds the request for playingTrack from the resolved uri, the sura name as title, the
     * author name as subtitle, the mushaf id, and the track's own id in the last slot. Any
     * NullPointerException, such as a null playingTrack or a track without a sura in the log line,
     * yields null.
     */
    public AudioRequest mapTrackToAudioRequest(Context context) {
        AudioRequest audioRequest;
        try {
            Log.d(TAG, "mapTrackToAudioRequest: " + playingTrack.getSura().getArabicName());
            audioRequest = new AudioRequest(
                    getProperTrackUri(context),
                    playingTrack.getSuraName(),
                    playingTrack.getAutherName(),
                    playingTrack.getMushafId(),
                    playingTrack.getId());
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            audioRequest = null;
        }
        return audioRequest;
    }

    /**
     * The remote url is used directly only below API 29, when permission is needed and storage
     * access is not granted; every other case goes to the local lookup.
     */
    @Nullable
    public String getProperTrackUri(Context context) {
        String uri;
        // From API 29 downloads live in the app's own external files folder, which needs no
        // storage permission (TrackHelper.getTrackLocalPath).
        if (PermissionUtil.doesAppNeedPermission() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (PermissionUtil.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                uri = getProperTrackUriWithoutAskForPermission(context);
            } else {
                uri = playingTrack.getUrl();
            }
        } else {
            uri = getProperTrackUriWithoutAskForPermission(context);
        }
        return uri;
    }

    /**
     * A local path is used only when a download record exists and the file is present; otherwise
     * the remote url is used. A failing path lookup returns null rather than the url. Opens and
     * closes a database on every call.
     */
    @Nullable
    private String getProperTrackUriWithoutAskForPermission(Context context) {
        DBManager dbManager = new DBManager(context).openDatabase();
        TrackDownloadLocal trackDownloadLocal = dbManager.fetchTrackDownloadLocal(playingTrack.getId());
        dbManager.closeDatabase();
        String uri;
        if (trackDownloadLocal != null && trackHelper.isTrackFileExists(playingTrack, context)) {
            try {
                uri = trackHelper.getTrackLocalPath(context, playingTrack);
            } catch (IOException e) {
                e.printStackTrace();
                uri = null;
            }
        } else {
            uri = playingTrack.getUrl();
        }
        return uri;
    }

    /**
     * Sends the command only; trackPosition is not changed here.
     */
    public void playNextTrack(Context context) {
        ContextCompat.startForegroundService(context, PlayerUtility.getAudioIntent(context, MusicPlayerService.NOTIFY_NEXT));
    }

    public void playPreviousTrack(Context context) {
        ContextCompat.startForegroundService(context, PlayerUtility.getAudioIntent(context, MusicPlayerService.NOTIFY_PREVIOUS));
    }

    /**
     * Ignored for type 3, as backward seeks and seekTo are.
     */
    public void seekForwardTimeInTrack(Context context) {
        if (playingType != 3)
            ContextCompat.startForegroundService(context, PlayerUtility.getAudioIntent(context, MusicPlayerService.NOTIFY_FORWARD_TIME));

    }

    /**
     * Asks the player service to seek backward in the current track.
     */
    public void seekBackwardTimeInTrack(Context context) {
        if (playingType != 3)
            ContextCompat.startForegroundService(context, PlayerUtility.getAudioIntent(context, MusicPlayerService.NOTIFY_BACKWARD_TIME));
    }

    /**
     * Picks a uniform index from 0 to size-1, because nextInt((size - 1) + 1) equals
     * nextInt(size); size 5 gives 0 to 4, and the current track can come up again. An empty
     * playlist makes nextInt throw. Unlike sequential moves, it does not call onSuraChanged.
     */
    private AudioRequest getNextShuffle(Context context) {
        trackPosition = new Random().nextInt((playlist.size() - 1) + 1);
        playingTrack = playlist.get(trackPosition);
        return mapTrackToAudioRequest(context);
    }

    /**
     * @return the request for the next track, or null if there is none
     */
    AudioRequest getNextAudioRequest(Context context) {
        Log.d(TAG, "getNextAudioRequest: isShuffleAudioEnabled() --> " + isShuffleAudioEnabled());
        Log.d(TAG, "getNextAudioRequest: trackPosition = " + trackPosition +
                ", playlistSize = " + (playlist.size()));

        // Types 3 and 5 never advance.
        if (playingType == 5  || playingType == 3) {
            return null;
        }

        if (isShuffleAudioEnabled()) {

            return getNextShuffle(context);

        } else if ((trackPosition + 1) < playlist.size()) {
            // Sequential advance stops at the end without wrapping: from position 3 of 5 it moves
            // to 4, and at 4 the check 4 + 1 < 5 fails, so null is returned.
            trackPosition++;
            playingTrack = playlist.get(trackPosition);
            Log.d(TAG, "getNextAudioRequest: nextTrack = " + playingTrack.getSura().getArabicName());

            // The listener receives the sura id of the new track.
            if (mPlayerStateListener != null) mPlayerStateListener.onSuraChanged(playingTrack.getSuraId());

            return mapTrackToAudioRequest(context);
        } else {
            return null;
        }


    }

    /**
     * Mirrors getNextAudioRequest, but only type 3 is refused, so type 5 can step back. With
     * shuffle on, a random track is picked instead of the previous one. At position 0 it returns
     * null.
     */
    AudioRequest getPreviousAudioRequest(Context context) {

        if (playingType == 3) {
            return null;
        }

        if (isShuffleAudioEnabled()) return getNextShuffle(context);
        else if ((trackPosition - 1) >= 0) {
            --trackPosition;
            playingTrack = playlist.get(trackPosition);

            if (mPlayerStateListener != null) mPlayerStateListener.onSuraChanged(playingTrack.getSuraId());

            return mapTrackToAudioRequest(context);
        } else return null;


    }

    /**
     * 在播放器完成後調用
     */
    AudioRequest onCompleteRequest(Context context) {
        if (playingType == 3) {
            return null;
        } else if (getRepeatMode()) {
            // Repeat leaves trackPosition alone and maps playingTrack again, so the same track is
            // requested; otherwise the next-track rules apply, which give null for type 5.
            return mapTrackToAudioRequest(context);
        }
        return getNextAudioRequest(context);
    }

    /**
     * False until resetAppConfig has loaded the config, whatever the stored setting is.
     */
    public boolean isShuffleAudioEnabled() {
        if (appConfig == null) return false;
        return appConfig.isShuffleSurahAllowed();
    }

    /**
     * Shuffle is read from the app config, so the toggle is stored there.
     */
    public void toggleShuffleAudio() {
        // Reads and writes through AppConfig.getInstance() rather than the cached field;
        // shuffleAudio only keeps a copy of the new value.
        shuffleAudio = !AppConfig.getInstance().isShuffleSurahAllowed();
        AppConfig.getInstance().setShuffleSurahAllowed(shuffleAudio);
    }

    /**
     * Clearing playingTrack makes the next playPlaylist skip both continue branches and choose a
     * track from a list again.
     */
    public void stop(@NonNull Context context) {
        resetAppConfig(context);
        ContextCompat.startForegroundService(context, PlayerUtility.getAudioIntent(context, MusicPlayerService.NOTIFY_CLOSE));
        appConfig.setMasahifPlaying(false);
        playingTrack = null;
    }

    /**
     * The target goes in the int extra seekTo; the call is ignored for type 3.
     */
    public void seekTo(@NonNull Context context, int seekTo) {

        if (playingType == 3)
            return;

        Intent intent = PlayerUtility.getAudioIntent(context, MusicPlayerService.NOTIFY_SEEK);
        intent.putExtra("seekTo", seekTo);
        ContextCompat.startForegroundService(context, intent);
    }

    public int getPlayingType() {
        return playingType;
    }

    public Track getPlayingTrack() {
        return playingTrack;
    }

    public int getTrackPosition() {
        return trackPosition;
    }

    /**
     * Sets the index without updating playingTrack; later next and previous moves count from it.
     */
    public void setTrackPosition(int position) {
        this.trackPosition = position;

    }

    /**
     * Returns -1 when the playlist is empty or does not contain the track, compared with equals
     * through indexOf.
     */
    public int getTrackPosition(@NonNull Track track) {
        if (getAlreadyPlayingPlaylist() == null) {
            return -1;
        }
        return getAlreadyPlayingPlaylist().indexOf(track);
    }

    /**
     * Never returns null. A null or empty playlist gives a new empty list that is not connected to
     * the manager, while a non-empty one is returned as the live stored list.
     */
    @NonNull
    public List<Track> getAlreadyPlayingPlaylist() {
        if (playlist == null || playlist.isEmpty()) {
            return new ArrayList<>();
        }

        return playlist;
    }

    /**
     * Replaces the list by reference without changing the position or the current track.
     */
    public void setAlreadyPlayingPlaylist(List<Track> list) {
        playlist = list;
    }

    public long getDistinguishId() {
        return distinguishId;
    }

    public boolean isTrackPaused() {
        return isPausedTrack;
    }

    /**
     * Updates the paused flag and calls onPause or onPlay to match, without sending any service
     * command.
     */
    void setTrackPaused(boolean isTrackPaused) {
        isPausedTrack = isTrackPaused;
        if (mPlayerStateListener != null) {
            if (isPausedTrack)
                mPlayerStateListener.onPause();
            else
                mPlayerStateListener.onPlay();
        }
    }

    /**
     * Only notifies the listener; the stored track and playlist stay set.
     */
    void setPlayerStopped() {
        if (mPlayerStateListener != null) {
            mPlayerStateListener.onStop();
        }
    }

    /**
     * Holds a single listener, so a new one replaces the previous one.
     */
    public void setPlayerStateListener(@NonNull PlayerStateLister playerStateListener) {
        mPlayerStateListener = playerStateListener;
    }

    public void removePlayerStateListener() {
        mPlayerStateListener = null;
    }

    /**
     * False until resetAppConfig has loaded the config.
     */
    public boolean getRepeatMode() {
        if (appConfig == null) return false;
        return appConfig.isRepeating();
    }

    /**
     * Initialises AppConfig and caches it on first use only; later calls do nothing.
     */
    private void resetAppConfig(@NonNull Context context) {
        if (appConfig == null) {
            AppConfig.initInstance(context);
            appConfig = AppConfig.getInstance();
        }
    }

}
