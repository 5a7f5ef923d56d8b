/*
 * Robolectric tests that drive the app's download features through its screens against a content
 * server running on this machine. They cover downloading single tracks and whole mushafs, the
 * progress shown on the player and on rows, failure, retry and cancel, offline playback from
 * files, and the manage-downloads and details screens' search, play, select and remove. Every test
 * gets a new Host and a content server on the default port from start, and end tears both down.
 * The helpers move between screens by tapping and idling the host, and find each screen's view by
 * its fragment tag. Slow, dead or silent networks come from stopping the server, adding a
 * half-then-wait handler, or binding a socket that never answers. Results are checked through view
 * visibility, DBManager download records and files at the paths TrackHelper computes.
 */
package com.example.quraanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.quraanapp.Activities.MainActivity;
import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.MediaPlayer.MusicPlayerService;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.Model.Realm.TrackHelper;
import com.example.quraanapp.Model.local.TrackDownloadLocal;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.download.DownloadService;
import com.example.quraanapp.download.DownloadStatus;
import com.example.quraanapp.download.FAILED;
import com.example.quraanapp.download.SUCCESS;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;
import io.realm.Realm;
import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** Jobs 13 (download tracks) and 14 (manage downloads), against the content server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DownloadsTest {
    /**
     * Labels as the screens show them; rows are found by this exact text, and HAFS names a mushaf
     * shared by both reciters.
     */
    private static final String HUSSARY = "Mahmoud Khalil Al-Hussary";
    private static final String ABDUL_BASIT = "Abdul Basit Abdul Samad";
    private static final String HAFS = "Hafs 'an 'Asim - Murattal";

    private Host host;
    private HttpServer server;
    /**
     * Set only by serveNothing, which holds the content server's port with it; end closes it.
     */
    private ServerSocket silent;
    /**
     * Holds back the second half of audio served by serveHalfThenWait; one count-down releases
     * every handler waiting on it.
     */
    private final CountDownLatch rest = new CountDownLatch(1);
    private MainActivity main;
    private View root;

    @Before
    public void start() throws Exception {
        Host.newProcess();
        host = new Host();
        // The app's requests go to this port, so stopping this server or taking its port over
        // changes what every download and stream meets.
        server = ContentServer.start(ContentServer.DEFAULT_PORT);
        main = host.startMain("en");
        root = main.getWindow().getDecorView();
    }

    @After
    public void end() throws IOException {
        // Released first so any handler still blocked in rest.await finishes its response instead
        // of staying blocked after the test.
        rest.countDown();
        host.end();
        stopServer();
        if (silent != null) silent.close();
    }

    /**
     * Safe to call twice: the field is nulled, so end does nothing more for a test that already
     * stopped the server.
     */
    private void stopServer() {
        if (server != null) server.stop(0);
        server = null;
    }

    /**
     * A slow network: the content server's audio at path is sent half at once and the rest only
     * once rest is counted down.
     */
    private void serveHalfThenWait(String path) throws IOException {
        // A second server on an ephemeral port, used only to read the real audio bytes; the
        // finally block stops it even if reading fails.
        HttpServer source = ContentServer.start(0);
        byte[] audio;
        try (InputStream in = new URL("http://127.0.0.1:" + source.getAddress().getPort() + path).openStream()) {
            audio = in.readAllBytes();
        } finally {
            source.stop(0);
        }
        // The JDK server sends a request to the context with the longest matching path prefix, so
        // this exact path is answered here rather than by the server's own handler.
        server.createContext(path, exchange -> {
            // The full length is declared so the client can compute a percentage; e.g. with 1001
            // bytes, 500 arrive at once (about 49%), and the other 501 follow after the
            // count-down.
            exchange.sendResponseHeaders(200, audio.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(audio, 0, audio.length / 2);
                // Flushed so the first half reaches the app before the handler blocks; without it
                // the progress could stay at zero.
                out.flush();
                rest.await();
                out.write(audio, audio.length / 2, audio.length - audio.length / 2);
            } catch (InterruptedException e) {
                // The interrupt flag is restored; the second half is then never sent.
                Thread.currentThread().interrupt();
            }
        });
    }

    /** A server on the content server's port that takes connections and never answers: downloads hang. */
    private void serveNothing() throws IOException {
        // The server is stopped first so the port is free to bind again.
        stopServer();
        // The OS completes connections into the backlog even though nothing calls accept, so
        // requests connect and then wait forever for a reply.
        silent = new ServerSocket(ContentServer.DEFAULT_PORT, 50, InetAddress.getLoopbackAddress());
    }

    @Test
    public void downloadedTrackShowsProgressAndThenPlaysOffline() throws Exception {
        // Opens the Hafs mushaf from the home screen, so its track rows and the player both show
        // Al-Fatihah, track 1001.
        Host.tap(Host.find(root, HAFS));
        host.idle();
        Host.tap(row("Al-Fatihah"));
        host.idle();
        View player = main.findViewById(R.id.expandedPlayer);
        assertEquals("Al-Fatihah", text(player, R.id.tvitemName));

        // A dialog over the screen pauses it without stopping it.
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnResume(main);

        // Download the playing track from the player over a slow network: both screens show how far it is.
        serveHalfThenWait("/audio/1/1.mp3");
        Host.tap(player.findViewById(R.id.medium_player_download_icon));
        // Waits until both views have moved; the half already sent keeps progress below 100 until
        // rest is released.
        host.idleUntil(() -> progress(player) > 0 && progress(row("Al-Fatihah")) > 0);
        assertTrue(shown(player, R.id.track_whileDownloading));
        assertTrue(shown(row("Al-Fatihah"), R.id.track_whileDownloading));
        assertTrue(progress(player) < 100);
        // Equal values show the player and the row are fed from the same download.
        assertEquals(progress(player), progress(row("Al-Fatihah")));
        rest.countDown();
        host.idleUntil(() -> shown(player, R.id.trackDownloadedIcon) && shown(row("Al-Fatihah"), R.id.trackDownloadedIcon));
        assertFalse(shown(row("Al-Fatihah"), R.id.trackDownloadIcon));
        assertFalse(shown(player, R.id.track_whileDownloading));

        File file = file(1001);
        assertTrue(file.isFile());
        // The file must be in the app's external files directory, not in a cache or temporary
        // place.
        assertTrue(file.getPath().startsWith(main.getExternalFilesDir(null).getPath()));
        assertNotNull(new DBManager(main).fetchTrackDownloadLocal(1001));

        // Another sura streams; then, with no network and no server, the downloaded one plays from its file.
        Host.tap(row("Al-Baqarah"));
        host.idle();
        // A track that is not downloaded is streamed from the content server.
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8765/audio/1/2.mp3"), shadowOf(MusicPlayerService.audioPlayer).getDataSource());
        stopServer();
        // A null active network means no connection, and the server is already gone, so only a
        // local file can play.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Host.tap(row("Al-Fatihah"));
        host.idle();
        assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(MusicPlayerService.audioPlayer).getDataSource());
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());
        assertEquals("Al-Fatihah", text(player, R.id.tvitemName));
    }

    @Test
    public void downloadAllShowsItsProgressAndCancelStopsIt() throws Exception {
        openRecentlyAdded();
        // Opens a mushaf whose tracks are 2001 to 2006, the ids checked after the download.
        openMushaf(HUSSARY, "Warsh 'an Nafi' - Murattal");
        View header = tracksScreen();
        Host.tap(header.findViewById(R.id.downloadAllIcon));
        // Checked before any idle: the ring replaces the download-all icon as soon as it is
        // tapped.
        assertTrue(shown(header, R.id.track_whileDownloading));
        assertFalse(shown(header, R.id.downloadAllIcon));
        // An array so the lambda can set it; it records whether any single step showed a partial
        // download.
        boolean[] between = {false};
        // The steps run one main-thread task at a time so the brief partial state can be seen; a
        // full idle could run straight to the finished icon.
        step(() -> shown(header, R.id.trackDownloadedIcon), () -> {
            int progress = ((ProgressBar) header.findViewById(R.id.progressBarForDownloading)).getProgress();
            between[0] |= shown(header, R.id.track_whileDownloading) && progress > 0 && progress < 100;
        });
        host.idle();
        assertTrue(between[0]);
        DBManager db = new DBManager(main);
        for (int track = 2001; track <= 2006; track++) {
            assertNotNull(db.fetchTrackDownloadLocal(track));
            assertTrue(file(track).isFile());
        }

        // A download-all that cannot finish is cancelled from the header ring.
        serveNothing();
        Host.tap(header.findViewById(R.id.iv_back));
        host.idle();
        openMushaf(HUSSARY, HAFS);
        View hafs = tracksScreen();
        Host.tap(hafs.findViewById(R.id.downloadAllIcon));
        host.idle();
        assertTrue(shown(hafs, R.id.track_whileDownloading));
        assertTrue(shown(row("Al-Baqarah"), R.id.track_whileDownloading));
        // Tapping the header ring cancels the whole mushaf download.
        Host.tap(hafs.findViewById(R.id.track_whileDownloading));
        host.idle();
        assertTrue(shown(hafs, R.id.downloadAllIcon));
        assertFalse(shown(hafs, R.id.track_whileDownloading));
        assertTrue(shown(row("Al-Fatihah"), R.id.trackDownloadIcon));
        assertTrue(shown(row("Al-Baqarah"), R.id.trackDownloadIcon));
        // Only the six Warsh records are left: the cancel removed nothing that was already done
        // and kept nothing of Hafs.
        assertEquals(6, db.fetchAllTrackDownloadLocal().size());
        assertFalse(file(1001).exists());

        // Turning the device re-creates the screen; the download goes on.
        Host.tap(hafs.findViewById(R.id.downloadAllIcon));
        host.idle();
        // The mushaf's active-download flag must survive the activity being re-created.
        host.recreate();
        assertTrue(AppConfig.getInstance().isActiveMushafDownload(1));
    }

    @Test
    public void failedDownloadCanBeRetriedAndACancelledOneLeavesNothing() throws Exception {
        Host.tap(Host.find(root, HAFS));
        host.idle();
        DBManager db = new DBManager(main);

        // Nothing listens: the download fails, the row offers the download again, nothing is kept.
        stopServer();
        Host.tap(row("Al-Fatihah").findViewById(R.id.trackDownloadIcon));
        // status asks the download service, so the wait ends on the service's own FAILED report,
        // not on a view.
        host.idleUntil(() -> status(1001) instanceof FAILED);
        assertTrue(shown(row("Al-Fatihah"), R.id.trackDownloadIcon));
        assertFalse(shown(row("Al-Fatihah"), R.id.track_whileDownloading));
        assertNull(db.fetchTrackDownloadLocal(1001));
        assertFalse(file(1001).exists());

        // The server is back: the same track downloads.
        server = ContentServer.start(ContentServer.DEFAULT_PORT);
        Host.tap(row("Al-Fatihah").findViewById(R.id.trackDownloadIcon));
        host.idleUntil(() -> shown(row("Al-Fatihah"), R.id.trackDownloadedIcon));
        assertTrue(status(1001) instanceof SUCCESS);
        assertNotNull(db.fetchTrackDownloadLocal(1001));
        assertTrue(file(1001).isFile());

        // A download that hangs is cancelled from its row: no file, no row.
        serveNothing();
        Host.tap(row("Al-Baqarah").findViewById(R.id.trackDownloadIcon));
        host.idle();
        assertTrue(shown(row("Al-Baqarah"), R.id.track_whileDownloading));
        Host.tap(row("Al-Baqarah").findViewById(R.id.track_whileDownloading));
        host.idle();
        assertTrue(shown(row("Al-Baqarah"), R.id.trackDownloadIcon));
        assertNull(db.fetchTrackDownloadLocal(1002));
        assertFalse(file(1002).exists());
        // Cancelling one track leaves the earlier finished download, 1001, in place.
        assertTrue(file(1001).isFile());
    }

    @Test
    public void manageDownloadsListsSearchesPlaysAndRemoves() throws Exception {
        openRecentlyAdded();
        // Hussary's Al-Fatihah and Al-Baqarah become 1001 and 1002; Abdul Basit's An-Nisa becomes
        // 3004.
        download(HUSSARY, "Al-Fatihah", "Al-Baqarah");
        download(ABDUL_BASIT, "An-Nisa");
        openManageDownloads();
        View manage = manageScreen();
        assertNotNull(Host.find(manage, HUSSARY));
        assertNotNull(Host.find(manage, ABDUL_BASIT));
        assertNotNull(Host.find(manage, "Al-Baqarah"));
        assertNotNull(Host.find(manage, "An-Nisa"));

        // The search filters both the groups and their tracks, so the Abdul Basit group, with no
        // match, disappears.
        search("Baqarah");
        assertNotNull(Host.find(manage, "Al-Baqarah"));
        assertNull(Host.find(manage, "An-Nisa"));
        assertNull(Host.find(manage, ABDUL_BASIT));
        search("");
        assertNotNull(Host.find(manage, "An-Nisa"));

        // The group's play button plays that mushaf's downloads from their files; a row plays its track.
        Host.row(Host.find(manage, ABDUL_BASIT)).findViewById(R.id.manageDownloadsPlayBtn).performClick();
        host.idle();
        assertEquals(DataSource.toDataSource(file(3004).getPath()), shadowOf(MusicPlayerService.audioPlayer).getDataSource());
        Host.row(Host.find(manage, "Al-Baqarah")).findViewById(R.id.linear_item).performClick();
        host.idle();
        assertEquals(DataSource.toDataSource(file(1002).getPath()), shadowOf(MusicPlayerService.audioPlayer).getDataSource());

        // Details of a mushaf list its downloads.
        Host.row(Host.find(manage, HUSSARY)).findViewById(R.id.linear_parent).performClick();
        host.idle();
        View details = detailsScreen();
        assertEquals(HUSSARY, text(details, R.id.tv_playlist_name));
        assertNotNull(Host.find(details, "Al-Fatihah"));
        assertNotNull(Host.find(details, "Al-Baqarah"));
        Host.tap(details.findViewById(R.id.iv_back));
        host.idle();

        // Removing the first mushaf removes its files and rows only; the other group keeps its own tracks.
        Host.tap(manage.findViewById(R.id.editMangeDownload));
        host.idle();
        Host.row(Host.find(manage, HUSSARY)).findViewById(R.id.manageDownloadParentCheckBox).performClick();
        Host.tap(manage.findViewById(R.id.removeLayout));
        host.idle();
        DBManager db = new DBManager(main);
        // Both Hussary records and files go, while 3004 of the other group stays.
        assertNull(db.fetchTrackDownloadLocal(1001));
        assertNull(db.fetchTrackDownloadLocal(1002));
        assertFalse(file(1001).exists());
        assertFalse(file(1002).exists());
        assertNotNull(db.fetchTrackDownloadLocal(3004));
        assertTrue(file(3004).isFile());
        assertNull(Host.find(manage, HUSSARY));
        assertNotNull(Host.find(manage, ABDUL_BASIT));
        assertNotNull(Host.find(manage, "An-Nisa"));
        assertNull(Host.find(manage, "Al-Fatihah"));
    }

    @Test
    public void deselectedDownloadsAreNotRemovedAndClearedSearchShowsAllAgain() throws Exception {
        openRecentlyAdded();
        download(HUSSARY, "Al-Fatihah", "Al-Baqarah");
        openManageDownloads();
        DBManager db = new DBManager(main);
        View manage = manageScreen();

        // Selected, deselected, removed: nothing goes. Selected, edit mode left and entered again: nothing goes.
        Host.tap(manage.findViewById(R.id.editMangeDownload));
        host.idle();
        Host.row(Host.find(manage, HUSSARY)).findViewById(R.id.manageDownloadParentCheckBox).performClick();
        // Deselect clears the selection, so the following remove has nothing to remove.
        Host.tap(manage.findViewById(R.id.deselectLayout));
        host.idle();
        Host.tap(manage.findViewById(R.id.removeLayout));
        host.idle();
        assertNotNull(db.fetchTrackDownloadLocal(1001));
        Host.tap(manage.findViewById(R.id.editMangeDownload));
        host.idle();
        Host.row(Host.find(manage, HUSSARY)).findViewById(R.id.manageDownloadParentCheckBox).performClick();
        // Leaving edit mode and entering it again also drops the check made before.
        Host.tap(manage.findViewById(R.id.editMangeDownload));
        Host.tap(manage.findViewById(R.id.editMangeDownload));
        host.idle();
        Host.tap(manage.findViewById(R.id.removeLayout));
        host.idle();
        assertNotNull(db.fetchTrackDownloadLocal(1001));
        assertTrue(file(1002).isFile());

        // In the details screen: a search cleared shows every track again; deselected tracks stay.
        Host.row(Host.find(manage, HUSSARY)).findViewById(R.id.linear_parent).performClick();
        host.idle();
        View details = detailsScreen();
        ((EditText) details.findViewById(R.id.et_search)).setText("Baqarah");
        host.idle();
        assertNull(Host.find(details, "Al-Fatihah"));
        // The clear button empties the search, and the list shows every track again.
        Host.tap(details.findViewById(R.id.iv_clear));
        host.idle();
        assertNotNull(Host.find(details, "Al-Fatihah"));
        assertNotNull(Host.find(details, "Al-Baqarah"));

        Host.tap(details.findViewById(R.id.editMyRecordsDetails));
        host.idle();
        Host.row(Host.find(details, "Al-Fatihah")).findViewById(R.id.checkbox).performClick();
        Host.tap(details.findViewById(R.id.deselectLayout));
        host.idle();
        Host.tap(details.findViewById(R.id.removeLayout));
        // With nothing checked, remove only shows this toast; the next check then selects
        // Al-Baqarah alone.
        assertEquals(main.getString(R.string.no_tracks_selected), ShadowToast.getTextOfLatestToast());
        Host.row(Host.find(details, "Al-Baqarah")).findViewById(R.id.checkbox).performClick();
        Host.tap(details.findViewById(R.id.removeLayout));
        host.idle();
        assertNotNull(db.fetchTrackDownloadLocal(1001));
        assertTrue(file(1001).isFile());
        assertNull(db.fetchTrackDownloadLocal(1002));
        assertFalse(file(1002).exists());
        assertNotNull(Host.find(details, "Al-Fatihah"));
        assertNull(Host.find(details, "Al-Baqarah"));
    }

    // --- helpers

    /** On Recently added: downloads the named suras of the reciter's Hafs Murattal mushaf from its track rows. */
    private void download(String reciter, String... suras) throws InterruptedException {
        // Assumes each tapped sura adds exactly one new record; a sura already downloaded or named
        // twice would keep the count from ever reaching before plus suras.length.
        openMushaf(reciter, HAFS);
        DBManager db = new DBManager(main);
        int before = db.fetchAllTrackDownloadLocal().size();
        for (String sura : suras) Host.tap(row(sura).findViewById(R.id.trackDownloadIcon));
        host.idleUntil(() -> db.fetchAllTrackDownloadLocal().size() == before + suras.length);
        // Goes back so the caller is again on Recently added.
        Host.tap(tracksScreen().findViewById(R.id.iv_back));
        host.idle();
    }

    private void openRecentlyAdded() {
        ((BottomNavigationView) main.findViewById(R.id.bottomBar)).setSelectedItemId(R.id.reacentlyAdded);
        host.idle();
    }

    /** On Recently added: opens the reciter's mushaf of that name. */
    private void openMushaf(String reciter, String mushaf) {
        // The mushaf label is found after the reciter's label, since a name such as HAFS appears
        // under more than one reciter.
        Host.row(Host.findAfter(root, reciter, mushaf)).findViewById(R.id.masahifRoot).performClick();
        host.idle();
    }

    private void openManageDownloads() {
        ((BottomNavigationView) main.findViewById(R.id.bottomBar)).setSelectedItemId(R.id.settings);
        host.idle();
        // Manage downloads is reached from the settings tab.
        Host.tap(main.findViewById(R.id.manageDownloads));
        host.idle();
    }

    private View manageScreen() {
        // Looked up again on each call, so a screen shown again after navigation is found afresh.
        return main.getSupportFragmentManager().findFragmentByTag("ManageDownloadFragment").getView();
    }

    private void search(String text) {
        ((EditText) manageScreen().findViewById(R.id.et_search)).setText(text);
        host.idle();
    }

    private View detailsScreen() {
        return main.getSupportFragmentManager().findFragmentByTag("DownloadListDetailsFragment").getView();
    }

    private View tracksScreen() {
        return main.getSupportFragmentManager().findFragmentByTag("TracksFragment").getView();
    }

    private View row(String text) {
        // Finds the row holding the text on the tracks screen, for reading or tapping its icons.
        return Host.row(Host.find(tracksScreen(), text));
    }

    /** The download status the app's download service reports for the track. */
    private DownloadStatus status(int trackId) {
        // An array so the callback can fill it; it stays null if the service has not answered by
        // the end of the idle.
        DownloadStatus[] status = {null};
        host.service(DownloadService.class).checkDownloadStatus(trackId, reported -> {
            status[0] = reported;
            // The callback is a Kotlin function type, so it has to return Unit.
            return Unit.INSTANCE;
        });
        host.idle();
        return status[0];
    }

    private File file(int trackId) throws IOException {
        // The track is read from the default Realm by id; the path is computed from it whether or
        // not a file exists there yet.
        Track track = Realm.getDefaultInstance().where(Track.class).equalTo("id", trackId).findFirst();
        return new File(TrackHelper.INSTANCE.getTrackLocalPath(main, track));
    }

    /** Runs the main thread's tasks one at a time, calling each after every one, until done holds. */
    private static void step(BooleanSupplier done, Runnable each) throws InterruptedException {
        // Gives up after 20 seconds with an AssertionError.
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting");
            // When the main looper is idle it sleeps 5 ms so background download threads can post
            // their next update; each still runs after every pass.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
            each.run();
        }
    }

    private static int progress(View parent) {
        return ((ProgressBar) parent.findViewById(R.id.progressBarForDownloading)).getProgress();
    }

    static boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void checkedRowsStayWithTheirDownloadsWhenTheirViewsAreReused() throws Exception {
        // Download records as downloads leave them (the lists read no file): 40 suras of one mushaf, one of another.
        DBManager db = new DBManager(main);
        // Records only, with no files, since the lists read no file; 40 Hussary suras make the
        // details list long enough to scroll views out and reuse them.
        for (int track = 1001; track <= 1040; track++) db.insertTrackDownloadLocal(new TrackDownloadLocal(track));
        db.insertTrackDownloadLocal(new TrackDownloadLocal(3004));
        openManageDownloads();
        View manage = manageScreen();

        // A checked track scrolled out of the details list: the rows reusing its view are unchecked, and it is checked back in view.
        Host.row(Host.find(manage, HUSSARY)).findViewById(R.id.linear_parent).performClick();
        host.idle();
        View details = detailsScreen();
        Host.tap(details.findViewById(R.id.editMyRecordsDetails));
        host.idle();
        Host.row(Host.find(details, "Al-Fatihah")).findViewById(R.id.checkbox).performClick();
        RecyclerView list = details.findViewById(R.id.recycler_view);
        // Ten times the first row's height scrolls about ten rows, so Al-Fatihah's view is reused
        // for other tracks.
        int rows = list.getChildAt(0).getHeight() * 10;
        list.scrollBy(0, rows);
        host.idle();
        // No visible checkbox is checked, so the reused view did not carry Al-Fatihah's check.
        assertEquals(0, Host.checked(list, R.id.checkbox));
        list.scrollBy(0, -rows);
        host.idle();
        // Scrolling back shows Al-Fatihah checked again, so the check is kept apart from its view.
        assertTrue(((CheckBox) Host.row(Host.find(details, "Al-Fatihah")).findViewById(R.id.checkbox)).isChecked());
        Host.tap(details.findViewById(R.id.iv_back));
        host.idle();
        // Fetched again after returning from the details screen.
        manage = manageScreen();

        // A checked mushaf, then a search that shows the other one in its row: that row is unchecked.
        Host.tap(manage.findViewById(R.id.editMangeDownload));
        host.idle();
        Host.row(Host.find(manage, HUSSARY)).findViewById(R.id.manageDownloadParentCheckBox).performClick();
        search(ABDUL_BASIT);
        assertNull(Host.find(manage, HUSSARY));
        // The search puts Abdul Basit into the view Hussary used; zero checked means the check
        // stayed with Hussary.
        assertEquals(0, Host.checked((ViewGroup) manage.findViewById(R.id.manageDownloadsExpandableListView), R.id.manageDownloadParentCheckBox));
    }

    @Test
    public void aDownloadIdWithNoDownloadGivesNoTrackId() {
        // Starts at 0, so reading -1 shows the callback ran and reported that no track belongs to
        // this download id.
        int[] trackId = {0};
        host.service(DownloadService.class).getTrackId(12345, id -> {
            trackId[0] = id;
            return Unit.INSTANCE;
        });
        host.idle();
        assertEquals(-1, trackId[0]);
    }
}
