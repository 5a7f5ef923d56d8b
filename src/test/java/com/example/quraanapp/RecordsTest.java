/*
 * Drives the main activity under Robolectric to check the recently played page on the records tab
 * and the recently added tab. Each test gets a new Host and an English main activity before it
 * runs, and the host is ended after it. Every tap is followed by host.idle() so that posted work
 * and fragment changes finish before views are read. Playback is checked through the static
 * MusicPlayerService.audioPlayer and the data source on its Robolectric shadow. Rows are read from
 * the attached children of the lists, so only rows laid out on screen count; the tall h1200dp
 * qualifier leaves room for all of them.
 */
package com.example.quraanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.quraanapp.Activities.MainActivity;
import com.example.quraanapp.Fragments.MyRecord.RecentlyPlayedFragment;
import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.MediaPlayer.MusicPlayerService;
import com.example.quraanapp.Model.local.PlaylistLocal;
import com.example.quraanapp.Model.local.TrackLocal;
import com.example.quraanapp.Model.local.TrackRecitationsLocal;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Jobs 16 (recently played) and 17 (recently added). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class RecordsTest {
    private Host host;
    private MainActivity main;
    /**
     * Decor view of the main window, searched by text when a step is not tied to one fragment.
     */
    private View root;

    @Before
    public void start() throws Exception {
        // Called before the Host and the English main activity are created for this test.
        Host.newProcess();
        host = new Host();
        main = host.startMain("en");
        root = main.getWindow().getDecorView();
    }

    @After
    public void end() {
        host.end();
    }

    @Test
    public void recentlyPlayedListsNewestFirstAndPlaysOnTap() throws InterruptedException {
        Host.tap(Host.find(root, "Hafs 'an 'Asim - Murattal"));
        host.idle();
        View tracks = main.getSupportFragmentManager().findFragmentByTag("TracksFragment").getView();
        Host.tap(Host.find(tracks, "Al-Fatihah"));
        host.idle();
        Thread.sleep(1100); // plays are dated to the second
        Host.tap(Host.find(tracks, "Al-Baqarah"));
        host.idle();

        // The recently played page sits inside the records fragment's child fragments, so
        // recentScreen looks it up after the tap opens it.
        tab(R.id.myRecord);
        Host.tap(root.findViewById(R.id.linear_recently_played));
        host.idle();
        View recent = recentScreen();
        // Al-Baqarah was played last, so it heads the newest-first list, and each row also shows
        // its reciter.
        assertEquals(List.of("Al-Baqarah", "Al-Fatihah"), suras(recent));
        assertNotNull(Host.find(recent, "Mahmoud Khalil Al-Hussary"));

        // A tap plays that track, and the open list moves it to the top.
        Thread.sleep(1100);
        // The sleep above dates this play a second after Al-Baqarah's, so the new order below
        // comes from time and not from a tie.
        Host.tap(Host.find(recent, "Al-Fatihah"));
        host.idle();
        // Sura 1 of mushaf 1 is expected on the shadow player, set when the service prepared it
        // from the tapped row.
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8765/audio/1/1.mp3"), shadowOf(MusicPlayerService.audioPlayer).getDataSource());
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());
        // suras reads the same view again, so the open list refreshes in place without being
        // reopened.
        assertEquals(List.of("Al-Fatihah", "Al-Baqarah"), suras(recent));
    }

    @Test
    public void recentlyAddedGroupsNewestMushafsAndPlaysOrOpensThem() {
        tab(R.id.reacentlyAdded);
        View added = main.getSupportFragmentManager().findFragmentByTag("RecentlyAddedFragment").getView();
        // Newest first: Alafasy's mushaf, then Abdul Basit's two, then Al-Hussary's.
        assertEquals(List.of("Mishary Rashid Alafasy", "Hafs 'an 'Asim - Murattal",
                "Abdul Basit Abdul Samad", "Hafs 'an 'Asim - Mujawwad", "Hafs 'an 'Asim - Murattal",
                "Mahmoud Khalil Al-Hussary", "Warsh 'an Nafi' - Murattal", "Hafs 'an 'Asim - Murattal"), texts(added));

        // findAfter is given the reciter and then the mushaf name because the same mushaf name
        // appears under three reciters. The play icon on the row plays from mushaf 5 without
        // opening it.
        Host.row(Host.findAfter(added, "Mishary Rashid Alafasy", "Hafs 'an 'Asim - Murattal"))
                .findViewById(R.id.masahifPlayIcon).performClick();
        host.idle();
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8765/audio/5/1.mp3"), shadowOf(MusicPlayerService.audioPlayer).getDataSource());
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());

        // Tapping the row's root rather than its play icon opens that mushaf's track list.
        Host.row(Host.findAfter(added, "Abdul Basit Abdul Samad", "Hafs 'an 'Asim - Mujawwad"))
                .findViewById(R.id.masahifRoot).performClick();
        host.idle();
        View tracks = main.getSupportFragmentManager().findFragmentByTag("TracksFragment").getView();
        assertEquals("Abdul Basit Abdul Samad", ((TextView) tracks.findViewById(R.id.tracksAutherNameToolBar)).getText().toString());
        assertEquals("Hafs 'an 'Asim - Mujawwad", ((TextView) tracks.findViewById(R.id.tracksMusahifNameToolBar)).getText().toString());
        assertNotNull(Host.find(tracks, "Al-An'am"));
    }

    /**
     * Selecting the item in code runs the bottom bar's listener as a tap would, and idling lets
     * the chosen fragment attach before it is looked up by tag.
     */
    private void tab(int item) {
        ((BottomNavigationView) main.findViewById(R.id.bottomBar)).setSelectedItemId(item);
        host.idle();
    }

    private View recentScreen() {
        // The page is a child fragment, so it is found through the records fragment's child
        // manager. A missing page fails the test with a named AssertionError rather than a
        // NullPointerException.
        Fragment records = main.getSupportFragmentManager().findFragmentByTag("MyRecordsFragment");
        for (Fragment page : records.getChildFragmentManager().getFragments()) {
            if (page instanceof RecentlyPlayedFragment) return page.getView();
        }
        throw new AssertionError("No recently played page");
    }

    /** The sura names of the recently played rows, top to bottom. */
    private static List<String> suras(View recent) {
        RecyclerView list = recent.findViewById(R.id.recycler_view_recent);
        List<String> names = new ArrayList<>();
        // getChildCount counts only attached rows, so a row scrolled off screen would not be
        // listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_sura_name)).getText().toString());
        }
        return names;
    }

    /** The reciter and mushaf names shown, top to bottom. */
    private static List<String> texts(View added) {
        // Group rows carry readerName and mushaf rows carry masahifName. The fallback covers both,
        // and a row with neither would throw.
        android.widget.ExpandableListView list = added.findViewById(R.id.recentlyAddedExpandable);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.readerName);
            if (name == null) name = row.findViewById(R.id.masahifName);
            names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void aPlayStartedWhileRecentlyPlayedIsEmptyIsListedAndGoneTracksAreSkipped() {
        // Builds a one-track playlist straight in the database with track 1002, the id of
        // Al-Baqarah in mushaf 1, and plays it while the recent list is still empty.
        DBManager db = new DBManager(main);
        db.insertPlaylistLocal(new PlaylistLocal("Evening"));
        db.insertTrackLocal(new TrackLocal(1002, db.fetchLastPlaylistLocal().getPlaylistId()));
        tab(R.id.myRecord);
        Host.row(Host.find(root, "Evening")).findViewById(R.id.myRecordParentPlayIcon).performClick();
        host.idle();
        Host.tap(root.findViewById(R.id.linear_recently_played));
        host.idle();
        assertEquals(List.of("Al-Baqarah"), suras(recentScreen()));

        // An older play of a track no longer in the catalogue hides none of the plays before it.
        db.insertTrackRecitationLocal(new TrackRecitationsLocal(999999, "2020-01-02 00:00:00"));
        // Both inserted plays are older than the Al-Baqarah play. The newest-first order is
        // therefore Al-Baqarah, the unknown id 999999, then 1001 (Al-Fatihah). The unknown track
        // must be skipped without dropping Al-Fatihah after it.
        db.insertTrackRecitationLocal(new TrackRecitationsLocal(1001, "2020-01-01 00:00:00"));
        // Replaying Al-Baqarah makes the open list reload, which picks up the two rows written
        // behind its back.
        Host.tap(Host.find(recentScreen(), "Al-Baqarah"));
        host.idle();
        assertEquals(List.of("Al-Baqarah", "Al-Fatihah"), suras(recentScreen()));
    }
}
