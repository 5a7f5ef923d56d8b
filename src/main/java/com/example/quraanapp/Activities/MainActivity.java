/*
 * Hosts the main screen: a bottom navigation bar that swaps top-level pages in one container,
 * detail pages stacked over them on the back stack, and a sliding panel that holds a mini player
 * and a medium player. Playback state arrives as EventBus events from the player layer. These
 * events drive the progress dialog, the play buttons and a self-rescheduling Handler runnable that
 * polls the static audio player once a second for the seek bar. Download state flows the other
 * way: the bound download service reports to downloadListener, which writes into TracksViewModel,
 * and LiveData observers set up in setListeners turn view-model triggers into service calls and
 * redraw the medium player's download icon. onStart binds the download service and onStop unbinds
 * it, while onCreate registers with EventBus and opens the database, and onDestroy releases both.
 * A background thread polls the sleep-timer values kept in AppConfig and pauses playback once they
 * all reach zero.
 */
package com.example.quraanapp.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.example.quraanapp.Adapters.SlidePanelTrackAdapter;
import com.example.quraanapp.EventBus.CurrentFragment;
import com.example.quraanapp.EventBus.player.PlayerOnPreparingEvent;
import com.example.quraanapp.EventBus.player.PlayerPauseEvent;
import com.example.quraanapp.EventBus.player.PlayerPreparedEvent;
import com.example.quraanapp.EventBus.player.PlayerStopEvent;
import com.example.quraanapp.EventBus.player.UpdateUiAsPlayingEvent;
import com.example.quraanapp.Fragments.ChangeFilterInfoDialogFragment;
import com.example.quraanapp.Fragments.MyRecord.MyRecordsFragment;
import com.example.quraanapp.Fragments.MyRecord.PlaylistDetailsFragment;
import com.example.quraanapp.Fragments.MyRecord.PlaylistFragment;
import com.example.quraanapp.Fragments.MyRecord.RecentlyPlayedFragment;
import com.example.quraanapp.Fragments.Readers.AddToPlaylistBottomSheet;
import com.example.quraanapp.Fragments.Readers.ReadersFragment;
import com.example.quraanapp.Fragments.Readers.TracksFragment;
import com.example.quraanapp.Fragments.Recent.RecentlyAddedFragment;
import com.example.quraanapp.Fragments.Settings.DownloadListDetailsFragment;
import com.example.quraanapp.Fragments.Settings.LanguageSelectionFragment;
import com.example.quraanapp.Fragments.Settings.ManageDownloadFragment;
import com.example.quraanapp.Fragments.Settings.SettingsFragment;
import com.example.quraanapp.Fragments.TimerDialogFragment;
import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.Helper.LocaleHelper;
import com.example.quraanapp.Interfaces.ControlMediaPlayer;
import com.example.quraanapp.Interfaces.LanguageChangeListener;
import com.example.quraanapp.Interfaces.NavToMyRecordsDetails;
import com.example.quraanapp.Interfaces.NavToTrackList;
import com.example.quraanapp.Interfaces.ReloadCurrentFragment;
import com.example.quraanapp.Interfaces.ShowBottomBar;
import com.example.quraanapp.Interfaces.ShowChangeFilter;
import com.example.quraanapp.Interfaces.ShowMediaPlayer;
import com.example.quraanapp.Interfaces.TimerDialogListener;
import com.example.quraanapp.MediaPlayer.MusicPlayerManager;
import com.example.quraanapp.MediaPlayer.MusicPlayerService;
import com.example.quraanapp.MediaPlayer.PlayerEvents;
import com.example.quraanapp.MediaPlayer.PlayerStateLister;
import com.example.quraanapp.MediaPlayer.PlyerStatesEnum;
import com.example.quraanapp.Model.Realm.Mushaf;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.Model.Realm.TrackHelper;
import com.example.quraanapp.Model.local.PlaylistLocal;
import com.example.quraanapp.Model.local.TrackDownloadLocal;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.Utils.AppConstants;
import com.example.quraanapp.Utils.PermissionUtil;
import com.example.quraanapp.Utils.Time;
import com.example.quraanapp.Utils.Utils;
import com.example.quraanapp.download.DownloadListener;
import com.example.quraanapp.download.DownloadService;
import com.example.quraanapp.viewmodel.ReaderViewModel;
import com.example.quraanapp.viewmodel.TrackListItemData;
import com.example.quraanapp.viewmodel.TracksViewModel;
import com.example.quraanapp.worker.UpdateDatabaseWorker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.tonyodev.fetch2.Status;

