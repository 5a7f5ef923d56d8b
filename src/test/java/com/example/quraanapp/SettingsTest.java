/*
 * Covers the settings tab and the screens it opens: about-us and stats pages, sharing, language,
 * theme and blind-mode choices, and the mobile-data download and next-sura switches. Outgoing
 * intents are read from the activity shadow's queue of started activities. drain empties that
 * queue first, so each check sees only the intent its own tap produced. A restart is followed by
 * passing the captured intent back to host.startMain. The default night mode is saved when the
 * test object is built and restored in end, and the content server one test starts is stopped
 * there.
 */
package com.example.quraanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.collection.ArraySet;

import com.example.quraanapp.Activities.MainActivity;
import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.MediaPlayer.MusicPlayerService;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.blindmode.BlindModeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Job 18: the settings tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SettingsTest {
    private Host host;
    /**
     * Read when the test object is built, before any test changes it. AppCompat keeps the default
     * night mode in static state that outlives a test, so end puts it back.
     */
    private final int nightMode = AppCompatDelegate.getDefaultNightMode();
    private MainActivity main;
    /**
     * Set only by the download test; it stays null otherwise, and end skips stopping it.
     */
    private HttpServer server;

    @Before
    public void start() throws Exception {
        Host.newProcess();
        // nor activities of earlier tests for a night-mode change to recreate
        ReflectionHelpers.<ArraySet<?>>getStaticField(AppCompatDelegate.class, "sActivityDelegates").clear();
        host = new Host();
        main = host.startMain("en");
    }

    @After
    public void end() {
        host.end();
        AppCompatDelegate.setDefaultNightMode(nightMode);
        if (server != null) server.stop(0);
    }

    @Test
    public void settingsShowVersionAboutUsStatsAndShareTheApp() {
        View settings = openSettings(main);
        // The version line is built from the app name and the version name.
        assertEquals("Quraan App, version 1.0", text(settings, R.id.tv_app_version));

        Host.tap(settings.findViewById(R.id.aboutUs));
        host.idle();
        View about = screen("AboutUsFragment");
        assertEquals("Version 1.0", text(about, R.id.tv_version));
        assertEquals("3", text(about, R.id.tv_authors_count));
        assertEquals("5", text(about, R.id.tv_mushafs_count));
        // The about page hides the bottom bar, and going back at the end of this block shows it
        // again.
        assertEquals(View.GONE, main.findViewById(R.id.bottomBar).getVisibility());
        assertView(about, R.id.tv_website, "https://www.app-site.example/");
        assertView(about, R.id.iv_logo, "https://www.app-site.example/");
        assertView(about, R.id.facebook, main.getString(R.string.url_facebook));
        assertView(about, R.id.twitter, main.getString(R.string.url_twitter));
        assertView(about, R.id.instagram, main.getString(R.string.url_instagram));
        assertView(about, R.id.youtube, main.getString(R.string.url_youtube));
        // Empties the queue so a pending prompt is not mistaken for the rating intent.
        drain();
        long now = SystemClock.uptimeMillis();
        // The down event alone starts nothing. Only the up event that follows opens the store
        // page, so the rating acts on release. Both events use the same time and the point 5,5.
        about.findViewById(R.id.ratingBar).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertNull(shadowOf(main).getNextStartedActivity());
        about.findViewById(R.id.ratingBar).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.quraanapp"), rate.getData());
        // Contact goes through a chooser that wraps a SENDTO mail intent.
        Intent mail = chosen(about, R.id.contactUs);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:contact@example.org"), mail.getData());
        main.onBackPressed();
        host.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottomBar).getVisibility());

        // Stats shows the same counts as the about page: 3 reciters and 5 mushafs.
        Host.tap(settings.findViewById(R.id.linear_stats));
        host.idle();
        View stats = screen("StatsFragment");
        assertEquals("3", text(stats, R.id.tv_authors_count));
        assertEquals("5", text(stats, R.id.tv_mushafs_count));
        // The back arrow removes the stats fragment, so a lookup by its tag then gives null.
        Host.tap(stats.findViewById(R.id.iv_back));
        host.idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("StatsFragment"));

        Intent share = chosen(settings, R.id.shareApp);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void languageThemeAndBlindModeChoicesRestartTheApp() throws Exception {
        View settings = openSettings(main);
        Host.tap(settings.findViewById(R.id.appLanguages));
        host.idle();
        assertEquals(View.GONE, main.findViewById(R.id.bottomBar).getVisibility());
        drain();
        // Choosing Arabic stores the language, finishes this activity and queues a new
        // MainActivity. The test starts that one itself.
        Host.tap(Host.find(screen("LanguageSelectionFragment"), "العربية"));
        host.idle();
        assertTrue(main.isFinishing());
        assertEquals("ar", AppConfig.getInstance().getSelectedLanguage());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The flags are compared exactly, so any extra flag on the restart intent fails here.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        MainActivity arabic = host.startMain(restart);
        assertNotNull(Host.find(arabic.getWindow().getDecorView(), "محمود خليل الحصري"));
        assertNotNull(Host.find(arabic.getWindow().getDecorView(), "تصفية"));
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());

        settings = openSettings(arabic);
        assertEquals("العربية", text(settings, R.id.tvSelectedLanguage));
        // The theme row starts on light. The dialog opened by the next tap is reached through
        // ShadowDialog, since it is not a started activity.
        assertEquals(main.getString(R.string.light), text(settings, R.id.tv_app_theme));
        Host.tap(settings.findViewById(R.id.appTheme));
        host.idle();
        drain(arabic);
        Host.tap(Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.dark)));
        host.idle();
        // Choosing dark stores it, sets AppCompat's default night mode and finishes the Arabic
        // activity.
        assertTrue(AppConfig.getInstance().isDarkModeOn());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(arabic.isFinishing());
        host.startMain(shadowOf(arabic).getNextStartedActivity());
        // the process ends: the next one starts with AppCompat's default night mode and applies the stored theme
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        Host.newProcess();
        // Running the application's onCreate again in the new process is what applies the stored
        // dark theme. The following activity must then report night in its configuration.
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity dark = host.startMain(new Intent(main, MainActivity.class));
        // Only the night bits of uiMode are compared, since uiMode also holds the UI type.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, dark.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        settings = openSettings(dark);
        assertEquals(main.getString(R.string.dark), text(settings, R.id.tv_app_theme));

        drain(dark);
        // Turning on the system switch stores the flag, moves to BlindModeActivity and finishes
        // the current activity.
        settings.findViewById(R.id.settingsTurnOnSystemSwitch).performClick();
        host.idle();
        assertTrue(AppConfig.getInstance().isTurnOnTheSystem());
        assertEquals(BlindModeActivity.class.getName(), shadowOf(dark).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dark.isFinishing());
    }

    @Test
    public void downloadAndNextSuraSwitchesAreKeptAndObeyed() throws Exception {
        View settings = openSettings(main);
        Switch mobileData = settings.findViewById(R.id.settings3gDownloadwitch);
        Switch nextSura = settings.findViewById(R.id.settingsNextSurahSwitch);
        // Both switches start checked.
        assertTrue(mobileData.isChecked());
        assertTrue(nextSura.isChecked());
        mobileData.performClick();
        nextSura.performClick();
        // Leaving and reopening the tab rebuilds the settings views, so the unchecked state read
        // next must come from storage.
        tab(main, R.id.readers);
        settings = openSettings(main);
        assertFalse(((Switch) settings.findViewById(R.id.settings3gDownloadwitch)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.settingsNextSurahSwitch)).isChecked());

        // On mobile data a download waits; once on Wi-Fi it runs.
        server = ContentServer.start(ContentServer.DEFAULT_PORT);
        // Reports a connected mobile network, so the download below should wait.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        tab(main, R.id.readers);
        Host.tap(Host.find(main.getWindow().getDecorView(), "Hafs 'an 'Asim - Murattal"));
        host.idle();
        View tracks = screen("TracksFragment");
        Host.tap(Host.row(Host.find(tracks, "Al-Fatihah")).findViewById(R.id.trackDownloadIcon));
        host.idle();
        // A short real sleep and a second idle give the download time to start if it wrongly ran.
        // The row must still show its in-progress view and no download record may exist for 1001.
        Thread.sleep(300);
        host.idle();
        DBManager db = new DBManager(main);
        assertTrue(Host.row(Host.find(tracks, "Al-Fatihah")).findViewById(R.id.track_whileDownloading).isShown());
        assertNull(db.fetchTrackDownloadLocal(1001));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast tells the app that the network changed to Wi-Fi, which lets the waiting
        // download go on.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Both conditions are polled while idling, since the download finishes off the main
        // thread.
        host.idleUntil(() -> db.fetchTrackDownloadLocal(1001) != null);
        host.idleUntil(() -> Host.row(Host.find(tracks, "Al-Fatihah")).findViewById(R.id.trackDownloadedIcon).isShown());

        // With next sura off, a sura that ends is the last; with it on, the next one follows.
        Host.tap(Host.find(tracks, "Al-Baqarah"));
        host.idle();
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8765/audio/1/2.mp3"), shadowOf(MusicPlayerService.audioPlayer).getDataSource());
        // Lets 61 seconds of main-looper time pass. With next sura off, the player must then be
        // stopped or released, so null is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        host.idle();
        assertTrue(MusicPlayerService.audioPlayer == null || !MusicPlayerService.audioPlayer.isPlaying());

        settings = openSettings(main);
        // Turns next sura back on before a new sura is played.
        settings.findViewById(R.id.settingsNextSurahSwitch).performClick();
        tab(main, R.id.readers);
        Host.tap(Host.find(main.getWindow().getDecorView(), "Hafs 'an 'Asim - Murattal"));
        host.idle();
        Host.tap(Host.find(screen("TracksFragment"), "Al-Imran"));
        host.idle();
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        host.idle();
        // After the tapped sura ends, the player moves on to path number 4 of the same mushaf and
        // keeps playing.
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8765/audio/1/4.mp3"), shadowOf(MusicPlayerService.audioPlayer).getDataSource());
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());
    }

    private View openSettings(MainActivity activity) {
        tab(activity, R.id.settings);
        return activity.getSupportFragmentManager().findFragmentByTag("SettingsFragment").getView();
    }

    private void tab(MainActivity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bottomBar)).setSelectedItemId(item);
        host.idle();
    }

    /**
     * Always searches the first activity's fragment manager, so it is used only while main is the
     * live activity.
     */
    private View screen(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Drops the activities started so far (such as the permission prompt). */
    private void drain() {
        drain(main);
    }

    /**
     * Takes started intents until the queue returns null.
     */
    private static void drain(MainActivity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) ;
    }

    /** Taps the view and checks it opens the address. */
    private void assertView(View screen, int id, String address) {
        drain();
        Host.tap(screen.findViewById(id));
        // Reads the intent straight after the tap, so a queued older intent would fail the address
        // check; drain above prevents that.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(address), view.getData());
    }

    /** Taps the view and returns the intent offered in the chooser it opens. */
    private Intent chosen(View screen, int id) {
        drain();
        Host.tap(screen.findViewById(id));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent in EXTRA_INTENT, which is returned for the caller to
        // check.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String text(View screen, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
