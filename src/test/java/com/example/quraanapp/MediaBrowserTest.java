/*
 * Checks MusicPlayerService's media-browser side through a real MediaBrowserCompat client. Each
 * test starts a fresh Host, connects a browser that reports a chosen package name, walks the tree
 * by subscribing to parent ids, and then has Host hand a play-from-media-id command to the session
 * behind the browser's token. The package a browser reports decides whether it gets connected, so
 * the setup registers which packages share the test's uid. Lists are compared as one string of
 * "mediaId title" pairs.
 */
package com.example.quraanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.os.Process;
import android.support.v4.media.MediaBrowserCompat;

import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.MediaPlayer.MusicPlayerService;
import com.example.quraanapp.Model.local.TrackDownloadLocal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Job 22: MusicPlayerService as the media browser a car host connects to, browses and plays from. */
@RunWith(RobolectricTestRunner.class)
public class MediaBrowserTest {
    /**
     * Both car packages are registered for the test's uid in the setup below, so a browser
     * reporting either name connects from this process.
     */
    private static final String GEARHEAD = "com.google.android.projection.gearhead";
    private static final String SIMULATOR = "com.google.android.mediasimulator";
    private final Application app = RuntimeEnvironment.getApplication();
    private Host host;

    @Before
    public void carPackagesInstalled() throws Exception {
        // Statics go first, before Host builds and binds the services, so the services start from
        // a fresh settings singleton and no player left by an earlier test.
        Host.newProcess();
        host = new Host();
        // All browsers connect from this process, so every reported name maps to the test's own
        // uid. "com.example.other" is listed too, so a refused connection comes from the package
        // name itself and not from an unknown uid.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(),
                app.getPackageName(), GEARHEAD, SIMULATOR, "com.example.other");
    }

    @Test
    public void carHostBrowsesReciterTreeAndPlaysFromMediaId() throws Exception {
        // A browser reporting an ordinary app's package is turned away: connect returns with it
        // not connected.
        assertFalse(connect("com.example.other").isConnected());

        MediaBrowserCompat car = connect(GEARHEAD);
        assertTrue(car.isConnected());
        // The root's three children are the branch ids passed to children below: reciters,
        // downloads and the play list.
        assertEquals("[__RECITER__ Reciters, __DOWNLOAD__ Downloads, __PLAYLIST__ PlayList]",
                titles(children(car, car.getRoot())));
        List<MediaBrowserCompat.MediaItem> mushafs = children(car, "__RECITER__");
        assertEquals(5, mushafs.size());
        // subList(2, 3) picks the third of the five mushafs, whose id "3__TRAK__" is then used as
        // the parent id of its track list.
        assertEquals("[3__TRAK__ Abdul Basit Abdul Samad - Hafs 'an 'Asim - Murattal]", titles(mushafs.subList(2, 3)));
        List<MediaBrowserCompat.MediaItem> tracks = children(car, "3__TRAK__");
        assertEquals("[0 Al-Fatihah, 1 Al-Baqarah, 2 Al-Imran, 3 An-Nisa, 4 Al-Ma'idah, 5 Al-An'am]", titles(tracks));
        assertTrue(tracks.get(1).isPlayable());

        // The media id is the track's position in the list, "1", which names Al-Baqarah.
        // playFromMediaId idles afterwards, so the player is set up by the time the asserts read
        // it.
        host.playFromMediaId(car.getSessionToken(), GEARHEAD, tracks.get(1).getMediaId());
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8765/audio/3/2.mp3"),
                shadowOf(MusicPlayerService.audioPlayer).getDataSource());
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());
    }

    @Test
    public void downloadsBranchHoldsOnlyTracksInTheDownloadTable() throws Exception {
        DBManager db = new DBManager(app);
        // Two download rows are enough for the Downloads branch to list a single mushaf with two
        // tracks; the mushafs with no downloaded row are left out.
        db.insertTrackDownloadLocal(new TrackDownloadLocal(2003));
        db.insertTrackDownloadLocal(new TrackDownloadLocal(2005));

        MediaBrowserCompat car = connect(SIMULATOR);
        assertEquals("[2__DOWNLOAD_TRACK__ Mahmoud Khalil Al-Hussary - Warsh 'an Nafi' - Murattal]",
                titles(children(car, "__DOWNLOAD__")));
        List<MediaBrowserCompat.MediaItem> tracks = children(car, "2__DOWNLOAD_TRACK__");
        assertEquals("[0 Al-Imran, 1 Al-Ma'idah]", titles(tracks));

        // The id "1" meant Al-Baqarah in the reciter tree, but after browsing the downloads branch
        // it plays the downloaded mushaf's second track, Al-Ma'idah.
        host.playFromMediaId(car.getSessionToken(), SIMULATOR, "1");
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8765/audio/2/5.mp3"),
                shadowOf(MusicPlayerService.audioPlayer).getDataSource());
    }

    /** A browser in the given package, as that app would connect to the service. */
    private MediaBrowserCompat connect(String packageName) {
        // Only getPackageName is overridden. The browser reports this name to the service, and
        // binding and everything else still go through the real application.
        ContextWrapper client = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
        MediaBrowserCompat browser = new MediaBrowserCompat(client, new ComponentName(app, MusicPlayerService.class),
                new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        // connect does not finish on its own; idle runs the bind and the service's reply on the
        // main looper, so isConnected is settled on return.
        host.idle();
        return browser;
    }

    private List<MediaBrowserCompat.MediaItem> children(MediaBrowserCompat browser, String parentId) {
        List<MediaBrowserCompat.MediaItem> loaded = new ArrayList<>();
        // Children arrive in onChildrenLoaded on the main looper, so the list stays empty until
        // the idle below runs.
        browser.subscribe(parentId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String id, List<MediaBrowserCompat.MediaItem> children) {
                loaded.addAll(children);
            }
        });
        host.idle();
        // Unsubscribing drops the callback, so later idles cannot add to this list.
        browser.unsubscribe(parentId);
        return loaded;
    }

    private static String titles(List<MediaBrowserCompat.MediaItem> items) {
        List<String> titles = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem item : items) {
            // Each item becomes "mediaId title", such as "0 Al-Fatihah"; List.toString joins them
            // as "[a, b]", the form of the expected strings.
            titles.add(item.getMediaId() + " " + item.getDescription().getTitle());
        }
        return titles.toString();
    }
}
