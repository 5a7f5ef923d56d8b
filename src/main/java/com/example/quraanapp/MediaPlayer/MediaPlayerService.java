/*
 * Plays recitation tracks through one static MediaPlayer and exposes them to media-browser clients
 * through a MediaSession. Start intents (onStartCommand), session transport callbacks, hardware
 * media keys and the headphone-unplug receiver all lead into the same few playback methods:
 * playCurrentTrack, pauseMedia, resumeMedia, stopMedia, skipToNext and skipToPrevious. The
 * playlist is held in tracks and the playing item in currentTrack. playCurrentTrack chooses a
 * local file when the track has a download row and the track URL otherwise, then prepares
 * asynchronously, and onPrepared starts the audio. Playback changes post EventBus events and
 * refresh a foreground notification; setUpNotificationBuilders must have run with a current track
 * before pauseNotification can be used.
 */
package com.example.quraanapp.MediaPlayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.example.quraanapp.Activities.MainActivity;
import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.MediaPlayer.utility.PlayerUtility;
import com.example.quraanapp.Model.Realm.Mushaf;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.Model.Realm.TrackHelper;
import com.example.quraanapp.Model.local.TrackDownloadLocal;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.Utils.AppConstants;
import com.example.quraanapp.Utils.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the player, audio-focus and AudioFocusable listener interfaces itself, so one service
 * instance receives every callback from the static player and from AudioFocusHelper. The browser
 * half (onGetRoot, onLoadChildren) and the playback half share tracks, browsedTracks and
 * currentTrack.
 */
