/*
 * Tests of playlists run under Robolectric against MainActivity: they tap views on the tracks
 * screen, its add-to-playlist sheet, My Records and the playlist details screen, then check both
 * what is shown and what DBManager reads back. start() builds a Host and starts the activity in
 * English before every test, and end() ends the Host after it. db is opened on the same activity,
 * so its reads see the rows the app's screens store. Private helpers find screens by fragment tag,
 * type names into the latest dialog and walk view trees. Most taps are followed by host.idle()
 * before the next lookup reads what the tap changed.
 */
package com.example.quraanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.quraanapp.Activities.MainActivity;
import com.example.quraanapp.Fragments.MyRecord.PlaylistFragment;
import com.example.quraanapp.Fragments.Readers.AddToPlaylistBottomSheet;
import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.MediaPlayer.MusicPlayerService;
import com.example.quraanapp.Model.local.PlaylistLocal;
import com.example.quraanapp.Model.local.TrackLocal;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Job 15: playlists, from the tracks screen's add-to-playlist sheet to My Records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PlaylistsTest {
    /**
     * Display texts matched against the view tree: HAFS is the mushaf row tapped to open its
     * tracks screen, and the two reciter names are the group rows asserted on the playlist details
     * screen.
     */
    private static final String HUSSARY = "Mahmoud Khalil Al-Hussary";
    private static final String ABDUL_BASIT = "Abdul Basit Abdul Samad";
    private static final String HAFS = "Hafs 'an 'Asim - Murattal";

    private Host host;
    private MainActivity main;
    /**
     * The window's decor view, so lookups through it reach the bottom bar and the edit-playlist
     * button as well as the fragments' views.
     */
    private View root;
    /**
     * Reads the same database the app writes, so each assertion on it checks stored rows rather
     * than the screen.
     */
    private DBManager db;

    @Before
    public void start() throws Exception {
        // Runs before a Host is built and the activity started. The second test asserts that no
        // playlist exists at its start.
        Host.newProcess();
        host = new Host();
        // English is chosen so that sura names such as Al-Fatihah and the toast strings match the
        // texts used by the assertions.
        main = host.startMain("en");
        root = main.getWindow().getDecorView();
        db = new DBManager(main);
    }

    @After
    public void end() {
        host.end();
    }

    @Test
    public void playlistsAreCreatedFilledRenamedOpenedPlayedAndRemoved() {
        // Add all of a mushaf to a new playlist, then single tracks to another one (a track is in one playlist).
        Host.tap(Host.find(root, HAFS));
        host.idle();
        // The icon for the whole mushaf opens the sheet for all of its tracks, not for one row.
        Host.tap(tracksScreen().findViewById(R.id.playListAllIcon));
        host.idle();
        newPlaylistFromSheet("All");
        // The whole mushaf, 114 tracks, goes into the new playlist All.
        assertEquals(114, tracksOf("All").size());
        // With existing null, addFromRow creates Morning from the row's sheet and puts the track
        // in it.
        addFromRow("Al-Baqarah", null, "Morning");
        addFromRow("Al-Fatihah", "Morning", null);
        Host.tap(tracksScreen().findViewById(R.id.iv_back));
        host.idle();
        tab(R.id.reacentlyAdded);
        // findAfter picks the HAFS row that follows the ABDUL_BASIT reciter row, so the second
        // reciter's Hafs mushaf opens, not the first reciter's.
        Host.row(Host.findAfter(root, ABDUL_BASIT, HAFS)).findViewById(R.id.masahifRoot).performClick();
        host.idle();
        // This Al-Fatihah belongs to another mushaf, so it is a different track: it joins Morning
        // and takes nothing from All.
        addFromRow("Al-Fatihah", "Morning", null);
        // Moving the first mushaf's Al-Baqarah and Al-Fatihah into Morning took them out of All:
        // 114 - 2 = 112.
        assertEquals(112, tracksOf("All").size());
        assertEquals(List.of(1001L, 1002L, 3001L), sorted(tracksOf("Morning")));

        // My Records lists both; rename one in edit mode.
        tab(R.id.myRecord);
        View playlists = playlistScreen();
        // The row of All shows its track count in brackets.
        assertNotNull(Host.find(playlists, "(112)"));
        // count only counts shown text views, so both Al-Fatihah tracks of Morning are listed at
        // once, one from each reciter.
        assertEquals(2, count(playlists, "Al-Fatihah"));
        // In edit mode a tap on a playlist row opens the name dialog instead of the details
        // screen, which is what lets saveName rename Morning.
        Host.tap(root.findViewById(R.id.linear_edit_playlist));
        host.idle();
        Host.row(Host.find(playlists, "Morning")).findViewById(R.id.myRecordParentRoot).performClick();
        host.idle();
        saveName("Evening");
        assertNotNull(Host.find(playlists, "Evening"));
        // Checks that the stored name changed as well as the row text.
        assertNotNull(playlist("Evening"));
        // Leaves edit mode so that the next row tap opens the details screen.
        Host.tap(root.findViewById(R.id.linear_edit_playlist));
        host.idle();

        // Details: grouped by reciter and mushaf, searched, a track played, a track removed.
        Host.row(Host.find(playlists, "Evening")).findViewById(R.id.myRecordParentRoot).performClick();
        host.idle();
        View details = detailsScreen();
        assertEquals("Evening", ((TextView) details.findViewById(R.id.tv_playlist_name)).getText().toString());
        assertNotNull(Host.find(details, HUSSARY));
        assertNotNull(Host.find(details, ABDUL_BASIT));
        // The search keeps only tracks whose name matches: both Al-Fatihah rows stay and
        // Al-Baqarah disappears.
        search(details, "Fatihah");
        assertEquals(2, count(details, "Al-Fatihah"));
        assertNull(Host.find(details, "Al-Baqarah"));
        search(details, "xyz");
        // After a search with no match, the empty text restores every track, which the Al-Baqarah
        // lookup below relies on.
        search(details, "");
        Host.row(Host.find(details, "Al-Baqarah")).findViewById(R.id.myRecordChildRoot).performClick();
        host.idle();
        // Tapping a track row loads that track's audio into the service's static player. The
        // source is compared through DataSource so the URL string is not matched by hand.
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8765/audio/1/2.mp3"), shadowOf(MusicPlayerService.audioPlayer).getDataSource());

        Host.tap(details.findViewById(R.id.editMyRecordsDetails));
        host.idle();
        // In edit mode the row's check box selects the track, and removeLayout then deletes the
        // selected tracks from the playlist.
        Host.row(Host.find(details, "Al-Baqarah")).findViewById(R.id.myRecordChildCheckBox).performClick();
        Host.tap(details.findViewById(R.id.removeLayout));
        host.idle();
        // Only Al-Baqarah left Evening; ids 1001 and 3001 remain.
        assertEquals(List.of(1001L, 3001L), sorted(tracksOf("Evening")));
        assertNull(Host.find(details, "Al-Baqarah"));
        // A search after the removal must not bring the deleted row back.
        search(details, "Baqarah");
        assertNull(Host.find(details, "Al-Baqarah"));
        search(details, "");
        Host.tap(details.findViewById(R.id.iv_back));
        host.idle();

        // The playlist plays from its first track; then the other playlist is removed with its tracks.
        Host.row(Host.find(playlists, "Evening")).findViewById(R.id.myRecordParentPlayIcon).performClick();
        host.idle();
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8765/audio/1/1.mp3"), shadowOf(MusicPlayerService.audioPlayer).getDataSource());
        // The id is read before the removal, because playlist("All") returns null once the row is
        // gone.
        int all = playlist("All").getPlaylistId();
        Host.tap(root.findViewById(R.id.linear_edit_playlist));
        host.idle();
        Host.row(Host.find(playlists, "All")).findViewById(R.id.myRecordParentCheckBox).performClick();
        Host.tap(playlists.findViewById(R.id.removeLayout));
        host.idle();
        assertNull(playlist("All"));
        assertNull(Host.find(playlists, "All"));
        // Removing a playlist also deletes its tracks, found by the id kept above.
        assertTrue(db.fetchTrackLocalByPlaylist(all).isEmpty());
        // The other playlist keeps its tracks after All is removed.
        assertEquals(List.of(1001L, 3001L), sorted(tracksOf("Evening")));
    }

    @Test
    public void playlistNamesAreCheckedAndDeselectedItemsAreNotRemoved() {
        tab(R.id.myRecord);
        View playlists = playlistScreen();
        // Both the empty name and the all-space name are refused with the same toast. The dialog
        // stays open, so the test dismisses it before the next try.
        for (String refused : new String[]{"", "   "}) {
            Host.tap(playlists.findViewById(R.id.createNewPlayList));
            saveName(refused);
            assertEquals(main.getString(R.string.please_enter_a_name), ShadowToast.getTextOfLatestToast());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Neither refused name created a row.
        assertTrue(db.fetchAllPlaylistLocal().isEmpty());
        Host.tap(playlists.findViewById(R.id.createNewPlayList));
        saveName("Evening");
        assertNotNull(Host.find(playlists, "Evening"));
        Host.tap(playlists.findViewById(R.id.createNewPlayList));
        // Spaces around a name do not make it new: " Evening " counts as the existing Evening, and
        // the dialog stays open.
        saveName(" Evening ");
        assertEquals(main.getString(R.string.already_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The sheet refuses the same name and adds to the existing playlist.
        tab(R.id.readers);
        Host.tap(Host.find(root, HAFS));
        host.idle();
        Host.tap(Host.row(Host.find(tracksScreen(), "Al-Fatihah")).findViewById(R.id.trackPlaylistIcon));
        host.idle();
        // The name dialog opened from the sheet refuses a duplicate in the same way as the one on
        // My Records.
        Host.tap(sheet().findViewById(R.id.tv_add_new_playlist));
        saveName("Evening");
        assertEquals(main.getString(R.string.already_exists), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        // Tapping an existing playlist name in the sheet adds the row's track to that playlist.
        Host.tap(Host.find(sheet(), "Evening"));
        host.idle();
        addFromRow("Al-Baqarah", "Evening", null);
        // Still one playlist: the sheet added to Evening instead of creating another.
        assertEquals(1, db.fetchAllPlaylistLocal().size());
        assertEquals(List.of(1001L, 1002L), sorted(tracksOf("Evening")));

        // Playlists: selected then deselected, or selected before edit mode was left and entered again, stay.
        tab(R.id.myRecord);
        playlists = playlistScreen();
        View edit = root.findViewById(R.id.linear_edit_playlist);
        Host.tap(edit);
        host.idle();
        Host.row(Host.find(playlists, "Evening")).findViewById(R.id.myRecordParentCheckBox).performClick();
        // deselectLayout clears the selection, so the following remove deletes nothing.
        Host.tap(playlists.findViewById(R.id.deselectLayout));
        host.idle();
        Host.tap(playlists.findViewById(R.id.removeLayout));
        host.idle();
        assertNotNull(playlist("Evening"));
        Host.tap(edit);
        host.idle();
        Host.row(Host.find(playlists, "Evening")).findViewById(R.id.myRecordParentCheckBox).performClick();
        // Leaving edit mode and entering it again drops the check made before, so the remove below
        // also deletes nothing.
        Host.tap(edit);
        Host.tap(edit);
        host.idle();
        Host.tap(playlists.findViewById(R.id.removeLayout));
        host.idle();
        assertNotNull(playlist("Evening"));
        assertEquals(List.of(1001L, 1002L), sorted(tracksOf("Evening")));

        // Details: the same for tracks.
        Host.row(Host.find(playlists, "Evening")).findViewById(R.id.myRecordParentRoot).performClick();
        host.idle();
        View details = detailsScreen();
        View editTracks = details.findViewById(R.id.editMyRecordsDetails);
        Host.tap(editTracks);
        host.idle();
        Host.row(Host.find(details, "Al-Fatihah")).findViewById(R.id.myRecordChildCheckBox).performClick();
        // With every track deselected, remove only shows the no-tracks toast.
        Host.tap(details.findViewById(R.id.deselectLayout));
        host.idle();
        Host.tap(details.findViewById(R.id.removeLayout));
        assertEquals(main.getString(R.string.no_tracks_selected), ShadowToast.getTextOfLatestToast());
        Host.row(Host.find(details, "Al-Fatihah")).findViewById(R.id.myRecordChildCheckBox).performClick();
        // As with playlists, leaving edit mode and entering it again unchecks Al-Fatihah, so only
        // Al-Baqarah, checked after, is removed.
        Host.tap(editTracks);
        Host.tap(editTracks);
        host.idle();
        Host.row(Host.find(details, "Al-Baqarah")).findViewById(R.id.myRecordChildCheckBox).performClick();
        Host.tap(details.findViewById(R.id.removeLayout));
        host.idle();
        assertEquals(List.of(1001L), sorted(tracksOf("Evening")));
        // Al-Fatihah, checked before edit mode was left, is still listed.
        assertNotNull(Host.find(details, "Al-Fatihah"));
    }

    // --- helpers

    /** On the tracks screen: the row's playlist icon, then an existing playlist or a new one from the sheet. */
    private void addFromRow(String sura, String existing, String created) {
        Host.tap(Host.row(Host.find(tracksScreen(), sura)).findViewById(R.id.trackPlaylistIcon));
        host.idle();
        if (existing != null) {
            Host.tap(Host.find(sheet(), existing));
            host.idle();
        } else {
            newPlaylistFromSheet(created);
        }
        // Whichever branch ran, the sheet is closed by the time the track is added, so no fragment
        // holds its tag.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(AddToPlaylistBottomSheet.TAG));
    }

    private void newPlaylistFromSheet(String name) {
        Host.tap(sheet().findViewById(R.id.tv_add_new_playlist));
        saveName(name);
        // The success toast carries the new name through the format string.
        assertEquals(main.getString(R.string.new_playlist_created, name), ShadowToast.getTextOfLatestToast());
    }

    /** Types the name into the open name dialog and saves. */
    private void saveName(String name) {
        host.idle();
        // The name dialog is expected to be the most recent dialog, so saveName must run right
        // after the tap that opened it. The idle before lets that dialog appear.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.playListNameEditText)).setText(name);
        dialog.findViewById(R.id.txtPlaylistSave).performClick();
        host.idle();
    }

    /**
     * Sets the text of the screen's search field. host.idle() lets the screen apply the new text
     * before the caller asserts.
     */
    private void search(View screen, String text) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(text);
        host.idle();
    }

    /**
     * Selects the tab through the bottom bar's selected item instead of tapping its view.
     */
    private void tab(int item) {
        ((BottomNavigationView) main.findViewById(R.id.bottomBar)).setSelectedItemId(item);
        host.idle();
    }

    private View sheet() {
        // Throws a NullPointerException if no sheet is shown under the tag. addFromRow relies on
        // the tag being gone once the sheet has closed.
        return main.getSupportFragmentManager().findFragmentByTag(AddToPlaylistBottomSheet.TAG).getView();
    }

    private View tracksScreen() {
        return main.getSupportFragmentManager().findFragmentByTag("TracksFragment").getView();
    }

    private View detailsScreen() {
        return main.getSupportFragmentManager().findFragmentByTag("PlaylistDetailsFragment").getView();
    }

    /**
     * The playlist list is a page inside MyRecordsFragment, so it is found among that fragment's
     * child fragments, and the test fails if no PlaylistFragment is among them.
     */
    private View playlistScreen() {
        Fragment records = main.getSupportFragmentManager().findFragmentByTag("MyRecordsFragment");
        for (Fragment page : records.getChildFragmentManager().getFragments()) {
            if (page instanceof PlaylistFragment) return page.getView();
        }
        throw new AssertionError("No playlist page");
    }

    /**
     * Returns the first stored playlist whose name is exactly name, or null, which the tests use
     * to check renames and removals.
     */
    private PlaylistLocal playlist(String name) {
        for (PlaylistLocal playlist : db.fetchAllPlaylistLocal()) {
            if (playlist.getPlaylistName().equals(name)) return playlist;
        }
        return null;
    }

    /**
     * Fails with a NullPointerException if no playlist has the name. The ids keep the order the
     * database returns, so callers pass them through sorted.
     */
    private List<Long> tracksOf(String name) {
        List<Long> ids = new ArrayList<>();
        for (TrackLocal track : db.fetchTrackLocalByPlaylist(playlist(name).getPlaylistId())) ids.add(track.getTrackId());
        return ids;
    }

    /**
     * Sorts in place into natural order and returns the same list, so tracksOf results can be
     * compared with List.of.
     */
    private static List<Long> sorted(List<Long> ids) {
        ids.sort(null);
        return ids;
    }

    /** How many shown text views read text. */
    private static int count(View view, String text) {
        // A text view counts only while shown and reading exactly text. Other views count the
        // matches among their children, recursively, and a view that is neither adds 0.
        if (view instanceof TextView) return view.isShown() && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) count += count(((ViewGroup) view).getChildAt(i), text);
        }
        return count;
    }

    @Test
    public void theAddToPlaylistSheetOutlivesARotation() {
        Host.tap(Host.find(root, HAFS));
        host.idle();
        Host.tap(Host.row(Host.find(tracksScreen(), "Al-Fatihah")).findViewById(R.id.trackPlaylistIcon));
        host.idle();
        // main is replaced by the recreated activity, because newPlaylistFromSheet finds the sheet
        // through main's fragment manager.
        main = host.recreate();
        newPlaylistFromSheet("Evening");
        assertEquals(List.of(1001L), tracksOf("Evening"));
    }

    @Test
    public void checkedTracksAndPlaylistsStayWithTheirItems() {
        // A playlist with two tracks of one mushaf, in edit mode on its details screen.
        Host.tap(Host.find(root, HAFS));
        host.idle();
        addFromRow("Al-Fatihah", null, "Evening");
        addFromRow("Al-Baqarah", "Evening", null);
        tab(R.id.myRecord);
        Host.row(Host.find(playlistScreen(), "Evening")).findViewById(R.id.myRecordParentRoot).performClick();
        host.idle();
        View details = detailsScreen();
        // Shows the number of checked tracks, in the form "( n )".
        TextView count = details.findViewById(R.id.count);
        Host.tap(details.findViewById(R.id.editMyRecordsDetails));
        host.idle();

        // A track, then its group: each track counts once.
        box(details, "Al-Fatihah", R.id.myRecordChildCheckBox).performClick();
        box(details, HUSSARY, R.id.myRecordParentCheckBox).performClick();
        host.idle();
        // Checking Al-Fatihah and then its reciter's group gives 2, not 3: the group checks its
        // two tracks and Al-Fatihah is not counted twice.
        assertEquals("( 2 )", count.getText().toString());
        // Unchecking the group leaves no track checked before the one-by-one checks below.
        box(details, HUSSARY, R.id.myRecordParentCheckBox).performClick();
        host.idle();

        // Both tracks checked one by one, then one unchecked, the list redrawn each time (a track played).
        box(details, "Al-Fatihah", R.id.myRecordChildCheckBox).performClick();
        box(details, "Al-Baqarah", R.id.myRecordChildCheckBox).performClick();
        // Tapping a track plays it and redraws the list, and the checks must survive the redraw.
        Host.row(Host.find(details, "Al-Baqarah")).findViewById(R.id.myRecordChildRoot).performClick();
        host.idle();
        assertEquals("( 2 )", count.getText().toString());
        box(details, "Al-Fatihah", R.id.myRecordChildCheckBox).performClick();
        Host.row(Host.find(details, "Al-Baqarah")).findViewById(R.id.myRecordChildRoot).performClick();
        host.idle();
        // After Al-Fatihah is unchecked and the list redrawn once more, only Al-Baqarah stays
        // checked, so the remove below leaves 1001.
        assertEquals("( 1 )", count.getText().toString());
        Host.tap(details.findViewById(R.id.removeLayout));
        host.idle();
        assertEquals(List.of(1001L), tracksOf("Evening"));
        Host.tap(details.findViewById(R.id.iv_back));
        host.idle();

        // Many playlists: a checked one scrolled out of the list leaves the rows reusing its view unchecked.
        for (int i = 1; i <= 40; i++) db.insertPlaylistLocal(new PlaylistLocal("List " + i));
        tab(R.id.readers);
        // Leaving the tab and coming back makes My Records show the playlists inserted behind its
        // back.
        tab(R.id.myRecord);
        View playlists = playlistScreen();
        Host.tap(root.findViewById(R.id.linear_edit_playlist));
        host.idle();
        ExpandableListView list = playlists.findViewById(R.id.myRecordList);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.myRecordParentCheckBox)).performClick();
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.myRecordParentPlayListName)).getText().toString();
        // Scrolls past the second row's top by one pixel, so the checked first row leaves the
        // screen and its view can be reused.
        list.scrollListBy(list.getChildAt(1).getTop() + 1);
        host.idle();
        assertNull(Host.find(playlists, first));
        // None of the rows shown now is checked, although one of them may reuse the checked row's
        // view.
        assertEquals(0, Host.checked(list, R.id.myRecordParentCheckBox));
        Host.tap(playlists.findViewById(R.id.removeLayout));
        host.idle();
        assertNull(playlist(first));
        // The checked playlist was still removed although it was off screen: 41 - 1 = 40.
        assertEquals(40, db.fetchAllPlaylistLocal().size());
    }

    /** The check box (by id) in the row of the list item reading text. */
    private static CheckBox box(View screen, String text, int id) {
        return Host.row(Host.find(screen, text)).findViewById(id);
    }
}
