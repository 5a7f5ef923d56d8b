/*
 * Runs a hands-free screen for choosing a reciter, a recitation and a sura by voice, and for
 * playing the chosen sura. Tapping a zone plays a spoken prompt from the raw resources and then
 * listens through SpeechRecognizer. The recognized word is fuzzy-matched against search maps from
 * BlindModeDataParser, checked against Realm, and saved into AppConfig. One MediaPlayer plays
 * every prompt clip, and its completion listener sequences follow-on clips through
 * playSelectedItemType and playOptionType. Play/pause and long presses hand the saved mushaf's
 * tracks to MusicPlayerManager, and EventBus player events keep the play/pause icon in step.
 */
package com.example.quraanapp.blindmode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.quraanapp.Activities.MainActivity;
import com.example.quraanapp.Activities.MainApplication;
import com.example.quraanapp.EventBus.player.PlayerPauseEvent;
import com.example.quraanapp.EventBus.player.PlayerPreparedEvent;
import com.example.quraanapp.EventBus.player.PlayerStopEvent;
import com.example.quraanapp.EventBus.player.UpdateUiAsPlayingEvent;
import com.example.quraanapp.Helper.BlindModeDataParser;
import com.example.quraanapp.Helper.LocaleHelper;
import com.example.quraanapp.MediaPlayer.MusicPlayerManager;
import com.example.quraanapp.MediaPlayer.MusicPlayerService;
import com.example.quraanapp.Model.Realm.Auther;
import com.example.quraanapp.Model.Realm.Mushaf;
import com.example.quraanapp.Model.Realm.Sura;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.Model.Visual.VisualModel;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.Utils.TextUtils;
import com.example.quraanapp.Utils.Utils;

import io.realm.Realm;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fields below are shared by the click handlers, the recognizer callbacks and the MediaPlayer
 * completion listener, all on the main thread. voiceRecognitionEnabled is also read from the
 * worker thread started in startListenToUser.
 */
public class BlindModeActivity extends AppCompatActivity {
    private static final String TAG = "BLIND_MODE_ACTIVITY";
    /**
     * Each of these strings is the field name of a raw audio resource, resolved by reflection in
     * getResIdByName, so renaming a clip means changing its string here.
     */
    private static final String GENERAL_INTERNET_NOT_AVAILABLE = "internet_not_available";
    private static final String GENERAL_IN_VISUAL_IMPAIR = "in_visual_impair";
    private static final String GENERAL_AR_RECITER_NOT_AVAILABLE = "general_ar_reciter_not_available";
    private static final String GENERAL_AR_RECITATION_NOT_AVAILABLE = "general_ar_recitation_not_available";
    private static final String GENERAL_AR_SURA_NOT_AVAILABLE = "general_ar_sura_not_available";
    private static final String GENERAL_AR_ENTER_NAME_SURAH = "general_ar_enter_name_surah";
    private static final String GENERAL_AR_ENTER_NAME_RECITATION = "general_ar_enter_name_recitation";
    private static final String GENERAL_AR_ENTER_NAME_RECITER = "general_ar_enter_name_reciter";
    private static final String GENERAL_AR_THE_WORD_IS_NOT_UNDERSTANDED = "general_ar_the_word_is_not_understanded";
    private static final String GENERAL_AR_CHOICES_LIST_DOES_NOT_EXISTS = "general_ar_choices_list_does_not_exists";
    private static final String GENERAL_AR_BY_RECITATION = "general_ar_by_recitation";
    private static final String GENERAL_AR_BY_RECITER = "general_ar_by_reciter";
    private static final String GENERAL_AR_CHOICE_NOW = "general_ar_choice_now";
    private static final String GENERAL_AR_THE_CHOICES_HAS_BEEN_SAVED = "general_ar_the_choice_has_been_saved";

    /**
     * Length of one listening window: the timer stops the recognizer after 4000 ms, and its 1000
     * ms tick does nothing.
     */
    private static final int COUNTDOWN_MAX_TIME = 4000;
    private static final int COUNTDOWN_INTERVAL = 1000;
    /**
     * The best score must be strictly above this for reciter and recitation matches: 0.55 itself
     * is rejected and 0.56 is accepted.
     */
    private static final double ACCEPTED_PERCENT = 0.55;
    /**
     * A looser bar used only for sura names: a best score of 0.40 fails the 0.55 check but passes
     * this one.
     */
    private static final double SURA_ACCEPTED_PERCENT = 0.30;
    private static final int REQUEST_CODE_RECORD_AUDIO = 1001;
    /**
     * Only compared in onActivityResult; results from the in-activity SpeechRecognizer arrive
     * through speakRecognitionListener instead.
     */
    private static final int REQUEST_CODE_SPEECH_RECOGNITION = 1002;
    private ImageView exitBlindMode;
    private LinearLayout autherLayout; // left layout
    private LinearLayout suraLayout; // right layout
    private LinearLayout masahifLayout;
    private LinearLayout myOptionsLayout;
    private ImageView playPauseIcon;
    private ImageView imageViewAuther; // iv_qari
    private ImageView imageViewSurah; // iv_sura
    private ImageView imageViewMushaf; // iv_mushaf
    private ImageView imageViewMySelections; // iv_my_selections;
    /**
     * Replaced in onCreate by every Auther row in Realm; selectDefaultAuther scans it in this
     * order.
     */
    private List<Auther> autherList = new ArrayList<>();
    /**
     * Rebuilt on each recitation or sura recognition from the saved author's masahif;
     * selectMasahifForWord matches against it by name.
     */
    private final List<VisualModel> visualMasahif = new ArrayList<>();
    /**
     * Suras that have a track in the saved narration, and so the only sura ids selectSurahForWord
     * will accept.
     */
    private final List<VisualModel> visualSurah = new ArrayList<>();
    /**
     * Scratch map refilled by every mostSimilar call and keyed by score. When two names score the
     * same, only the entry iterated last remains.
     */
    private final HashMap<Double, Map.Entry<String, Integer>> entriesBySimilarity = new HashMap<>();
    private BlindModeDataParser jsonParser;
    SpeechRecognizer speechRecognizer;
    Intent speechRecognizerIntent;
    private MediaPlayer mediaPlayer;
    /**
     * Which category the next recognized word is matched against. A zone tap sets it, and the
     * recognizer callback and mostSimilar read it.
     */
    private ListenType listenType = ListenType.NONE;
    /**
     * The current step of the "my options" read-back chain; the completion listener advances it
     * one clip at a time.
     */
    private PlayOptionType playOptionType = PlayOptionType.NONE;
    private MushafType mushafType = MushafType.NONE;
    /**
     * Realm rows loaded for the current read-back or long press; each is null when its saved id
     * has no row.
     */
    private Auther auther;
    private Mushaf mushaf;
    private Sura sura;
    /**
     * Set once a choice is saved, so that when the "choice saved" clip completes, the chosen
     * item's name clip plays next. MUSHAF_NARRATION_CHOICE_SAVED steps to MUSHAF_TYPE_CHOICE_SAVED
     * so that two name clips play.
     */
    private PlaySelectedItemType playSelectedItemType = PlaySelectedItemType.NONE;
    private Realm realm;
    /**
     * Checked before startListening. commonClick turns it on; the 4 s timer, a finished match, a
     * long press and the options tap turn it off.
     */
    boolean voiceRecognitionEnabled = true;
    /**
     * Resource ids of prompt clips. The Auther, MushafNarration, MushafType and Sura ids are name
     * clips queued for the completion listener. -1 means none, and playFile ignores it.
     */
    private int rawFileId = -1;
    private int rawFileIdAuther = -1;
    private int rawFileIdMushafNarration = -1;
    private int rawFileIdMushafType = -1;
    private int rawFileIdSura = -1;
    // specific to play by option
    private boolean isMediaPaused = false;
    /**
     * When true, the completion listener stops after its saved-choice branches. Zone taps,
     * play/pause and long presses set it, which ends a running read-back chain.
     */
    private boolean isMediaCancelled = false;
    /**
     * Marks the clip now playing as a spoken instruction, so that only its completion starts
     * listening. The completion listener clears it.
     */
    private boolean isSpeakInstructionEnabled = false;
    /**
     * These played flags gate the read-back chain. resetValues clears three of them, and
     * playMushafTypeName clears the author and narration ones when the chain ends.
     */
    private boolean isAutherPlayed = false;
    private boolean isMushafPlayed = false;
    private boolean isSuraPlayed = false;
    private boolean isNarrationNamePlayed = false;
    /**
     * Cleared when the player reports it is prepared; onDestroy reads it to decide whether to stop
     * the track.
     */
    private boolean isWaitingServerFlag = false;
    //music player
    private MusicPlayerManager musicPlayerManager;
    private MediaBrowserCompat mediaBrowser;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the saved language before anything is inflated, so resources
        // resolve in that locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, AppConfig.getInstance().getSelectedLanguage()));
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises AppConfig before the getInstance calls that follow in this method.
        AppConfig.initInstance(this);
        Utils.setAppLocale(this, AppConfig.getInstance().getSelectedLanguage());
        setContentView(R.layout.activity_blind_mode);
        // Subscribes the @Subscribe player-event handlers below; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);