public class MediaPlayerService extends MediaBrowserServiceCompat implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, AudioManager.OnAudioFocusChangeListener,
        AudioFocusable {
    /**
     * Intent actions that onStartCommand dispatches on. The notification's PendingIntents send
     * them back to this service through PlayerUtility.getAudioIntent.
     */
    public static final String NOTIFY_PLAY = "music.player.Playing";
    public static final String NOTIFY_CLOSE = "music.player.close";
    public static final String NOTIFY_PAUSE = "music.player.Paused";
    public static final String NOTIFY_PREVIOUS = "music.player.previous";
    public static final String NOTIFY_NEXT = "music.player.next";
    public static final String NOTIFY_RESUME = "music.player.Resume";
    public static final String NOTIFY_SEEK = "music.player.SEEK";
    /**
     * Actions set on the MainActivity intents behind the playing and the paused notification.
     * Because the actions differ, the two PendingIntents stay distinct even though both use
     * request code 0.
     */
    public static final String NOTIFY_OPEN_PLAYER_PLAYING_STATE = "music.player.OPEN_PLAYER.PLAYING";
    public static final String NOTIFY_OPEN_PLAYER_PAUSED_STATE = "music.player.OPEN_PLAYER.PAUSED";
    public static final String NOTIFY_FORWARD_TIME = "music.player.forward";
    public static final String NOTIFY_BACKWARD_TIME = "music.player.backward";
    private static final String UAMP_EMPTY_ROOT = "@empty@";
    /**
     * Browse-tree ids for loadChildrenImpl. The root lists three tabs. A mushaf node's id is the
     * mushaf id followed by UAMP_TRACK_ROOT or UAMP_Download_TRACK_ROOT, for example 12 gives
     * "12__TRAK__".
     */
    public static final String UAMP_PLAYLIST_ROOT = "__PLAYLIST__";
    public static final String UAMP_TRACK_ROOT = "__TRAK__";
    public static final String UAMP_ALBUMS_ROOT = "__RECITER__";
    public static final String UAMP_Download_TRACK_ROOT = "__DOWNLOAD_TRACK__";
    public static final String UAMP_PLAYLIST_TRACK_ROOT = "__PLAYLIST_TRACK__";
    public static final String UAMP_PLAY_ROOT = "__PLAY__";
    public static final String MEDIA_ID_ROOT = "__ROOT__";
    private static final String UAMP_DOWNLOAD_ROOT = "__DOWNLOAD__";
    // CarExtension slot reservation extras
    private static final String SLOT_RESERVATION_QUEUE = "com.google.android.gms.car.media" +
            ".ALWAYS_RESERVE_SPACE_FOR.ACTION_QUEUE";
    /**
     * Sent as true flags in the session extras in onCreate, next to the queue flag above.
     */
    private static final String SLOT_RESERVATION_SKIP_TO_PREV = "com.google.android.gms.car.media" +
            ".ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS";
    private static final String SLOT_RESERVATION_SKIP_TO_NEXT = "com.google.android.gms.car.media" +
            ".ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT";
    /**
     * Channel used by every notification builder here and created by setupNotificationChannel on
     * Android O and later.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "quran_audio_playback";
    public static final String EXTRA_MEDIA_SEARCH_SUPPORTED =
            "android.media.browse.SEARCH_SUPPORTED";
    /**
     * Left and right volume applied on a transient, duckable focus loss; focus gain restores 1.0.
     */
    public static final float DUCK_VOLUME = 0.1f;
    // request codes for actions
    private static final int REQUEST_CODE_PREVIOUS = 1;
    /**
     * Each service action gets its own request code. Otherwise PendingIntent.getService with
     * FLAG_UPDATE_CURRENT could match an earlier intent and overwrite its extras.
     */
    private static final int REQUEST_CODE_PAUSE = 2;
    private static final int REQUEST_CODE_SKIP = 3;
    private static final int REQUEST_CODE_STOP = 4;
    private static final int REQUEST_CODE_RESUME = 5;
    private static final int REQUEST_CODE_FORWARDTIME = 6;
    private static final int REQUEST_CODE_BACKWARDTIME = 7;
    private static final String TAG = "MEDIA_PLAYER";
    /**
     * Milliseconds that seekForward and seekBackward add or subtract, e.g. a position of 30000
     * becomes 40000 or 20000.
     */
    private static final int INTERVAL_SEEK = 10000; // 10 Sec
    /**
     * Static, so other code can check without binding whether an instance is alive; set in
     * onCreate and cleared in onDestroy.
     */
    public static boolean isRunning = false;
    /**
     * stopMedia interrupts this thread while playback is running, and initMediaPlayer suspends it
     * when called on it.
     */
    public static Thread myThread;
    /**
     * Static, so the player outlives a single service instance, which is why onCreate reads its
     * state. It is null until initMediaPlayer, and becomes null again after relaxResources(true,
     * …) or a permanent focus loss.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * Current playlist, walked by skipToNext, skipToPrevious, onCompletion and getShuffletrack. It
     * is set by playTrack(List, …) and by onPlayFromMediaId; while it is null, onLoadChildren
     * returns an empty list.
     */
    private List<Track> tracks;
    /**
     * The track list of the mushaf node a client browsed last; its media ids index into it.
     */
    private List<Track> browsedTracks;
    /**
     * Track being played or prepared. Notification text, session metadata and the local-file path
     * all come from it.
     */
    private Track currentTrack;

    /**
     * Controller on this service's own session. Every setPlaybackState on the session reaches its
     * callback, which redraws the notification.
     */
    MediaControllerCompat mediaController;
    int playPauseIndex = 0;
    private WifiManager.WifiLock mWifiLock;

    /**
     * Shared and changed in place. Each setState replaces the state, while the actions set in
     * onCreate stay in place for later builds.
     */
    PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
    private BroadcastReceiver noisyAudioStreamReceiver;

    /**
     * Playback position in milliseconds. pauseMedia stores it and resumeMedia seeks to it; a pause
     * at 42000 resumes at 42000. It starts at 0, and focus-loss pauses do not update it.
     */
    private int resumePosition;
    private MediaSessionCompat mMediaSession;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mNotificationBuilder,
            mPausedNotificationBuilder, mRadioNotificationBuilder;
    /**
     * The play or pause action updateNotification last added to mNotificationBuilder.
     */
    private NotificationCompat.Action mPlayPauseAction;
    private Context context;
    /**
     * Set by setUpNotificationBuilders and cleared by relaxResources(_, true). onStartCommand and
     * playCurrentTrack read it to decide whether the real builder exists.
     */
    private boolean mIsPreparing;
    private boolean mIsSetupNotifications = false;
    private int mNotificationColor;
    private Bitmap mNotificationIcon;
    private MediaSessionCompat.QueueItem mCurrentMedia;
    private AudioFocusHelper mAudioFocusHelper = null;
    /**
     * Focus state as reported through onGainedAudioFocus and onLostAudioFocus; giveUpAudioFocus
     * and tryToGetAudioFocus change it only when the helper reports success.
     */
    private AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;
    /**
     * Last request taken from a start intent's "audioRequest" extra. isSameSurahChoosen compares
     * its URL, and its mushaf and sura ids select the track to load.
     */
    private AudioRequest mAudioRequest = null;
    /**
     * Set by requestAudioFocus. While it is null, removeAudioFocus returns false without calling
     * the system.
     */
    private AudioManager audioManager;
    /**
     * One id shared by startForeground and every notify call, so each update replaces the
     * foreground notification instead of adding a second one.
     */
    final int NOTIFICATION_ID = 4;
    /**
     * True after an explicit pause (pause action, pause key, session onPause, noisy broadcast) and
     * false after resumeMedia. It decides between the paused and the playing notification and sets
     * the state that updateSession reports.
     */
    private boolean isPausedByUser;
    private TrackHelper trackHelper;

    /**
     * Starts in the playing, not-paused state and takes the shared TrackHelper instance that loads
     * tracks and builds session metadata.
     */
    public MediaPlayerService() {
        this.isPausedByUser = false;
        this.trackHelper = TrackHelper.INSTANCE;
    }

    /**
     * Returns the browser binder only for the media-browser service action; a bind with any other
     * action gets null.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return null;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d("player_debug", percent + "onBufferingUpdate");
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.d("player_debug", "onseekchange");
    }

    /**
     * Sets up everything a later start command needs, in order: Wi-Fi lock, noisy-audio receiver,
     * the media session and its token, the initial state, the callback, the self-controller, the
     * session extras and the notification channel.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        context = this.getApplicationContext();
        isRunning = true;
        // Create the wifi lock (this does not acquire the lock, this just creates it)

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            mWifiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL, "quranRecitations");
        }
        mNotificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mAudioFocusHelper = new AudioFocusHelper(context, this);
        noisyAudioStreamReceiver = new NoisyAudioStreamReceiver();
        registerReceiver(noisyAudioStreamReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

        // Media-button intents are addressed to MediaButtonReceiver, which hands them back to this
        // session, so headset keys work while the app is in the background.
        ComponentName mediaButtonReceiver = new ComponentName(context, MediaButtonReceiver.class);
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(mediaButtonReceiver);
        PendingIntent mbrIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Create a new MediaSession
        mMediaSession = new MediaSessionCompat(this, TAG, mediaButtonReceiver, mbrIntent);
        // Publishing the token lets connected browser clients build controllers for this session.
        setSessionToken(mMediaSession.getSessionToken());
        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (mediaPlayer != null) {
                    // The static player can still exist from an earlier instance, so the initial
                    // state reflects whether it is playing; the position is reported as unknown at
                    // normal speed.
                    stateBuilder.setState(mediaPlayer.isPlaying() ? PlaybackStateCompat.STATE_PLAYING :
                            PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1);
                    if (mCurrentMedia != null)
                        stateBuilder.setActiveQueueItemId(mCurrentMedia.getQueueId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            stateBuilder.setActions(PlaybackStateCompat.ACTION_STOP |
                    PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY |
                    PlaybackStateCompat.ACTION_REWIND | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_FAST_FORWARD |
                    PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID);
            mMediaSession.setPlaybackState(stateBuilder.build());
        }
        // The callback is set before setActive so that transport controls arriving right after
        // activation reach MediaSessionCallback.
        mMediaSession.setCallback(new MediaSessionCallback());
        mMediaSession.setActive(true);
        // Keeps the notification in step with every state change: a user pause shows the paused
        // layout, and any other change redraws the playing one.
        mediaController = new MediaControllerCompat(MediaPlayerService.this, mMediaSession);
        mediaController.registerCallback(new MediaControllerCompat.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackStateCompat state) {
                super.onPlaybackStateChanged(state);
                if (isPausedByUser) {
                    pauseNotification();
                } else {
                    updateNotification();
                }

            }
        });

        // Each start command calls startForeground, and this bundle is published with the session
        // so clients can read the reservation flags.
        Bundle extras = new Bundle();
        extras.putBoolean(SLOT_RESERVATION_QUEUE, true);
        extras.putBoolean(SLOT_RESERVATION_SKIP_TO_PREV, true);
        extras.putBoolean(SLOT_RESERVATION_SKIP_TO_NEXT, true);
        mMediaSession.setExtras(extras);

        // From Android O a notification needs an existing channel, so the channel is created
        // before anything is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Configure a notification channel (for Android O)
            setupNotificationChannel();
        }

        mNotificationColor = ContextCompat.getColor(this, R.color.colorPrimary);

    }

    /**
     * Enters the foreground before any playback work. Once the builders exist it uses the real
     * notification; before that it posts an empty placeholder on the same id. The intent is
     * dereferenced at once, so a start with a null intent throws here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String action = intent.getAction();

        startForeground(NOTIFICATION_ID, mIsSetupNotifications ? mNotificationBuilder.build() :
                new NotificationCompat.Builder(this, MediaPlayerService.NOTIFICATION_CHANNEL_ID)
                        .setDeleteIntent(createOnDismissedIntent(this, NOTIFICATION_ID))
                        .setContentTitle("")
                        .setContentText("").build());
        if (NOTIFY_PLAY.equals(action)) {
            // A play request for the URL already loaded resumes from the stored position instead
            // of restarting the track; any other request loads its track.
            if (isSameSurahChoosen(intent)) {
                resumeMedia();
            } else {
                // A new request replaces mAudioRequest and its track is looked up by mushaf and
                // sura id. If no request was ever received, the existing player is simply started.
                updateAudioRequest(intent);
                if (mAudioRequest != null) {
                    playTrack(trackHelper.getTrack(context, mAudioRequest.getMoshafId(), mAudioRequest.getSoraId()));
                } else {
                    playMedia();
                }
            }

        } else if (NOTIFY_RESUME.equals(action)) {
            resumeMedia();
        } else if (NOTIFY_PAUSE.equals(action)) {
            isPausedByUser = true;
            pauseMedia();
        } else if (NOTIFY_NEXT.equals(action)) {
            skipToNext();
        } else if (NOTIFY_CLOSE.equals(action)) {
            stopMedia();
        } else if (NOTIFY_PREVIOUS.equals(action)) {
        } else if (NOTIFY_SEEK.equals(action)) {
        } else if (NOTIFY_FORWARD_TIME.equals(action)) {
        } else if (NOTIFY_BACKWARD_TIME.equals(action)) {
        } else {
            // Unrecognised actions are treated as media-button intents; the session turns them
            // into onMediaButtonEvent calls.
            MediaButtonReceiver.handleIntent(mMediaSession, intent);
        }
        // The system does not restart the service with a null intent after it is killed.
        return START_NOT_STICKY;
    }

    /**
     * Only the two package names listed here may browse and get the root id. Any other client gets
     * null and its connection is refused.
     */
    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid,
                                 @Nullable Bundle rootHints) {
        if (clientPackageName != null && (clientPackageName.equals("com.google.android.mediasimulator")
                || clientPackageName.equals("com.google.android.projection.gearhead"))) {
            // Allow the client to connect
            return new BrowserRoot(MEDIA_ID_ROOT, null);
        } else {
            // deny connection
            return null;
        }
    }

    /**
     * Browsing needs a playlist. Until playTrack or onPlayFromMediaId has set tracks, every node
     * returns empty, so a browser can only play from the tree after the app itself has started
     * playback once.
     */
    @Override
    public void onLoadChildren(@NonNull String parentId,
                               @NonNull Result<List<MediaItem>> result) {
        if (this.tracks == null) {
            result.sendResult(new ArrayList<>());
            return;
        }
        loadChildrenImpl(parentId, result);

    }

    /**
     * Builds the children of one node and sends them synchronously, once, at the end. Root gives
     * the three tabs; the reciters tab gives every Mushaf; the downloads tab gives mushafs with
     * downloaded tracks. A "__TRAK__" or "__DOWNLOAD_TRACK__" id gives playable sura items, and an
     * unknown id gives an empty list.
     */
    private void loadChildrenImpl(@NonNull final String parentMediaId,
                                  @NonNull final Result<List<MediaItem>> result) {
        List<MediaItem> mediaItems = new ArrayList<>();

        // The order of this list is the order of the tabs shown at the root.
        List<String> tabs = new ArrayList<>();
        tabs.add("Reciters");
        tabs.add("Downloads");
        tabs.add("PlayList");

        if (MEDIA_ID_ROOT.equals(parentMediaId)) {
            for (String tab : tabs) {
                String id = "";
                switch (tab) {
                    case "Reciters":
                        id = UAMP_ALBUMS_ROOT;
                        break;
                    case "Downloads":
                        id = UAMP_DOWNLOAD_ROOT;
                        break;
                    case "PlayList":
                        id = UAMP_PLAYLIST_ROOT;
                        break;
                }
                // The icon is a drawable resource addressed through an android.resource URI, so
                // clients can load it without file access.
                MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                        .setMediaId(id)
                        .setTitle(tab)
                        .setIconUri(Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/drawable/ic_one_moshaf_type"))
                        .build();


                mediaItems.add(new MediaItem(description,
                        MediaItem.FLAG_BROWSABLE));
            }
        } else if (UAMP_ALBUMS_ROOT.equals(parentMediaId)) {
            // Each Mushaf row becomes a browsable node titled "author - name", and its id carries
            // the mushaf id for the track branch below.
            Realm realm = Realm.getDefaultInstance();
            RealmResults<Mushaf> mushafs = realm.where(Mushaf.class)
                    .findAll();
            for (Mushaf mushaf : mushafs) {

                MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                        .setMediaId(mushaf.getId() + UAMP_TRACK_ROOT)
                        .setTitle(mushaf.getAutherName() + " - " + mushaf.getName())
                        .setIconUri(Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/drawable/ic_one_moshaf_type"))
                        .build();

                mediaItems.add(new MediaItem(description, MediaItem.FLAG_BROWSABLE));
            }
        } else if (UAMP_DOWNLOAD_ROOT.equals(parentMediaId)) {
            // Calls downloaded() once per mushaf and skips mushafs with no downloaded track, so
            // the downloads tab never shows an empty reciter.
            Realm realm = Realm.getDefaultInstance();

            RealmResults<Mushaf> mushafs = realm.where(Mushaf.class)
                    .findAll();

            for (Mushaf mushaf : mushafs) {
                if (downloaded(mushaf.getTracks()).isEmpty()) continue;
                MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                        .setMediaId(mushaf.getId() + UAMP_Download_TRACK_ROOT)
                        .setTitle(mushaf.getAutherName() + " - " + mushaf.getName())
                        .setIconUri(Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/drawable/ic_one_moshaf_type"))
                        .build();

                mediaItems.add(new MediaItem(description, MediaItem.FLAG_BROWSABLE));
            }

        } else if (UAMP_PLAYLIST_ROOT.equals(parentMediaId)) {

        } else if (parentMediaId.contains(UAMP_TRACK_ROOT)) {


            // Strips the suffix and parses the rest, e.g. "12__TRAK__" gives 12. An id that is not
            // numeric after stripping throws NumberFormatException.
            int mushafId = Integer.parseInt(parentMediaId.replaceAll(UAMP_TRACK_ROOT, ""));
            Realm realm = Realm.getDefaultInstance();
            RealmResults<Track> tracks = realm.where(Track.class)
                    .equalTo("mushafId", mushafId)
                    .findAll();
            // Saved so that onPlayFromMediaId can map the chosen item's id back to a Track and use
            // this list as the playlist.
            browsedTracks = tracks;
            for (Track song : tracks) {
                Bundle bundle = new Bundle();
                bundle.putString("moshafId", song.getSuraName());
                bundle.putParcelable("data", song);
                // The media id is the track's position from indexOf, e.g. the third track gets
                // "2". Ids therefore only mean something relative to browsedTracks from the same
                // load.
                MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                        .setMediaId(tracks.indexOf(song) + "")
                        .setTitle(song.getSuraName())
                        .setIconUri(Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/drawable/ic_one_sura"))
                        .setExtras(bundle)
                        .build();

                mediaItems.add(new MediaItem(description, MediaItem.FLAG_PLAYABLE));
            }
        } else if (parentMediaId.contains(UAMP_Download_TRACK_ROOT)) {
            // The list is filtered before ids are assigned, so positions index the filtered list,
            // which is exactly what browsedTracks keeps.
            int moshafId = Integer.parseInt(parentMediaId.replaceAll(UAMP_Download_TRACK_ROOT, ""));
            Realm realm = Realm.getDefaultInstance();
            List<Track> tracks = downloaded(realm.where(Track.class)
                    .equalTo("mushafId", moshafId)
                    .findAll());
            browsedTracks = tracks;

            for (Track song : tracks) {
                Bundle bundle = new Bundle();
                bundle.putString("moshafId", song.getSuraName());
                bundle.putParcelable("data", song);
                MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                        .setMediaId(tracks.indexOf(song) + "")
                        .setTitle(song.getSuraName())
                        .setIconUri(Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/drawable/ic_one_sura"))
                        .setExtras(bundle)
                        .build();

                mediaItems.add(new MediaItem(description, MediaItem.FLAG_PLAYABLE));
            }
        } else if (parentMediaId.contains(UAMP_PLAYLIST_TRACK_ROOT)) {
            Integer.parseInt(parentMediaId.replaceAll(UAMP_PLAYLIST_TRACK_ROOT, ""));

        }

        result.sendResult(mediaItems);
    }

    /**
     * The given tracks that have a row in tbl_track_download_local, in their order.
     */
    private List<Track> downloaded(List<Track> tracks) {
        // One database connection serves all lookups and is closed before returning; an empty
        // input still opens and closes it and returns an empty list.
        DBManager dbManager = new DBManager(context).openDatabase();
        List<Track> found = new ArrayList<>();
        for (Track track : tracks) {
            if (dbManager.fetchTrackDownloadLocal(track.getId()) != null) found.add(track);
        }
        dbManager.closeDatabase();
        return found;
    }

    @Override
    public void onDestroy() {
        // Drops the foreground state and the notification, releases the player and the Wi-Fi lock,
        // and deactivates the session before focus is abandoned.
        relaxResources(true, true);

        if (mediaPlayer != null) {
            stopMedia();
            mediaPlayer.release();
        }
        removeAudioFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1);
            stopForeground(true);
        }

        // Always release the MediaSession to clean up resources
        // and notify associated MediaController(s).
        mMediaSession.release();
        // Cleared just before super.onDestroy so other code stops treating the service as alive.
        isRunning = false;
        super.onDestroy();
    }

    /**
     * Converts currentTrack through TrackHelper and publishes it, so session clients and the
     * media-style notification show the current sura.
     */
    private void updateMetadata() {
        MediaMetadataCompat metadataCompat = trackHelper.toMediaMetadata(context, this.currentTrack);
        Log.d(TAG, "updateMetadata: ");
        mMediaSession.setMetadata(metadataCompat);
    }

    /**
     * Refreshes metadata and then the playback state; callers run it after a track change, a pause
     * or a resume.
     */
    void updateSession() {
        updateMetadata();
        if (mMediaSession != null) {
            new PlaybackStateCompat.Builder().setActions(PlaybackStateCompat.ACTION_STOP |
                    PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY |
                    PlaybackStateCompat.ACTION_REWIND | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_FAST_FORWARD |
                    PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID);
            // The reported state comes from isPausedByUser, not from the player. A pause caused by
            // focus loss therefore still reports STATE_PLAYING. Position is unknown and speed is
            // 1.
            if (mediaPlayer != null) {
                stateBuilder.setState(isPausedByUser ? PlaybackStateCompat.STATE_PAUSED : PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1);
            }
            mMediaSession.setPlaybackState(stateBuilder.build());
        }
    }

    /**
     * Returns true only when the intent carries an "audioRequest" parcel and an earlier request
     * exists with an equal URL. The very first request therefore always loads its track.
     */
    private boolean isSameSurahChoosen(Intent intent) {
        if (intent != null && intent.hasExtra("audioRequest")) {

            AudioRequest newAudioRequest =
                    intent.getExtras() == null ? null :
                            intent.getExtras()
                                    .getParcelable("audioRequest");
            if (newAudioRequest != null && mAudioRequest != null) {
                return newAudioRequest.getUrl().equals(mAudioRequest.getUrl());
            }
        }
        return false;
    }

    /**
     * Replaces the stored request only when the intent carries one; otherwise the previous request
     * stays. The error log marks the case where none was ever received.
     */
    private void updateAudioRequest(Intent intent) {
        if (intent != null && intent.hasExtra("audioRequest")) {
            if (intent.getExtras() != null) {
                mAudioRequest = intent.getParcelableExtra("audioRequest");
            }
        }
        if (mAudioRequest == null) {
            Log.e(TAG, "updateAudioRequest: ", new NullPointerException("mAudioRequest"));
        }
    }

    /**
     * Creates the playing and paused builders once and marks them set up. A builder that already
     * exists is kept, and later text changes go through updateNotification and pauseNotification.
     * With currentTrack null only the flag and the icon are set.
     */
    private void setUpNotificationBuilders() {
        Log.d(TAG, "setUpNotificationBuilders");
        mIsSetupNotifications = true;
        Log.d(TAG, "context: " + context);
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(NOTIFY_OPEN_PLAYER_PLAYING_STATE);
        PendingIntent controlActivity = PendingIntent.getActivity(context, 0,
                intent, 0);

        Intent pausedIntent = new Intent(context, MainActivity.class);
        pausedIntent.setAction(NOTIFY_OPEN_PLAYER_PAUSED_STATE);
        PendingIntent controlPausedActivity = PendingIntent.getActivity(context, 0,
                pausedIntent, 0);

        // Each control becomes a service PendingIntent with its own request code, so the seven
        // buttons stay separate intents.
        PendingIntent previousIntent = PendingIntent.getService(context, REQUEST_CODE_PREVIOUS,
                PlayerUtility.getAudioIntent(MediaPlayerService.this, NOTIFY_PREVIOUS), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent nextIntent = PendingIntent.getService(context, REQUEST_CODE_SKIP,
                PlayerUtility.getAudioIntent(MediaPlayerService.this, NOTIFY_NEXT), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent forwardIntent = PendingIntent.getService(context, REQUEST_CODE_FORWARDTIME,
                PlayerUtility.getAudioIntent(MediaPlayerService.this, NOTIFY_FORWARD_TIME), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent backwardIntent = PendingIntent.getService(context, REQUEST_CODE_BACKWARDTIME,
                PlayerUtility.getAudioIntent(MediaPlayerService.this, NOTIFY_BACKWARD_TIME), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pauseIntent = PendingIntent.getService(context, REQUEST_CODE_PAUSE,
                PlayerUtility.getAudioIntent(MediaPlayerService.this, NOTIFY_PAUSE), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent resumeIntent = PendingIntent.getService(context, REQUEST_CODE_RESUME,
                PlayerUtility.getAudioIntent(MediaPlayerService.this, NOTIFY_RESUME), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent stopIntent = PendingIntent.getService(context, REQUEST_CODE_STOP,
                PlayerUtility.getAudioIntent(MediaPlayerService.this, NOTIFY_CLOSE), PendingIntent.FLAG_UPDATE_CURRENT);

        // Composes the large icon once: an ARGB bitmap the size of the app icon, filled with the
        // primary colour, with the icon drawn on top at (0, 0). Only OutOfMemoryError is caught
        // and leaves the icon null; getBitmap's IllegalArgumentException for a drawable that is
        // not a bitmap propagates.
        if (mNotificationIcon == null) {
            try {
                Bitmap image = getBitmap(MediaPlayerService.this, R.drawable.app_icon_rounded);
                int w = image.getWidth();
                int h = image.getHeight();
                ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.colorPrimary));
                Bitmap background = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(background);
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                colorDrawable.setBounds(0, 0, width, height);
                colorDrawable.draw(canvas);
                canvas.drawBitmap(image, 0, 0, null);
                mNotificationIcon = background;

            } catch (OutOfMemoryError e) {
                // keep going without a large icon
            }
        }
        // The playing notification is ongoing, so it cannot be swiped away, and opens MainActivity
        // with the playing-state action. Its media style is linked to the session token so system
        // media controls follow the session.
        if (currentTrack != null) {
            if (mNotificationBuilder != null) {
            } else {
                String nTitle = currentTrack.getSuraName() + " - " + currentTrack.getAutherName();
                String nAlbum = currentTrack.getSuraName();

                mNotificationBuilder = new NotificationCompat.Builder(context, MediaPlayerService.NOTIFICATION_CHANNEL_ID);
                mNotificationBuilder.setDeleteIntent(createOnDismissedIntent(this, NOTIFICATION_ID))
                        .setSmallIcon(R.drawable.app_icon_rounded)
                        .setColor(mNotificationColor)
                        .setOngoing(true)
                        .setContentTitle(nAlbum)
                        .setContentText(currentTrack.getAutherName())
                        .setContentIntent(controlActivity)

                        .setTicker(nTitle)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .addAction(R.drawable.ic_previous_medium_player, getString(R.string.previous), previousIntent)
                        .addAction(R.drawable.ic_previous_medium_player, getString(R.string.backward), backwardIntent)
                        .addAction(R.drawable.ic_pause, getString(R.string.pause), pauseIntent)
                        .addAction(R.drawable.ic_next_medium_player, getString(R.string.forward), forwardIntent)
                        .addAction(R.drawable.ic_next_medium_player, getString(R.string.next), nextIntent)
                        .addAction(R.drawable.player_play_icon, getString(R.string.play), resumeIntent)
                        .addAction(R.drawable.ic_pause, getString(R.string.stop), stopIntent)
                        .setShowWhen(false)
                        .setWhen(0)
                        .setLargeIcon(mNotificationIcon)
                        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                                .setMediaSession(mMediaSession.getSessionToken())
                                .setShowCancelButton(true));

            }
        }


        // The paused notification is not ongoing, so the user can dismiss it. Dismissal fires the
        // broadcast from createOnDismissedIntent, and it offers only play and stop.
        if (currentTrack != null) {
            if (mPausedNotificationBuilder != null) {

            } else {
                String nAlbum = currentTrack.getSuraName();

                mPausedNotificationBuilder = new NotificationCompat.Builder(context, MediaPlayerService.NOTIFICATION_CHANNEL_ID);
                mPausedNotificationBuilder.setDeleteIntent(createOnDismissedIntent(this, NOTIFICATION_ID))
                        .setSmallIcon(R.drawable.app_icon_rounded)
                        .setColor(mNotificationColor)
                        .setContentTitle(nAlbum)
                        .setContentText(currentTrack.getAutherName())
                        .setContentIntent(controlPausedActivity)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .addAction(R.drawable.player_play_icon, getString(R.string.play), resumeIntent)
                        .addAction(R.drawable.ic_pause, getString(R.string.stop), stopIntent)
                        .setShowWhen(false)
                        .setWhen(0)
                        .setLargeIcon(mNotificationIcon)
                        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                                .setMediaSession(mMediaSession.getSessionToken())
                                .setShowCancelButton(true));
            }
        }
    }

    /**
     * Redraws the playing notification from currentTrack and swaps its last play or pause button
     * to match the player. It posts with NOTIFICATION_ID and does nothing when no track is set.
     */
    void updateNotification() {
        if (currentTrack == null) return;
        if (mNotificationBuilder == null)
            mNotificationBuilder = new NotificationCompat.Builder(getApplicationContext(),
                    NOTIFICATION_CHANNEL_ID);

        String nTitle = currentTrack.getSuraName() + " - " + currentTrack.getAutherName();
        String nAlbum = currentTrack.getSuraName();
        mNotificationBuilder.setTicker(nTitle)
                .setDeleteIntent(createOnDismissedIntent(this, NOTIFICATION_ID));
        mNotificationBuilder.setContentTitle(nAlbum);
        mNotificationBuilder.setSmallIcon(R.drawable.app_icon_rounded);
        mNotificationBuilder.setContentText(currentTrack.getAutherName());
        PendingIntent pauseIntent = PendingIntent.getService(context, REQUEST_CODE_PAUSE,
                PlayerUtility.getAudioIntent(MediaPlayerService.this, NOTIFY_PAUSE), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent resumeIntent = PendingIntent.getService(context, REQUEST_CODE_RESUME,
                PlayerUtility.getAudioIntent(MediaPlayerService.this, NOTIFY_RESUME), PendingIntent.FLAG_UPDATE_CURRENT);
        if (mediaPlayer != null) {
            // The action the previous update added is replaced, so the buttons do not pile up.
            mNotificationBuilder.mActions.remove(mPlayPauseAction);
            if (mediaPlayer.isPlaying()) {
                mNotificationBuilder.addAction(R.drawable.ic_pause, getString(R.string.pause), pauseIntent);
            } else
                mNotificationBuilder.addAction(R.drawable.player_play_icon, getString(R.string.play), resumeIntent);
            // The button just added is the last entry. Example: on the first call mPlayPauseAction
            // is null, so remove does nothing and the seven actions grow to eight. A later call
            // removes that eighth entry and adds its replacement, so the count stays at eight.
            mPlayPauseAction = mNotificationBuilder.mActions.get(mNotificationBuilder.mActions.size() - 1);
        }
        if (mNotificationManager != null) {
            Notification notification = mNotificationBuilder.build();
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Precondition: setUpNotificationBuilders has run while currentTrack was set, because the
     * paused builder is used without a null check. It refreshes only the title and text, then
     * replaces the notification on the same id.
     */
    void pauseNotification() {
        if (currentTrack == null) return;
        String nAlbum = currentTrack.getSuraName();
        mPausedNotificationBuilder.setContentTitle(nAlbum);
        mPausedNotificationBuilder.setContentText(currentTrack.getAutherName());
        if (mNotificationManager != null) {
            Notification notification = mPausedNotificationBuilder.build();
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Only records focus state for giveUpAudioFocus and tryToGetAudioFocus; playback is unchanged.
     */
    @Override
    public void onGainedAudioFocus() {
        mAudioFocus = AudioFocus.Focused;


    }

    @Override
    public void onLostAudioFocus(boolean canDuck) {
        mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck : AudioFocus.NoFocusNoDuck;
    }

    /**
     * Leaves Focused only when the helper confirms it abandoned focus; otherwise the state stays
     * Focused.
     */
    private void giveUpAudioFocus() {
        if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null &&
                mAudioFocusHelper.abandonFocus()) {
            mAudioFocus = AudioFocus.NoFocusNoDuck;
        }
    }

    /**
     * Moves to Focused only when the helper's request succeeds; if already focused, no request is
     * made.
     */
    private void tryToGetAudioFocus() {
        if (mAudioFocus != AudioFocus.Focused && mAudioFocusHelper != null &&
                mAudioFocusHelper.requestFocus()) {
            mAudioFocus = AudioFocus.Focused;
        }
    }

    /**
     * pauseMedia passes (false, false), which only frees the Wi-Fi lock. onDestroy passes (true,
     * true), which also drops the foreground notification, releases the player, nulls it so the
     * next play rebuilds it, and deactivates the session.
     */
    private void relaxResources(boolean releaseMediaPlayer, boolean stopForeground) {
        // stop being a foreground service
        if (stopForeground) {
            stopForeground(true);
            mIsSetupNotifications = false;

        }

        // stop and release the Media Player, if it's available
        if (releaseMediaPlayer && mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            mMediaSession.setActive(false);
        }

        // we can also release the Wifi lock, if we're holding it
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    /**
     * Returns true when the key was consumed. HEADSETHOOK behaves like PLAY_PAUSE; a pause by
     * either or by PAUSE is counted as a user pause.
     */
    private boolean handleKeycode(int keyCode, int source) {
        Log.d(TAG, "Handling keycode: " + keyCode + ", source: " + source);

        // HEADSETHOOK falls through to PLAY_PAUSE, so a single headset button toggles based on the
        // player's current isPlaying.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    isPausedByUser = true;
                    pauseMedia();
                } else {
                    resumeMedia();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                skipToNext();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                skipToPrevious();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                isPausedByUser = true;
                pauseMedia();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                resumeMedia();
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                return true;
            // Besides resetting the player, this drops the foreground state and removes the
            // notification.
            case KeyEvent.KEYCODE_MEDIA_STOP:
                stopMedia();
                stopForeground(true);
                return true;
            default:
                Log.d(TAG, "Unhandled key code: " + keyCode);
                return false;
        }
    }

    /**
     * Creates the playback channel with IMPORTANCE_LOW, so playback notifications appear without
     * sound. It returns early when the NotificationManager is missing.
     */
    private void setupNotificationChannel() {
        String notificationChannelName = getString(R.string.app_name);
        if (null == mNotificationManager) {
            return;
        }
        NotificationChannel channel =
                mNotificationManager.getNotificationChannel(notificationChannelName);
        if (channel == null) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            channel = new NotificationChannel(
                    MediaPlayerService.NOTIFICATION_CHANNEL_ID,
                    notificationChannelName,
                    importance);
            mNotificationManager.createNotificationChannel(channel);
        }
    }

    private void deleteOldNotificationChannels() {
        if (null != mNotificationManager) {
            mNotificationManager.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID);
        }
    }

    private void setState(int state) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.getCurrentPosition();
        }
    }

    /**
     * Creates a new static player with this service as every listener and puts it in the Idle
     * state, ready for setDataSource. It does not release an earlier player: callers either check
     * for null first or release beforehand, as onCompletion does.
     */
    public void initMediaPlayer() {
        Log.d(TAG, "initMediaPlayer");
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.seekTo(0);
        if (Thread.currentThread() == myThread) {
            myThread.suspend();
        }
    }

    /**
     * A track id of -1 means "start with the first track of the list".
     */
    public void playTrack(List<Track> tracks) {
        playTrack(tracks, -1);
    }

    /**
     * An empty list posts FAILED and keeps the previous playlist and track.
     */
    public void playTrack(List<Track> tracks, int trackId) {
        Log.d("playTracks : MPS", "" + tracks.size());
        if (tracks.size() == 0) {
            EventBus.getDefault().post(new PlayerEvents(PlyerStatesEnum.FAILED,
                    "Provided Tracks are empty."));
            return;
        }
        this.tracks = tracks;
        playTrack(trackId);
    }

    /**
     * Picks the track with the matching id, or the first one for -1. If no id matches,
     * currentTrack keeps its previous value, so the FAILED branch below fires only when no track
     * was ever current.
     */
    public void playTrack(int trackId) {
        if (tracks == null || tracks.size() == 0) {
            EventBus.getDefault().post(new PlayerEvents(PlyerStatesEnum.FAILED,
                    "Track List is Empty"));
            return;
        }
        if (trackId != -1) {
            for (Track track : tracks) {
                if (track.getId() == trackId) {
                    currentTrack = track;
                    break;
                }
            }
        } else {
            currentTrack = tracks.get(0);
        }
        if (currentTrack == null) {
            EventBus.getDefault()
                    .post(new PlayerEvents(PlyerStatesEnum.FAILED,
                            "No Track Found for track ID == " + trackId));
            return;
        }
        playCurrentTrack();
    }

    /**
     * Plays one given track without changing the playlist; a null track posts FAILED and leaves
     * currentTrack null.
     */
    public void playTrack(Track track) {
        currentTrack = track;
        if (currentTrack == null) {
            EventBus.getDefault()
                    .post(new PlayerEvents(PlyerStatesEnum.FAILED,
                            "No Track Found"));
            return;
        }

        playCurrentTrack();

    }

    /**
     * Loads currentTrack and starts preparing it. The player is created if missing, stopped if
     * running and reset to Idle so setDataSource is allowed. A download row selects the local
     * file, otherwise the URL is used. prepareAsync hands over to onPrepared, which starts
     * playback. An IOException posts FAILED and stops the service.
     */
    private void playCurrentTrack() {
        if (mediaPlayer == null)
            initMediaPlayer();

        try {
            stopMedia();
            mediaPlayer.reset();
            boolean canPlay = false;
            DBManager dbManager = new DBManager(context).openDatabase();
            TrackDownloadLocal tdl = dbManager.fetchTrackDownloadLocal(currentTrack.getId());
            dbManager.closeDatabase();
            if (tdl != null) {
                File root = Environment.getExternalStorageDirectory();
                if (root != null) {
                    // Example: with external root /storage/emulated/0, author A, mushaf M and sura
                    // S, the file is /storage/emulated/0/quran/A/M/S.mp3.
                    String directoryPath = root.getPath() + File.separator + "quran" +
                            File.separator + currentTrack.getAutherName() + File.separator +
                            currentTrack.getMushafName() +
                            File.separator + currentTrack.getSuraName() + ".mp3";
                    Log.d(TAG, "directoryPath: " + directoryPath);
                    mediaPlayer.setDataSource(directoryPath);
                    canPlay = true;
                }
            }
            // Also reached when a download row exists but no external storage root is available.
            if (!canPlay)
                mediaPlayer.setDataSource(urlForCurrentTrack());

            addToRecentPlaylist();
            mediaPlayer.setOnPreparedListener(this);
            // Returns at once; the listener set above gets onPrepared, which posts BUFFERING_ENDED
            // and starts playback.
            mediaPlayer.prepareAsync();
            // Builders are made once per foreground period; relaxResources(_, true) clears the
            // flag so they are set up again.
            if (!mIsSetupNotifications)
                setUpNotificationBuilders();
            updateNotification();
            // Global id of the playing track for the rest of the app; stopMedia sets it back to
            // -1.
            AppConstants.currentPlayingTrackId = currentTrack.getId();
            EventBus.getDefault().post(new RecyclerNotifyEvents(RecyclerNotifyEnum.IS_PLAYING, currentTrack));
            EventBus.getDefault().post(new PlayerEvents(PlyerStatesEnum.BUFFERING_STARTED, currentTrack));

        } catch (IOException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new PlayerEvents(PlyerStatesEnum.FAILED,
                    "Player Initialization Failed for source url, stopping play service"));
            stopSelf();
        }

    }

    private boolean checkInternetAndPlay() {
        try {
            if (Utils.haveNetworkConnection(getApplicationContext())) {
                mediaPlayer.setDataSource(currentTrack.getUrl());
                return true;
            } else {
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.internet_connection_required), Toast.LENGTH_SHORT).show();
                return false;
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private String urlForCurrentTrack() {

        return currentTrack.getUrl();
    }

    public List<Track> getTrackList() {
        return tracks;
    }

    public Track getCurrentTrack() {
        return currentTrack;
    }

    /**
     * Starts the existing player only when it is not playing, then posts PLAYING; with no player
     * it does nothing.
     */
    public void playMedia() {
        if (mediaPlayer == null) {
            return;
        }
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            EventBus.getDefault().post(new PlayerEvents(PlyerStatesEnum.PLAYING, currentTrack));
        }
    }

    /**
     * Acts only while the player is playing; then it interrupts myThread and clears the globally
     * shown playing track id. The player is reset, not released, so callers can load it again.
     */
    public void stopMedia() {
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) {
            if (myThread != null) {
                Log.d(TAG, "myThread interrupted");
                myThread.interrupt();
            }
            AppConstants.currentPlayingTrackId = -1;
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    /**
     * Acts only while playing. The position is read after pause() so resumeMedia returns to the
     * same spot. It does not set isPausedByUser itself: callers set it first so that updateSession
     * reports PAUSED and the controller callback shows the paused notification.
     */
    public void pauseMedia() {
        Log.d(TAG, "pauseMedia");
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            resumePosition = mediaPlayer.getCurrentPosition();
            relaxResources(false, false);
            updateSession();
            pauseNotification();
            EventBus.getDefault().post(new RecyclerNotifyEvents(RecyclerNotifyEnum.IS_PAUSED, currentTrack));

        }
    }

    /**
     * Clears isPausedByUser before refreshing, so updateSession reports PLAYING and the
     * notification shows the pause button. It seeks to the stored position only when the player is
     * not already playing; with no pause yet this is 0, the start of the track.
     */
    public void resumeMedia() {
        if (mediaPlayer == null) return;
        isPausedByUser = false;
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(resumePosition);
            mediaPlayer.start();
        }
        updateNotification();
        updateSession();
    }

    /**
     * Called when a track ends and, because onError returns false, also after a playback error.
     * With next-surah allowed it moves to the next track (wrapping after the last) or to a random
     * other one. With it disallowed currentTrack is unchanged and the same track is replayed.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (AppConfig.getInstance().isNextSurahAllowed()) {
            if (!AppConfig.getInstance().isShuffleSurahAllowed()) {
                // With no playlist the player is stopped and reset, and nothing further is played.
                if (tracks == null) {
                    stopMedia();
                    mediaPlayer.reset();
                    return;
                }
                // Example with 5 tracks: the current one at index 4 wraps to 0, and index 1 moves
                // to 2. If no id matches, the index stays 0 and the track at index 1 plays.
                int selectedIndex = 0;
                for (int i = 0; i < tracks.size(); i++) {
                    if (tracks.get(i).getId() == currentTrack.getId()) {
                        selectedIndex = i;
                        break;
                    }
                }
                if (selectedIndex == tracks.size() - 1) {
                    currentTrack = tracks.get(0);
                } else {
                    selectedIndex++;
                    currentTrack = tracks.get(selectedIndex);
                }
                stopMedia();
                mediaPlayer.release();
                initMediaPlayer();
                try {
                    mediaPlayer.setDataSource(currentTrack.getUrl());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                currentTrack = getShuffletrack();
            }
        }
        if (currentTrack == null) {
            EventBus.getDefault().post(new PlayerEvents(PlyerStatesEnum.FAILED, "No Track Found"));
            return;
        }
        playCurrentTrack();
    }

    /**
     * Returning false means the error is not handled, so MediaPlayer then calls onCompletion,
     * which moves on like a normal end of track.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Runs after prepareAsync finishes on the player set up by playCurrentTrack. It tells
     * listeners buffering has ended, then starts playback.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        int duration = mediaPlayer.getDuration();
        getDurationTimer(duration);
        EventBus.getDefault().post(new RecyclerNotifyEvents(RecyclerNotifyEnum.IS_PLAYING, currentTrack));
        EventBus.getDefault().post(new PlayerEvents(PlyerStatesEnum.BUFFERING_ENDED, currentTrack));
        playMedia();
    }

    /**
     * Splits the duration into minutes and leftover seconds. For 125000 ms: minute is 2, second is
     * 125 and the leftover is 125 - 120 = 5, giving "02 : 05" for "en" and "05 : 02" otherwise.
     */
    private void getDurationTimer(int duration) {
        long minute = TimeUnit.MILLISECONDS.toMinutes(duration);
        long second = TimeUnit.MILLISECONDS.toSeconds(duration);
        String strDuration = "";
        if (AppConfig.getInstance().getSelectedLanguage().equals("en"))
            strDuration = String.format(Locale.getDefault(), "%02d : %02d", minute, second - TimeUnit.MINUTES.toSeconds(minute));
        else
            strDuration = String.format(Locale.getDefault(), "%02d : %02d", second - TimeUnit.MINUTES.toSeconds(minute), minute);
    }

    /**
     * Reacts to system focus changes. Gain creates or restarts the player at full volume.
     * Permanent loss releases and nulls it, so the next play rebuilds it. A transient loss pauses
     * without saving resumePosition, and a duckable loss lowers the volume to DUCK_VOLUME.
     */
    @Override
    public void onAudioFocusChange(int focusState) {
        switch (focusState) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (mediaPlayer == null) initMediaPlayer();
                else if (!mediaPlayer.isPlaying()) mediaPlayer.start();
                mediaPlayer.setVolume(1.0f, 1.0f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (mediaPlayer == null)
                    return;
                if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer == null)
                    return;
                if (mediaPlayer.isPlaying()) mediaPlayer.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mediaPlayer == null)
                    return;
                if (mediaPlayer.isPlaying()) mediaPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);
                break;
        }
    }

    /**
     * Keeps the AudioManager so that removeAudioFocus can later abandon focus with the same
     * listener; returns whether the request was granted.
     */
    private boolean requestAudioFocus() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Returns false when focus was never requested through requestAudioFocus, otherwise whether
     * abandoning succeeded.
     */
    private boolean removeAudioFocus() {
        if (audioManager == null) {
            return false;
        }
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                audioManager.abandonAudioFocus(this);
    }

    /**
     * Moves to the next track by id, wrapping from the last to the first, then updates the session
     * and loads it. An empty playlist just stops playback.
     */
    public void skipToNext() {
        if (tracks.size() == 0) {
            stopMedia();
            return;
        }
        int selectedIndex = 0;
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).getId() == currentTrack.getId()) {
                selectedIndex = i;
                break;
            }
        }
        if (selectedIndex == tracks.size() - 1) {
            currentTrack = tracks.get(0);
        } else {
            selectedIndex++;
            currentTrack = tracks.get(selectedIndex);
        }
        updateSession();
        playCurrentTrack();
    }

    /**
     * From the first track it restarts the first; from a middle position it steps back one.
     * Example with 5 tracks: index 2 goes to 1 and index 0 stays at 0.
     */
    public void skipToPrevious() {
        if (tracks.size() == 0) {
            stopMedia();
            return;
        }
        int selectedIndex = 0;
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).getId() == currentTrack.getId()) {
                selectedIndex = i;
                break;
            }
        }
        Log.d("PRE CHECK", selectedIndex + " : " + tracks.size());
        if (selectedIndex == 0) {
            currentTrack = tracks.get(0);
        } else if (selectedIndex == tracks.size() - 1) {
            currentTrack = tracks.get(0);
        } else {
            selectedIndex--;
            currentTrack = tracks.get(selectedIndex);
        }
        updateSession();
        playCurrentTrack();
    }

    /**
     * Moves ten seconds forward or back from the current position, and only while playing.
     */
    private void seekForward() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + INTERVAL_SEEK);
        }
    }

    private void seekBackward() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - INTERVAL_SEEK);
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        } else {
            return mediaPlayer.isPlaying();
        }
    }

    /**
     * Chooses a random index and redraws while it points at the current track. With one track that
     * track is returned, and an empty list makes nextInt throw IllegalArgumentException. Returns
     * null when no playlist is set.
     */
    public Track getShuffletrack() {
        Random rand = new Random();
        if (tracks != null) {
            int r;
            do {
                r = rand.nextInt(tracks.size());

            } while (tracks.size() > 1 && tracks.get(r).getId() == currentTrack.getId());
            return tracks.get(r);
        } else return null;

    }

    /**
     * Pauses when audio output is about to become noisy (the system broadcast, e.g. headphones
     * unplugged) and records it as a user pause so that a later resume is needed.
     */
    private class NoisyAudioStreamReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                // Pause the playback
                pauseMedia();
                isPausedByUser = true;
            }
        }
    }

    /**
     * Focus states that giveUpAudioFocus and tryToGetAudioFocus move between.
     */
    private enum AudioFocus {
        NoFocusNoDuck,    // we don't have audio focus, and can't duck
        NoFocusCanDuck,   // we don't have focus, but can play at a low volume
        // ("ducking")
        Focused           // we have full audio focus
    }

    /**
     * Gives in-process callers the service instance itself, so they can call its public playback
     * methods.
     */
    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            // Return this instance so clients can call public methods
            return MediaPlayerService.this;
        }
    }

    /**
     * Maps session transport controls and media buttons onto the service's playback methods.
     */
    private class MediaSessionCallback extends MediaSessionCompat.Callback {
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            Log.d(TAG, "onMediaButtonEvent(" + mediaButtonEvent + ")");
            boolean retVal = false;
            if (mediaButtonEvent != null) {
                Bundle extras = mediaButtonEvent.getExtras();
                if (extras != null) {
                    KeyEvent event = (KeyEvent) extras.get(Intent.EXTRA_KEY_EVENT);
                    if (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getRepeatCount() == 0) {

                        // Do we have a player set up?
                        if (mediaPlayer != null) {
                            retVal = handleKeycode(event.getKeyCode(), event.getSource());
                        }
                    }
                }
            }
            return retVal;
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            super.onPlayFromMediaId(mediaId, extras);
            // mediaId is the position in the track list loadChildrenImpl produced last, which
            // becomes the playlist; a non-numeric ID throws NumberFormatException and an
            // out-of-range one throws IndexOutOfBoundsException.
            int index = Integer.parseInt(mediaId);
            // The last browsed list becomes the playlist, so skip and completion then move through
            // the browsed node's tracks.
            tracks = browsedTracks;
            currentTrack = tracks.get(index);
            playCurrentTrack();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    if (mediaPlayer != null) {
                        stateBuilder.setState(mediaPlayer.isPlaying() ? PlaybackStateCompat.STATE_PAUSED :
                                PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1);
                        if (mCurrentMedia != null)
                            stateBuilder.setActiveQueueItemId(mCurrentMedia.getQueueId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stateBuilder.setActions(PlaybackStateCompat.ACTION_STOP |
                        PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_REWIND | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_FAST_FORWARD |
                        PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID);

                mMediaSession.setPlaybackState(stateBuilder.build());
            }
            // Reactivates the session, which relaxResources(true, …) may have deactivated.
            mMediaSession.setActive(true);

        }

        /**
         * Resumes whether the user paused or focus was lost.
         */
        @Override
        public void onPlay() {
            resumeMedia();
        }

        @Override
        public void onSkipToNext() {
            skipToNext();
        }

        @Override
        public void onSkipToPrevious() {
            skipToPrevious();
        }

        @Override
        public void onPause() {
            isPausedByUser = true;
            pauseMedia();
        }

        @Override
        public void onStop() {
            stopMedia();
        }
    }

    private void addToRecentPlaylist() {
    }

    /**
     * Renders a vector drawable into a new ARGB bitmap at its intrinsic width and height.
     */
    private static Bitmap getBitmap(VectorDrawable vectorDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        Log.e(TAG, "getBitmap: 1");
        return bitmap;
    }

    /**
     * Accepts only drawables that resolve to a BitmapDrawable and decodes the resource itself into
     * a new bitmap. Any other drawable type throws IllegalArgumentException.
     */
    private static Bitmap getBitmap(Context context, int drawableId) {
        Log.e(TAG, "getBitmap: 2");
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable instanceof BitmapDrawable) {
            return BitmapFactory.decodeResource(context.getResources(), drawableId);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

    /**
     * Builds the delete intent used by every notification here: a broadcast to
     * NotificationDismissedReceiver carrying the notification id. The id is also the request code,
     * so each notification id maps to one pending broadcast.
     */
    private PendingIntent createOnDismissedIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        intent.putExtra("com.my.app.notificationId", notificationId);

        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context.getApplicationContext(),
                        notificationId, intent, 0);
        return pendingIntent;
    }
}
