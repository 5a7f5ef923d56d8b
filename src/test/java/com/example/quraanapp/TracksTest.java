/*
 * Opens a mushaf's track list from the Readers list in MainActivity and checks its toolbar, its
 * 114 rows, search filtering in English and Arabic, the clear button, and that tapping a search
 * result starts that sura playing. openMushaf sets the language before the activity is built, then
 * taps the row that mushafRow finds. The controller it keeps is torn down after each test.
 * mushafRow is static and package-visible, and takes its Host and root view as arguments.
 */
package com.example.quraanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.quraanapp.Activities.MainActivity;
import com.example.quraanapp.Activities.MainApplication;
import com.example.quraanapp.MediaPlayer.MusicPlayerService;
import com.example.quraanapp.Utils.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

/** Jobs 7 and 8: a mushaf's tracks, searching them and playing a search result. */
@RunWith(RobolectricTestRunner.class)
public class TracksTest {

    private Host host;
    private ActivityController<MainActivity> controller;
    private View root;

    /** Starts the app in a language and opens a reciter's mushaf from the Readers list. */
    private View openMushaf(String language, String reciter, String mushaf) throws Exception {
        // A new process: no settings or player left over from an earlier test in this JVM.
        Host.newProcess();
        host = new Host();
        AppConfig.getInstance().setLanguage(language);
        AppConfig.getInstance().setLanguageSelected(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        host.idle();
        root = controller.get().getWindow().getDecorView();
        Host.tap(mushafRow(host, root, reciter, mushaf));
        host.idle();
        return controller.get().findViewById(R.id.linear_tracks);
    }

    /** The row of a reciter's mushaf on the Readers list, scrolling to it and opening the reciter's group. */
    static View mushafRow(Host host, View root, String reciter, String mushaf) {
        RecyclerView list = root.findViewById(R.id.readersExpandable);
        // Starts from the top, so the search walks the list in order whatever scroll position
        // earlier taps left.
        list.scrollToPosition(0);
        host.idle();
        // At most 12 passes of tapping or scrolling are made before the AssertionError, so a
        // missing row fails instead of looping.
        for (int pass = 0; pass < 12; pass++) {
            boolean under = false;
            int reciterAt = -1;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.readerName);
                TextView row = list.getChildAt(i).findViewById(R.id.masahifName);
                // under turns true at the matching reciter's header and false at any other header;
                // children with neither view leave it unchanged, so a matching mushaf row is
                // returned only after its own reciter's header.
                if (name != null && (under = reciter.contentEquals(name.getText()))) reciterAt = i;
                else if (under && row != null && mushaf.contentEquals(row.getText())) return list.getChildAt(i);
            }
            // The group counts as closed when the child after the header is another header, or
            // when the header is the last child and the list cannot scroll down. Example: header
            // at child 3 and child 4 is another reader, so header 3 is tapped to open it.
            // Otherwise, including when the reciter is off screen, the list scrolls by half its
            // height.
            boolean closed = reciterAt >= 0 && (reciterAt + 1 < list.getChildCount()
                    ? list.getChildAt(reciterAt + 1).findViewById(R.id.readerName) != null
                    : !list.canScrollVertically(1));
            if (closed) Host.tap(list.getChildAt(reciterAt));
            else list.scrollBy(0, list.getHeight() / 2);
            host.idle();
        }
        throw new AssertionError("no mushaf " + mushaf + " under " + reciter);
    }

    @After
    public void finish() {
        // Requires openMushaf to have run in the test, since controller is set only there.
        controller.pause().stop().destroy();
    }

    private void search(View tracks, String text) {
        ((EditText) tracks.findViewById(R.id.et_search)).setText(text);
        host.idle();
    }

    private static int rows(View tracks) {
        // Counts the adapter's items, not the laid-out children, so all 114 suras count although
        // only some are on screen.
        return ((RecyclerView) tracks.findViewById(R.id.tracksRecyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void aMushafOpensWithItsTracksAndSuraNames() throws Exception {
        View tracks = openMushaf("en", "Mahmoud Khalil Al-Hussary", "Hafs 'an 'Asim - Murattal");
        assertEquals("Mahmoud Khalil Al-Hussary", ((TextView) tracks.findViewById(R.id.tracksAutherNameToolBar)).getText().toString());
        assertEquals("Hafs 'an 'Asim - Murattal", ((TextView) tracks.findViewById(R.id.tracksMusahifNameToolBar)).getText().toString());
        assertEquals(114, rows(tracks));
        // The sura name's parent is its row, which also holds the sura number view.
        View fatihah = (View) Host.find(tracks, "Al-Fatihah").getParent();
        assertEquals("1", ((TextView) fatihah.findViewById(R.id.trackSurahId)).getText().toString());
        assertNotNull(Host.find(tracks, "Al-Baqarah"));

        Host.tap(tracks.findViewById(R.id.iv_back));
        host.idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("TracksFragment"));
    }

    @Test
    public void aSearchNarrowsTheTracksAndItsResultPlaysThatSura() throws Exception {
        View tracks = openMushaf("en", "Mahmoud Khalil Al-Hussary", "Hafs 'an 'Asim - Murattal");
        // A lowercase part of the name is enough to match "Al-Baqarah".
        search(tracks, "baqa");
        assertEquals(1, rows(tracks));
        Host.tap(Host.find(tracks, "Al-Baqarah"));
        host.idle();
        assertEquals(2, MainApplication.getMusicPlayerManager().getPlayingTrack().getSuraId());
        // The expected file name is the sura id, 2.mp3 for sura 2; audioPlayer is a static field
        // read straight from the service class.
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8765/audio/1/2.mp3"), shadowOf(MusicPlayerService.audioPlayer).getDataSource());
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());
    }

    @Test
    public void searchRulesAndSuraImagesInOtherLanguages() throws Exception {
        View tracks = openMushaf("ar", "محمود خليل الحصري", "حفص عن عاصم - مرتل");
        assertEquals(114, rows(tracks));
        RecyclerView list = tracks.findViewById(R.id.tracksRecyclerView);
        View first = list.getChildAt(0);
        // In Arabic each row shows the sura as an image, ic_sura_1 for the first, and hides the
        // text name.
        assertEquals(View.GONE, first.findViewById(R.id.trackSurahName).getVisibility());
        assertEquals(R.drawable.ic_sura_1, shadowOf(((ImageView) first.findViewById(R.id.iv_sura)).getDrawable()).getCreatedFromResId());

        search(tracks, "البقرة");
        assertEquals(1, rows(tracks));
        assertEquals("2", ((TextView) list.getChildAt(0).findViewById(R.id.trackSurahId)).getText().toString());
        // Blank text counts as no search and brings back all 114 rows, while text matching nothing
        // leaves zero rows.
        search(tracks, "   ");
        assertEquals(114, rows(tracks));
        search(tracks, "xyz");
        assertEquals(0, rows(tracks));
        // The clear button empties the search, shows all rows again and hides itself.
        Host.tap(tracks.findViewById(R.id.iv_clear));
        host.idle();
        assertEquals(114, rows(tracks));
        assertEquals(View.GONE, tracks.findViewById(R.id.iv_clear).getVisibility());
    }
}