import io.realm.RealmList;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the callback target for the navigation, player, bottom-bar, timer, language and filter
 * interfaces it implements, and as its own click and seek-bar listener for every player control.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavToTrackList
        , ReloadCurrentFragment, ShowMediaPlayer, ControlMediaPlayer, NavToMyRecordsDetails, ShowBottomBar
        , TimerDialogListener, SeekBar.OnSeekBarChangeListener, LanguageChangeListener, ShowChangeFilter {

    private static final String TAG = "MainActivity";

    private BottomNavigationView bottomNavigationView;
    private RecyclerView mediumPlayerRecyclerView;
    private ImageView imageViewAuther;
    private ImageView medium_player_timer_icon;
    private ImageView medium_player_previous_icon;
    private ImageView medium_player_forward_icon;
    private ImageView medium_player_play_icon;
    private ImageView medium_player_download_icon;
    private ImageView medium_player_play_list_icon;
    private ImageView medium_player_share_icon;
    private ImageView mini_player_play_icon;
    private ImageView mini_player_next_icon;
    private ImageView medium_player_repeat_icon;
    private ImageView medium_player_shuffle_icon;
    private ImageView medium_player_collapse_icon;
    private TextView textViewAuther;
    private TextView textViewMushaf;
    private TextView textViewAutherMini;
    private TextView textViewMushafMini;
    private TextView tvSuraName;
    private TextView tvTimeDuration;
    private TextView tvTimeProgress;
    private SeekBar seekBar;
    private LinearLayout miniPlayer;
    private RelativeLayout mediumPlayer;
    private LinearLayout dragView;
    private Dialog progressDialog;
    private SlidingUpPanelLayout slidingPlayerPanel;
    private SlidePanelTrackAdapter mediumPlayerTracksAdapter;
    /**
     * Static handle assigned in onCreate and never cleared in this class, so it always points at
     * whichever instance ran onCreate last.
     */
    public static MainActivity instance;
    /**
     * Identity of the list the medium-player adapter was built for: its first track id, that
     * track's mushaf id and the list size. The value -1 means no adapter has been built yet.
     * resetMediumPlayerAdapter compares against these three values to decide between rebuilding
     * the adapter and only refreshing it.
     */
    private long slidePanelTrackId = -1;
    private long slidePanelMasahifId = -1;
    private int slidePanelPlaylistSize = -1;
    /**
     * Created at field initialisation with no Looper argument, so it runs timerUpdate on the
     * thread that constructs the activity, which is the main thread.
     */
    private Handler timeHandler = new Handler();
    /**
     * Track length in milliseconds, taken from the prepared event or from the audio player.
     * timerUpdate stops rescheduling while it is 0, which also keeps its percent division from
     * dividing by zero.
     */
    private int duration = 0;
    /**
     * Last known playback position in milliseconds. It starts at -1000, and resetPlayerTimer puts
     * it back to that value, while timerUpdate and onProgressChanged overwrite it.
     */
    private int progress = -1000;
    /**
     * True from a preparing event until the matching prepared event. If the activity is destroyed
     * while it is still set, onDestroy stops the player.
     */
    private boolean isWaitingServerFlag = false;
    private DBManager dbManager;
    private MusicPlayerManager musicPlayerManager;
    /**
     * The sleep-timer poll thread. onStartTimerThread starts it, and both onTimerCancelled and the
     * thread itself set it back to null.
     */
    public Thread timerThread;
    /**
     * Set by the first back press at the root and reset 2000 ms later; a second press inside that
     * window exits the app.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * Created and connected in onCreate, and disconnected in onStop.
     */
    private MediaBrowserCompat mediaBrowser;
    private TrackHelper trackHelper = TrackHelper.INSTANCE;
    private ProgressBar progressBar;
    private FrameLayout trackWhileDownloading;
    private ImageView trackDownloadedIcon;
    /**
     * Holds the result of the last bindService call in onStart; onStop unbinds only when it is
     * true.
     */
    private Boolean isBound = false;

    private ReaderViewModel readerViewModel;

    private TracksViewModel tracksViewModel;

    /**
     * Forwards download-service callbacks into TracksViewModel, keyed by track id. Callbacks that
     * arrive without a track id are ignored, and the pause and awaiting callbacks only log or do
     * nothing.
     */
    private final DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onDownloadCancelled(int downloadId, Integer trackId) {
            if(trackId == null) return;

            Log.d(TAG, "onDownloadCancelled: trackID = " + trackId);

        }

        @Override
        public void onProgressChanged(int downloadId, Integer trackId, int percent) {
            if(trackId == null) return;

            Log.d(TAG, "onProgressChanged: trackID = " + trackId + ", PROGRESS ---> " + percent);
            tracksViewModel.setProgress( trackId, percent);
        }

        @Override
        public void onDownloadStarted(int downloadId, Integer trackId) {
            if(trackId == null) return;

            Log.d(TAG, "onDownloadStarted: trackID = " + trackId);
            // Status changes go to the view model only, and the observers in setListeners redraw
            // the medium player from there.
            tracksViewModel.updateStatus(trackId, Status.DOWNLOADING);
        }

        @Override
        public void onDownloadQueued(int downloadId, Integer trackId) {
            // The log call comes before the null check, so queued downloads without a track id
            // still appear in the log.
            Log.d(TAG, "onDownloadQueued: ID = " + downloadId + ", trackID = " + trackId);
            if(trackId == null) return;

            tracksViewModel.updateStatus(trackId, Status.QUEUED);
        }

        @Override
        public void onDownloadPaused(int downloadId) {}

        @Override
        public void onDownloadAwaiting(int downloadId) {
            Log.d(TAG, "onDownloadAwaiting: ID = " + downloadId);

        }

        @Override
        public void onDownloadFailed(int downloadId, Integer trackId, String error) {
            // The error is logged even when there is no track id to update.
            Log.e(TAG, "onDownloadFailed: " + error);
            if(trackId == null) return;

            tracksViewModel.updateStatus(trackId, Status.FAILED);
        }

        @Override
        public void onDownloadCompleted(int downloadId, Integer trackId) {

            Log.d(TAG, "onDownloadCompleted: Track ->" + trackId);
            if(trackId == null) return;

            tracksViewModel.updateStatus(trackId, Status.COMPLETED);
        }

    };

    /**
     * Null until the first bind connects.
     */
    private DownloadService downloadService;

    /**
     * Each connection registers the download listener again. onStop removes it, and the next bind
     * in onStart adds it back.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            // The binder is cast to the download service's own binder type, so binding any other
            // service to this connection would throw ClassCastException.
            DownloadService.ServiceBinder serviceBinder = (DownloadService.ServiceBinder) iBinder;
            downloadService = serviceBinder.getDownloadService();

            if(downloadService == null) { return; }
            downloadService.addDownloadListener(downloadListener);
            Log.d(TAG, "dl-srvc: download service = O.K.");

            // With no mushaf selected there is nothing to sync, so the first status fetch is
            // skipped; the listener is already attached at this point.
            if (tracksViewModel.getMushafID() == null) {
                return;
            }

            int mushafId = tracksViewModel.getMushafID();

            // The service hands back the per-track status map through a Kotlin function type, so
            // the Java lambda has to return Unit.INSTANCE.
            downloadService.getDownloadStatusForMushaf(mushafId, (hashMap)-> {
                tracksViewModel.setDownloads(hashMap);
                return Unit.INSTANCE;
            });

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared here; downloadService keeps its last value.
            isBound = false;
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the LocaleHelper wrapper is already in place when resources and
        // the layout are resolved.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // AppConfig has to be initialised before any getInstance call that follows, including the
        // locale lookup that comes right after it.
        AppConfig.initInstance(this);

        //set Language
        Utils.setAppLocale(this, AppConfig.getInstance().getSelectedLanguage());

        // The content view must be set before initViews looks up views. The EventBus registration
        // that follows is paired with the unregister call in onDestroy.
        setContentView(R.layout.activity_main);

        // Setup EventBus
        EventBus.getDefault().register(this);

        // The static handle is set early, before the permission check and the views are set up.
        instance = this;
        //check for permissions
        checkPermissions();

        // The player manager belongs to the application, so it outlives this activity and may
        // already hold a loaded track. Both view models are scoped to this activity through their
        // factories.
        musicPlayerManager = MainApplication.getMusicPlayerManager();
        readerViewModel = new ViewModelProvider(this, new ReaderViewModel.Factory(getApplication())).get(ReaderViewModel.class);
        tracksViewModel = new ViewModelProvider(this, new TracksViewModel.Factory(getApplication())).get(TracksViewModel.class);

        dbManager = new DBManager(MainActivity.this);
        // openDatabase returns the manager that should be kept, so the field is reassigned;
        // onDestroy closes it.
        dbManager = dbManager.openDatabase();

        // The flag is only switched to true on the first run; this class does not read it again.
        if (!AppConfig.getInstance().isActivityRefreshed()) {

            AppConfig.getInstance().setActivityRefreshed(true);
        }
        // A sleep timer left over from an earlier session is cleared, so a new activity starts
        // with no timer running and the poll thread finds zeros.
        if (AppConfig.getInstance().isTimerStart()) {
            AppConfig.getInstance().setTimerStart(false);
            AppConfig.getInstance().setTimerHour(0);
            AppConfig.getInstance().setTimerMinutes(0);
            AppConfig.getInstance().setTimerSeconds(0);
        }
        //Initialize Views
        initViews();
        //Setup views listeners
        setListeners();
        //Attach player listeners
        setMusicManagerListeners();

        // Connects to MusicPlayerService as a media browser. Once connected, a
        // MediaControllerCompat built from the service's session token is attached to this
        // activity, and getMediaController returns it from then on.
        mediaBrowser = new MediaBrowserCompat(this,
                new ComponentName(this, MusicPlayerService.class),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        try {
                            MediaSessionCompat.Token token = mediaBrowser.getSessionToken();
                            MediaControllerCompat mediaController = new MediaControllerCompat(MainActivity.this, token);
                            MediaControllerCompat.setMediaController(MainActivity.this, mediaController);
                        } catch (Exception e) {
                            Log.e(TAG, "Error creating controller", e);
                        }
                    }

                    @Override
                    public void onConnectionFailed() {
                        // connection to media browser failed
                    }

                    @Override
                    public void onConnectionSuspended() {
                        // callback when the service is suspended
                    }
                }, null);

        mediaBrowser.connect();

        // Subscribe to special MediaId to receive
        mediaBrowser.subscribe("__PLAY__", new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                // Only the first child's media id is played, through the controller attached in
                // onConnected; any other children are ignored.
                if (children != null && !children.isEmpty()) {

                    MediaControllerCompat controller = MediaControllerCompat.getMediaController(MainActivity.this);

                    MediaBrowserCompat.MediaItem mediaItem = children.get(0);
                    controller.getTransportControls().playFromMediaId(mediaItem.getMediaId(), null);
                }
            }
        });

        // Until a language is chosen, only the language picker is shown and the method returns
        // here. On that run the readers page, the data worker, the panel listeners, the
        // notification-action check and the bottom navigation listener are all left unset.
        if (!AppConfig.getInstance().isLanguageSelected()) {

            dragView.setVisibility(View.GONE);
            bottomNavigationView.setVisibility(View.GONE);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            LanguageSelectionFragment languageSelectionFragment = new LanguageSelectionFragment();

            transaction.replace(R.id.languageContainer, languageSelectionFragment, "LanguageSelectionFragment");
            transaction.commit();

            return;
        }

        dragView.setVisibility(View.VISIBLE);
        bottomNavigationView.setVisibility(View.VISIBLE);

        //calling readers fragment
        navToReadersFragment();
        setFetchDataWorker();

        // If the application-owned manager already holds a track, the mini player is restored as
        // playing; otherwise the panel starts hidden.
        if(musicPlayerManager.getPlayingTrack() != null) {
            updatePlayer(true);
        } else {
            slidingPlayerPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }

        slidingPlayerPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // Once the panel has slid more than 5% open, the mini player gives way to the
                // medium one during the drag, before the final state change arrives.
                if (slideOffset > 0.05) {
                    miniPlayer.setVisibility(View.GONE);
                    mediumPlayer.setVisibility(View.VISIBLE);
                    if (mediumPlayerTracksAdapter != null) {
                        mediumPlayerTracksAdapter.updateAdapter();
                    }
                }

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {

                // Every panel state change re-reads the download icon status, but only while a
                // track is loaded.
                if (musicPlayerManager.getPlayingTrack() != null)
                    checkTrackDownloadStatus(musicPlayerManager.getPlayingTrack());


                // A collapsed panel shows the mini player and an expanded one shows the medium
                // player; other states such as dragging or hidden leave both views as they are.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    mediumPlayer.setVisibility(View.GONE);
                    miniPlayer.setVisibility(View.VISIBLE);
                } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    miniPlayer.setVisibility(View.GONE);
                    mediumPlayer.setVisibility(View.VISIBLE);

                    if (mediumPlayerTracksAdapter != null) {
                        mediumPlayerTracksAdapter.updateAdapter();
                    }
                }

            }
        });

        //Collapse the player when the faded area is clicked
        slidingPlayerPanel.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the faded area collapses the panel to the mini player and does not hide
                // it.
                slidingPlayerPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        //check if the app is open from notification
        if (getIntent().getAction() != null) {
            // Notification intents carry the player state in their action string. Any other action
            // hides the panel and stops a loaded track. In all three cases the timer values are
            // then read from the audio player and a progress poll is started.
            if (getIntent().getAction().equals("music.player.OPEN_PLAYER.PLAYING"))
                updatePlayer(true);
            else if (getIntent().getAction().equals("music.player.OPEN_PLAYER.PAUSED"))
                updatePlayer(false);
            else
                hidePlayer();

            preparePlayerTimer();
            timeHandler.post(timerUpdate);
        }
        //Active this mode if the activity is closed when the player is paused and the open it again
        else if(musicPlayerManager.getPlayingTrack() == null){
            // Opened without an action and with nothing loaded: the panel is hidden.
            hidePlayer();
        }
        else{
            // A track that is loaded but paused only needs its button shown as play; updatePlayer
            // above already drew it as playing.
            if(musicPlayerManager.isTrackPaused()){
                updatePlayButton(false);
            }
        }

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                // Switching pages first collapses an expanded player, so the newly chosen page is
                // not covered.
                if(slidingPlayerPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
                    slidingPlayerPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    mediumPlayer.setVisibility(View.GONE);
                    miniPlayer.setVisibility(View.VISIBLE);
                }

                // Each known menu id reports the selection as handled; any other id returns false,
                // so the bar does not mark it as selected.
                switch (item.getItemId()) {
                    case R.id.readers:
                        navToReadersFragment();
                        return true;
                    case R.id.myRecord:
                        navToMyRecordFragment();
                        return true;
                    case R.id.reacentlyAdded:
                        navToRecentlyAddedFragment();
                        return true;
                    case R.id.settings:
                        navToSettingsFragment();
                        return true;
                }
                return false;
            }
        });

    }

    private void setFetchDataWorker() {

        // Refreshes the local database once a day, only while a network is connected and the
        // battery is not low; the first run waits five minutes. As unique work with KEEP, each
        // onCreate leaves an existing schedule untouched instead of restarting its period.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build();

        PeriodicWorkRequest fetchDataWorkRequest = new PeriodicWorkRequest.Builder(UpdateDatabaseWorker.class,
                1,
                TimeUnit.DAYS)
                .setConstraints(constraints)
                .setInitialDelay(5, TimeUnit.MINUTES)
                .build();

        WorkManager.getInstance(this).enqueueUniquePeriodicWork("fetchDataWorker",
                ExistingPeriodicWorkPolicy.KEEP, //((If a fetch data worker is already scheduled ignore new request))
                fetchDataWorkRequest);

    }

    /**
     * Polls the static audio player for its position and pushes it to the seek bar and the
     * elapsed-time text. It posts itself again only while duration is non-zero, so a duration of 0
     * ends the chain. Each post from outside adds another chain, and removeCallbacks(timerUpdate)
     * drops every pending run.
     */
    private Runnable timerUpdate = new Runnable() {

        @Override
        public void run() {
            if (MusicPlayerService.audioPlayer != null) {
                progress = MusicPlayerService.audioPlayer.getCurrentPosition();
            } else {
                // With no audio player the position is shown as 0 ms.
                progress = 0;

            }
            if (duration == 0)
                return;

            // The percent uses int math: at 30000 ms of a 120000 ms track, 30000 * 100 / 120000 =
            // 25. The product stays within int range for positions up to 21474836 ms.
            updateProgress(progress, progress * 100 / duration);

            // The next run is scheduled 1000 ms after this one, so the display moves in one-second
            // steps.
            timeHandler.postDelayed(this, 1000);
        }

    };


    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");

    }

    /**
     * Both connections, and the download listener, are released on every stop and re-made in
     * onStart and onCreate.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        if(downloadService != null) downloadService.removeDownloadListener(downloadListener);
        mediaBrowser.disconnect();
        if(isBound) {
            unbindService(serviceConnection);
        }
    }

    /**
     * Leaving the activity cancels the current mushaf's playlist download, clears its active flag
     * and cancels every other download as well. Without a bound service, or when the activity is
     * only re-created for a configuration change, nothing is cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        EventBus.getDefault().unregister(this);
        dbManager.closeDatabase();
        timeHandler.removeCallbacks(timerUpdate);

        if (isWaitingServerFlag)
            musicPlayerManager.stop(this);

        if(downloadService == null || isChangingConfigurations()) return;

        Integer mushafId = tracksViewModel.getMushafID();
        if(mushafId != null) {
            downloadService.cancelPlayListDownload(mushafId);
            boolean isMushafDownloadActive = AppConfig.getInstance().isActiveMushafDownload(mushafId);
            if(isMushafDownloadActive) {
                AppConfig.getInstance().setActiveMushafDownload(mushafId, false);
            }
        }

        downloadService.cancellAllDownloads();
    }


    private void initViews() {

        // The progress dialog is built first because preparing events and the play action show it.
        progressDialog = createProgressDialog(this);

        bottomNavigationView = findViewById(R.id.bottomBar);
        medium_player_previous_icon = findViewById(R.id.medium_player_previous_icon);
        medium_player_forward_icon = findViewById(R.id.medium_player_forward_icon);
        medium_player_play_icon = findViewById(R.id.medium_player_play_icon);
        medium_player_download_icon = findViewById(R.id.medium_player_download_icon);
        medium_player_play_list_icon = findViewById(R.id.medium_player_play_list_icon);
        medium_player_share_icon = findViewById(R.id.medium_player_share_icon);
        medium_player_timer_icon = findViewById(R.id.medium_player_timer_icon);
        medium_player_repeat_icon = findViewById(R.id.medium_player_repeat_icon);
        medium_player_shuffle_icon = findViewById(R.id.medium_player_shuffle_icon);
        mini_player_play_icon = findViewById(R.id.mini_player_play_icon);
        mini_player_next_icon = findViewById(R.id.mini_player_next_icon);
        medium_player_collapse_icon = findViewById(R.id.medium_player_collapse_icon);

        mediumPlayerRecyclerView = findViewById(R.id.medium_player_recyclerView);
        mediumPlayerRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        imageViewAuther = findViewById(R.id.ic_avatar);
        textViewAuther = findViewById(R.id.tv_auther_name);
        textViewMushaf = findViewById(R.id.tv_mushaf);
        textViewAutherMini = findViewById(R.id.tv_auther_name_mini);
        textViewMushafMini = findViewById(R.id.tv_musahif_name_mini);
        tvTimeProgress = findViewById(R.id.tvitemseek);
        tvSuraName = findViewById(R.id.tvitemName);
        tvTimeDuration = findViewById(R.id.tvitemduration);
        seekBar = findViewById(R.id.seek_bar);

        progressBar = findViewById(R.id.progressBarForDownloading);
        trackWhileDownloading = findViewById(R.id.track_whileDownloading);
        trackDownloadedIcon = findViewById(R.id.trackDownloadedIcon);

        miniPlayer = findViewById(R.id.collapsedPlayer);
        mediumPlayer = findViewById(R.id.expandedPlayer);
        dragView = findViewById(R.id.dragView);
        slidingPlayerPanel = findViewById(R.id.sliding_layout);

        // The download ring works on a 0 to 100 scale. Its secondary progress is held at 100 here
        // and again in showProgressBar and showDownloadQueued, while the primary progress carries
        // the percent.
        Drawable circularProgressDrawable = getResources().getDrawable(R.drawable.circular);
        progressBar.setSecondaryProgress(100);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(circularProgressDrawable);



        medium_player_play_icon.setOnClickListener(this);
        medium_player_previous_icon.setOnClickListener(this);
        medium_player_forward_icon.setOnClickListener(this);
        medium_player_download_icon.setOnClickListener(this);
        medium_player_play_list_icon.setOnClickListener(this);
        medium_player_share_icon.setOnClickListener(this);
        medium_player_share_icon.setOnClickListener(this);
        progressBar.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(this);
        medium_player_timer_icon.setOnClickListener(this);
        medium_player_repeat_icon.setOnClickListener(this);
        medium_player_shuffle_icon.setOnClickListener(this);
        medium_player_collapse_icon.setOnClickListener(this);
        mini_player_play_icon.setOnClickListener(this);
        // In right-to-left layouts the mini player's next arrow is mirrored horizontally.
        if(getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            mini_player_next_icon.setScaleX(-1);
        mini_player_next_icon.setOnClickListener(this);

        if(AppConfig.getInstance().isDarkModeOn())
            imageViewAuther.setImageResource(R.drawable.ic_avatar_dark);
        else
            imageViewAuther.setImageResource(R.drawable.ic_avatar);

        // For Arabic the forward button shows the previous image and the previous button shows the
        // next image, while onClick keeps each button's action.
        if (AppConfig.getInstance().getSelectedLanguage().equals("ar")){
            medium_player_forward_icon.setImageResource(R.drawable.ic_previous_medium_player);
            medium_player_previous_icon.setImageResource(R.drawable.ic_next_medium_player);
        }

        // The repeat and shuffle icons start from the stored AppConfig values; onClick later flips
        // both the value and the icon together.
        if (AppConfig.getInstance().isRepeating())
            medium_player_repeat_icon.setImageResource(R.drawable.medium_player_repeat_icon_active);
        else
            medium_player_repeat_icon.setImageResource(R.drawable.medium_player_repeat_icon);

        if (!AppConfig.getInstance().isShuffleSurahAllowed())
            medium_player_shuffle_icon.setImageResource(R.drawable.medium_player_shuffle_icon);
        else
            medium_player_shuffle_icon.setImageResource(R.drawable.medium_player_shuffle_icon_active);

        // The icon is drawn once here from the current status; the observers in setListeners keep
        // it in step afterwards.
        TracksViewModel.TrackDownloadIconStatus trackDownloadStatus =  tracksViewModel.getMediumPlayerDownloadIconStatus().getValue();

        setDownloadIconByStatus(trackDownloadStatus);
    }

    private void setListeners() {

        // A status change redraws the download icon only while a track is playing, so an empty
        // player does not show a stale status.
        tracksViewModel.getMediumPlayerDownloadIconStatus().observe(this, status -> {
            Log.d(TAG, "setListeners: MediumPlayer DL Status: " + status);
            Track playingTrack = tracksViewModel.getPlayingTrack().getValue();
            if(playingTrack == null) return;

            setDownloadIconByStatus(status);
        });

        // A mushaf requested through the readers view model opens its track list on top of the
        // current page.
        readerViewModel.getTriggerGoToMushaf().observe(this, mushaf -> {

            if(mushaf == null) return;
            Log.d(TAG, "setListeners: getTriggerGoToMushaf: ID = " + mushaf.getId());
            this.navToTrackList(mushaf.getId());
        });

        // Play requests use the mushaf's first track. A copy saved in the local database plays
        // without a network check; otherwise a connection is required, and when it is missing a
        // toast is shown and nothing plays.
        readerViewModel.getTriggerPlay().observe(this, mushaf -> {

            if(mushaf == null) return;

            Track track = mushaf.getTracks().get(0);
            if(track == null) return;

            // The database is opened again before the lookup.
            dbManager.openDatabase();
            TrackDownloadLocal savedTrack = dbManager.fetchTrackDownloadLocal(track.getId());

            if(savedTrack != null) {
                // track is saved: Play offline playlist ...
                playTrack(mushaf, track);
            } else {
                // Track is not saved: check for network connections
                if(Utils.haveNetworkConnection(this)) {
                    // is online ... Play online playlist for this Mushaf
                    playTrack(mushaf, track);
                } else {
                    // is offline ... Notify user that internet connection is required
                    Toast.makeText(this, getString(R.string.internet_connection_required)
                            , Toast.LENGTH_SHORT).show();
                    return;
                }
            }

        });

        // Single-track download: the service takes the track, and the mushaf's status map is
        // fetched again so its list shows the new entry.
        tracksViewModel.getTriggerStartDowloand().observe(this, track -> {
            if(track != null && downloadService != null) {
                Log.d(TAG, "setListeners: Start Download : " + track.getId());

                downloadService.downloadTrack(track);

                refreshDownloadList(track.getMushafId());
            }
        });

        // Whole-mushaf download: a null or empty list, or an unbound service, is ignored. The
        // mushaf comes from the first track and is flagged as actively downloading; the cancel-all
        // observer and onDestroy clear that flag again.
        tracksViewModel.getTriggerDownloadList().observe(this, tracks -> {
            if(tracks == null || downloadService == null || tracks.size() == 0)
                return;

            Log.d(TAG, "setListeners: Download List -> Size : " + tracks.size() );
            downloadService.downloadAll(tracks);

            Track track = tracks.get(0);
            if(track == null) return;
            AppConfig.getInstance().setActiveMushafDownload(track.getMushafId(), true);
            tracksViewModel.triggerDownloadAll();

            refreshDownloadList(track.getMushafId());
        });

        // Cancelling goes through cancelDownloadByTrackId only after the service is known to be
        // bound.
        tracksViewModel.getTriggerCancelDownload().observe(this, trackId -> {
            if(trackId != null && downloadService != null) {
                Log.d(TAG, "setListeners: Cancel Download : " + trackId);
                cancelDownloadByTrackId(trackId);
            }
        });


        // Any real progress value, meaning neither null nor -1, switches the icon to the
        // downloading look; -1 leaves the icon as it is.
        tracksViewModel.getMediumPlayerDownloadProgress().observe(this, progress -> {
            if(progress != null && progress != -1) {
                Log.d(TAG, "setListeners: progress -> " + progress);
                setDownloadIconByStatus(TracksViewModel.TrackDownloadIconStatus.DOWNLOADING);
            }
        });

        // Cancel-all mirrors the download-all path in reverse: it cancels the playlist download,
        // clears the active flag, notifies the view model and fetches the statuses again.
        tracksViewModel.getTriggerCancelDownloadAll().observe(this, mushafId -> {
            if(mushafId != null && downloadService != null) {
                Log.d(TAG, "setListeners: Cancel ALL -> Mushaf : " + mushafId );
                downloadService.cancelPlayListDownload(mushafId);
                AppConfig.getInstance().setActiveMushafDownload(mushafId, false);
                tracksViewModel.triggerDownloadAll();
                refreshDownloadList(mushafId);
            }
        });

        // Both the track-list data and the playing track feed the medium player's list, so a
        // change to either one rebuilds or refreshes the adapter.
        tracksViewModel.getMediumPlayerTrackListData().observe(this, tracksData -> {
            if(tracksData == null || tracksData.size() == 0) return;

            Log.d(TAG, "setListeners: MediumPlayerTrackList -> " + tracksData.size());
            resetMediumPlayerAdapter();
        });

        tracksViewModel.getPlayingTrack().observe(this, track -> {
            if(track == null) return;

            Log.d(TAG, "setListeners: PlayingTrack -> " + track.getId());
            resetMediumPlayerAdapter();
        });

        tracksViewModel.getCurrentDownloadingTrack().observe(this, trackId -> {
            String log = (trackId != null) ? trackId.toString() : "null";
            Log.d(TAG, "setListeners: MediumPlayer DL Status: Current Download = " + log);
        });

        // Removal from the downloader calls downloadService directly, so this trigger expects the
        // service to be bound.
        tracksViewModel.getTriggerRemoveDownloadFromFetch().observe(this, trackId -> {
            if(trackId == null) return;

            Log.d(TAG, "setListeners: TriggerRemoveDownloadFromFetch() -> " + trackId);
            downloadService.removeDownload(trackId);

        });

    }

    /**
     * Null ids are ignored; the only caller has already checked that the service is bound.
     */
    private void cancelDownloadByTrackId(Integer trackId) {
        if(trackId == null) return;
        downloadService.cancelDownload(trackId);
    }

    private void setMusicManagerListeners() {
        // Of the manager's callbacks, only a stop has an effect here: it clears the playing track
        // in both view models. Play and pause only log, and a sura change does nothing.
        musicPlayerManager.setPlayerStateListener(new PlayerStateLister() {
            @Override
            public void onPlay() {
                Log.d(TAG, "onPlay: ");
            }
            @Override
            public void onPause() {
                Log.d(TAG, "onPause: ");
            }
            @Override
            public void onStop() {
                Log.d(TAG, "onStop: ");
                setPlayingTrackToViewModels(null);

            }
            @Override
            public void onSuraChanged(long suraId) {
            }
        });
    }


    /**
     * Fetches the per-track download statuses for one mushaf into TracksViewModel; it does nothing
     * before the service has connected.
     */
    private void refreshDownloadList(int mushafId) {

        if(downloadService == null) return;

        downloadService.getDownloadStatusForMushaf(mushafId, (hashMap)-> {
            tracksViewModel.setDownloads(hashMap);
            return Unit.INSTANCE;
        });
    }

    /**
     * If the requested mushaf is the one already loaded, the call toggles pause and play based on
     * the stored playing flag. Another mushaf, or no loaded track, starts that mushaf's playlist
     * from the given track. For example, with mushaf 7 loaded and playing, a play request for 7
     * pauses it, while a request for 9 starts mushaf 9. The play button is then redrawn from the
     * flag.
     */
    private void playTrack(Mushaf mushaf, Track track) {

        if(MainApplication.getMusicPlayerManager().getPlayingTrack() != null) {

            if(MainApplication.getMusicPlayerManager().getPlayingTrack().getMushafId() == track.getMushafId()) {
                if (AppConfig.getInstance().isMasahifPlaying()) {
                    MainApplication.getMusicPlayerManager().pauseTrack(MainActivity.this);
                    AppConfig.getInstance().setMasahifPlaying(false);
                } else {
                    MainApplication.getMusicPlayerManager().playTrack(MainActivity.this);
                    AppConfig.getInstance().setMasahifPlaying(true);
                }
            } else {
                playAutherTrack(track, mushaf.getTracks());
            }
        } else {
            playAutherTrack(track, mushaf.getTracks());
        }

        updateMediumPlayer();

    }

    /**
     * A null track does nothing. The playing flag is set before the playlist starts, so later
     * play/pause toggles treat it as playing; then the reader view model's playing-track state is
     * reset.
     */
    private void playAutherTrack(Track track, List<Track> tracks) {

        if (track == null)
            return;

        AppConfig.getInstance().setMasahifPlaying(true);
        MainApplication.getMusicPlayerManager().playPlaylist(MainActivity.this, tracks,
                2, track.getId(), 0);
        readerViewModel.resetPlayingTrack();

    }

    /**
     * Storage permissions are requested only when PermissionUtil reports that this platform needs
     * them at runtime, using request code 1000.
     */
    private void checkPermissions() {
        if (PermissionUtil.doesAppNeedPermission()) {
            if (!PermissionUtil.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
            } else {
                Log.d(TAG, "checkPermissions: Permission granted");
            }
        } else {
            Log.d(TAG, "checkPermissions: Permission granted");
        }
    }

    /**
     * Both players share one play state; the pause image is the same in both, while the play
     * images differ.
     */
    private void updatePlayButton(boolean play) {
        if (play) {
            medium_player_play_icon.setImageResource(R.drawable.ic_pause_medium_player);
            mini_player_play_icon.setImageResource(R.drawable.ic_pause_medium_player);
        } else {
            medium_player_play_icon.setImageResource(R.drawable.ic_play);
            mini_player_play_icon.setImageResource(R.drawable.play_icon);
        }
    }

    private void expandSlider(boolean show) {
        if (show) {
            slidingPlayerPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else {
            slidingPlayerPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * A null track only logs. Otherwise both players' reciter and mushaf texts, and the sura name,
     * are filled in. The track is then passed to both view models before the download status is
     * read and the playlist icon and list colours are updated.
     */
    private void updateTrackInfo(Track trackItem) {
        if(trackItem == null) {
            Log.e(TAG, "Track is null");
            return;
        }
        Log.d(TAG, "updateTrackInfo: track = " + trackItem);

        String autherName = trackItem.getAutherName();
        String suraName = trackItem.getSuraName();

        textViewAutherMini.setText(autherName);
        textViewAuther.setText(autherName);

        tvSuraName.setText(suraName);

        textViewMushafMini.setText(trackItem.getMushafName());
        textViewMushaf.setText(trackItem.getMushafName());

        textViewAutherMini.setSelected(true);
        textViewMushafMini.setSelected(true);

        setPlayingTrackToViewModels(trackItem);
        TracksViewModel.TrackDownloadIconStatus trackDownloadStatus =  tracksViewModel.getMediumPlayerDownloadIconStatus().getValue();
        setDownloadIconByStatus(trackDownloadStatus);
        updateTrackStatus(trackItem);
    }

    /**
     * A null or empty list leaves the medium player showing its previous list.
     */
    private void updateMediumPlayerTracksList(List<Track> trackList) {

        Log.d(TAG, "updateMediumPlayerTracksList: ");

        if(trackList == null || trackList.size() == 0)
            return;

        tracksViewModel.setMediumPlayerTracks(trackList);
    }

    /**
     * Both the item data and the raw track list must be present. The adapter's tap callback needs
     * the raw list, and the displayed rows come from the item data.
     */
    private void resetMediumPlayerAdapter() {

        List<TrackListItemData> tracksData = tracksViewModel.getMediumPlayerTrackListData().getValue();
        List<Track> trackList = tracksViewModel.getMediumPlayerTracks().getValue();

        if(tracksData == null || trackList == null) return;

        Track track = tracksData.get(0).getTrack();

        // The && binds tighter than ||, so the adapter is rebuilt when both the first track id and
        // its mushaf id differ, or when the size changes. For example, with the stored values
        // track 5, mushaf 2 and size 10, a new list starting at track 6 in mushaf 2 with size 10
        // keeps the adapter and only refreshes it.
        if(this.slidePanelTrackId != track.getId() && this.slidePanelMasahifId != track.getMushafId() || this.slidePanelPlaylistSize != tracksData.size()){
            mediumPlayerTracksAdapter = null;
            Log.d(TAG, "resetMediumPlayerAdapter: adapter = null");
        }

        if(mediumPlayerTracksAdapter == null){
            Log.d(TAG, "resetMediumPlayerAdapter: resetting adapter");
            this.slidePanelTrackId = track.getId();
            this.slidePanelMasahifId = track.getMushafId();
            this.slidePanelPlaylistSize = tracksData.size();

            // A tap replays the captured trackList from the tapped position; track and trackList
            // are fixed when the adapter is built, not when the tap happens.
            mediumPlayerTracksAdapter = new SlidePanelTrackAdapter(tracksData, (tracksList, startPosition) -> {
                MainApplication.getMusicPlayerManager().playPlaylist(MainActivity.this, trackList,
                        2, track.getId(), startPosition);
            });
            mediumPlayerRecyclerView.setAdapter(mediumPlayerTracksAdapter);
        }
        else {
            Log.d(TAG, "resetMediumPlayerAdapter: adapter NOT resetted");
            mediumPlayerTracksAdapter.updateAdapter();
        }

    }

    /**
     * Shows the mini player with the panel collapsed for whatever the manager has loaded, then
     * loads that mushaf's full track list for the medium player. With nothing loaded, only the
     * button and the panel state change.
     */
    private void updatePlayer(boolean isPlaying){
        Log.d(TAG, "updatePlayer: isPlaying = " + isPlaying);
        miniPlayer.setVisibility(View.VISIBLE);

        updatePlayButton(isPlaying);
        slidingPlayerPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

        Track trackItem = musicPlayerManager.getPlayingTrack();
        if(trackItem == null) return;

        updateTrackInfo(trackItem);

        setPlayingTrackToViewModels(trackItem);

        List<Track> trackList = trackHelper.getTrackList(this, trackItem.getMushafId());

        updateMediumPlayerTracksList(trackList);
    }

    /**
     * Stops polling and shows an empty duration and a zero position while the next track prepares.
     */
    private void resetPlayerTimer() {
        timeHandler.removeCallbacks(timerUpdate);
        tvTimeDuration.setText("-:--");
        updateProgress(0, 0);
        progress = -1000;
    }

    // Received eventbus event
    @Subscribe
    public void onPlayerOnPreparingEvent(PlayerOnPreparingEvent event){
        // Runs on the posting thread, which is EventBus's default mode, so the dialog and the
        // views touched here require the event to be posted from the main thread.
        Log.d(TAG, "onPlayerOnPreparingEvent: ");

        progressDialog.show();

        Track playingTrack = event.getTrack();

        // The panel is moved on the first play, or when it is neither collapsed nor expanded, for
        // example when it is hidden. Playing types 3 and 5 and the one-shot fromMushaf flag
        // collapse it; any other case expands it. The flag is then cleared, so only one
        // preparation sees it.
        if(event.isFirstPlay() || slidingPlayerPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED && slidingPlayerPanel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED){
            if (musicPlayerManager.getPlayingType() != 3 && musicPlayerManager.getPlayingType() != 5 && !AppConstants.fromMushaf)
                expandSlider(true);
            else
                expandSlider(false);

            AppConstants.fromMushaf = false;
        }

        slidingPlayerPanel.setTouchEnabled(true);

        isWaitingServerFlag = true;
        resetPlayerTimer();
        updateTrackInfo(playingTrack);
    }

    @Subscribe
    public void onPlayerPreparedEvent(PlayerPreparedEvent event) {
        Log.d(TAG, "onPlayerPreparedEvent: playlist size = " + event.getTrackList().size());

        // Playing type 3 gets no duration text and no progress polling. Every other type stores
        // the duration before posting timerUpdate, which would stop at once while duration is
        // still 0.
        if(musicPlayerManager.getPlayingType() == 3){
            tvTimeDuration.setVisibility(View.INVISIBLE);
            isWaitingServerFlag = false;
        } else {
            duration = event.getDuration();
            tvTimeDuration.setText(Time.getTimeFormat(duration));
            tvTimeDuration.setVisibility(View.VISIBLE);
            isWaitingServerFlag = false;

            timeHandler.post(timerUpdate);
        }

        progressDialog.dismiss();

        updatePlayButton(true);
        // The prepared playlist replaces the medium player's list, and the recently played page is
        // refreshed if it is visible.
        updateMediumPlayerTracksList(event.getTrackList());
        updateRecentPlayedTracks();

    }

    @Subscribe
    public void onPlayerPauseEvent(PlayerPauseEvent event){
        Log.d(TAG, "onPlayerPauseEvent: ");

        // For playing type 3 polling is left running on pause.
        if (musicPlayerManager.getPlayingType() != 3)
            timeHandler.removeCallbacks(timerUpdate);

        updatePlayButton(false);
    }

    @Subscribe
    public void onPlayerStopEvent(PlayerStopEvent event) {
        Log.d(TAG, "onPlayerStopEvent: ");

        // For playing type 3 the timer display is not reset on stop; every type still shows play,
        // hides the panel and clears the playing track.
        if (musicPlayerManager.getPlayingType() != 3){
            timeHandler.removeCallbacks(timerUpdate);
            updateProgress(0, 0);
            tvTimeDuration.setText("-:--");
        }

        updatePlayButton(false);
        slidingPlayerPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

        setPlayingTrackToViewModels(null);
    }
    @Subscribe
    public void onUpdateUiAsPlayingEvent(UpdateUiAsPlayingEvent event) {
        // Playing is shown again, and one more polling chain is posted.
        updatePlayButton(true);
        timeHandler.post(timerUpdate);
    }

    /**
     * Keeps both view models on the same playing track; null means nothing is playing.
     */
    private void setPlayingTrackToViewModels(Track track) {
        tracksViewModel.setPlayingTrack(track);
        readerViewModel.setPlayingTrack(track);
    }

    /**
     * Top-level pages replace the container and empty the back stack first, so no detail page
     * stays underneath. The pops run before this transaction commits, so they remove only older
     * entries.
     */
    public void navToReadersFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ReadersFragment readersFragment = new ReadersFragment();
        transaction.replace(R.id.mainContainer, readersFragment, "ReadersFragment");

        EventBus.getDefault().post(new CurrentFragment("ReadersFragment"));
        clearBackStack();
        transaction.commit();

        // Each time the readers page is shown it also refreshes the local download records and the
        // playlists.
        tracksViewModel.refreshLocalDownloads();
        tracksViewModel.triggerPlaylistUpdate();
    }

    public void navToMyRecordFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MyRecordsFragment myRecordsFragment = new MyRecordsFragment();
        transaction.replace(R.id.mainContainer, myRecordsFragment, "MyRecordsFragment");

        EventBus.getDefault().post(new CurrentFragment("MyRecordsFragment"));
        clearBackStack();
        transaction.commit();
    }

    public void navToRecentlyAddedFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        RecentlyAddedFragment recentlyAddedFragment = new RecentlyAddedFragment();
        transaction.replace(R.id.mainContainer, recentlyAddedFragment, "RecentlyAddedFragment");

        EventBus.getDefault().post(new CurrentFragment("RecentlyAddedFragment"));
        clearBackStack();
        transaction.commit();
    }

    public void navToSettingsFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        SettingsFragment settingsFragment = new SettingsFragment();
        transaction.replace(R.id.mainContainer, settingsFragment, "SettingsFragment");

        EventBus.getDefault().post(new CurrentFragment("SettingsFragment"));
        clearBackStack();
        transaction.commit();
    }

    /**
     * Counts from the entry count down to 0 inclusive, so popBackStackImmediate is called one more
     * time than there are entries; on an empty stack that call returns false. Exceptions, such as
     * popping after state has been saved, are printed and the loop goes on.
     */
    private void clearBackStack(){
        FragmentManager manager = getSupportFragmentManager();
        for(int i =manager.getBackStackEntryCount(); i>=0; i--){
            try {
                manager.popBackStackImmediate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Falls back to a new View when nothing has focus, so there is always a view to take a window
     * token from.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The mushaf id is narrowed to int for refreshDownloadList.
     */
    @Override
    public void navToTrackList(long mushafId) {
        // Detail pages are added on top instead of replacing the page, and pushed on the back
        // stack under their tag name, so back removes them and uncovers the page beneath.
        hideKeyboard(MainActivity.this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        TracksFragment tracksFragment = new TracksFragment(mushafId);

        transaction.add(R.id.mainContainer, tracksFragment, "TracksFragment");
        EventBus.getDefault().post(new CurrentFragment("TracksFragment"));
        transaction.addToBackStack("TracksFragment");
        transaction.commit();

        refreshDownloadList((int) mushafId);

    }

    @Override
    public void navToMyRecordsDetails(PlaylistLocal playlistLocal, List<Track> trackList, String fragment) {
        hideKeyboard(MainActivity.this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        PlaylistDetailsFragment playlistDetailsFragment = new PlaylistDetailsFragment(playlistLocal, trackList, fragment);

        transaction.add(R.id.mainContainer, playlistDetailsFragment, "PlaylistDetailsFragment");
        EventBus.getDefault().post(new CurrentFragment("PlaylistDetailsFragment"));
        transaction.addToBackStack("PlaylistDetailsFragment");
        transaction.commit();
    }
    @Override
    public void navToMyRecordsDetails(List<Track> trackList) {
        // Uses the same add-and-push pattern for the download list details page.
        hideKeyboard(MainActivity.this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        DownloadListDetailsFragment downloadListDetailsFragment = new DownloadListDetailsFragment(trackList);

        transaction.add(R.id.mainContainer, downloadListDetailsFragment, "DownloadListDetailsFragment");
        EventBus.getDefault().post(new CurrentFragment("DownloadListDetailsFragment"));
        transaction.addToBackStack("DownloadListDetailsFragment");
        transaction.commit();
    }

    @Override
    public void reloadFragment(String func) {

        // Whatever func holds, the readers page is rebuilt: the detach and attach act on a freshly
        // created fragment, and navToReadersFragment then replaces the container.
        Fragment currentFragment = new ReadersFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.detach(currentFragment);
        fragmentTransaction.attach(currentFragment);
        fragmentTransaction.commit();
        navToReadersFragment();
    }

    @Override
    public void showMediaPlayer() {
        // Showing the player means collapsing the panel to the mini player, which also brings it
        // back from hidden.
        slidingPlayerPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    @Override
    public void controlMediaPlayer(String action, long trackId, List<Track> trackList, long playingType) {

        // trackList must not be empty, because its first track supplies the names. Only "play"
        // shows the progress dialog and starts playback with the flag set, and "stop" stops; any
        // other action only refreshes the texts, the playlist icon and the adapter. The track id
        // is narrowed to int for the playlist check.
        if (action.equals("play"))
            progressDialog.show();


        textViewAutherMini.setText(trackList.get(0).getAutherName());
        textViewMushafMini.setText(trackList.get(0).getMushafName());

        textViewAuther.setText(trackList.get(0).getAutherName());
        textViewMushaf.setText(trackList.get(0).getMushafName());

        textViewAutherMini.setSelected(true);
        textViewMushafMini.setSelected(true);

        checkAddPlaylistStatus((int) trackId);

        resetMediumPlayerAdapter();

        switch (action){
            case "play":
                AppConfig.getInstance().setMasahifPlaying(true);
                musicPlayerManager.playTrack(MainActivity.this);
                break;
            case "stop":
                playerStop();
                break;
        }
    }

    @Override
    public void controlMediaPlayer(String action) {
        // The action string is not checked; every call stops playback.
        playerStop();
    }

    private void hidePlayer() {

        // A loaded track is stopped before the panel is hidden, so hiding through this method also
        // ends playback.
        if(musicPlayerManager != null && musicPlayerManager.getPlayingTrack() != null){
            musicPlayerManager.stop(this);
        }

        slidingPlayerPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    private void playerStop() {
        updatePlayButton(false);
        // The button is redrawn as play before the manager stops, and the stop event later hides
        // the panel.
        musicPlayerManager.stop(this);

    }

    /**
     * Shows the position in milliseconds as the elapsed time text and sets the seek bar to the
     * percent.
     */
    private void updateProgress(int position, float percent) {
        // Skipped until initViews has found the seek bar.
        if (seekBar != null) {

            seekBar.setProgress((int) percent);
            tvTimeProgress.setText(Time.getTimeFormat(position));
        }
    }

    private void preparePlayerTimer() {

        // Reads duration and position directly from the static audio player, and falls back to 0
        // and placeholder text when there is none.
        if (MusicPlayerService.audioPlayer != null) {
            duration = MusicPlayerService.audioPlayer.getDuration();
            progress = MusicPlayerService.audioPlayer.getCurrentPosition();
            tvTimeDuration.setText(Time.getTimeFormat(duration));
            tvTimeProgress.setText(Time.getTimeFormat(progress));
        } else {
            duration = 0;
            progress = 0;
            tvTimeDuration.setText("-:--");
            tvTimeProgress.setText("-:--");
        }

    }

    private void updateTrackStatus(Track track) {
        // Refreshes the download icon and the playlist icon for the track, then recolours the
        // medium player's rows.
        checkTrackDownloadStatus(track);
        checkAddPlaylistStatus(track);

        updateTrackBackgroundColor();
    }

    /**
     * The list is a page of My Records. If several pages are visible, the last one in the list is
     * the one checked.
     */
    private void updateRecentPlayedTracks() {

        Fragment myRecordsFragment = getSupportFragmentManager().findFragmentByTag("MyRecordsFragment");
        if (myRecordsFragment == null) return;
        Fragment currentFragment = null;
        for (Fragment f : myRecordsFragment.getChildFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                currentFragment = f;
            }
        }

        if (currentFragment instanceof RecentlyPlayedFragment) {
            ((RecentlyPlayedFragment) currentFragment).updateAdapter();
        }
    }

    @Override
    public void onClick(View view) {

        // Forward and previous set the playing flag before asking the manager to move, so
        // play/pause toggles treat the new track as playing; without a loaded track nothing
        // happens.
        switch (view.getId()) {
            case R.id.medium_player_play_icon:
                playPauseTrack();
                break;
            case R.id.medium_player_forward_icon:
                if (musicPlayerManager.getPlayingTrack() != null) {
                    AppConfig.getInstance().setMasahifPlaying(true);
                    musicPlayerManager.playNextTrack(this);

                }
                break;
            case R.id.medium_player_previous_icon:
                if (musicPlayerManager.getPlayingTrack() != null) {
                    AppConfig.getInstance().setMasahifPlaying(true);
                    musicPlayerManager.playPreviousTrack(this);
                }
                break;
            case R.id.medium_player_download_icon:
                // The download button and the progress ring both go through the view model, whose
                // triggers are carried out by the observers in setListeners.
                tracksViewModel.triggerDownloadPlayingTrack();
                break;

            case R.id.mini_player_next_icon:
                if (musicPlayerManager.getPlayingTrack() != null) {
                    AppConfig.getInstance().setMasahifPlaying(true);
                    musicPlayerManager.playNextTrack(this);
                }
                break;
            case R.id.mini_player_play_icon:
                playPauseTrack();
                break;
            case R.id.medium_player_play_list_icon:
                // Opens the add-to-playlist sheet for the playing track and redraws the icon from
                // its current membership.
                showPlaylistDialog(musicPlayerManager.getPlayingTrack());
                checkAddPlaylistStatus(musicPlayerManager.getPlayingTrack());
                break;
            case R.id.medium_player_share_icon:
                shareRecitation();
                break;
            case R.id.medium_player_timer_icon:
                showTimerDialog();
                break;
            case R.id.medium_player_repeat_icon:
                // Repeat and shuffle each flip a stored AppConfig flag together with its icon; the
                // break inside each branch ends the case.
                if (AppConfig.getInstance().isRepeating()) {
                    AppConfig.getInstance().setIsRepeating(false);
                    medium_player_repeat_icon.setImageResource(R.drawable.medium_player_repeat_icon);
                    break;
                } else {
                    AppConfig.getInstance().setIsRepeating(true);
                    medium_player_repeat_icon.setImageResource(R.drawable.medium_player_repeat_icon_active);
                    break;
                }

            case R.id.medium_player_shuffle_icon:
                if (AppConfig.getInstance().isShuffleSurahAllowed()) {
                    AppConfig.getInstance().setShuffleSurahAllowed(false);
                    medium_player_shuffle_icon.setImageResource(R.drawable.medium_player_shuffle_icon);
                    break;
                } else {
                    AppConfig.getInstance().setShuffleSurahAllowed(true);
                    medium_player_shuffle_icon.setImageResource(R.drawable.medium_player_shuffle_icon_active);
                    break;
                }

            case R.id.medium_player_collapse_icon:
                slidingPlayerPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;

            case R.id.progressBarForDownloading:
                tracksViewModel.triggerCancelDownloadingPlayingTrack();
                break;

        }
    }

    /**
     * Chooses by the stored playing flag rather than by asking the player. The button is redrawn
     * before the manager call, and the My Records and Recently Added pages are refreshed
     * afterwards.
     */
    public void playPauseTrack() {
        Log.d(TAG, "playPauseTrack: " + AppConfig.getInstance().isMasahifPlaying());

        if (AppConfig.getInstance().isMasahifPlaying()) {
            updatePlayButton(false);
            musicPlayerManager.pauseTrack(this);
        } else {
            updatePlayButton(true);
            musicPlayerManager.playTrack(this);
        }

        updatePlaylistAdapter();
        updateRecentlyAddedFragment();

    }

    public void playMedia() {

        // Resumes through the manager without touching the playing flag or the buttons.
        musicPlayerManager.playTrack(this);
    }

    /**
     * Only a Recently Added page that is currently visible is refreshed.
     */
    public void updateRecentlyAddedFragment() {
        RecentlyAddedFragment recentlyAddedFragment = (RecentlyAddedFragment) getSupportFragmentManager().findFragmentByTag("RecentlyAddedFragment");
        Log.d(TAG, "updateRecentlyAddedFragment: " + recentlyAddedFragment);
        if (recentlyAddedFragment != null) {
            if (recentlyAddedFragment.isVisible()) {
                recentlyAddedFragment.updateAdapter();
            }
        }
    }

    private void updateTrackBackgroundColor() {
        // Before the first list arrives there is no adapter to refresh.
        if (mediumPlayerTracksAdapter == null)
            return;

        mediumPlayerTracksAdapter.updateAdapter();
    }

    private void checkAddPlaylistStatus(Track track) {
        boolean isTrackInPlaylist = tracksViewModel.isTrackInPlaylist(track);

        setPlaylistIcon(isTrackInPlaylist);
    }

    private void checkAddPlaylistStatus(int trackId) {
        boolean isTrackInPlaylist = tracksViewModel.isTrackInPlaylist(trackId);

        setPlaylistIcon(isTrackInPlaylist);
    }

    public void updateMediumPlayer() {
        updatePlayButton(AppConfig.getInstance().isMasahifPlaying());
    }

    /**
     * The dialog can be cancelled with back but not by touching outside it. Cancelling stops
     * playback through the manager, so backing out of a slow preparation ends it.
     */
    public Dialog createProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setTitle(null);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d(TAG, "onCancel: Cancelled");
                musicPlayerManager.stop(context);

            }
        });

        dialog.setContentView(R.layout.dialog_progress);

        return dialog;
    }

    /**
     * Builds a plain-text share from the playing track's sura, reciter, mushaf and URL. With no
     * track loaded, the getter calls throw and the catch absorbs the exception, so nothing is
     * shared.
     */
    private void shareRecitation() {
        try {
            Track track = musicPlayerManager.getPlayingTrack();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareBody = getString(R.string.share_recitation_text,
                    track.getSuraName(),
                    track.getAutherName(),
                    track.getMushafName(),
                    track.getUrl());
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(intent, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void timePicker() {
        // Shows play and pauses through the manager.
        updatePlayButton(false);
        musicPlayerManager.pauseTrack(this);
    }

    private void showTimerDialog() {

        // Any dialog already tagged "dialog" is removed in the same transaction, and the entry
        // goes on the back stack without a name, so back dismisses it; show commits the
        // transaction.
        TimerDialogFragment timerDialogFragment = new TimerDialogFragment(this);
        Bundle bundle = new Bundle();
        bundle.putBoolean("notAlertDialog", true);

        timerDialogFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("dialog");

        if (fragment != null)
            ft.remove(fragment);

        ft.addToBackStack(null);
        timerDialogFragment.show(ft, "dialog");
    }

    private void showChangeFilterDialog(){
        ChangeFilterInfoDialogFragment filterDialogFragment = new ChangeFilterInfoDialogFragment();
        FragmentTransaction filterTransaction = getSupportFragmentManager().beginTransaction();

        // Same pattern as the timer dialog, under its own tag, so at most one filter dialog is
        // stacked.
        Fragment filterFragment = getSupportFragmentManager().findFragmentByTag("changeFilterDialog");

        if (filterFragment != null)
            filterTransaction.remove(filterFragment);

        filterTransaction.addToBackStack(null);
        filterDialogFragment.show(filterTransaction, "changeFilterDialog");
    }

    /**
     * True shows the added-to-playlist image; false shows the plain playlist image.
     */
    public void setPlaylistIcon(boolean set) {
        if (set)
            medium_player_play_list_icon.setImageResource(R.drawable.ic_add_to_playlist_on);
        else
            medium_player_play_list_icon.setImageResource(R.drawable.ic_playlist_medium_player);
    }

    private void showPlaylistDialog(Track track) {

        // Wraps the single track in a RealmList for the sheet. When the sheet reports back, the
        // view model reloads the playlists and the icon is shown as added, whatever flags were
        // reported.
        RealmList<Track> tracks = new RealmList<>();
        tracks.add(track);

        AddToPlaylistBottomSheet addToPlaylistBottomSheet = new AddToPlaylistBottomSheet(tracks,
                (isTrackExisted, playlistItem) -> {
                    tracksViewModel.triggerPlaylistUpdate();
                    setPlaylistIcon(true);
                });
        addToPlaylistBottomSheet.show(getSupportFragmentManager(), AddToPlaylistBottomSheet.TAG);
    }

    @Override
    public void onBackPressed() {

        // While no language is chosen, back does nothing, so the picker cannot be left this way.
        if(!AppConfig.getInstance().isLanguageSelected()) {
            return;
        }


        // The order matters: an expanded player is collapsed first, then one back-stack entry is
        // popped, and only at the root does the exit path run.
        if (slidingPlayerPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPlayerPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The language screen hid the player and bottom bar; its own back arrow shows them again.
            boolean languageOnTop = AppConstants.FragmentsTags.LanguageSelectionFragment.equals(getSupportFragmentManager()
                    .getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName());
            getSupportFragmentManager().popBackStackImmediate();
            if (languageOnTop) onLanguageFragmentClose();

        }

        else {
            Log.d(TAG, "onBackPressed: " + getSupportFragmentManager().getBackStackEntryCount());
            // This branch is only reached with an empty back stack, so the check passes and the
            // double-press exit runs.
            if(getSupportFragmentManager().getBackStackEntryCount() == 0){
                exitApp();
            }
        }
    }

    private void exitApp(){

        // A second press within 2000 ms hands over to the default back behaviour and finishes the
        // activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getString(R.string.please_click_back_again_to_exit), Toast.LENGTH_SHORT).show();

        // A new Handler on the main thread clears the flag after 2000 ms, so a later single press
        // starts a new window.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
    @Override
    public void showBottomBar(boolean show) {

        // Only the bottom bar is affected; the player strip keeps its visibility.
        if (show)
            bottomNavigationView.setVisibility(View.VISIBLE);
        else
            bottomNavigationView.setVisibility(View.GONE);
    }

    @Override
    public void showChangeFilter(boolean show) {
        Log.d(TAG, "showChangeFilter called");
            // The dialog is opened whether the argument is true or false.
            showChangeFilterDialog();
    }

    private void setDownloadIconByStatus(final TracksViewModel.TrackDownloadIconStatus status) {

        Log.d(TAG, "setDownloadIconByStatus: " + status );
        // Null, and any status other than downloading, downloaded or queued, shows the plain
        // download button. Each branch shows one of the three views and hides the other two.
        if(status == null) {
            showDownloadIcon();
            return;
        }

        switch (status) {

            case DOWNLOADING:
                showProgressBar();
                break;
            case DOWNLOADED:
                showDownloadedIcon();
                break;
            case QUEUED:
                showDownloadQueued();
                break;
            default:
                showDownloadIcon();
                break;
        }
    }

    private void showDownloadIcon() {
        medium_player_download_icon.setVisibility(View.VISIBLE);
        trackWhileDownloading.setVisibility(View.GONE);
        trackDownloadedIcon.setVisibility(View.GONE);
    }

    private void showDownloadedIcon() {
        medium_player_download_icon.setVisibility(View.GONE);
        trackWhileDownloading.setVisibility(View.GONE);
        trackDownloadedIcon.setVisibility(View.VISIBLE);
    }

    private void showProgressBar() {

        // The ring shows the view model's current percent, or 0 when none is known; indeterminate
        // mode is switched off so that number is drawn.
        Integer progress = tracksViewModel.getMediumPlayerDownloadProgress().getValue();

        if(progress == null) {
            progress = 0;
        }

        progressBar.setIndeterminate(false);
        progressBar.setSecondaryProgress(100);
        progressBar.setProgress(progress);

        medium_player_download_icon.setVisibility(View.GONE);
        trackWhileDownloading.setVisibility(View.VISIBLE);
        trackDownloadedIcon.setVisibility(View.GONE);
    }

    private void showDownloadQueued() {
        // Queued uses the same ring as downloading, but held at 0.
        progressBar.setIndeterminate(false);
        progressBar.setSecondaryProgress(100);
        progressBar.setProgress(0);

        medium_player_download_icon.setVisibility(View.GONE);
        trackWhileDownloading.setVisibility(View.VISIBLE);
        trackDownloadedIcon.setVisibility(View.GONE);
    }

    private void checkTrackDownloadStatus(Track trackItem) {

        // The track is only checked for null; the status comes from the view model's current value
        // for the medium player.
        if (trackItem == null) {
            Log.e(TAG, "Track is null");
            return;
        }

        TracksViewModel.TrackDownloadIconStatus trackDownloadStatus =  tracksViewModel.getMediumPlayerDownloadIconStatus().getValue();
        setDownloadIconByStatus(trackDownloadStatus);

    }

    public void countUpdateForEditingDownload(int deletableTracksNumber) {
        // Each of these helpers finds a fragment by its tag and casts it; the tag is assumed to
        // belong to the matching class, and nothing happens when the fragment is absent.
        Fragment downloadFragment = getSupportFragmentManager().findFragmentByTag("ManageDownloadFragment");

        if (downloadFragment != null) {
            ((ManageDownloadFragment) downloadFragment).updateCount(deletableTracksNumber);
        }

    }

    public void deleteDownloads(List<Mushaf> deletedDownloadInfo) {

        Fragment downloadFragment = getSupportFragmentManager().findFragmentByTag("ManageDownloadFragment");
        if (downloadFragment != null) {
            ((ManageDownloadFragment) downloadFragment).assignValuesForDownloads(deletedDownloadInfo);
        }

    }

    public void countUpdateForMyRecord(int deletableRecordNumber) {

        // The playlist page is looked up on the activity's own fragment manager by its tag.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("PlaylistFragment");
        if (fragment != null) {
            ((PlaylistFragment) fragment).updateCount(deletableRecordNumber);
        }

    }

    public void deletePlaylistMyRecord(List<PlaylistLocal> playlistLocalList) {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("PlaylistFragment");
        if (fragment != null) {
            ((PlaylistFragment) fragment).setDeletePlaylist(playlistLocalList);
        }

    }

    public void countUpdateForMyRecordDetail(int deletableRecordNumber) {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("PlaylistDetailsFragment");
        if (fragment != null) {
            ((PlaylistDetailsFragment) fragment).updateDeleteTracksCount(deletableRecordNumber);
        }

    }

    public void deletePlaylistTracksMyRecordDetail(List<Track> trackList) {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("PlaylistDetailsFragment");
        if (fragment != null) {
            ((PlaylistDetailsFragment) fragment).setDeleteTrackList(trackList);
        }

    }

    public void updatePlaylistFragment() {

        // Both playlist refreshes go through the My Records page, which passes them to its own
        // children.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("MyRecordsFragment");
        if (fragment != null) {
            ((MyRecordsFragment) fragment).updatePlaylistFragment();
        }

    }

    public void updatePlaylistAdapter() {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("MyRecordsFragment");
        if (fragment != null) {
            ((MyRecordsFragment) fragment).updatePlaylistAdapter();
        }

    }

    public void updateManageDownloadFragment() {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ManageDownloadFragment");
        if (fragment != null) {
            ((ManageDownloadFragment) fragment).updateFragment();
        }

    }

    public void updateMyRecordsFragment() {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("MyRecordsFragment");
        if (fragment != null) {
            ((MyRecordsFragment) fragment).resetEdit();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayerEvents event){

        // Delivered on the main thread. Playing redraws the pause button and closes the progress
        // dialog if it is showing; the start of buffering changes nothing; stopped redraws the
        // play button.
        if(event.getStatesEnum().equals(PlyerStatesEnum.PLAYING)){
            updatePlayButton(true);

            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
        else if(event.getStatesEnum().equals(PlyerStatesEnum.BUFFERING_STARTED)){

        }
        else if(event.getStatesEnum().equals(PlyerStatesEnum.STOPPED)){
            updatePlayButton(false);
        }

    }

    public static Drawable changeDrawableColor(Context context, int drawableId, int color) {
        Drawable unwrappedDrawable = ContextCompat.getDrawable(context, drawableId);
        // mutate gives this drawable its own state, so the colour filter does not reach other
        // drawables loaded from the same resource.
        Drawable mDrawable = unwrappedDrawable.mutate();
        mDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return mDrawable;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //do nothing
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Maps the 0 to 100 bar back to milliseconds: 25 on a 120000 ms track gives 30000. It also
        // runs for the setProgress calls made by updateProgress, so progress is rewritten on every
        // tick, but only a user drag seeks.
        int position = (progress * this.duration) / 100;

        this.progress = position;

        if (fromUser)
            musicPlayerManager.seekTo(this, position);
    }

    @Override
    public void onLanguageFragmentOpen() {
        Log.d(TAG, "LanguageFragmentOpen: ");
        // Opening the language picker hides the player strip and the bottom bar; closing it shows
        // both again.
        dragView.setVisibility(View.GONE);
        bottomNavigationView.setVisibility(View.GONE);
    }

    @Override
    public void onLanguageFragmentClose() {
        Log.d(TAG, "LanguageFragmentClose: ");
        dragView.setVisibility(View.VISIBLE);
        bottomNavigationView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Binds by explicit component name with BIND_AUTO_CREATE, which creates the service if
        // needed; serviceConnection then attaches the download listener.
        Intent intent = new Intent();
        ComponentName component = new ComponentName(this, "com.example.quraanapp.download.DownloadService");
        intent.setComponent(component);

        isBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onTimerCancelled(boolean isCancel) {
        Log.d(TAG, "onTimerCancelled: isCancelled = " + isCancel);
        // Resets the icon, interrupts a poll thread that is still running and drops the reference
        // so that onStartTimerThread can start a new one.
        medium_player_timer_icon.setImageResource(R.drawable.medium_player_timer_icon);
        if(timerThread != null && timerThread.isAlive()){
            timerThread.interrupt();
            timerThread = null;
        }
    }

    @Override
    public void onStartTimerThread() {
        Log.d(TAG, "onStartTimerThread:");

        // Only one poll thread runs at a time; a call while one is alive does nothing.
        if(timerThread != null && timerThread.isAlive()){
            return;
        }

        // Polls the shared timer state every 500 ms while the timer flag is set. The thread does
        // not count down itself; it only reacts when hours, minutes and seconds all reach 0. At
        // that point it clears the flag, pauses playback if a player exists, and the loop then
        // ends on its next check.
        timerThread = new Thread() {
            @Override
            public void run() {
                while (AppConfig.getInstance().isTimerStart() && !interrupted()) {
                    Log.d(TAG, "run: timer thread");
                    // Any unit above zero keeps the active icon. View changes are posted with
                    // runOnUiThread because this code runs on the poll thread.
                    if (AppConfig.getInstance().getTimerHour() > 0 || AppConfig.getInstance().getTimerMinutes() > 0 || AppConfig.getInstance().getTimerSeconds() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                medium_player_timer_icon.setImageResource(R.drawable.medium_player_timer_icon_active);
                            }
                        });
                    } else {
                        AppConfig.getInstance().setTimerStart(false);
                        // The pause is requested only when an audio player exists; the flag is
                        // cleared either way, so the loop ends on its next check.
                        if (MusicPlayerService.audioPlayer != null)
                            musicPlayerManager.pauseTrack(MainActivity.this);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                medium_player_timer_icon.setImageResource(R.drawable.medium_player_timer_icon);
                            }
                        });
                    }

                    try {
                        // Sleeps 500 ms between checks, so the pause comes within about half a
                        // second of the timer reaching zero.
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // The shared reference is cleared when the loop ends.
                timerThread = null;

            }
        };

        timerThread.start();
    }

}
