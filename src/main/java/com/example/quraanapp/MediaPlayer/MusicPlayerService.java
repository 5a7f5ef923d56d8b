/*
 * Runs recitation playback as a foreground media browser service. Start commands, media-session
 * callbacks and hardware media keys are turned into the same process*Request methods, which load
 * the current AudioRequest into one static MediaPlayer, prepare it asynchronously and start it in
 * onPrepared once audio focus allows. The shared MusicPlayerManager picks the next or previous
 * request, and playback state reaches the UI as EventBus events and the system through the
 * MediaSession state and a notification whose play and pause button is swapped as state changes. A
 * browse tree of reciters and downloaded recitations is served from Realm, and a chosen item is
 * played by handing its list and position back to the manager. The loaded request, the preparing
 * flag, the user-pause flag and the focus state are shared by all these paths and decide whether a
 * focus change may restart playback.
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
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.example.quraanapp.Activities.MainActivity;
import com.example.quraanapp.Activities.MainApplication;
import com.example.quraanapp.EventBus.player.PlayerOnPreparingEvent;
import com.example.quraanapp.EventBus.player.PlayerPauseEvent;
import com.example.quraanapp.EventBus.player.PlayerPreparedEvent;
import com.example.quraanapp.EventBus.player.PlayerStopEvent;
import com.example.quraanapp.EventBus.player.UpdateUiAsPlayingEvent;
import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.Helper.InternetChecker;
import com.example.quraanapp.MediaPlayer.utility.PlayerUtility;
import com.example.quraanapp.Model.Realm.Mushaf;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.Model.Realm.TrackHelper;
import com.example.quraanapp.Model.local.TrackRecitationsLocal;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the three MediaPlayer listeners and AudioFocusable itself, so the single player
 * reports preparation, completion and errors, and the focus helper reports focus changes, straight
 * back into this service's methods.
 */