        musicPlayerManager = MainApplication.getMusicPlayerManager();
        // Connects to MusicPlayerService. On connection the session token yields a
        // MediaControllerCompat that is attached to this activity, and the subscription callback
        // below looks that controller up.
        mediaBrowser = new MediaBrowserCompat(this,
                new ComponentName(this, MusicPlayerService.class),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        try {
                            MediaSessionCompat.Token token = mediaBrowser.getSessionToken();
                            MediaControllerCompat mediaController = new MediaControllerCompat(
                                    BlindModeActivity.this, token);
                            MediaControllerCompat.setMediaController(BlindModeActivity.this, mediaController);
                        } catch (Exception e) {
                            Log.e("MainActivity", "Error creating controller", e);
                        }
                    }

                    @Override
                    public void onConnectionSuspended() {
                    }

                    @Override
                    public void onConnectionFailed() {
                    }
                }, null);
        mediaBrowser.connect();
        mediaBrowser.subscribe("__PLAY__",
                new MediaBrowserCompat.SubscriptionCallback() {
                    @Override
                    public void onChildrenLoaded(@NonNull String parentId, List<MediaBrowserCompat.MediaItem> mediaItems) {
                        // An empty child list plays nothing; otherwise only the first item's media
                        // id goes to playFromMediaId.
                        if (mediaItems.isEmpty()) {
                            return;
                        }
                        MediaBrowserCompat.MediaItem media = mediaItems.get(0);
                        MediaControllerCompat.getMediaController(BlindModeActivity.this).getTransportControls()
                                .playFromMediaId(media.getMediaId(), null);
                    }
                });

        exitBlindMode = findViewById(R.id.exitBlindMode);
        autherLayout = findViewById(R.id.qariLayout);
        masahifLayout = findViewById(R.id.masahifLayout);
        suraLayout = findViewById(R.id.surahLayout);
        myOptionsLayout = findViewById(R.id.myOptionsLayout);
        LinearLayout playPauseLayout = findViewById(R.id.playPauseLayout);
        playPauseIcon = findViewById(R.id.iv_play_icon);
        LinearLayout rootBlind = findViewById(R.id.rootBlind);
        // Forces left-to-right so the zones keep their on-screen positions instead of being
        // mirrored under a right-to-left locale.
        rootBlind.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);

        imageViewAuther = findViewById(R.id.iv_qari);
        imageViewSurah = findViewById(R.id.iv_sura);
        imageViewMushaf = findViewById(R.id.iv_mushaf);
        imageViewMySelections = findViewById(R.id.iv_my_selections);

        // One recognizer and one intent are reused for every listening window: free-form language
        // model, language tag "ar-AE".
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // set language
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-AE");

        // exit from blind mode
        exitBlindMode.setOnClickListener(v -> {
            // Exit order: cut the prompt clip, stop the sura track, clear the system-on flag in
            // AppConfig, then return to MainActivity and finish this screen.
            stopMedia();
            musicPlayerManager.stop(this);
            AppConfig.getInstance().setTurnOnTheSystem(false);
            startActivity(new Intent(BlindModeActivity.this, MainActivity.class));
            finish();
        });
        //click listener for all buttons
        autherLayout.setOnClickListener(view -> {
            // The microphone permission is read at tap time and passed down, so each handler
            // decides between prompting for permission and speaking the instruction.
            int permissionCheck = this.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
            onClickAutherLayout(permissionCheck);
        });
        masahifLayout.setOnClickListener(view -> {
            int permissionCheck = this.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
            onClickMasahifLayout(permissionCheck);
        });
        suraLayout.setOnClickListener(view -> {
            int permissionCheck = this.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
            onClickSuraLayout(permissionCheck);
        });
        // Options and play/pause never listen, so they skip the permission check.
        myOptionsLayout.setOnClickListener(view -> onClickOptionLayout());
        playPauseLayout.setOnClickListener(view -> onClickPlayPause());
        // choices long click listener
        autherLayout.setOnLongClickListener(v -> {
            onLongClickAutherLayout();
            return true;
        });
        masahifLayout.setOnLongClickListener(v -> {
            onLongClickMasahifLayout();
            return true;
        });
        suraLayout.setOnLongClickListener(v -> {
            onLongClickSuraLayout();
            return true;
        });

        // Installs the recognizer callbacks before any tap can start listening.
        speakRecognitionListener();

        // Created here, before playFile below, which relies on this instance and on the listeners
        // set further down.
        mediaPlayer = new MediaPlayer();
        updateLightAndDarkIcons();
        updatePlayIcon();

        realm = Realm.getDefaultInstance();
        autherList = realm.where(Auther.class).findAll();
        for (Auther auther : autherList) {
            Log.d(TAG, auther.getId() + " - " + auther.getEnglishName() + " - " + auther.getArabicName());
        }

        // Plays the entry announcement as soon as the screen opens.
        rawFileId = getResIdByName(GENERAL_IN_VISUAL_IMPAIR);
        playFile(rawFileId);
        // A saved author id of 0 or an empty author name both count as "no reciter chosen", and a
        // default is picked.
        if (AppConfig.getInstance().getAutherIdVisual() == 0 || AppConfig.getInstance().getAutherVisual().equals("")) {
            selectDefaultAuther();
        }
        // Supplies the reciter, recitation and sura search maps used by mostSimilar.
        jsonParser = new BlindModeDataParser(getResources(), getPackageName());

        //MEDIA PLAYER
        mediaPlayer.setOnPreparedListener(mediaPlayer -> {
            Log.d(TAG, "onPrepared: ");
            // The lambda parameter shadows the field. Start is skipped if the player is already
            // playing.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        });
        // Sequencer for all prompt audio. It first starts listening after an instruction clip.
        // Next come the saved-choice follow-ups, which return early. Then it stops the player,
        // honours isMediaCancelled, and finally advances the options read-back chain.
        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            Log.d(TAG, "onCompletion: ");
            // Listening waits for an instruction clip to end. The flag is cleared so that later
            // clips do not reopen the microphone.
            if (isSpeakInstructionEnabled) {
                listenAfterSpeakFinish();
                isSpeakInstructionEnabled = false;
            }
            // after the saved-choice message, play the chosen item
            if (playSelectedItemType == PlaySelectedItemType.AUTHOR_CHOICE_SAVED) {
                if (rawFileIdAuther != -1) {
                    playFile(rawFileIdAuther);
                    playSelectedItemType = PlaySelectedItemType.NONE;
                }
                return;
            }
            // A recitation choice is announced in two clips, narration then type: this branch
            // queues the type clip as the next state.
            if (playSelectedItemType == PlaySelectedItemType.MUSHAF_NARRATION_CHOICE_SAVED) {
                if (rawFileIdMushafNarration != -1) {
                    playFile(rawFileIdMushafNarration);
                    playSelectedItemType = PlaySelectedItemType.MUSHAF_TYPE_CHOICE_SAVED;
                }
                return;
            }
            if (playSelectedItemType == PlaySelectedItemType.MUSHAF_TYPE_CHOICE_SAVED) {
                if (rawFileIdMushafType != -1) {
                    playFile(rawFileIdMushafType);
                    playSelectedItemType = PlaySelectedItemType.NONE;
                }
                return;
            }
            if (playSelectedItemType == PlaySelectedItemType.SURA_CHOICE_SAVED) {
                if (rawFileIdSura != -1) {
                    playFile(rawFileIdSura);
                    playSelectedItemType = PlaySelectedItemType.NONE;
                }
                return;
            }
            // voice media player
            mediaPlayer.stop();
            if (isMediaCancelled) {
                return;
            }
            // play all option chain with media player together
            if (playOptionType == PlayOptionType.SURA) {
                // playSuraName has only resolved rawFileIdSura, so the sura clip is played here
                // and the chain moves on to the "by reciter" step.
                if (isSuraPlayed) {
                    playFile(rawFileIdSura);
                    playOptionType = PlayOptionType.BY_AUTHER;
                } else {
                    if (sura != null) {
                        playSuraName();
                    } else {
                        playOptionType = PlayOptionType.BY_AUTHER;
                    }
                }
            } else if (playOptionType == PlayOptionType.BY_AUTHER) {
                // The "by reciter" clip plays now, while playAutherName only resolves
                // rawFileIdAuther. The reciter clip itself plays on the next completion, in the
                // AUTHER branch.
                rawFileId = getResIdByName(GENERAL_AR_BY_RECITER);
                playFile(rawFileId);
                playOptionType = PlayOptionType.AUTHER;
                playAutherName();
            } else if (playOptionType == PlayOptionType.AUTHER) {
                if (isAutherPlayed) {
                    playFile(rawFileIdAuther);
                    playOptionType = PlayOptionType.BY_MASAHIF;
                }
            } else if (playOptionType == PlayOptionType.BY_MASAHIF) {
                // With no saved narration the chain ends after the reciter name.
                if (!AppConfig.getInstance().getNarrationVisual().equals("")) {
                    rawFileId = getResIdByName(GENERAL_AR_BY_RECITATION);
                    playFile(rawFileId);
                    playOptionType = PlayOptionType.MASAHIF;
                } else {
                    playOptionType = PlayOptionType.NONE;
                }
            } else if (playOptionType == PlayOptionType.MASAHIF) {
                // First visit: isNarrationNamePlayed is false, so playMushafNarrationName plays
                // the narration clip and sets it. Second visit: both flags are true, so the type
                // clip plays and the chain ends.
                if (isAutherPlayed && isNarrationNamePlayed) {
                    playMushafTypeName();
                    playOptionType = PlayOptionType.NONE;
                } else {
                    if (mushaf != null) {
                        playMushafNarrationName();
                    } else {
                        playOptionType = PlayOptionType.NONE;
                    }
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the connection to MusicPlayerService made in onCreate.
        mediaBrowser.disconnect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the recognizer and stops EventBus delivery before the activity goes away.
        speechRecognizer.stopListening();
        speechRecognizer.destroy();
        EventBus.getDefault().unregister(this);
        if (isWaitingServerFlag) {
            musicPlayerManager.stop(this);
        }
    }

    @Subscribe
    public void onPlayerPreparedEvent(PlayerPreparedEvent event) {
        isWaitingServerFlag = false;
        updatePlayPauseButton(true);
    }

    @Subscribe
    public void onPlayerPauseEvent(PlayerPauseEvent event) {
        updatePlayPauseButton(false);
    }

    @Subscribe
    public void onPlayerStopEvent(PlayerStopEvent event) {
        updatePlayPauseButton(false);
    }

    @Subscribe
    public void onUpdateUiAsPlayingEvent(UpdateUiAsPlayingEvent event) {
        updatePlayPauseButton(true);
    }

    /**
     * true shows the pause icon and false the play icon, each in its dark or light variant.
     */
    private void updatePlayPauseButton(boolean isPlaying) {
        if (isPlaying) {
            updatePauseIcon();
        } else {
            updatePlayIcon();
        }
    }

    private void speakRecognitionListener() {
        // Audio, no-match and busy errors all play the same "not understood" clip. A result is
        // routed by listenType, and a word that arrives while listenType is NONE is dropped.
        speechRecognizer.setRecognitionListener(new SpeechRecognizerListeners(new SpeechRecognizerListeners.RecognizerCallbacks() {
            @Override
            public void onAudioError() {
                playFileWordIsNotUnderstand();
            }

            @Override
            public void onNoMatchesError() {
                playFileWordIsNotUnderstand();
            }

            @Override
            public void onRecognizerBusyError() {
                playFileWordIsNotUnderstand();
            }

            @Override
            public void onResult(String spokenWord) {
                if (listenType == ListenType.AUTHER) {
                    selectAutherForWord(spokenWord);
                } else if (listenType == ListenType.MASAHIF) {
                    selectMasahifForWord(spokenWord);
                } else if (listenType == ListenType.SURA) {
                    selectSurahForWord(spokenWord);
                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: resultCode " + resultCode);
        // Only logs the recognized alternatives. Any result that is not RESULT_OK, or that has
        // null data, shows the failure toast whatever the request code.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_SPEECH_RECOGNITION) {
                List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                Log.d(TAG, "onActivityResult " + results);
                if (results != null) {
                    for (String message : results) {
                        Log.d(TAG, " " + message);
                    }
                }
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.failed_to_recognize_speech),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void playFileWordIsNotUnderstand() {
        // Shared reply for recognizer errors and for words whose best score is under the
        // threshold.
        rawFileId = getResIdByName(GENERAL_AR_THE_WORD_IS_NOT_UNDERSTANDED);
        playFile(rawFileId);
    }

    private void startListenToUser() {
        // The worker thread only checks the gate and then posts to the UI thread, because
        // SpeechRecognizer methods must be called from the main thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (voiceRecognitionEnabled) {
                    runOnUiThread(() -> {
                        speechRecognizer.startListening(speechRecognizerIntent);
                        CountDownTimer countDownTimer = new CountDownTimer(COUNTDOWN_MAX_TIME, COUNTDOWN_INTERVAL) {
                            @Override
                            public void onTick(long l) {
                            }

                            @Override
                            public void onFinish() {
                                // After 4 s the recognizer stops, and recognition stays disabled
                                // until the next zone tap re-enables it in commonClick.
                                speechRecognizer.stopListening();
                                voiceRecognitionEnabled = false;
                            }
                        };
                        countDownTimer.start();
                    });
                }
            }
        };
        thread.start();
    }

    private void listenAfterSpeakFinish() {
        // Polls mediaPlayer on a background thread until the instruction clip is no longer
        // playing, then starts listening, so the window opens only after the prompt is silent.
        Thread speakThread = new Thread() {
            @Override
            public void run() {
                while (mediaPlayer.isPlaying()) ;
                startListenToUser();
            }
        };
        speakThread.start();
    }

    public void speakInstruction() {
        // With listenType NONE no clip plays and the flag stays set until some later completion
        // clears it.
        isSpeakInstructionEnabled = true;
        if (listenType == ListenType.AUTHER) {
            rawFileId = getResIdByName(GENERAL_AR_ENTER_NAME_RECITER);
            playFile(rawFileId);
        } else if (listenType == ListenType.MASAHIF) {
            rawFileId = getResIdByName(GENERAL_AR_ENTER_NAME_RECITATION);
            playFile(rawFileId);
        } else if (listenType == ListenType.SURA) {
            rawFileId = getResIdByName(GENERAL_AR_ENTER_NAME_SURAH);
            playFile(rawFileId);
        }
    }

    private void stopMedia() {
        if (mediaPlayer == null) {
            return;
        }
        // Only a playing clip is stopped and reset; a paused or idle player is left as it is, and
        // playFile resets it anyway.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    private void selectDefaultAuther() {
        // defaultAuther ends as the last author in autherList order that owns a mushaf with
        // exactly 114 tracks, because the break leaves only the inner loop.
        Auther defaultAuther = null;
        for (Auther auther : autherList) {
            if (auther.getMusahifs().size() > 0) {
                for (Mushaf mushaf : auther.getMusahifs()) {
                    if (mushaf.getTracks().size() == 114) {
                        defaultAuther = auther;
                        break;
                    }
                }
            }
        }
        if (defaultAuther == null) {
            // Fallback when no author has such a mushaf. autherList must hold at least one author
            // here.
            defaultAuther = autherList.get(0);
        }

        AppConfig.getInstance().setAutherIdVisual(defaultAuther.getId());
        AppConfig.getInstance().setAutherVisual(defaultAuther.getStringName());

        // The author's first mushaf with exactly 114 tracks is saved as the narration, otherwise
        // its first mushaf. A sura is saved from the first track only when no sura id is saved yet
        // (id 0).
        if (defaultAuther.getMusahifs().size() > 0) {
            Mushaf mushaf = null;
            for (Mushaf m : defaultAuther.getMusahifs()) {
                if (m.getTracks().size() == 114) {
                    mushaf = m;
                    break;
                }
            }
            if (mushaf == null) mushaf = defaultAuther.getMusahifs().get(0);
            if (mushaf != null) {
                AppConfig.getInstance().setNarrationIdVisual(mushaf.getId());
                AppConfig.getInstance().setNarrationVisual(mushaf.getEnglishName());
                if (!mushaf.getTracks().isEmpty() && AppConfig.getInstance().getSurahIdVisual() == 0) {
                    Track track = mushaf.getTracks().get(0);
                    if (track != null) {
                        AppConfig.getInstance().setSurahIdVisual(track.getSuraId());
                        AppConfig.getInstance().setSurahVisual(track.getSuraName());
                    }
                } else {
                    Log.d(TAG, "selectDefaultAuther: track size is 0");
                }
            }
        } else {
            Log.d(TAG, "selectDefaultAuther: mushaf size is 0");
        }
    }

    private void commonClick() {
        // Shared start of a zone tap: ask for the microphone, cut the prompt clip, pause a playing
        // sura track, and re-open the recognition gate.
        askAllPermissions();
        stopMedia();
        if (AppConfig.getInstance().isMasahifPlaying()) {
            pauseMedia();
            musicPlayerManager.pauseTrack(this);
        }
        voiceRecognitionEnabled = true;
    }

    private void checkPermissionAndThenSpeakInstructions(int permission, ListenType listType) {
        if (permission == PackageManager.PERMISSION_GRANTED) {
            // An empty saved name for the tapped category plays its "not available" clip and
            // closes the gate instead of prompting. For example, tapping recitation with no saved
            // narration never starts listening.
            if (AppConfig.getInstance().getAutherVisual().equalsIgnoreCase("") && listType.equals(ListenType.AUTHER)) {
                voiceRecognitionEnabled = false;
                rawFileId = getResIdByName(GENERAL_AR_RECITER_NOT_AVAILABLE);
                playFile(rawFileId);
            } else if (AppConfig.getInstance().getNarrationVisual().equalsIgnoreCase("") && listType.equals(ListenType.MASAHIF)) {
                voiceRecognitionEnabled = false;
                rawFileId = getResIdByName(GENERAL_AR_RECITATION_NOT_AVAILABLE);
                playFile(rawFileId);
            } else if (AppConfig.getInstance().getSurahVisual().equalsIgnoreCase("") && listType.equals(ListenType.SURA)) {
                voiceRecognitionEnabled = false;
                rawFileId = getResIdByName(GENERAL_AR_SURA_NOT_AVAILABLE);
                playFile(rawFileId);
            } else {
                speakInstruction();
            }
        } else {
            askAllPermissions();
        }
    }

    private void onClickAutherLayout(int permission) {
        // The network check comes before listenType is set, so an offline tap only plays the "no
        // internet" clip and leaves the previous listenType in place.
        isMediaCancelled = true;
        commonClick();
        if (!Utils.haveNetworkConnection(this)) {
            rawFileId = getResIdByName(GENERAL_INTERNET_NOT_AVAILABLE);
            playFile(rawFileId);
            return;
        }
        listenType = ListenType.AUTHER;
        if (permission == PackageManager.PERMISSION_GRANTED) {
            checkPermissionAndThenSpeakInstructions(permission, ListenType.AUTHER);
        } else {
            askAllPermissions();
        }
    }

    private void onClickMasahifLayout(int permission) {
        // Same flow as the reciter tap; the permission branch happens inside
        // checkPermissionAndThenSpeakInstructions.
        isMediaCancelled = true;
        commonClick();
        if (!Utils.haveNetworkConnection(this)) {
            rawFileId = getResIdByName(GENERAL_INTERNET_NOT_AVAILABLE);
            playFile(rawFileId);
            return;
        }
        listenType = ListenType.MASAHIF;
        checkPermissionAndThenSpeakInstructions(permission, ListenType.MASAHIF);
    }

    private void onClickSuraLayout(int permission) {
        isMediaCancelled = true;
        commonClick();
        if (!Utils.haveNetworkConnection(this)) {
            rawFileId = getResIdByName(GENERAL_INTERNET_NOT_AVAILABLE);
            playFile(rawFileId);
            return;
        }
        listenType = ListenType.SURA;
        checkPermissionAndThenSpeakInstructions(permission, ListenType.SURA);
    }

    private void onClickOptionLayout() {
        // Reads the saved choices back aloud. The start of the chain depends on which names are
        // non-empty.
        isMediaCancelled = false;
        voiceRecognitionEnabled = false;
        stopMedia();

        if (AppConfig.getInstance().isMasahifPlaying()) {
            pauseMedia();
            musicPlayerManager.pauseTrack(this);
        }

        // Clears the played flags so that the !isSuraPlayed and !isAutherPlayed guards below let
        // the chain start.
        resetValues();

        long autherId = AppConfig.getInstance().getAutherIdVisual();
        String autherName = AppConfig.getInstance().getAutherVisual();

        long mushafId = AppConfig.getInstance().getNarrationIdVisual();
        String mushafName = AppConfig.getInstance().getNarrationVisual();

        long suraId = AppConfig.getInstance().getSurahIdVisual();
        String suraName = AppConfig.getInstance().getSurahVisual();

        auther = getAuther(autherId);
        mushaf = getMushaf(mushafId);
        sura = getSura(suraId);

        // A saved sura with an empty narration name falls to the author-only branch, so the chain
        // starts at "by reciter". If any Realm lookup returns null, nothing plays.
        if (!autherName.equalsIgnoreCase("") && !mushafName.equalsIgnoreCase("") && !suraName.equalsIgnoreCase("")) {
            if (auther != null && mushaf != null && sura != null && !isSuraPlayed) {
                isMediaCancelled = false;
                playOptionType = PlayOptionType.SURA;
                rawFileId = getResIdByName(GENERAL_AR_CHOICE_NOW);
                playFile(rawFileId);
                playSuraName();
            }
        } else if (!autherName.equalsIgnoreCase("") && !mushafName.equalsIgnoreCase("")) {
            if (auther != null && mushaf != null && !isAutherPlayed) {
                isMediaCancelled = false;
                playOptionType = PlayOptionType.BY_AUTHER;
                rawFileId = getResIdByName(GENERAL_AR_CHOICE_NOW);
                playFile(rawFileId);
                playAutherName();
            }
        } else if (!autherName.equalsIgnoreCase("")) {
            if (auther != null && !isAutherPlayed) {
                isMediaCancelled = false;
                playOptionType = PlayOptionType.BY_AUTHER;
                rawFileId = getResIdByName(GENERAL_AR_CHOICE_NOW);
                playFile(rawFileId);
                playAutherName();
            }
        } else {
            // No author name saved at all: plays the "choices list does not exist" clip.
            rawFileId = getResIdByName(GENERAL_AR_CHOICES_LIST_DOES_NOT_EXISTS);
            playFile(rawFileId);
        }
    }

    private void resetValues() {
        // isNarrationNamePlayed is not cleared here; playMushafTypeName resets it when a chain
        // finishes.
        isSuraPlayed = false;
        isMushafPlayed = false;
        isAutherPlayed = false;
    }

    private void playAutherName() {
        // Only resolves the clip id, for example author id 7 gives "reciter_7". The clip plays
        // from the completion listener. Requires auther to be non-null.
        Log.d(TAG, "playAutherName: auther.getId() " + auther.getId());
        isMediaCancelled = false;
        isAutherPlayed = true;
        rawFileIdAuther = getResIdByName("reciter_" + auther.getId());
    }

    private void playMushafNarrationName() {
        // Plays the narration clip at once and sets isNarrationNamePlayed and MASAHIF. With
        // isAutherPlayed also true, the next completion plays the type clip.
        Log.d(TAG, "playMushafNarrationName: mushaf.getId() " + mushaf.getId());
        isMediaCancelled = false;
        isNarrationNamePlayed = true;
        mushafType = MushafType.NARRATION_NAME;
        playOptionType = PlayOptionType.MASAHIF;
        String narrationName = getNarrationName(mushaf.getEnglishName());
        Log.d(TAG, "playMushafNarrationName: " + narrationName);
        rawFileIdMushafNarration = getResIdByName(narrationName);
        playFile(rawFileIdMushafNarration);
        mushafType = MushafType.TYPE_NAME;
    }

    private void playMushafTypeName() {
        // Last link of the chain: plays the type clip and clears the chain state, so that
        // completion ends everything.
        Log.d(TAG, "playMushafTypeName: mushaf.getId() " + mushaf.getId());
        isMediaCancelled = false;
        isMushafPlayed = true;
        mushafType = MushafType.NONE;
        playOptionType = PlayOptionType.NONE;
        String typeName = getTypeName(mushaf.getEnglishName());
        Log.d(TAG, "playMushafTypeName: " + typeName);
        rawFileIdMushafType = getResIdByName(typeName);
        playFile(rawFileIdMushafType);
        mushafType = MushafType.NONE;
        listenType = ListenType.NONE;
        isAutherPlayed = false;
        isNarrationNamePlayed = false;
    }

    private void playMushafName() {
        Log.d(TAG, "playMushafName: mushaf.getId() " + mushaf.getId());
        isMediaCancelled = false;
        playOptionType = PlayOptionType.MASAHIF;
        if (isNarrationNamePlayed && mushafType == MushafType.NARRATION_NAME) {
            playFile(rawFileIdMushafNarration);
            mushafType = MushafType.TYPE_NAME;
        } else {
            playFile(rawFileIdMushafType);
            mushafType = MushafType.NONE;
            listenType = ListenType.NONE;
        }
        rawFileIdMushafNarration = getResIdByName("rewaya_" + mushaf.getId());
        playFile(rawFileIdMushafNarration);
    }

    private void playSuraName() {
        // Only resolves "sura_" plus the id, for example sura 2 gives "sura_2". Playback happens
        // in the SURA branch of the completion listener.
        Log.d(TAG, "playSuraName: sura.getId() " + sura.getId());
        isMediaCancelled = false;
        isSuraPlayed = true;
        rawFileIdSura = getResIdByName("sura_" + sura.getId());
    }

    private Auther getAuther(long autherId) {
        // Returns the first row with that id, or null; the same holds for getMushaf and getSura.
        return realm.where(Auther.class).equalTo("id", autherId).findFirst();
    }

    private Mushaf getMushaf(long mushafId) {
        return realm.where(Mushaf.class).equalTo("id", mushafId).findFirst();
    }

    private Sura getSura(long suraId) {
        return realm.where(Sura.class).equalTo("id", suraId).findFirst();
    }

    private void updateLightAndDarkIcons() {
        // Each zone gets a ripple background and icon in the dark or light set, chosen from the
        // saved dark-mode flag.
        if (AppConfig.getInstance().isDarkModeOn()) {
            autherLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.ripple_effect_left_night));
            suraLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.ripple_effect_right_night));
            masahifLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.ripple_effect_rounded_night));
            myOptionsLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.ripple_effect_rounded_night));
            imageViewAuther.setImageResource(R.drawable.ic_blind_qari_dark);
            imageViewSurah.setImageResource(R.drawable.ic_blind_surah_dark);
            imageViewMushaf.setImageResource(R.drawable.ic_blind_rewaya_dark);
            imageViewMySelections.setImageResource(R.drawable.ic_blind_info_dark);
            exitBlindMode.setImageResource(R.drawable.ic_blind_cancel_dark);
        } else {
            autherLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.ripple_effect_left));
            suraLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.ripple_effect_right));
            masahifLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.ripple_effect_rounded));
            myOptionsLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.ripple_effect_rounded));
            imageViewAuther.setImageResource(R.drawable.ic_blind_qari);
            imageViewSurah.setImageResource(R.drawable.ic_blind_surah);
            imageViewMushaf.setImageResource(R.drawable.ic_blind_rewaya);
            imageViewMySelections.setImageResource(R.drawable.ic_blind_info);
            exitBlindMode.setImageResource(R.drawable.ic_blind_cancel);
        }
    }

    private void updatePlayIcon() {
        if (AppConfig.getInstance().isDarkModeOn()) {
            playPauseIcon.setImageResource(R.drawable.ic_blind_play_dark);
        } else {
            playPauseIcon.setImageResource(R.drawable.ic_blind_play);
        }
    }

    private void updatePauseIcon() {
        if (AppConfig.getInstance().isDarkModeOn()) {
            playPauseIcon.setImageResource(R.drawable.ic_blind_pause_dark);
        } else {
            playPauseIcon.setImageResource(R.drawable.ic_blind_pause);
        }
    }

    private void pauseMedia() {
        // Pauses the sura track and sets isMediaPaused, which lets the next play tap resume
        // instead of rebuilding the playlist.
        musicPlayerManager.pauseTrack(this);
        isMediaPaused = true;
        updatePlayIcon();
    }

    private void onClickPlayPause() {
        // Cancels any read-back and cuts the prompt clip. If a track is playing it is paused and
        // the method returns, so this button toggles.
        isMediaCancelled = true;
        stopMedia();
        if (AppConfig.getInstance().isMasahifPlaying()) {
            pauseMedia();
            return;
        }
        if (!Utils.haveNetworkConnection(this)) {
            rawFileId = getResIdByName(GENERAL_INTERNET_NOT_AVAILABLE);
            playFile(rawFileId);
            return;
        }
        // A resume only happens when the manager still holds a track; otherwise the playlist is
        // rebuilt from the saved choices.
        if (isMediaPaused) {
            if (musicPlayerManager.getPlayingTrack() != null) {
                musicPlayerManager.playTrack(this);
                updatePauseIcon();
                return;
            }
        }
        Log.d(TAG, "onClickPlayPause: " + AppConfig.getInstance().getSurahIdVisual());
        // A saved sura id of 0 means no sura is chosen. A saved narration missing from Realm plays
        // "recitation not available".
        if (AppConfig.getInstance().getSurahIdVisual() != 0) {
            Mushaf mushaf = realm.where(Mushaf.class)
                    .equalTo("id", AppConfig.getInstance().getNarrationIdVisual())
                    .findFirst();

            if (mushaf != null) {
                Log.d(TAG, "onClickPlayPause: tracks.size() = " + mushaf.getTracks().size());
                if (!mushaf.getTracks().isEmpty()) {
                    Track track = mushaf.getTracks().where().equalTo("suraId"
                            , AppConfig.getInstance().getSurahIdVisual()).findFirst();
                    Log.d(TAG, "onClickPlayPause: track = " + track);
                    if (track != null) {
                        // Index of the selected sura in the track list; the last match wins.
                        // Tracks with sura ids [1, 2, 5] and sura 5 selected give position 2.
                        int position = 0;
                        for (int i = 0; i < mushaf.getTracks().size(); i++) {
                            Track t = mushaf.getTracks().get(i);
                            if (t != null) {
                                if (track.getSuraId() == t.getSuraId()) {
                                    position = i;
                                }
                            }
                        }
                        Log.d(TAG, "onClickPlayPause: position = " + position);
                        // Hands the whole track list, the constant 2, the selected track's id and
                        // its index to the manager, then shows the pause icon.
                        musicPlayerManager.playPlaylist(this, mushaf.getTracks(), 2, track.getId(), position);
                        isMediaPaused = false;
                        updatePauseIcon();
                    } else {
                        rawFileId = getResIdByName(GENERAL_AR_SURA_NOT_AVAILABLE);
                        playFile(rawFileId);
                    }
                }
            } else {
                rawFileId = getResIdByName(GENERAL_AR_RECITATION_NOT_AVAILABLE);
                playFile(rawFileId);
            }
        } else {
            rawFileId = getResIdByName(GENERAL_AR_SURA_NOT_AVAILABLE);
            playFile(rawFileId);
        }
    }

    private void commonLongClick() {
        // Shared start of a long press: cancel any read-back, close the recognition gate and clear
        // the played flags.
        isMediaCancelled = true;
        voiceRecognitionEnabled = false;
        resetValues();
    }

    private void onLongClickAutherLayout() {
        commonLongClick();
        if (!AppConfig.getInstance().getAutherVisual().equalsIgnoreCase("")) {
            // Replays the saved reciter's name clip directly, with no listening step.
            auther = getAuther(AppConfig.getInstance().getAutherIdVisual());
            if (auther != null) {
                rawFileIdAuther = getResIdByName("reciter_" + auther.getId());
                playFile(rawFileIdAuther);
            }
        } else {
            isMediaCancelled = false;
            rawFileId = getResIdByName(GENERAL_AR_RECITER_NOT_AVAILABLE);
            playFile(rawFileId);
        }
    }

    private void onLongClickMasahifLayout() {
        commonLongClick();
        if (!AppConfig.getInstance().getNarrationVisual().equalsIgnoreCase("")) {
            mushaf = getMushaf(AppConfig.getInstance().getNarrationIdVisual());
            // resetValues in commonLongClick has just cleared isMushafPlayed, so this branch runs.
            // Setting isAutherPlayed makes the completion after the narration clip play the type
            // clip too.
            if (!isMushafPlayed) { // mean narration name
                isAutherPlayed = true; // so we should play it
                if (mushaf != null) {
                    playMushafNarrationName();
                }
            }
        } else {
            isMediaCancelled = false;
            rawFileId = getResIdByName(GENERAL_AR_RECITATION_NOT_AVAILABLE);
            playFile(rawFileId);
        }
    }

    private void onLongClickSuraLayout() {
        commonLongClick();
        if (!AppConfig.getInstance().getSurahVisual().equalsIgnoreCase("")) {
            sura = getSura(AppConfig.getInstance().getSurahIdVisual());
            if (sura != null) {
                // Only acts when the manager holds a track. It saves the sura of the track after
                // the playing one and skips to it.
                if (musicPlayerManager.getPlayingTrack() != null) {
                    AppConfig.getInstance().setMasahifPlaying(true);
                    List<Track> currentList = musicPlayerManager.getAlreadyPlayingPlaylist();
                    Track nextTrack = null;
                    for (int i = 0; i < currentList.size(); i++) {
                        // The playing track is found by id in the current playlist. For ids [10,
                        // 11, 12] with 11 playing, nextTrack is 12; when the last track is
                        // playing, nothing new is saved.
                        if (musicPlayerManager.getPlayingTrack().getId() == currentList.get(i).getId()
                                && i + 1 < currentList.size()) {
                            nextTrack = currentList.get(i + 1);
                        }
                    }
                    if (nextTrack != null) {
                        AppConfig.getInstance().setSurahIdVisual(nextTrack.getSuraId());
                        AppConfig.getInstance().setSurahVisual(nextTrack.getSuraName());
                    }
                    musicPlayerManager.playNextTrack(this);
                }
            }
        } else {
            isMediaCancelled = false;
            rawFileId = getResIdByName(GENERAL_AR_SURA_NOT_AVAILABLE);
            playFile(rawFileId);
        }
    }

    // after user say word and then find auther by name that user choose it
    public void selectAutherForWord(String spokenWord) {
        // Clears any queued reciter clip and closes the gate, so that one utterance yields at most
        // one choice.
        Log.d(TAG, "selectAutherForWord: " + spokenWord);
        rawFileIdAuther = -1;
        voiceRecognitionEnabled = false;
        Log.d(TAG, "selectAutherForWord: jsonParser.getReciterSearchList(): " + jsonParser.getReciterSearchList());
        // Null when the best score is not above 0.55 or no Auther row has the matched id.
        VisualModel visualModel = mostSimilar(spokenWord, jsonParser.getReciterSearchList());
        if (visualModel != null) {

            auther = getAuther(visualModel.getId());
            if (auther != null) {
                // Stops the sura track before the author changes, because its playlist belongs to
                // the previous choice.
                musicPlayerManager.stop(this);
                if (!auther.getMusahifs().isEmpty()) {
                    Mushaf mushaf = null;
                    for (Mushaf m : auther.getMusahifs()) {
                        if (m.getTracks().size() == 114) {
                            mushaf = m;
                            break;
                        }
                    }
                    // Without a full 114-track mushaf, one of the author's smaller masahif that
                    // contains the saved sura is taken. Masahif with more than 114 tracks are not
                    // checked in this pass.
                    if (mushaf == null) {
                        for (Mushaf m : auther.getMusahifs()) {
                            if (m.getTracks().size() < 114) {
                                for (Track track : m.getTracks()) {
                                    if (AppConfig.getInstance().getSurahIdVisual() == track.getSuraId()) {
                                        mushaf = m;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // A mushaf with no tracks, no suitable mushaf, or an author with no masahif
                    // all play "sura not available" and save nothing.
                    if (mushaf != null) {
                        if (mushaf.getTracks().size() > 0) {
                            boolean isSameSura = false;
                            for (Track track : mushaf.getTracks()) {
                                if (AppConfig.getInstance().getSurahIdVisual() == track.getSuraId()) {
                                    isSameSura = true;
                                    break;
                                }
                            }
                            Log.d(TAG, "selectAutherForWord: isSameSura " + isSameSura);
                            // Saves the author and the chosen mushaf. The "choice saved" clip
                            // plays now, and because AUTHOR_CHOICE_SAVED is set, the completion
                            // listener plays the reciter clip resolved next.
                            AppConfig.getInstance().setAutherIdVisual(visualModel.getId());
                            AppConfig.getInstance().setAutherVisual(visualModel.getName());
                            playSelectedItemType = PlaySelectedItemType.AUTHOR_CHOICE_SAVED;
                            rawFileId = getResIdByName(GENERAL_AR_THE_CHOICES_HAS_BEEN_SAVED);
                            playFile(rawFileId);
                            rawFileIdAuther = getResIdByName("reciter_" + auther.getId());
                            AppConfig.getInstance().setNarrationIdVisual(mushaf.getId());
                            AppConfig.getInstance().setNarrationVisual(mushaf.getEnglishName());
                            // When the saved sura is not in the new mushaf, the saved sura moves
                            // to the mushaf's first track.
                            if (!isSameSura) {
                                Track track = mushaf.getTracks().get(0);
                                if (track != null) {
                                    AppConfig.getInstance().setSurahIdVisual(track.getSuraId());
                                    AppConfig.getInstance().setSurahVisual(track.getSuraName());
                                }
                            }
                        } else {
                            rawFileId = getResIdByName(GENERAL_AR_SURA_NOT_AVAILABLE);
                            playFile(rawFileId);
                            Log.d(TAG, "selectAutherForWord: tracks size is 0");
                        }
                    } else {
                        rawFileId = getResIdByName(GENERAL_AR_SURA_NOT_AVAILABLE);
                        playFile(rawFileId);
                        Log.d(TAG, "selectAutherForWord: surah not found in mushaf");
                    }
                } else {
                    rawFileId = getResIdByName(GENERAL_AR_SURA_NOT_AVAILABLE);
                    playFile(rawFileId);
                    Log.d(TAG, "selectAutherForWord: mushaf size is 0");
                }

            } else {
                rawFileId = getResIdByName(GENERAL_AR_RECITER_NOT_AVAILABLE);
                playFile(rawFileId);
            }
        } else {
            // if this result does not found
            playFileWordIsNotUnderstand();
        }
    }

    // after user say word and then find mushaf (narration) by name that user choose it
    public void selectMasahifForWord(String spokenWord) {
        // Candidates are the saved author's masahif. Without a saved author this returns silently,
        // before the gate is closed.
        visualMasahif.clear();
        Auther auther = realm.where(Auther.class).equalTo("id", AppConfig.getInstance().getAutherIdVisual()).findFirst();
        if (auther != null) {
            for (Mushaf m : auther.getMusahifs()) {
                visualMasahif.add(new VisualModel(m, this));
            }
        } else {
            return;
        }

        rawFileIdMushafNarration = -1;
        rawFileIdMushafType = -1;
        voiceRecognitionEnabled = false;
        Log.d(TAG, "selectMasahifForWord: jsonParser.getRewayaSearchList(): " + jsonParser.getRewayaSearchList());
        // acceptMushaf finds a mushaf by narration id across all authors. The loop below swaps it
        // for the saved author's mushaf that has the same display name.
        VisualModel visualModel = mostSimilar(spokenWord, jsonParser.getRewayaSearchList());
        if (visualModel != null) {
            Log.d(TAG, "selectMasahifForWord: visualMasahif = " + visualMasahif.size());
            Log.d(TAG, "selectMasahifForWord: visualModel = " + visualModel.getId() + " - " + visualModel.getName());
            boolean isMatchedName = false;
            for (VisualModel vm : visualMasahif) {
                Log.d(TAG, "selectMasahifForWord: vm = " + vm.getId() + " - " + vm.getName());
                // Only the first name match is examined. If its Realm row is missing,
                // isMatchedName stays false and "recitation not available" plays.
                if (visualModel.getName().equals(vm.getName())) {
                    Mushaf mushaf = getMushaf(vm.getId());
                    if (mushaf != null) {
                        isMatchedName = true;
                        visualModel = new VisualModel(mushaf, this); // set id of selected Mushaf
                    }
                    break;
                }
            }
            if (!isMatchedName) {
                rawFileId = getResIdByName(GENERAL_AR_RECITATION_NOT_AVAILABLE);
                playFile(rawFileId);
                return;
            }
            mushaf = getMushaf(visualModel.getId());
            if (mushaf != null) {
                musicPlayerManager.stop(this);
                if (!mushaf.getTracks().isEmpty()) {
                    // True when the saved sura has a track in the new mushaf; otherwise the first
                    // track's sura is saved further down.
                    boolean isSameSura = false;
                    for (Track track : mushaf.getTracks()) {
                        if (AppConfig.getInstance().getSurahIdVisual() == track.getSuraId()) {
                            isSameSura = true;
                            break;
                        }
                    }
                    AppConfig.getInstance().setNarrationVisual(visualModel.getName());
                    AppConfig.getInstance().setNarrationIdVisual(visualModel.getId());
                    // Starts the two-clip announcement: the "choice saved" clip, then narration
                    // and type through MUSHAF_NARRATION_CHOICE_SAVED and MUSHAF_TYPE_CHOICE_SAVED.
                    playSelectedItemType = PlaySelectedItemType.MUSHAF_NARRATION_CHOICE_SAVED;
                    rawFileId = getResIdByName(GENERAL_AR_THE_CHOICES_HAS_BEEN_SAVED);
                    playFile(rawFileId);
                    String narrationName = getNarrationName(mushaf.getEnglishName());
                    // getTypeName needs a " - " in the mushaf's English name.
                    String typeName = getTypeName(mushaf.getEnglishName());
                    rawFileIdMushafNarration = getResIdByName(narrationName);
                    rawFileIdMushafType = getResIdByName(typeName);

                    if (!isSameSura) {
                        Track track = mushaf.getTracks().get(0);
                        if (track != null) {
                            AppConfig.getInstance().setSurahIdVisual(track.getSuraId());
                            AppConfig.getInstance().setSurahVisual(track.getSuraName());
                        }
                    }
                } else {
                    rawFileId = getResIdByName(GENERAL_AR_SURA_NOT_AVAILABLE);
                    playFile(rawFileId);
                    Log.d(TAG, "selectMasahifForWord: tracks size is 0");
                }
            } else {
                rawFileId = getResIdByName(GENERAL_AR_RECITATION_NOT_AVAILABLE);
                playFile(rawFileId);
            }
        } else {
            // if this result does not found
            playFileWordIsNotUnderstand();
        }
    }

    // after user say word and find surah name that user choose it
    public void selectSurahForWord(String spokenWord) {
        // Rebuilds the candidate suras from the saved author's mushaf that has the saved narration
        // id. Without a saved author this returns silently.
        visualMasahif.clear();
        visualSurah.clear();
        Auther auther = realm.where(Auther.class).equalTo("id", AppConfig.getInstance().getAutherIdVisual()).findFirst();
        if (auther != null) {
            List<Sura> surahs = realm.where(Sura.class).findAll();
            List<Track> tracks = new ArrayList<>();
            for (Mushaf m : auther.getMusahifs()) {
                if (m.getId() == AppConfig.getInstance().getNarrationIdVisual()) {
                    tracks = m.getTracks();
                }
                visualMasahif.add(new VisualModel(m, this));
            }
            // Adds a sura once for each track with its id, so the list can repeat ids; only
            // membership matters below.
            for (Sura s : surahs) {
                for (Track t : tracks) {
                    if (t.getSuraId() == s.getId()) {
                        visualSurah.add(new VisualModel(s));
                    }
                }
            }
        } else {
            return;
        }
        rawFileIdSura = -1;
        voiceRecognitionEnabled = false;
        Log.d(TAG, "selectSurahForWord: jsonParser.getSuraSearchList(): " + jsonParser.getSuraSearchList());
        VisualModel visualModel = mostSimilar(spokenWord, jsonParser.getSuraSearchList());
        if (visualModel != null) {
            boolean isMatchedName = false;
            // A matched sura that has no track in the saved narration plays "sura not available"
            // and is not saved.
            for (VisualModel vm : visualSurah) {
                if (visualModel.getId() == vm.getId()) {
                    isMatchedName = true;
                    break;
                }
            }
            if (!isMatchedName) {
                rawFileId = getResIdByName(GENERAL_AR_SURA_NOT_AVAILABLE);
                playFile(rawFileId);
                return;
            }
            // The sura is saved before the Realm check, so even when getSura returns null the
            // choice stays stored while "not available" plays.
            AppConfig.getInstance().setSurahVisual(visualModel.getName());
            AppConfig.getInstance().setSurahIdVisual(visualModel.getId());
            Sura sura = getSura(visualModel.getId());
            if (sura != null) {
                musicPlayerManager.stop(this);
                // The "choice saved" clip plays now; its completion plays the sura name clip
                // resolved next.
                playSelectedItemType = PlaySelectedItemType.SURA_CHOICE_SAVED;
                rawFileId = getResIdByName(GENERAL_AR_THE_CHOICES_HAS_BEEN_SAVED);
                playFile(rawFileId);
                rawFileIdSura = getResIdByName("sura_" + sura.getId());
            } else {
                rawFileIdSura = -1;
                rawFileId = getResIdByName(GENERAL_AR_SURA_NOT_AVAILABLE);
                playFile(rawFileId);
            }
        } else {
            // if this result does not found
            playFileWordIsNotUnderstand();
        }
    }

    /**
     * Clip name from the part before the first " - ", lower-cased, with spaces and hyphens turned
     * into underscores and apostrophes dropped. "Xy Z'w-v - Q" gives "xy_zw_v". A name without " -
     * " is converted whole.
     */
    private String getNarrationName(String mushafName) {
        return mushafName.split(" - ")[0].toLowerCase().replace(" ", "_").replace("'", "").replace("-", "_");
    }

    /**
     * Clip name from the part after the first " - ", converted the same way: "Abc De - F'g-h"
     * gives "fg_h". The name must contain " - ", or indexing [1] throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getTypeName(String mushafName) {
        return mushafName.split(" - ")[1].toLowerCase().replace(" ", "_").replace("'", "").replace("-", "_");
    }

    private void playFile(int rawId) {
        // -1 is the only skipped id, so a 0 from getResIdByName still goes on to the player.
        if (rawId != -1) {
            Uri uri;
            try {
                uri = Uri.parse("android.resource://" + getPackageName() + "/" + rawId);
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // Reset returns the player to idle from any state, so one instance can be reused.
                // A clip that is still playing is cut off by the next call.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(getApplicationContext(), uri);
                // prepare is synchronous on the calling thread; an IOException or
                // IllegalStateException is printed and the clip is skipped.
                mediaPlayer.prepare();
            } catch (IOException | IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    private int getResIdByName(String uniqueName) {
        // Stays 0 when no R.raw field has this name, because the exception is caught and only
        // printed.
        int resId = 0;
        Log.d(TAG, "fileName: " + uniqueName);
        // return integer value of any resource file within R.java
        try {
            // Looks up a static int field of R.raw by name. For example "sura_2" resolves only if
            // a raw file of that name is packaged.
            Field idField = R.raw.class.getField(uniqueName);
            resId = idField.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    public void askPermission(String permission, int code) {
        // Requests the permission only while it is not granted; the result arrives through the
        // standard permission callback.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, code);
        }
    }

    public void askAllPermissions() {
        askPermission(Manifest.permission.RECORD_AUDIO, REQUEST_CODE_RECORD_AUDIO);
    }

    private VisualModel mostSimilar(String word, TreeMap<String, Integer> map) {
        // Scores every key of the search map against the spoken word with TextUtils.similarity,
        // then the listenType-specific accept method picks the best one. listenType NONE gives
        // null.
        entriesBySimilarity.clear();
        Log.d(TAG, "mostSimilar: spokenWord - " + word);
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            Log.d(TAG, "entry - [" + entry.getKey() + ", " + entry.getValue() + "]");
            double similarity = TextUtils.similarity(word, entry.getKey());
            // Keys are scores. Names with equal scores overwrite one another, and the TreeMap's
            // sorted iteration decides which one remains.
            entriesBySimilarity.put(similarity, entry);
        }
        if (listenType == ListenType.AUTHER) {
            return acceptAuthor();
        } else if (listenType == ListenType.MASAHIF) {
            return acceptMushaf();
        } else if (listenType == ListenType.SURA) {
            return acceptSura();
        }
        return null;
    }

    private VisualModel acceptAuthor() {
        // The search map must not be empty: Collections.max on an empty key set throws
        // NoSuchElementException.
        double maxSimilarValue = Collections.max(entriesBySimilarity.keySet());
        VisualModel visualModel = null;
        // Example: scores {0.4, 0.7} keep 0.7, which passes 0.55; its entry's value is the Auther
        // id looked up in Realm.
        if (maxSimilarValue > ACCEPTED_PERCENT && entriesBySimilarity.containsKey(maxSimilarValue)) {
            Map.Entry<String, Integer> entry = entriesBySimilarity.get(maxSimilarValue);
            if (entry != null) {
                Log.d(TAG, "acceptAuthor: entry - " + entry);
                Auther auther = realm.where(Auther.class).equalTo("id", entry.getValue()).findFirst();
                if (auther != null) {
                    visualModel = new VisualModel(auther);
                    Log.d(TAG, "acceptAuthor: matched " + visualModel.getId() + " - " + visualModel.getName());
                }
            }
        } else {
            Log.d(TAG, "acceptAuthor: not matched, max value: " + maxSimilarValue);
        }
        return visualModel;
    }

    private VisualModel acceptMushaf() {
        double maxSimilarValue = Collections.max(entriesBySimilarity.keySet());
        VisualModel visualModel = null;
        // The entry value is a narration id. The first Mushaf with that narration.id, from any
        // author, is returned.
        if (maxSimilarValue > ACCEPTED_PERCENT && entriesBySimilarity.containsKey(maxSimilarValue)) {
            Map.Entry<String, Integer> entry = entriesBySimilarity.get(maxSimilarValue);
            if (entry != null) {
                Log.d(TAG, "acceptMushaf: entry - " + entry);
                Mushaf mushaf = realm.where(Mushaf.class)
                        .equalTo("narration.id", entry.getValue())
                        .findFirst();
                if (mushaf != null) {
                    visualModel = new VisualModel(mushaf, this);
                    Log.d(TAG, "acceptMushaf: matched " + visualModel.getId() + " - " + visualModel.getName());
                }
            }
        } else {
            Log.d(TAG, "acceptMushaf: not matched, max value: " + maxSimilarValue);
        }
        return visualModel;
    }

    private VisualModel acceptSura() {
        double maxSimilarValue = Collections.max(entriesBySimilarity.keySet());
        VisualModel visualModel = null;
        // Uses the 0.30 threshold. A best score of 0.35 is accepted here, and the entry value is
        // the sura id.
        if (maxSimilarValue > SURA_ACCEPTED_PERCENT && entriesBySimilarity.containsKey(maxSimilarValue)) {
            Map.Entry<String, Integer> entry = entriesBySimilarity.get(maxSimilarValue);
            if (entry != null) {
                Log.d(TAG, "acceptSura: entry - " + entry);
                Sura sura = realm.where(Sura.class).equalTo("id", entry.getValue()).findFirst();
                if (sura != null) {
                    visualModel = new VisualModel(sura);
                    Log.d(TAG, "acceptSura: matched " + visualModel.getId() + " - " + visualModel.getName());
                }
            }
        } else {
            Log.d(TAG, "acceptSura: not matched, max value: " + maxSimilarValue);
        }
        return visualModel;
    }
}
