/*
 * Drives playback end to end through MainActivity and MusicPlayerService as Host runs them. Each
 * test taps the play icon of a reciter's mushaf on the Readers list, then works the expanded and
 * mini player, the notification's actions, media keys or session commands, and checks the
 * service's static player, the playing track and the screen. Time moves two ways: the main
 * looper's clock runs playback, where every source lasts a minute, while the sleep timer ticks on
 * the app's own threads in real seconds, so waitFor sleeps for it. The setup pins repeat and
 * shuffle off and next-sura on.
 */
package com.example.quraanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.quraanapp.Activities.MainActivity;
import com.example.quraanapp.Activities.MainApplication;
import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.MediaPlayer.MusicPlayerService;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.Model.Realm.TrackHelper;
import com.example.quraanapp.Model.local.TrackDownloadLocal;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.Utils.PreferenceManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import io.realm.Realm;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** Jobs 9-12 and 23: playing, the player's controls, sleep timer, share, dismissing the notification. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private static final String HUSSARY = "Mahmoud Khalil Al-Hussary";
    private static final String ALAFASY = "Mishary Rashid Alafasy";
    private static final String HAFS_MURATTAL = "Hafs 'an 'Asim - Murattal";

    private final Application app = RuntimeEnvironment.getApplication();
    private Host host;
    /**
     * The activity is built here, not through Host.startMain, so finish tears it down itself.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View root;

    @Before
    public void start() throws Exception {
        // A new process: no settings or player left over from an earlier test in this JVM.
        Host.newProcess();
        host = new Host();
        AppConfig config = AppConfig.getInstance();
        config.setLanguage("en");
        config.setLanguageSelected(true);
        // The end-of-sura tests rely on this base. With next-sura off, a sura that ends stops
        // playback instead of moving on.
        config.setIsRepeating(false);
        config.setShuffleSurahAllowed(false);
        config.setNextSurahAllowed(true);
        // Every mushaf listed, not only the complete ones (the Filter sheet's choice).
        new PreferenceManager(app).setCompleteRecitations(false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        host.idle();
        // The decor view is where Host.find starts its searches and what frames() draws.
        root = main.getWindow().getDecorView();
    }

    @After
    public void finish() {
        // A test may already have destroyed the activity, as the first one does, so it is torn
        // down here only if it is still alive.
        if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
    }

    @Test
    public void playingAMushafShowsReciterMushafSuraAndTime() {
        playMushaf(HUSSARY, HAFS_MURATTAL);
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8765/audio/1/1.mp3"), source());
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel());
        assertEquals(HUSSARY, text(R.id.tv_auther_name));
        assertEquals(HAFS_MURATTAL, text(R.id.tv_mushaf));
        assertEquals("Al-Fatihah", text(R.id.tvitemName));
        // The length is Host's media info for every source, 60 000 ms, shown as 1:00.
        assertEquals("1:00", text(R.id.tvitemduration));
        later(5_000);
        // Five seconds of looper time later the position reads 0:05 to 0:07. The range allows for
        // the second of frames that playMushaf drew and for the idling.
        assertTrue(text(R.id.tvitemseek).matches("0:0[5-7]"));

        // The collapse icon slides the panel down, and the mini player then shows the same reciter
        // and mushaf.
        Host.tap(main.findViewById(R.id.medium_player_collapse_icon));
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel());
        assertEquals(HUSSARY, text(R.id.tv_auther_name_mini));
        assertEquals(HAFS_MURATTAL, text(R.id.tv_musahif_name_mini));

        // The same mushaf's play icon pauses and resumes it.
        playMushaf(HUSSARY, HAFS_MURATTAL);
        assertFalse(MusicPlayerService.audioPlayer.isPlaying());
        playMushaf(HUSSARY, HAFS_MURATTAL);
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());
        // Pausing and resuming from the icon kept the first sura and did not start another.
        assertEquals(1, sura());

        // Leaving the screen while it plays ends its once-a-second position updates.
        controller.pause().stop().destroy();
        // timeHandler and timerUpdate are private MainActivity fields read by reflection, so these
        // names must match the activity's fields.
        Handler updates = ReflectionHelpers.getField(main, "timeHandler");
        assertFalse(updates.hasCallbacks(ReflectionHelpers.getField(main, "timerUpdate")));
    }

    @Test
    public void aDownloadedTrackPlaysFromItsFileEvenOffline() throws Exception {
        Track fatihah = Realm.getDefaultInstance().where(Track.class).equalTo("id", 5001).findFirst();
        // The file is written where the app looks for this track's download, and the playback
        // source is compared with this path. The track must therefore be the one that playMushaf
        // starts for Alafasy.
        String path = TrackHelper.INSTANCE.getTrackLocalPath(app, fatihah);
        try (FileOutputStream file = new FileOutputStream(path)) {
            file.write(new byte[1024]);
        }
        // The download row is what marks the track as downloaded. The database is opened around
        // the insert and closed again.
        DBManager db = new DBManager(app).openDatabase();
        db.insertTrackDownloadLocal(new TrackDownloadLocal(5001));
        db.closeDatabase();
        // With no active network, the source can only be the local file, not the stream.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        playMushaf(ALAFASY, HAFS_MURATTAL);
        assertEquals(DataSource.toDataSource(path), source());
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());
    }

    @Test
    public void playerControlsReachTheService() throws Exception {
        playMushaf(HUSSARY, HAFS_MURATTAL);

        // Each tap is followed by idle so the service handles the command before the player's
        // state is read.
        Host.tap(main.findViewById(R.id.medium_player_play_icon));
        host.idle();
        assertFalse(MusicPlayerService.audioPlayer.isPlaying());
        Host.tap(main.findViewById(R.id.medium_player_play_icon));
        host.idle();
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());

        Host.tap(main.findViewById(R.id.medium_player_forward_icon));
        host.idle();
        assertEquals(2, sura());
        assertEquals("Al-Baqarah", text(R.id.tvitemName));
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8765/audio/1/2.mp3"), source());
        // Previous from sura 2 returns to sura 1 and keeps playing.
        Host.tap(main.findViewById(R.id.medium_player_previous_icon));
        host.idle();
        assertEquals(1, sura());
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());

        // A touch in the middle of the seek bar seeks to half of the minute.
        SeekBar bar = main.findViewById(R.id.seek_bar);
        // x is the middle of the track between the paddings. For example, width 200 with paddings
        // 10 and 10 gives 10 + 180 / 2 = 100.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same x form a tap, which the seek bar turns into a jump to half
        // of 60 s.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        host.idle();
        assertNear(30_000, position());

        // Each forward action moves 10 s: from about 30 s to about 40 s. The two backward actions
        // below then take it to about 20 s.
        notificationAction(R.string.forward);
        assertNear(40_000, position());
        notificationAction(R.string.backward);
        notificationAction(R.string.backward);
        assertNear(20_000, position());
        notificationAction(R.string.pause);
        assertFalse(MusicPlayerService.audioPlayer.isPlaying());
        notificationAction(R.string.play);
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());
        notificationAction(R.string.next);
        assertEquals(2, sura());
        notificationAction(R.string.previous);
        assertEquals(1, sura());

        // Host.mediaButton presses and releases the key through the session's media-button
        // callback, as the system delivers a headset key.
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(MusicPlayerService.audioPlayer.isPlaying());
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());
        mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(2, sura());
        mediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(1, sura());

        // Repeat and shuffle each toggle both the stored setting and their icon. Each is tapped
        // twice, so both are off again afterwards.
        Host.tap(main.findViewById(R.id.medium_player_repeat_icon));
        assertTrue(AppConfig.getInstance().isRepeating());
        assertEquals(R.drawable.medium_player_repeat_icon_active, image(R.id.medium_player_repeat_icon));
        Host.tap(main.findViewById(R.id.medium_player_repeat_icon));
        assertFalse(AppConfig.getInstance().isRepeating());
        Host.tap(main.findViewById(R.id.medium_player_shuffle_icon));
        assertTrue(AppConfig.getInstance().isShuffleSurahAllowed());
        assertEquals(R.drawable.medium_player_shuffle_icon_active, image(R.id.medium_player_shuffle_icon));
        Host.tap(main.findViewById(R.id.medium_player_shuffle_icon));
        assertFalse(AppConfig.getInstance().isShuffleSurahAllowed());

        Host.tap(main.findViewById(R.id.medium_player_collapse_icon));
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel());
        assertEquals(View.VISIBLE, main.findViewById(R.id.collapsedPlayer).getVisibility());
        // The mini player's icons work on the same player as the expanded ones.
        Host.tap(main.findViewById(R.id.mini_player_play_icon));
        host.idle();
        assertFalse(MusicPlayerService.audioPlayer.isPlaying());
        Host.tap(main.findViewById(R.id.mini_player_play_icon));
        host.idle();
        Host.tap(main.findViewById(R.id.mini_player_next_icon));
        host.idle();
        assertEquals(2, sura());
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());
        // A tap on the mini player's reciter name expands the panel again.
        Host.tap(main.findViewById(R.id.tv_auther_name_mini));
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel());
        assertEquals(View.VISIBLE, main.findViewById(R.id.expandedPlayer).getVisibility());

        // Stop from the notification clears the service's static player and hides the panel.
        notificationAction(R.string.stop);
        assertNull(MusicPlayerService.audioPlayer);
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, panel());
    }

    @Test
    public void sleepTimerPausesAtZeroAndStopsOrContinues() throws Exception {
        playMushaf(ALAFASY, HAFS_MURATTAL);

        View first = openTimer();
        assertEquals(View.VISIBLE, first.findViewById(R.id.linear_select_timer).getVisibility());
        // Hour wheel at 1 and minute wheel at 5 give the 01:05 that the dialog reads back.
        turn(first, R.id.loopView, 1);
        turn(first, R.id.loopView2, 5);
        assertEquals("Recitation stops at 01:05", ((TextView) first.findViewById(R.id.tv_stop_timer)).getText().toString());
        Host.tap(first.findViewById(R.id.btn_ok));
        host.idle();
        assertTrue(AppConfig.getInstance().isTimerStart());
        assertEquals(1, AppConfig.getInstance().getTimerHour());
        // The chosen 1:05 is held as hour 1, minute 4 and seconds counting down from 59, the same
        // split the countdown test shows for 1:01.
        assertEquals(4, AppConfig.getInstance().getTimerMinutes());
        // OK closes the dialog, so no fragment is left under the "dialog" tag.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
        // The icon changes from the app's timer thread, so the test waits in real time rather than
        // only idling.
        waitFor(() -> image(R.id.medium_player_timer_icon) == R.drawable.medium_player_timer_icon_active);

        // Reopened while counting: the countdown shows; Continue leaves it running.
        View dialog = openTimer();
        waitFor(() -> dialog.findViewById(R.id.linear_start_timer).getVisibility() == View.VISIBLE);
        // Reopened a few seconds after starting, the countdown reads 01:04:5x.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_timer)).getText().toString().matches("01:04:5\\d"));
        Host.tap(dialog.findViewById(R.id.btn_continue));
        host.idle();
        assertTrue(AppConfig.getInstance().isTimerStart());

        // Stop ends it and playback goes on.
        View again = openTimer();
        // The countdown view shows from the timer thread, so the stop button is waited for before
        // it is tapped.
        waitFor(() -> again.findViewById(R.id.btn_stop).isShown());
        Host.tap(again.findViewById(R.id.btn_stop));
        host.idle();
        assertFalse(AppConfig.getInstance().isTimerStart());
        assertEquals(0, AppConfig.getInstance().getTimerMinutes());
        assertEquals(R.drawable.medium_player_timer_icon, image(R.id.medium_player_timer_icon));
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());
        // Cancel closes the dialog without touching the stopped timer.
        Host.tap(again.findViewById(R.id.btn_cancel));
        host.idle();

        // A minute, left to run out with the dialog open: playback pauses, then Stop still works.
        View last = openTimer();
        // This sets a one-minute timer; runOut then cuts it to its last second instead of waiting
        // out the minute.
        turn(last, R.id.loopView2, 1);
        Host.tap(last.findViewById(R.id.btn_ok));
        host.idle();
        // The dialog is opened before the timer runs out, so Stop is checked on a dialog that was
        // open when it reached zero.
        View open = openTimer();
        runOut();
        host.idle();
        assertFalse(MusicPlayerService.audioPlayer.isPlaying());
        // The mini player's icon showing play is the paused state reaching the screen.
        assertEquals(R.drawable.play_icon, shadowOf(((ImageView) main.findViewById(R.id.mini_player_play_icon)).getDrawable()).getCreatedFromResId());
        waitFor(() -> open.findViewById(R.id.btn_stop).isShown());
        Host.tap(open.findViewById(R.id.btn_stop));
        host.idle();
        // After Stop, the dialog is back on its wheels for choosing a new time.
        assertEquals(View.VISIBLE, open.findViewById(R.id.linear_select_timer).getVisibility());
    }

    @Test
    public void timerCountsDownThroughTheHour() throws Exception {
        playMushaf(ALAFASY, HAFS_MURATTAL);
        View dialog = openTimer();
        turn(dialog, R.id.loopView, 1);
        turn(dialog, R.id.loopView2, 1);
        Host.tap(dialog.findViewById(R.id.btn_ok));
        host.idle();
        // 1 h 1 min counts down from 1:00:59, staying in the hour.
        AppConfig config = AppConfig.getInstance();
        // With the timer held as 1:00:59, once the seconds drop below 59 the hour is still 1 and
        // the minutes are 0.
        waitFor(() -> config.getTimerSeconds() < 59);
        assertEquals(1, config.getTimerHour());
        assertEquals(0, config.getTimerMinutes());

        // From 1:00:01 it goes on into 0:59:5x; neither the timer nor playback stops at 1:00:00.
        long tick = config.getTimerSeconds();
        waitFor(() -> config.getTimerSeconds() != tick);
        // The seconds are set right after a tick, leaving close to a full second before the next
        // one. That one moves 1:00:01 to 1:00:00, and the ones after it move on into the 59th
        // minute.
        config.setTimerSeconds(1);
        waitFor(() -> config.getTimerHour() == 0);
        assertEquals(59, config.getTimerMinutes());
        // 57 or more leaves room for a couple of ticks after 0:59:59 before this check runs.
        assertTrue(config.getTimerSeconds() >= 57);
        host.idle();
        assertTrue(config.isTimerStart());
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());

        // Stopping the timer ends the countdown before finish destroys the activity.
        View open = openTimer();
        waitFor(() -> open.findViewById(R.id.btn_stop).isShown());
        Host.tap(open.findViewById(R.id.btn_stop));
        host.idle();
    }

    @Test
    public void shareCarriesTheRecitationText() {
        playMushaf(HUSSARY, HAFS_MURATTAL);
        Host.tap(main.findViewById(R.id.medium_player_share_icon));
        // The share icon starts a chooser, and the send intent sits inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Quraan App", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text names the sura, the reciter and the mushaf, followed by the stream address of
        // the playing track.
        assertEquals("Listen to sura Al-Fatihah by Mahmoud Khalil Al-Hussary (Hafs 'an 'Asim - Murattal): "
                + "http://127.0.0.1:8765/audio/1/1.mp3", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void dismissingTheNotificationStopsPlayback() throws Exception {
        playMushaf(HUSSARY, HAFS_MURATTAL);
        // deleteIntent is the PendingIntent the system sends when the user swipes the notification
        // away.
        notification().deleteIntent.send();
        host.idle();
        assertNull(MusicPlayerService.audioPlayer);
        assertNull(MainApplication.getMusicPlayerManager().getPlayingTrack());
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, panel());
        // With playback stopped, the player's notification is gone as well.
        assertNull(notification());

        // The same mushaf plays again from its play icon.
        playMushaf(HUSSARY, HAFS_MURATTAL);
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());
        assertEquals(1, sura());
    }

    @Test
    public void nextPreviousAndRepeatAtTheEndsOfAMushaf() {
        playMushaf(ALAFASY, HAFS_MURATTAL);
        // Previous on the first sura stays on sura 1 and keeps playing.
        Host.tap(main.findViewById(R.id.medium_player_previous_icon));
        host.idle();
        assertEquals(1, sura());
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());

        // The expanded player's list: tapping the last sura plays it; next stays there.
        Host.tap(playerListRow("Al-An'am"));
        host.idle();
        assertEquals(6, sura());
        Host.tap(main.findViewById(R.id.medium_player_forward_icon));
        host.idle();
        assertEquals(6, sura());
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());

        // Repeat plays the sura again when it ends.
        Host.tap(main.findViewById(R.id.medium_player_repeat_icon));
        // 60.5 s of looper time passes the minute every source lasts, so the sura ends. With
        // repeat on it starts again, its position back under 5 s.
        later(60_500);
        assertEquals(6, sura());
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());
        assertTrue(MusicPlayerService.audioPlayer.getCurrentPosition() < 5_000);

        // Without repeat, the end of the last sura ends playback.
        Host.tap(main.findViewById(R.id.medium_player_repeat_icon));
        // With repeat off and no later sura, the end of sura 6 clears the player and hides the
        // panel.
        later(60_500);
        assertNull(MusicPlayerService.audioPlayer);
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, panel());

        // Played again from its icon, the mushaf goes on where it ended.
        playMushaf(ALAFASY, HAFS_MURATTAL);
        assertEquals(6, sura());
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());

        // A sura that ends is followed by the next one; with next-sura off, playback stops.
        Host.tap(playerListRow("Al-Fatihah"));
        host.idle();
        // Starting from Al-Fatihah gives the sura that ends a next one: sura 1 ends and sura 2
        // plays.
        later(60_500);
        assertEquals(2, sura());
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());
        // With next-sura off, the sura that ends next stops playback.
        AppConfig.getInstance().setNextSurahAllowed(false);
        later(60_500);
        assertNull(MusicPlayerService.audioPlayer);
    }

    @Test
    public void shufflePicksAmongTheMushafsTracks() {
        playMushaf(ALAFASY, HAFS_MURATTAL);
        Host.tap(main.findViewById(R.id.medium_player_shuffle_icon));
        Set<Integer> played = new HashSet<>();
        // Twelve forward taps with shuffle on must all stay in mushaf 5 and play more than one
        // sura between them. Each step also checks the source and the title against whichever
        // track was picked.
        for (int i = 0; i < 12; i++) {
            Host.tap(main.findViewById(R.id.medium_player_forward_icon));
            host.idle();
            Track track = MainApplication.getMusicPlayerManager().getPlayingTrack();
            assertEquals(5, track.getMushafId());
            assertTrue(MusicPlayerService.audioPlayer.isPlaying());
            assertEquals(DataSource.toDataSource(track.getUrl()), source());
            assertEquals(track.getSuraName(), text(R.id.tvitemName));
            played.add(track.getSuraId());
        }
        assertTrue(played.size() > 1);
        // A sura that ends is followed by a shuffled one even with next-sura off.
        AppConfig.getInstance().setNextSurahAllowed(false);
        later(60_500);
        assertNotNull(MusicPlayerService.audioPlayer);
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());
    }

    // --- the user's part ---

    /** Taps the play icon of a reciter's mushaf on the Readers list and lets the panel settle. */
    private void playMushaf(String reciter, String mushaf) {
        // The row is found by its reciter and mushaf texts. frames() then lets the panel's slide
        // finish, so later reads of its state are settled.
        Host.tap(TracksTest.mushafRow(host, root, reciter, mushaf).findViewById(R.id.masahifPlayIcon));
        host.idle();
        frames();
    }

    /** A sura's row on the expanded player's list, scrolled to. */
    private View playerListRow(String sura) {
        // A RecyclerView holds views only for rows on screen, so rows further down are not found
        // until scrolled to. The search starts from the top and moves half a screen per step.
        RecyclerView list = main.findViewById(R.id.medium_player_recyclerView);
        list.scrollToPosition(0);
        host.idle();
        for (int i = 0; i < 12 && Host.find(list, sura) == null; i++) {
            list.scrollBy(0, list.getHeight() / 2);
            host.idle();
        }
        // If the sura is not reached within 12 steps, this returns null.
        return Host.find(list, sura);
    }

    private View openTimer() {
        Host.tap(main.findViewById(R.id.medium_player_timer_icon));
        host.idle();
        // The timer dialog is a DialogFragment tagged "dialog"; requireView throws if it has no
        // view.
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")).requireView();
    }

    /** Turns a LoopView wheel to a position; Robolectric's NumberPicker stands for the scroll. */
    private static void turn(View dialog, int wheel, int position) {
        // Under Robolectric the LoopView wheel holds a NumberPicker as its first child.
        NumberPicker picker = (NumberPicker) ((ViewGroup) dialog.findViewById(wheel)).getChildAt(0);
        int old = picker.getValue();
        picker.setValue(position);
        // NumberPicker.setValue does not call the change listener, so the listener is called
        // directly with the old and new values.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, position);
    }

    private void mediaKey(int code) throws Exception {
        // The token is the service's own session token, the one a media key reaches through the
        // system.
        host.mediaButton(host.service(MusicPlayerService.class).getSessionToken(), code);
    }

    // --- the host's part ---

    /** The time passes: a minute's timer is left with a second, then runs out in the app's threads. */
    private void runOut() throws Exception {
        AppConfig config = AppConfig.getInstance();
        long seconds = config.getTimerSeconds();
        waitFor(() -> config.getTimerSeconds() != seconds);
        // The test waits for one real tick first, then leaves the running timer with one second.
        config.setTimerSeconds(1);
        // MainActivity's timerThread is cleared when the countdown is over, which marks the end of
        // the wait.
        waitFor(() -> main.timerThread == null);
    }

    private interface Condition {
        boolean met();
    }

    /** Lets the app's own threads run (they tick in real seconds), running the main looper meanwhile. */
    private void waitFor(Condition condition) throws Exception {
        // This makes up to 200 rounds of 50 ms, about 10 s. Sleeping lets the app's threads move,
        // and idling runs what they posted to the main looper. The assert fails the test if the
        // condition never held.
        for (int i = 0; i < 200 && !condition.met(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.met());
    }

    /** Draws frames as the display would for about a second, so animations such as the panel's slide run. */
    private void frames() {
        // Drawing into a bitmap canvas stands for the display, and each frame moves the clock 16
        // ms: 60 frames come to about 960 ms.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
        host.idle();
    }

    private void later(long millis) {
        // idleFor moves the looper clock and runs whatever falls due, such as the player's
        // completion once the 60 s are passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        host.idle();
    }

    private Notification notification() {
        // getNotification returns null when nothing is posted under this id, which the dismiss
        // test relies on.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4);
    }

    private void notificationAction(int title) throws Exception {
        // Actions are matched by their shown title against the string resource. After the action
        // is sent, idle lets the service handle it.
        for (Notification.Action action : notification().actions) {
            if (app.getString(title).contentEquals(action.title)) {
                action.actionIntent.send();
                host.idle();
                return;
            }
        }
        // The test fails here if the current notification has no action with that title.
        fail("no notification action " + app.getString(title));
    }

    // --- reading the screen ---

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // getCreatedFromResId gives the drawable resource the image was made from, so icons are
        // compared by resource id.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int sura() {
        return MainApplication.getMusicPlayerManager().getPlayingTrack().getSuraId();
    }

    private DataSource source() {
        return shadowOf(MusicPlayerService.audioPlayer).getDataSource();
    }

    private int position() {
        return MusicPlayerService.audioPlayer.getCurrentPosition();
    }

    private static void assertNear(int expected, int actual) {
        // The tolerance is 1.5 s either side: an expected 30 000 accepts 28 501 through 31 499.
        assertTrue("expected about " + expected + " but was " + actual, Math.abs(expected - actual) < 1_500);
    }

    private SlidingUpPanelLayout.PanelState panel() {
        // Frames run first, so a slide started by the last action has finished before the state is
        // read.
        frames();
        return ((SlidingUpPanelLayout) main.findViewById(R.id.sliding_layout)).getPanelState();
    }

    @Test
    public void aRotationWithTheTimerDialogOpenKeepsTheApp() {
        playMushaf(ALAFASY, HAFS_MURATTAL);
        openTimer();
        // recreate rebuilds the activity as a rotation would, while the timer dialog is open. The
        // Readers fragment being found shows the rebuilt activity came back with its screen.
        main = controller.recreate().get();
        host.idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("ReadersFragment"));
    }

    @Test
    public void sessionPlayAndMediaKeysPlayOrPauseAsNamed() throws Exception {
        playMushaf(HUSSARY, HAFS_MURATTAL);
        // A call takes the audio focus for a while; the car's play button then plays.
        focusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // A transient focus loss, as from a call, pauses playback. The session's play command from
        // the car package then resumes it.
        assertFalse(MusicPlayerService.audioPlayer.isPlaying());
        host.play(host.service(MusicPlayerService.class).getSessionToken(), "com.google.android.projection.gearhead");
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());
        // KEYCODE_MEDIA_PLAY on a player that is already playing keeps it playing, where
        // PLAY_PAUSE would have paused it.
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());

        // Paused with the pause key, it stays paused when the focus comes back after a call.
        mediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
        focusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focusChange(AudioManager.AUDIOFOCUS_GAIN);
        // A pause by key followed by a focus loss and a gain leaves the player paused.
        assertFalse(MusicPlayerService.audioPlayer.isPlaying());
    }

    @Test
    public void aTrackThatFailsStopsPlaybackAndPlayingGoesOn() throws Exception {
        // The stream breaks while playing: playback stops, and the mushaf's icon plays it again.
        playMushaf(HUSSARY, HAFS_MURATTAL);
        // The shadow calls the player's error listener with an I/O error, as a broken stream
        // would.
        shadowOf(MusicPlayerService.audioPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        host.idle();
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, panel());
        playMushaf(HUSSARY, HAFS_MURATTAL);
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());

        // A source that cannot be opened: playback stops, and another mushaf still plays.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1:8765/audio/5/1.mp3"), new IOException("unreachable"));
        // Opening the source registered just above throws, so this play fails and hides the panel,
        // while Hussary's mushaf still plays afterwards.
        playMushaf(ALAFASY, HAFS_MURATTAL);
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, panel());
        playMushaf(HUSSARY, HAFS_MURATTAL);
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());
    }

    @Test
    public void onePlayerNotificationWhoseButtonsDoNotPileUp() throws Exception {
        playMushaf(HUSSARY, HAFS_MURATTAL);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // Importance above IMPORTANCE_NONE means the player's notification channel is not blocked.
        assertTrue(manager.getNotificationChannel(notification().getChannelId()).getImportance() > NotificationManager.IMPORTANCE_NONE);
        int buttons = notification().actions.length;
        for (int i = 0; i < 2; i++) {
            notificationAction(R.string.pause);
            notificationAction(R.string.play);
        }
        // After two pause and play rounds, the action count is the same as at the start.
        assertEquals(buttons, notification().actions.length);
    }

    /** The system hands the app's audio focus listener a change, as when a call starts or ends. */
    private void focusChange(int change) {
        // The last focus request's listener belongs to the app; calling it stands for the system's
        // callback.
        shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener.onAudioFocusChange(change);
        host.idle();
    }
}