public class MusicPlayerService extends MediaBrowserServiceCompat
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, AudioFocusable {

    public static final String TAG = MusicPlayerService.class.getSimpleName();

    /**
     * Intent actions read by onStartCommand; the notification buttons send the same actions
     * through PendingIntents wrapping PlayerUtility.getAudioIntent. NOTIFY_PLAY may carry an
     * "audioRequest" parcelable extra.
     */
    public static final String NOTIFY_PLAY = "music.player.Playing";
    public static final String NOTIFY_PAUSE = "music.player.Paused";
    public static final String NOTIFY_RESUME = "music.player.Resume";


    public static final String NOTIFY_NEXT = "music.player.next";
    public static final String NOTIFY_PREVIOUS = "music.player.previous";

    /**
     * Expects an int extra "seekTo" holding the target position in milliseconds; a command with no
     * extras does nothing.
     */
    public static final String NOTIFY_SEEK = "music.player.SEEK";
    public static final String NOTIFY_CLOSE = "music.player.close";
    /**
     * Forward and backward move the position by INTERVAL_SEEK, and only while the player is
     * playing.
     */
    public static final String NOTIFY_FORWARD_TIME = "music.player.forward";
    public static final String NOTIFY_BACKWARD_TIME = "music.player.backward";

    /**
     * Set as actions on the MainActivity intents opened by tapping the playing and the paused
     * notification.
     */
    public static final String NOTIFY_OPEN_PLAYER_PLAYING_STATE = "music.player.OPEN_PLAYER.PLAYING";
    public static final String NOTIFY_OPEN_PLAYER_PAUSED_STATE = "music.player.OPEN_PLAYER.PAUSED";

    /**
     * Distinct request codes keep the service PendingIntents apart, so FLAG_UPDATE_CURRENT on one
     * cannot rewrite another even if their intents compare equal.
     */
    private static final int REQUEST_CODE_PREVIOUS = 1;
    private static final int REQUEST_CODE_PAUSE = 2;
    private static final int REQUEST_CODE_SKIP = 3;
    private static final int REQUEST_CODE_STOP = 4;
    private static final int REQUEST_CODE_RESUME = 5;
    private static final int REQUEST_CODE_FORWARDTIME = 6;
    private static final int REQUEST_CODE_BACKWARDTIME = 7;


    public static final String EXTRA_MEDIA_SEARCH_SUPPORTED =
            "android.media.browse.SEARCH_SUPPORTED";
    /*
      Slot reservation keys passed in the MediaSession extras.
    */
    private static final String SLOT_RESERVATION_SKIP_TO_NEXT =
            "com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT";
    /**
     * All three keys are set to true in the session extras in onCreate, asking clients that read
     * them to keep room for the previous, next and queue controls.
     */
    private static final String SLOT_RESERVATION_SKIP_TO_PREV =
            "com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS";
    private static final String SLOT_RESERVATION_QUEUE =
            "com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_QUEUE";

    /**
     * Channel created by setupNotificationChannel and deleted on stop; the playback notifications
     * themselves are built on the channel id returned by getNotificationChannelId.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "quraan_audio_playback";

    /**
     * Per-channel gain passed to setVolume while focus is lost but ducking is allowed; MediaPlayer
     * volumes run from 0.0 to 1.0, so this is a tenth of full scale.
     */
    public static final float DUCK_VOLUME = 0.1f;

    /**
     * Static, so one player can outlive a single service instance; onCreate checks it for that
     * reason, and relaxResources is the only place that sets it back to null.
     */
    public static MediaPlayer audioPlayer;
    /**
     * Mushaf ids of the list last opened in the browse tree. loadChildrenImpl sets one and zeroes
     * the others, so onPlayFromMediaId knows which list a track position belongs to; zero means no
     * list of that kind is open.
     */
    int currenAutoMoshafId, currenAutoDownloadMoshafId, playPauseIndex = 0;
    int currentPlaylistId;
    /**
     * A controller on the service's own session, used only to hear playback-state changes and
     * refresh the notification.
     */
    MediaControllerCompat mediaController;
    private MediaSessionCompat.QueueItem mCurrentMedia;
    /**
     * Shared by onCreate, updateSession and onPlayFromMediaId; fields set on it earlier, such as
     * the action mask, stay in every later build.
     */
    PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
    private MediaSessionCompat mMediaSession;

    /**
     * True once setUpNotificationBuilders has run for the current foreground period;
     * relaxResources clears it when foreground stops, so the next playAudio sets the builders up
     * again.
     */
    private boolean mIsSetupNotifications = false;

    private TrackHelper trackHelper = TrackHelper.INSTANCE;

    private DBManager dbManager;

    // indicates the state our service:
    private enum AudioFocus {
        NoFocusNoDuck,    // we don't have audio focus, and can't duck
        NoFocusCanDuck,   // we don't have focus, but can play at a low volume ("ducking")
        Focused           // we have full audio focus
    }

    private AudioFocusHelper mAudioFocusHelper = null;
    /**
     * Focus starts as not held; tryToGetAudioFocus and giveUpAudioFocus change it only when the
     * helper reports success, and the focus callbacks set it directly.
     */
    private AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;
    /**
     * Stays null when no WifiManager is available; both uses check for null.
     */
    private WifiManager.WifiLock mWifiLock;
    /**
     * The request currently loaded or playing. Start commands, skip, rewind and completion replace
     * it; processStopRequest clears it, and the notification methods return early while it is
     * null.
     */
    private AudioRequest mAudioRequest = null;

    /**
     * One id for every notification this service posts, so each post replaces the last instead of
     * adding a new one.
     */
    final int NOTIFICATION_ID = 4;

    /**
     * Built once and reused by every later builder setup; stays null if building it runs out of
     * memory.
     */
    private Bitmap mNotificationIcon;
    private int mNotificationColor;

    private NotificationCompat.Builder mNotificationBuilder;
    private NotificationCompat.Builder mPausedNotificationBuilder;
    private NotificationCompat.Builder mRadioNotificationBuilder;
    /**
     * The play or pause action updateNotification last added to mNotificationBuilder.
     */
    private NotificationCompat.Action mPlayPauseAction;


    private BroadcastReceiver noisyAudioStreamReceiver;

    /**
     * True from the call to prepareAsync until onPrepared, a skip or relaxResources; playAudio
     * refuses to prepare again while it is set. Every change is mirrored into the manager with
     * setmIsPreparing.
     */
    private boolean mIsPreparing;
    private MusicPlayerManager musicPlayerManager;
    /**
     * Set by a pause from the user, the media keys or unplugged headphones; while true,
     * configAndStartMediaPlayer will not start the player and the controller callback posts the
     * paused notification. Resume, play, skip and rewind clear it.
     */
    private boolean isPausedByUser = false;

    /**
     * Sets up what lives as long as the service: database, Wi-Fi lock, focus helper, the
     * noisy-audio receiver, the media session with its callbacks and extras, and the notification
     * channel. No player is made here; createMediaPlayerIfNeeded does that on the first play.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        isRunning = true;
        musicPlayerManager = MainApplication.getMusicPlayerManager();
        Context appContext = getApplicationContext();

        // openDatabase returns the manager that is kept; onDestroy closes it.
        dbManager = new DBManager(context);
        dbManager = dbManager.openDatabase();

        // create the WiFi lock (this does not acquire the lock, this just creates it)
        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // WIFI_MODE_FULL keeps the Wi-Fi radio active for streaming; the lock is only acquired
            // in playAudio and released in relaxResources.
            mWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "quranRecitations");
        }
        mNotificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // create the Audio Focus Helper
        mAudioFocusHelper = new AudioFocusHelper(appContext, this);
        // Pauses on ACTION_AUDIO_BECOMING_NOISY, which the platform sends when output is about to
        // move to the speaker, for example when headphones are unplugged; onDestroy unregisters
        // it.
        noisyAudioStreamReceiver = new NoisyAudioStreamReceiver();
        registerReceiver(noisyAudioStreamReceiver,
                new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

        ComponentName mControllerIntent =
                new ComponentName(appContext, MediaButtonReceiver.class);

        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(mControllerIntent);

        // Media button broadcasts sent to this PendingIntent reach MediaButtonReceiver, which
        // forwards them to the service; onStartCommand then hands them to the session in its last
        // branch.
        PendingIntent mMediaPendingIntent =
                PendingIntent.getBroadcast(this, 0, mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Create a MediaSessionCompat
        mMediaSession = new MediaSessionCompat(this, "MusicPlayerService", mControllerIntent, mMediaPendingIntent);

        // Set the session's token so that client activities can communicate with it.
        setSessionToken(mMediaSession.getSessionToken());

        // setFlags notifies the system that this MediaSession handles media button
        // and transport control commands through its MediaSessionCompat.Callback.
        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {

                // A player left by an earlier instance may still exist because the field is
                // static; its real playing state seeds the first published state.
                if (audioPlayer != null) {

                    stateBuilder.setState(audioPlayer.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f);

                    if (mCurrentMedia != null) {
                        stateBuilder.setActiveQueueItemId(mCurrentMedia.getQueueId());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //  Set possible actions
            stateBuilder.setActions(PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                    PlaybackStateCompat.ACTION_PLAY_PAUSE |
                    PlaybackStateCompat.ACTION_STOP |
                    PlaybackStateCompat.ACTION_PAUSE |
                    PlaybackStateCompat.ACTION_PLAY |
                    PlaybackStateCompat.ACTION_REWIND |
                    PlaybackStateCompat.ACTION_FAST_FORWARD |
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID);
            // Publishing a state with this action mask tells controllers which transport commands
            // the session accepts.
            mMediaSession.setPlaybackState(stateBuilder.build());
        }
        // MediaSessionCallback handles callbacks from a media controller
        mMediaSession.setCallback(new MediaSessionCallback());

        // Set the session active
        mMediaSession.setActive(true);

        mediaController = new MediaControllerCompat(this, mMediaSession);
        // Every setPlaybackState call on the session triggers this callback, so each state change
        // also refreshes the notification, choosing the paused or the playing form by
        // isPausedByUser.
        mediaController.registerCallback(new MediaControllerCompat.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackStateCompat state) {
                super.onPlaybackStateChanged(state);

                if (isPausedByUser)
                    pauseNotification();
                else
                    updateNotification();
            }
        });

        Bundle extras = new Bundle();
        extras.putBoolean(SLOT_RESERVATION_QUEUE, true);
        extras.putBoolean(SLOT_RESERVATION_SKIP_TO_PREV, true);
        extras.putBoolean(SLOT_RESERVATION_SKIP_TO_NEXT, true);
        mMediaSession.setExtras(extras);

        // Create the audio notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e(TAG, "onCreate: CreateNotificationChannel");
            setupNotificationChannel();
        }
        // Read before any builder exists; setUpNotificationBuilders uses it as the accent color of
        // each notification.
        mNotificationColor = ContextCompat.getColor(this, R.color.colorPrimary);

    }

    /**
     * Creates a low-importance channel with private lock-screen visibility and returns its id, so
     * it can be used inline when building a notification. Creating a channel whose id already
     * exists does not add a second one.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createNotificationChannel(String channelId, String channelName) {
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_LOW);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);
        return channelId;
    }

    /**
     * Every command first promotes the service to the foreground, then dispatches on the action.
     * Until builders are set up, a notification with empty title and text is posted on the same
     * id, and playAudio later replaces it. START_NOT_STICKY means the system does not recreate the
     * service after killing it unless start requests are still pending.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.e(TAG, "onStartCommand: " + startId);
        String action = intent.getAction();


        // When getPlayingType returns 3 or 5 the radio builder is used, otherwise the main one;
        // updateNotification makes the same choice.
        startForeground(NOTIFICATION_ID, mIsSetupNotifications ?
                ((musicPlayerManager.getPlayingType() == 3
                        || musicPlayerManager.getPlayingType() == 5)
                        ? mRadioNotificationBuilder
                        : mNotificationBuilder).build() :
                new NotificationCompat.Builder(this, getNotificationChannelId())
                        .setDeleteIntent(createOnDismissedIntent(this, NOTIFICATION_ID))
                        .setContentTitle("")
                        .setContentText("")
                        .build()
        );

        if (NOTIFY_PLAY.equals(action)) {
            // A play command for a request whose URL matches the loaded one resumes instead of
            // preparing the same audio again.
            if (isSameSurahChoosen(intent)) {
                processResumeRequest();
            } else {
                updateAudioRequest(intent);
                processPlayRequest();
            }
        } else if (NOTIFY_RESUME.equals(action)) {
            processResumeRequest();
        } else if (NOTIFY_PAUSE.equals(action)) {
            // Set before pausing so updateSession inside processPauseRequest already reports the
            // paused state and the controller callback picks the paused notification.
            isPausedByUser = true;
            processPauseRequest();
        } else if (NOTIFY_NEXT.equals(action)) {
            processSkipRequest();
        } else if (NOTIFY_CLOSE.equals(action)) {
            processStopRequest();
        } else if (NOTIFY_PREVIOUS.equals(action)) {
            processRewindRequest();
        } else if (NOTIFY_SEEK.equals(action)) {
            // When extras exist but lack the key, getInt returns 0, so the seek goes to the start.
            if (intent.getExtras() != null) {
                int seekTo = intent.getExtras().getInt("seekTo");
                processSeekRequest(seekTo);
            }
        } else if (NOTIFY_FORWARD_TIME.equals(action)) {
            processSeekForward();
        } else if (NOTIFY_BACKWARD_TIME.equals(action)) {
            processSeekBackward();
        } else {
            // Anything else, including ACTION_MEDIA_BUTTON intents forwarded by
            // MediaButtonReceiver, goes to the session, which calls
            // MediaSessionCallback.onMediaButtonEvent.
            MediaButtonReceiver.handleIntent(mMediaSession, intent);
        }

        return START_NOT_STICKY;
    }

    /**
     * The service itself, stored in onCreate.
     */
    Context context;

    /**
     * Only clients binding with the MediaBrowserServiceCompat interface action get a binder; any
     * other bind returns null, so other components drive playback through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (MediaBrowserServiceCompat.SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return null;
    }

    /**
     * Root and category ids of the browse tree. Mushaf lists use the mushaf id followed by a
     * suffix, so mushaf 12 browses as "12__TRAK__" or "12__DOWNLOAD_TRACK__"; tracks use their
     * index in the listed tracks.
     */
    public static final String MEDIA_ID_ROOT = "__ROOT__";
    public static final String UAMP_ALBUMS_ROOT = "__RECITER__";
    public static final String UAMP_TRACK_ROOT = "__TRAK__";
    private static final String UAMP_EMPTY_ROOT = "@empty@";
    private static final String UAMP_DOWNLOAD_ROOT = "__DOWNLOAD__";
    public static final String UAMP_Download_TRACK_ROOT = "__DOWNLOAD_TRACK__";
    public static final String UAMP_PLAYLIST_ROOT = "__PLAYLIST__";
    public static final String UAMP_PLAY_ROOT = "__PLAY__";

    public static final String UAMP_PLAYLIST_TRACK_ROOT = "__PLAYLIST_TRACK__";

    /**
     * True between onCreate and onDestroy.
     */
    public static boolean isRunning;

    /**
     * Only the two package names checked here get the root id; returning null refuses the
     * connection, so other callers never reach onLoadChildren.
     */
    @Override
    public MediaBrowserServiceCompat.BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {

        // To ensure you are not allowing any arbitrary app to browse your app's contents, you
        // need to check the origin:
        if (clientPackageName == null ||
                (!clientPackageName.equals("com.google.android.mediasimulator")
                        && !clientPackageName.equals("com.google.android.projection.gearhead"))) {
            // If the request comes from an untrusted package, return null. No further calls will
            // be made to other media browsing methods.
            return null;
        }
        return new MediaBrowserServiceCompat.BrowserRoot(MEDIA_ID_ROOT, null);

    }

    /**
     * Until the manager has a playing playlist, every parent id gets an empty list, so the tree
     * only fills once something has been played.
     */
    @Override
    public void onLoadChildren(@NonNull String parentMediaId,
                               @NonNull final Result<List<MediaBrowserCompat.MediaItem>> result) {

        if (musicPlayerManager.getAlreadyPlayingPlaylist() == null) {
            result.sendResult(new ArrayList<>());
            return;
        }
        loadChildrenImpl(parentMediaId, result);
    }

    /**
     * Builds the items for one parent id and sends them at the end; no branch returns early, so
     * sendResult is reached exactly once. The playlist ids and any id matching no branch add
     * nothing and so send an empty list.
     */
    private void loadChildrenImpl(String parentMediaId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        List<String> playlistTypes = new ArrayList<>();
        playlistTypes.add("Reciters");
        playlistTypes.add("Downloads");
        playlistTypes.add("PlayList");
        // The root lists the three categories in the order of playlistTypes, each browsable and
        // each with the same icon.
        if (MEDIA_ID_ROOT.equals(parentMediaId)) {
            //Root Access
            for (String pType : playlistTypes) {
                String _id = "";
                switch (pType) {
                    case "Reciters":
                        _id = UAMP_ALBUMS_ROOT;
                        break;
                    case "Downloads":
                        _id = UAMP_DOWNLOAD_ROOT;
                        break;
                    case "PlayList":
                        _id = UAMP_PLAYLIST_ROOT;
                        break;
                }
                MediaBrowserCompat.MediaItem catItem = new MediaBrowserCompat.MediaItem(
                        new MediaDescriptionCompat.Builder()
                                .setMediaId(_id)
                                .setTitle(pType)
                                .setIconUri(Uri.parse("android.resource://" + getApplicationContext().getPackageName()
                                        + "/drawable/ic_one_moshaf_type"))
                                .build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
                mediaItems.add(catItem);
            }
        } else if (UAMP_ALBUMS_ROOT.equals(parentMediaId)) {
            // reciters from Realm
            RealmQuery<Mushaf> query = Realm.getDefaultInstance().where(Mushaf.class);
            // Every Mushaf row becomes a browsable entry titled with the author name, a dash, then
            // the mushaf name.
            RealmResults<Mushaf> mushafList = query.findAll();

            for (Mushaf mushaf : mushafList) {
                MediaBrowserCompat.MediaItem mushafItem = new MediaBrowserCompat.MediaItem(
                        new MediaDescriptionCompat.Builder()
                                .setMediaId(mushaf.getId() + UAMP_TRACK_ROOT)
                                .setTitle(mushaf.getAutherName() + " - " + mushaf.getName())
                                .setIconUri(Uri.parse("android.resource://" + getApplicationContext().getPackageName()
                                        + "/drawable/ic_one_moshaf_type"))
                                .build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
                mediaItems.add(mushafItem);

            }


        } else if (UAMP_DOWNLOAD_ROOT.equals(parentMediaId)) {
            RealmQuery<Mushaf> query = Realm.getDefaultInstance().where(Mushaf.class);
            RealmResults<Mushaf> mushafList = query.findAll();
            for (Mushaf mushaf : mushafList) {
                // Mushafs with no downloaded track are left out, which costs one database lookup
                // for each track of every mushaf.
                if (downloaded(mushaf.getTracks()).isEmpty()) continue;
                MediaBrowserCompat.MediaItem mushafItem = new MediaBrowserCompat.MediaItem(
                        new MediaDescriptionCompat.Builder()
                                .setMediaId(mushaf.getId() + UAMP_Download_TRACK_ROOT)
                                .setTitle(mushaf.getAutherName() + " - " + mushaf.getName())
                                .setIconUri(Uri.parse("android.resource://" + getApplicationContext().getPackageName()
                                        + "/drawable/ic_one_moshaf_type"))
                                .build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
                mediaItems.add(mushafItem);
            }
        } else if (UAMP_PLAYLIST_ROOT.equals(parentMediaId)) {

        } else if (parentMediaId.contains(UAMP_TRACK_ROOT)) {
            // The suffix is removed and the rest parsed, so "12__TRAK__" gives 12. replaceAll
            // takes a regular expression, but these suffixes hold only letters and underscores and
            // so match literally; a non-numeric rest makes parseInt throw NumberFormatException.
            // The other two ids are zeroed so onPlayFromMediaId uses this list.
            currenAutoMoshafId = Integer.parseInt(parentMediaId.replaceAll(UAMP_TRACK_ROOT, ""));
            currenAutoDownloadMoshafId
                    = currentPlaylistId = 0;
            RealmQuery<Track> query = Realm.getDefaultInstance().where(Track.class);
            // Tracks come in the order Realm returns for this mushafId; onPlayFromMediaId runs the
            // same query, so the index given as media id points to the same track while the data
            // is unchanged.
            RealmResults<Track> trackList = query.equalTo("mushafId", currenAutoMoshafId).findAll();

            for (Track track : trackList) {
                Bundle trackExtras = new Bundle();
                trackExtras.putString("moshafId", track.getSuraName());
                // The whole Track travels with the item as a parcelable extra under "data".
                trackExtras.putParcelable("data", track);
                // Playable items whose media id is the track's position in the list, so the third
                // track gets "2".
                MediaBrowserCompat.MediaItem trackItem = new MediaBrowserCompat.MediaItem(
                        new MediaDescriptionCompat.Builder()
                                .setMediaId(trackList.indexOf(track) + "")
                                .setTitle(track.getSuraName())
                                .setIconUri(Uri.parse("android.resource://" + getApplicationContext().getPackageName()
                                        + "/drawable/ic_one_sura"))
                                .setExtras(trackExtras)
                                .build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
                mediaItems.add(trackItem);

            }


        } else if (parentMediaId.contains(UAMP_Download_TRACK_ROOT)) {

            // Same parsing as above with the download suffix; the playlist id and the other mushaf
            // id are zeroed.
            currenAutoDownloadMoshafId = Integer.parseInt(parentMediaId.replaceAll(UAMP_Download_TRACK_ROOT, ""));
            currenAutoMoshafId
                    = currentPlaylistId = 0;
            RealmQuery<Track> query = Realm.getDefaultInstance().where(Track.class);
            // Only downloaded tracks are listed and positions count within this filtered list;
            // onPlayFromMediaId filters the same way so a position names the same track.
            List<Track> trackList = downloaded(query.equalTo("mushafId", currenAutoDownloadMoshafId).findAll());

            for (Track track : trackList) {
                Bundle trackExtras = new Bundle();
                trackExtras.putString("moshafId", track.getSuraName());
                trackExtras.putParcelable("data", track);
                MediaBrowserCompat.MediaItem trackItem = new MediaBrowserCompat.MediaItem(
                        new MediaDescriptionCompat.Builder()
                                .setMediaId(trackList.indexOf(track) + "")
                                .setTitle(track.getSuraName())
                                .setIconUri(Uri.parse("android.resource://" + getApplicationContext().getPackageName()
                                        + "/drawable/ic_one_sura"))
                                .setExtras(trackExtras)
                                .build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
                mediaItems.add(trackItem);

            }
        } else if (parentMediaId.contains(UAMP_PLAYLIST_TRACK_ROOT)) {

        }

        result.sendResult(mediaItems);
    }

    /**
     * The given tracks that have a row in tbl_track_download_local, in their order.
     */
    private List<Track> downloaded(List<Track> tracks) {
        // One fetchTrackDownloadLocal call per track; an empty input gives an empty list.
        List<Track> found = new ArrayList<>();
        for (Track track : tracks) {
            if (dbManager.fetchTrackDownloadLocal(track.getId()) != null) found.add(track);
        }
        return found;
    }

    /**
     * Undoes onCreate: unregisters the receiver, frees the player, foreground state, Wi-Fi lock
     * and focus, releases the session and closes the database. A released session cannot be used
     * again.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(noisyAudioStreamReceiver);
        relaxResources(true, true);
        giveUpAudioFocus();
        mMediaSession.release();
        isRunning = false;
        dbManager.closeDatabase();
        super.onDestroy();
    }

    /**
     * A new player gets the wake mode and the three listeners once; an existing one is reset to
     * the idle state, which setDataSource requires before a new source can be set. Creating one
     * reactivates the session that relaxResources turned off.
     */
    private void createMediaPlayerIfNeeded() {
        if (audioPlayer == null) {
            audioPlayer = new MediaPlayer();

            // Make sure the media player will acquire a wake-lock while
            // playing. If we don't do that, the CPU might go to sleep while the
            // song is playing, causing playback to stop.
            audioPlayer.setWakeMode(getApplicationContext(),
                    PowerManager.PARTIAL_WAKE_LOCK);
            audioPlayer.setOnPreparedListener(this);
            audioPlayer.setOnCompletionListener(this);
            audioPlayer.setOnErrorListener(this);
            mMediaSession.setActive(true);
        } else {
            audioPlayer.reset();
        }
    }

    // private method
    private boolean isSameSurahChoosen(Intent intent) {
        // True only when the intent carries an "audioRequest" extra and both that request and the
        // loaded one exist with equal URLs; a missing extra, a null request or no loaded request
        // gives false.
        boolean isSame = false;

        if (intent != null && intent.hasExtra("audioRequest")) {
            AudioRequest audioRequest = null;
            if (intent.getExtras() != null) {
                audioRequest = intent.getExtras().getParcelable("audioRequest");
            }

            if (audioRequest != null && mAudioRequest != null) {
                isSame = audioRequest.getUrl().equals(mAudioRequest.getUrl());
            }
        }

        return isSame;
    }

    /**
     * An intent without the extra keeps the previously loaded request, so a bare play command
     * replays the current one. A request still null is only logged, and processPlayRequest then
     * returns early.
     */
    private void updateAudioRequest(Intent intent) {
        if (intent == null) {
            // Do nothing
        } else if (intent.hasExtra("audioRequest")) {
            if (intent.getExtras() != null) {
                mAudioRequest = intent.getParcelableExtra("audioRequest");
            }
        }

        if (mAudioRequest == null) {
            Log.e(TAG, "updateAudioRequest: ", new NullPointerException("mAudioRequest"));
        }
    }

    /**
     * Clears the user-pause flag before configAndStartMediaPlayer, which would otherwise refuse to
     * start. A player already playing is not restarted and with no player nothing starts, but the
     * prepared event is still posted with the last known duration and the session state refreshed.
     */
    private void processResumeRequest() {
        musicPlayerManager.setTrackPaused(false);
        AppConfig.getInstance().setMasahifPlaying(true);
        tryToGetAudioFocus();
        isPausedByUser = false;
        configAndStartMediaPlayer();
        updateNotification();
        if (mAudioRequest != null) {
            EventBus.getDefault().post(
                    new PlayerPreparedEvent(mapAudioRequestIntoTrack(mAudioRequest),
                            mapAudioRequestIntoTrackList(mAudioRequest), trackDuration));
        }
        updateSession();
    }

    /**
     * Preparation is asynchronous: a true from playAudio only means prepareAsync was called, so
     * the preparing event is posted now and the player starts later in onPrepared. The session
     * state is refreshed whether or not preparation began.
     */
    private void processPlayRequest() {
        musicPlayerManager.setTrackPaused(false);
        if (mAudioRequest == null) return;

        isPausedByUser = false;
        // The notification updated here still shows the play button, since the player is not
        // playing yet; the start in onPrepared calls updateNotification again and swaps in pause.
        if (playAudio()) {
            AppConfig.getInstance().setMasahifPlaying(true);
            EventBus.getDefault().post(new PlayerOnPreparingEvent(mapAudioRequestIntoTrack(mAudioRequest), true));
            updateNotification();
        }
        updateSession();
    }

    /**
     * Metadata is built by TrackHelper from the manager's playing track, not from mAudioRequest.
     */
    private void updateMetadata() {
        MediaMetadataCompat metadata = TrackHelper.INSTANCE.toMediaMetadata(context, musicPlayerManager.getPlayingTrack());
        Log.d(TAG, "updateMetadata: ");
        mMediaSession.setMetadata(metadata);
    }

    /**
     * Acts only on a playing player, so a second pause or a pause during preparation posts no
     * event. It keeps the player and the foreground notification but releases the Wi-Fi lock
     * through relaxResources(false, false). The manager is marked paused in every case.
     */
    private void processPauseRequest() {
        musicPlayerManager.setTrackPaused(true);
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
            AppConfig.getInstance().setMasahifPlaying(false);
            relaxResources(false, false);
            updateSession();
            pauseNotification();

            EventBus.getDefault().post(new PlayerPauseEvent());
        }
    }

    /**
     * The manager picks the next request; null leaves the current one as it is. The preparing flag
     * is cleared first so playAudio does not refuse it, which also lets playAudio call this method
     * when an offline track is missing.
     */
    private void processSkipRequest() {
        AudioRequest audioRequest = musicPlayerManager.getNextAudioRequest(this.getApplicationContext());
        Log.d(TAG, "processSkipRequest: (audioRequest != null)?" + (audioRequest != null));
        if (audioRequest != null) {
            mIsPreparing = false;
            musicPlayerManager.setmIsPreparing(false);
            mAudioRequest = audioRequest;
            isPausedByUser = false;
            updateSession();
            if (playAudio()) {
                updateNotification();
                EventBus.getDefault().post(new PlayerOnPreparingEvent(mapAudioRequestIntoTrack(mAudioRequest), false));
            }
        }
    }

    /**
     * Mirrors processSkipRequest using the manager's previous request; a null request changes
     * nothing.
     */
    private void processRewindRequest() {
        AudioRequest audioRequest = musicPlayerManager.getPreviousAudioRequest(this.getApplicationContext());
        if (audioRequest != null) {
            this.mAudioRequest = audioRequest;
            isPausedByUser = false;
            updateSession();
            if (playAudio()) {
                EventBus.getDefault().post(new PlayerOnPreparingEvent(mapAudioRequestIntoTrack(mAudioRequest), false));
                updateNotification();
            }
        }
    }

    /**
     * Republishes metadata, then the state on the shared stateBuilder: playing unless the user
     * paused, taken from isPausedByUser rather than from the player, with the position unknown.
     * The state only changes while a player exists.
     */
    void updateSession() {
        updateMetadata();
        if (mMediaSession != null) {
            new PlaybackStateCompat.Builder().setActions(PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                    PlaybackStateCompat.ACTION_PLAY_PAUSE |
                    PlaybackStateCompat.ACTION_STOP |
                    PlaybackStateCompat.ACTION_PAUSE |
                    PlaybackStateCompat.ACTION_PLAY |
                    PlaybackStateCompat.ACTION_REWIND |
                    PlaybackStateCompat.ACTION_FAST_FORWARD |
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID);

            if (audioPlayer != null) {
                stateBuilder.setState(!isPausedByUser ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f);
            }
            mMediaSession.setPlaybackState(stateBuilder.build());
        }
    }

    private NotificationManager mNotificationManager;
    /**
     * Ten seconds in milliseconds: from a position of 25,000 ms, forward seeks to 35,000 and
     * backward to 15,000.
     */
    private static final int INTERVAL_SEEK = 10000;

    /**
     * Like the other seeks, ignored unless the player is playing, so seeking while paused does
     * nothing.
     */
    private void processSeekForward() {

        if (audioPlayer != null && audioPlayer.isPlaying()) {
            int curPos = audioPlayer.getCurrentPosition();
            audioPlayer.seekTo(curPos + INTERVAL_SEEK);
        }
    }

    private void processSeekBackward() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            int curPos = audioPlayer.getCurrentPosition();
            audioPlayer.seekTo(curPos - INTERVAL_SEEK);
        }
    }

    private void processSeekRequest(int seekTo) {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.seekTo(seekTo);
        }
    }

    /**
     * Asks the manager what follows the finished track; null ends playback through
     * processStopRequest. Unlike skip, isPausedByUser is left as it is.
     */
    private void processOnCompleteRequest() {
        AudioRequest audioRequest = musicPlayerManager.onCompleteRequest(this.getApplicationContext());

        if (audioRequest != null) {
            this.mAudioRequest = audioRequest;
            if (playAudio()) {
                EventBus.getDefault().post(new PlayerOnPreparingEvent(mapAudioRequestIntoTrack(mAudioRequest), false));
                updateNotification();
            }
        } else {
            processStopRequest();
        }
    }

    private void processStopRequest() {
        Log.d(TAG, "processStopRequest: ");
        // Order matters: free the player and the foreground state, drop focus, the loaded request
        // and the playing flag (so the same sura can be played again), mark the manager stopped,
        // then stop. stopSelf does not destroy the service at once. onDestroy later repeats
        // relaxResources and giveUpAudioFocus, which find nothing left to free.
        relaxResources(true, true);
        giveUpAudioFocus();
        mAudioRequest = null;
        AppConfig.getInstance().setMasahifPlaying(false);
        musicPlayerManager.setPlayerStopped();
        stopSelf();
        // Deletes the NOTIFICATION_CHANNEL_ID channel, which onCreate creates again for the next
        // service instance; cancelAll then removes any notification still shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deleteOldNotificationChannels();
        }
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
        // Posted last, after all state is cleared, so listeners see the stopped state.
        EventBus.getDefault().post(new PlayerStopEvent());
    }


    /**
     * Returns true only when prepareAsync has been called. Most failures end in
     * processStopRequest; a missing track while offline skips to the next, and a preparation
     * already running is left alone. Offline, a track must be downloaded and its file present;
     * online, the URL is used without those checks.
     */
    private boolean playAudio() {

        Log.d(TAG, "playAudio: ");
        if (mAudioRequest == null) {
            Log.d(TAG, "playAudio: mAudioRequest == null");
            processStopRequest();
            return false;
        }

        // Repeated play commands during preparation are dropped here rather than resetting a
        // player that is mid-prepare.
        if (mIsPreparing) {
            Log.d(TAG, "playAudio: preparing " + mAudioRequest.getTitle());
            return false;
        }

        Log.d(TAG, "playAudio: started preparing " + mAudioRequest.getTitle());
        Log.d(TAG, "mAudioRequest: " + " - " + mAudioRequest.getMoshafId() + " - " + mAudioRequest.getSoraId());
        mIsPreparing = true;
        musicPlayerManager.setmIsPreparing(true);

        Log.d(TAG, "playAudio: isFileExist -> " + new File(mAudioRequest.getUrl()).exists());
        Track track = trackHelper.getTrack(this.getApplicationContext(), mAudioRequest.getMoshafId(), mAudioRequest.getSoraId());

        // Do we have an internet connection ??
        if (!InternetChecker.validateNetworkConnection(this.getApplicationContext())) {
            // No matching track skips ahead, a track without a download row stops with a network
            // message, and a row whose file is gone is passed to updateDownload with false before
            // stopping.
            Log.d(TAG, "playAudio: No Internet");

            // if not check if exist in the downloads
            if (track == null) {
                Log.d(TAG, "playAudio: track == null -> STOP");

                // skip to the next track
                processSkipRequest();

                // ignore
                return false;
            } else {

                // if exists but not downloaded
                if (dbManager.fetchTrackDownloadLocal(track.getId()) == null) {
                    Log.d(TAG, "playAudio: DL track == null -> STOP");
                    Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    processStopRequest();
                    return false;
                } else if (!trackHelper.isTrackFileExists(track, this)) {
                    // if found but not exist on the disk
                    Log.d(TAG, "playAudio: DL track Found, File not found -> STOP");
                    Toast.makeText(this, getString(R.string.message_file_notfound), Toast.LENGTH_LONG).show();
                    trackHelper.updateDownload(this, dbManager, track, false);
                    processStopRequest();
                    return false;
                }
            }
        }

        try {
            String url = mAudioRequest.getUrl();
            if (url == null) {
                processStopRequest();
                return false;
            }

            createMediaPlayerIfNeeded();

            if (audioPlayer == null) {
                processStopRequest();
                return false;
            }

            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // setDataSource is valid only in the idle state; if the player is in another state it
            // is reset and the call retried once. An IOException from either call reaches the
            // outer catch and stops playback.
            try {
                audioPlayer.setDataSource(url);
            } catch (IllegalStateException illegalStateException) {
                audioPlayer.reset();
                audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                audioPlayer.setDataSource(url);
            }


            // Builders are set up once per foreground period, after the data source and before
            // preparing, so the first startForeground carries the real notification.
            if (!mIsSetupNotifications) {
                setUpNotificationBuilders();
            }

            // Preparation runs in the background and ends in onPrepared or onError.
            audioPlayer.prepareAsync();
            // The Wi-Fi lock is held from here; processPauseRequest and relaxResources release it.
            if (mWifiLock != null && !mWifiLock.isHeld()) {
                mWifiLock.acquire();
            }
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            processStopRequest();
        }

        return false;
    }

    /**
     * On O and later each call creates or refreshes the channel and returns its id; every builder
     * in this class takes its channel from here.
     */
    private String getNotificationChannelId() {

        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannel("ABC", "MY BACKGROUND SERVICES");
        }
        return channelId;

    }


    /**
     * Builds the PendingIntents and three builders; each builder is created only while still null,
     * so later setups keep the existing builders. The main and radio builders are each posted once
     * through startForeground on the shared id; the paused builder is only stored.
     */
    private void setUpNotificationBuilders() {
        mIsSetupNotifications = true;
        Context appContext = getApplicationContext();

        Intent backToPlayerIntent = new Intent(appContext, MainActivity.class);
        backToPlayerIntent.setAction(NOTIFY_OPEN_PLAYER_PLAYING_STATE);
        PendingIntent backToPlayerIntentPendingIntent = PendingIntent.getActivity(appContext, 0, backToPlayerIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Same request code 0 as the intent above, but the different action keeps the two activity
        // PendingIntents apart.
        Intent backToPlayerIntent2 = new Intent(appContext, MainActivity.class);
        backToPlayerIntent2.setAction(NOTIFY_OPEN_PLAYER_PAUSED_STATE);
        PendingIntent backToPlayerIntentPendingIntent2 = PendingIntent.getActivity(appContext, 0, backToPlayerIntent2, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent previousPendingIntent = PendingIntent.getService(appContext, REQUEST_CODE_PREVIOUS, PlayerUtility.getAudioIntent(this, NOTIFY_PREVIOUS), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent skipPendingIntent = PendingIntent.getService(appContext, REQUEST_CODE_SKIP, PlayerUtility.getAudioIntent(this, NOTIFY_NEXT), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent forwardPendingIntent = PendingIntent.getService(appContext, REQUEST_CODE_FORWARDTIME, PlayerUtility.getAudioIntent(this, NOTIFY_FORWARD_TIME), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent backwardPendingIntent = PendingIntent.getService(appContext, REQUEST_CODE_BACKWARDTIME, PlayerUtility.getAudioIntent(this, NOTIFY_BACKWARD_TIME), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pausePendingIntent = PendingIntent.getService(appContext, REQUEST_CODE_PAUSE, PlayerUtility.getAudioIntent(this, NOTIFY_PAUSE), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent playPendingIntent = PendingIntent.getService(appContext, REQUEST_CODE_RESUME, PlayerUtility.getAudioIntent(this, NOTIFY_RESUME), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent stopPendingIntent = PendingIntent.getService(appContext, REQUEST_CODE_STOP, PlayerUtility.getAudioIntent(this, NOTIFY_CLOSE), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Build the large icon: the app icon drawn over the primary color
        if (mNotificationIcon == null) {

            // Fills a canvas the size of the app icon with the primary color, then draws the icon
            // on top, so transparent parts show the color. R.drawable.app_icon_rounded must be a
            // bitmap resource, since getBitmap throws IllegalArgumentException otherwise and only
            // OutOfMemoryError is caught here.
            Bitmap bitmap;
            try {
                bitmap = getBitmap(this, R.drawable.app_icon_rounded);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                ColorDrawable drawable = new ColorDrawable(ContextCompat.getColor(appContext, R.color.colorPrimary));
                Bitmap iconBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(iconBitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                mNotificationIcon = iconBitmap;
            } catch (OutOfMemoryError oom) {
                // keep going without a large icon
            }
        }


        // The main builder carries seven actions in a fixed order; updateNotification later
        // appends one more play or pause action and swaps it on each update.
        if (mAudioRequest != null && mNotificationBuilder == null) {

            Log.e(TAG, "setUpNotificationBuilders: 1 ");
            String tickerText = mAudioRequest.getTitle() + " - " + mAudioRequest.getSubTitle();
            String albumTitle = mAudioRequest.getTitle();

            mNotificationBuilder = new NotificationCompat.Builder(appContext, getNotificationChannelId());
            // This first post uses NOTIFICATION_ID, as updateNotification, pauseNotification and
            // onStartCommand do.
            startForeground(NOTIFICATION_ID, mNotificationBuilder.setDeleteIntent(createOnDismissedIntent(this, NOTIFICATION_ID))
                    .setSmallIcon(R.drawable.app_icon_rounded)
                    .setColor(mNotificationColor)
                    .setOngoing(true)
                    .setContentTitle(albumTitle)
                    .setContentText(mAudioRequest.getSubTitle())
                    .setContentIntent(backToPlayerIntentPendingIntent)
                    .setTicker(tickerText)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .addAction(R.drawable.ic_action_previous, getString(R.string.previous), previousPendingIntent)
                    .addAction(R.drawable.ic_action_backward, getString(R.string.backward), backwardPendingIntent)
                    .addAction(R.drawable.ic_action_pause, getString(R.string.pause), pausePendingIntent)
                    .addAction(R.drawable.ic_action_forward, getString(R.string.forward), forwardPendingIntent)
                    .addAction(R.drawable.ic_action_next, getString(R.string.next), skipPendingIntent)
                    .addAction(R.drawable.ic_action_play, getString(R.string.play), playPendingIntent)
                    .addAction(R.drawable.ic_action_stop, getString(R.string.stop), stopPendingIntent)
                    .setShowWhen(false)
                    .setWhen(0)
                    .setLargeIcon(mNotificationIcon)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                            .setMediaSession(mMediaSession.getSessionToken())
                            .setShowCancelButton(true)).build());
        }

        // radio
        if (mRadioNotificationBuilder == null)

        {
            String tickerText = mAudioRequest.getTitle() + " - " + mAudioRequest.getSubTitle();
            // This form carries only a pause action.
            mRadioNotificationBuilder = new NotificationCompat.Builder(appContext, getNotificationChannelId());
            startForeground(NOTIFICATION_ID, mRadioNotificationBuilder
                    .setSmallIcon(R.drawable.app_icon_rounded)
                    .setDeleteIntent(createOnDismissedIntent(this, NOTIFICATION_ID))
                    .setColor(mNotificationColor)
                    .setOngoing(true)
                    .setContentTitle(mAudioRequest.getTitle())
                    .setContentText(mAudioRequest.getSubTitle())
                    .setContentIntent(backToPlayerIntentPendingIntent)
                    .setTicker(tickerText)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .addAction(R.drawable.ic_action_pause, getString(R.string.pause), pausePendingIntent)
                    .setShowWhen(false)
                    .setWhen(0)
                    .setLargeIcon(mNotificationIcon)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                            .setMediaSession(mMediaSession.getSessionToken())
                            .setShowCancelButton(true)).build());


        }
        if (mAudioRequest != null && mPausedNotificationBuilder == null)

        {
            String albumTitle = mAudioRequest.getTitle();
            // The paused form has play and stop, is not ongoing, and opens MainActivity with the
            // paused-state action; pauseNotification fills in its text and posts it.
            mPausedNotificationBuilder = new NotificationCompat.Builder(appContext, getNotificationChannelId()).setDeleteIntent(createOnDismissedIntent(this, NOTIFICATION_ID))
                    .setSmallIcon(R.drawable.app_icon_rounded)
                    .setColor(mNotificationColor)
                    .setContentTitle(albumTitle)
                    .setContentText(mAudioRequest.getSubTitle())
                    .setContentIntent(backToPlayerIntentPendingIntent2)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .addAction(R.drawable.ic_action_play, getString(R.string.play), playPendingIntent)
                    .addAction(R.drawable.ic_action_stop, getString(R.string.stop), stopPendingIntent)
                    .setShowWhen(false)
                    .setWhen(0)
                    .setLargeIcon(mNotificationIcon)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                            .setMediaSession(mMediaSession.getSessionToken())
                            .setShowCancelButton(true));

        }
    }

    /**
     * Refreshes the text of the current builder and posts it on NOTIFICATION_ID, replacing the
     * foreground notification. Returns at once while no request is loaded.
     */
    void updateNotification() {
        if (mAudioRequest == null) return;

        if (musicPlayerManager.getPlayingType() == 3 || musicPlayerManager.getPlayingType() == 5) {
            String tickerText = mAudioRequest.getTitle() + " - " + mAudioRequest.getSubTitle();
            mRadioNotificationBuilder.setTicker(tickerText);
            mRadioNotificationBuilder.setContentTitle(mAudioRequest.getTitle());
            mRadioNotificationBuilder.setContentText(mAudioRequest.getSubTitle());
            if (mNotificationManager != null) {
                mNotificationManager.notify(
                        NOTIFICATION_ID, mRadioNotificationBuilder.build());
            }
        } else {
            if (mNotificationBuilder == null) {
                mNotificationBuilder = new NotificationCompat.Builder(getApplicationContext(), getNotificationChannelId());
            }
            String tickerText = mAudioRequest.getTitle() + " - " + mAudioRequest.getSubTitle();
            String albumTitle = mAudioRequest.getTitle();
            mNotificationBuilder.setTicker(tickerText).setDeleteIntent(createOnDismissedIntent(this, NOTIFICATION_ID));
            mNotificationBuilder.setContentTitle(albumTitle);
            mNotificationBuilder.setSmallIcon(R.drawable.app_icon_rounded);
            mNotificationBuilder.setContentText(mAudioRequest.getSubTitle());

            PendingIntent pausePendingIntent = PendingIntent.getService(context, REQUEST_CODE_PAUSE, PlayerUtility.getAudioIntent(this, NOTIFY_PAUSE), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            PendingIntent playPendingIntent = PendingIntent.getService(context, REQUEST_CODE_RESUME, PlayerUtility.getAudioIntent(this, NOTIFY_RESUME), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            if (audioPlayer != null) {
                // The action the previous update added is replaced, so the buttons do not pile up.
                mNotificationBuilder.mActions.remove(mPlayPauseAction);
                if (audioPlayer.isPlaying())
                    mNotificationBuilder.addAction(R.drawable.ic_action_pause, getString(R.string.pause), pausePendingIntent);
                else
                    mNotificationBuilder.addAction(R.drawable.ic_action_play, getString(R.string.play), playPendingIntent);
                // Remembers the action just added, the last in the list, for removal next time.
                // The builder from setup holds seven actions; the first update adds pause as the
                // eighth, the next removes it and adds play, so the count stays eight. With no
                // player the list is left untouched.
                mPlayPauseAction = mNotificationBuilder.mActions.get(mNotificationBuilder.mActions.size() - 1);
            }
            if (mNotificationManager != null) {
                mNotificationManager.notify(
                        NOTIFICATION_ID, mNotificationBuilder.build());
            }
        }

    }


    /**
     * Posts the paused builder with the loaded request's title and subtitle on the shared id,
     * replacing the playing form; nothing happens while no request is loaded.
     */
    void pauseNotification() {
        if (mAudioRequest == null) return;

        String title = mAudioRequest.getTitle();
        mPausedNotificationBuilder.setContentTitle(title);
        mPausedNotificationBuilder.setContentText(mAudioRequest.getSubTitle());

        if (mNotificationManager != null) {
            mNotificationManager.notify(
                    NOTIFICATION_ID,
                    mPausedNotificationBuilder.build());
        }
    }

    /**
     * Repeat mode replays the same request from the start: processPlayRequest reuses mAudioRequest
     * and createMediaPlayerIfNeeded resets the player. Otherwise the manager chooses a follow-up
     * only when next-sura or shuffle is on; in any other case playback stops.
     */
    @Override
    public void onCompletion(MediaPlayer player) {

        Log.d(TAG, "PLAYER: onCompletion -> isNextAllowed = " + AppConfig.getInstance().isNextSurahAllowed());
        if (musicPlayerManager.getRepeatMode()) {
            processPlayRequest();
        } else if (AppConfig.getInstance().isNextSurahAllowed()
                || musicPlayerManager.isShuffleAudioEnabled()) {
            processOnCompleteRequest();
        } else {
            processStopRequest();
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion
        // afterwards. Playback stops as from the stop button: the player is released, the loaded
        // request dropped and a stop event posted.
        processStopRequest();
        return true;
    }

    /**
     * Duration in milliseconds of the last prepared track, read in onPrepared and reused by the
     * event in processResumeRequest. MediaPlayer reports -1 when no duration is available.
     */
    private int trackDuration;

    /**
     * Takes focus before configAndStartMediaPlayer, which starts only with focus or ducking
     * allowed; without focus the prepared player waits for onGainedAudioFocus. getDuration is only
     * valid once prepared, so it is read here.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        // Called when media is ready to be played.
        tryToGetAudioFocus();
        configAndStartMediaPlayer();
        trackDuration = player.getDuration();
        mIsPreparing = false;
        musicPlayerManager.setmIsPreparing(false);
        if (mAudioRequest != null) {
            Log.d(TAG, "onPrepared: " + mAudioRequest.getTitle());
            EventBus.getDefault().post(
                    new PlayerPreparedEvent(mapAudioRequestIntoTrack(mAudioRequest), mapAudioRequestIntoTrackList(mAudioRequest), trackDuration));
        }
    }

    /**
     * The result is the manager's playing track; the request is only logged.
     */
    private Track mapAudioRequestIntoTrack(AudioRequest audioRequest) {
        Log.d(TAG, "mapAudioRequestIntoTrack: " + " - " + audioRequest.getMoshafId() + " - " + audioRequest.getSoraId());
        return musicPlayerManager.getPlayingTrack();
    }

    private List<Track> mapAudioRequestIntoTrackList(AudioRequest audioRequest) {
        return musicPlayerManager.getAlreadyPlayingPlaylist();
    }

    /**
     * Restores full volume and restarts the player unless the user paused it, so a pause caused by
     * focus loss ends by itself.
     */
    @Override
    public void onGainedAudioFocus() {
        mAudioFocus = AudioFocus.Focused;
        configAndStartMediaPlayer();
    }

    /**
     * canDuck lowers the volume to DUCK_VOLUME and keeps playing; otherwise
     * configAndStartMediaPlayer pauses. A player that is not playing is left alone, and only the
     * focus state is recorded.
     */
    @Override
    public void onLostAudioFocus(boolean canDuck) {
        mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck : AudioFocus.NoFocusNoDuck;
        // start/restart/pause media player with new focus settings
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            configAndStartMediaPlayer();
        }
    }

    /**
     * The state drops to not held only when the helper reports the abandon succeeded; otherwise it
     * stays Focused.
     */
    private void giveUpAudioFocus() {
        if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null
                && mAudioFocusHelper.abandonFocus()) {
            mAudioFocus = AudioFocus.NoFocusNoDuck;
        }
    }

    /**
     * Asks only when focus is not already held; a refused request leaves the state unchanged, so
     * configAndStartMediaPlayer then pauses or ducks instead of playing at full volume.
     */
    private void tryToGetAudioFocus() {
        if (mAudioFocus != AudioFocus.Focused && mAudioFocusHelper != null
                && mAudioFocusHelper.requestFocus()) {
            mAudioFocus = AudioFocus.Focused;
        }
    }

    /**
     * Current time as year-month-day, then 24-hour time to the second, in the default time zone
     * and locale; stored as the track's last recitation time.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /* Reconfigures the media player according to audio focus settings and starts/restarts it. */
    private void configAndStartMediaPlayer() {


        // Every call, including focus changes and resumes, first writes the playing track's
        // recitation time, updating the row if one exists and inserting it otherwise. With no
        // playing track the method returns before touching the player.
        if (musicPlayerManager.getPlayingTrack() == null) {
            Log.e(TAG, "Track is null!");
            return;
        }
        // save into sql
        if (dbManager.fetchTrackRecitationsLocal(musicPlayerManager.getPlayingTrack().getId()) == null) {
            dbManager.insertTrackRecitationLocal(new TrackRecitationsLocal(musicPlayerManager.getPlayingTrack().getId(), getDateTime()));
        } else {
            dbManager.updateTrackRecitationLocal(new TrackRecitationsLocal(musicPlayerManager.getPlayingTrack().getId(), getDateTime()));
        }

        if (audioPlayer != null) {
            // No focus pauses a playing player and shows the paused notification; ducking plays at
            // DUCK_VOLUME; full focus plays at 1.0. Starting also needs the player not already
            // playing and not paused by the user.
            if (mAudioFocus == AudioFocus.NoFocusNoDuck) {
                // If we don't have audio focus and can't duck, we have to pause
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    // This pause leaves isPausedByUser false, so regaining focus restarts
                    // playback.
                    pauseNotification();
                    EventBus.getDefault().post(new PlayerPauseEvent());
                }
            } else {
                if (mAudioFocus == AudioFocus.NoFocusCanDuck) {
                    audioPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);  // we'll be relatively quiet
                } else {
                    audioPlayer.setVolume(1.0f, 1.0f); // we can be loud
                }
                if (audioPlayer != null && !audioPlayer.isPlaying() && !isPausedByUser) {
                    audioPlayer.start();
                    updateNotification();
                    EventBus.getDefault().post(new UpdateUiAsPlayingEvent());
                }
            }
        }
    }

    /**
     * Both flags true tear down for a stop; both false, as processPauseRequest passes, keep the
     * player and notification and only clear the preparing flag and release the Wi-Fi lock.
     * Stopping foreground removes the notification and clears mIsSetupNotifications so the next
     * playAudio posts it again.
     */
    private void relaxResources(boolean releaseMediaPlayer, boolean stopForeground) {
        mIsPreparing = false;

        musicPlayerManager.setmIsPreparing(false);

        if (stopForeground) {
            stopForeground(true);
            mIsSetupNotifications = false;
        }

        if (releaseMediaPlayer) {
            if (audioPlayer != null) {
                // reset then release frees the native player; nulling the static field makes the
                // next createMediaPlayerIfNeeded build a fresh one, and the session stays inactive
                // until then.
                audioPlayer.reset();
                audioPlayer.release();
                audioPlayer = null;
                mMediaSession.setActive(false);
            }
        }

        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    private boolean handleKeycode(int keycode, int source) {
        // Handle these keycodes even if the media button event has a different origin.
        Log.d(TAG, "Handling keycode: " + keycode + ", source: " + source);
        // PLAY_PAUSE and HEADSETHOOK toggle. They and PAUSE mark a pause as user-made. Returning
        // true consumes the key.
        switch (keycode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    isPausedByUser = true;
                    processPauseRequest();
                } else {
                    processResumeRequest();
                }
                return true;
            }
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                processResumeRequest();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                isPausedByUser = true;
                processPauseRequest();
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                processSkipRequest();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
                processRewindRequest();
                return true;
            }
            case KeyEvent.KEYCODE_MEDIA_STOP: {
                processStopRequest();
                stopForeground(true);
                return true;
            }
            // Rewind is consumed with no action.
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                return true;
            // Keys not listed are logged and reported as not handled.
            default:
                Log.d(TAG, "Unhandled key code: " + keycode);
        }
        return false;
    }


    /**
     * Builds the channel with IMPORTANCE_NONE, no sound and no vibration.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupNotificationChannel() {
        CharSequence name = getString(R.string.notification_channel_audio);
        if (mNotificationManager != null && mNotificationManager.getNotificationChannel(name.toString()) == null) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_NONE);

            // Configure the notification channel.
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);

            mNotificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void deleteOldNotificationChannels() {
        if (mNotificationManager != null)
            mNotificationManager.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID);
    }


    private void setState(int state) {

        long position = 0;
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            position = audioPlayer.getCurrentPosition();
        }

    }

    /**
     * Unplugged headphones pause playback and mark the pause as the user's, so a later focus gain
     * does not restart audio through the speaker.
     */
    private class NoisyAudioStreamReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                processPauseRequest();
                isPausedByUser = true;
            }
        }
    }

    /**
     * Receives commands from controllers, the browsing client and media buttons, mapping each to
     * the same process*Request methods the start commands use.
     */
    private class MediaSessionCallback extends MediaSessionCompat.Callback {

        /**
         * Only the first key-down of a press is handled, so its key-up and auto-repeats cannot
         * toggle play and pause twice. With no player the event is not handled here.
         */
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            Log.d(TAG, "onMediaButtonEvent(" + mediaButtonEvent + ")");
            if (mediaButtonEvent != null) {
                Bundle extras = mediaButtonEvent.getExtras();
                if (extras != null) {
                    KeyEvent ke = (KeyEvent) extras.get(Intent.EXTRA_KEY_EVENT);
                    if (ke != null && ke.getAction() == KeyEvent.ACTION_DOWN &&
                            ke.getRepeatCount() == 0 && audioPlayer != null) {
                        return handleKeycode(ke.getKeyCode(), ke.getSource());
                    }
                }
            }
            return false;
        }

        /**
         * The media id is the track position from loadChildrenImpl. The list is rebuilt from the
         * browse state last opened, the download list first, and handed with its position to
         * playPlaylist, with type number 4 for the download list and 1 for the full list. A
         * non-numeric id makes parseInt throw.
         */
        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {

            super.onPlayFromMediaId(mediaId, extras);
            int trackPosition = Integer.parseInt(mediaId);

            if (currenAutoDownloadMoshafId != 0) {
                List<Track> trackList = downloaded(
                        Realm.getDefaultInstance().where(Track.class)
                                .equalTo("mushafId", currenAutoDownloadMoshafId)
                                .findAll());

                MainApplication.getMusicPlayerManager().playPlaylist(context,
                        trackList,
                        4,
                        currenAutoDownloadMoshafId, trackPosition);

            } else if (currenAutoMoshafId != 0) {
                RealmResults<Track> trackList =
                        Realm.getDefaultInstance().where(Track.class)
                                .equalTo("mushafId", currenAutoMoshafId)
                                .findAll();

                MainApplication.getMusicPlayerManager().playPlaylist(context,
                        trackList,
                        1,
                        currenAutoMoshafId, trackPosition);

            } else if (currentPlaylistId != 0) {

            }


            // The same action mask as in onCreate is published again, and the session is
            // reactivated at the end.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {

                    if (audioPlayer != null) {

                        stateBuilder.setState(!audioPlayer.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f);

                        if (mCurrentMedia != null) {
                            stateBuilder.setActiveQueueItemId(mCurrentMedia.getQueueId());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //  Set possible actions
                stateBuilder.setActions(PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_STOP |
                        PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_REWIND |
                        PlaybackStateCompat.ACTION_FAST_FORWARD |
                        PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID);

                mMediaSession.setPlaybackState(stateBuilder.build());
            }

            mMediaSession.setActive(true);

        }

        @Override
        public void onPlay() {
            // Play always resumes, whether the pause was the user's or came from a focus loss.
            processResumeRequest();
        }

        @Override
        public void onSkipToNext() {
            processSkipRequest();
        }

        @Override
        public void onSkipToPrevious() {
            processRewindRequest();
        }

        /**
         * Flag first, then pause, so the reported state is paused and a focus gain does not
         * resume.
         */
        @Override
        public void onPause() {
            isPausedByUser = true;
            processPauseRequest();
        }

        @Override
        public void onStop() {
            processStopRequest();
        }
    }

    private static Bitmap getBitmap(VectorDrawable vectorDrawable) {

        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        Log.e(TAG, "getBitmap: 1");
        return bitmap;
    }

    /**
     * getDrawable is used only to check the type; the bitmap itself is decoded fresh from the
     * resource. Vector and other non-bitmap drawables throw IllegalArgumentException.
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
     * Broadcasts to NotificationDismissedReceiver with the notification id as an extra. The id
     * doubles as the request code, so every call for the same id returns one PendingIntent whose
     * extras FLAG_UPDATE_CURRENT refreshes.
     */
    private PendingIntent createOnDismissedIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        intent.putExtra("com.my.app.notificationId", notificationId);

        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context.getApplicationContext(),
                        notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }
}
