/*
 * Tests of the readers list in MainActivity run on the bundled reciter data: mushafs grouped under
 * reciters, search, the sort and filter bottom sheets, favourite stars stored through DBManager,
 * and the lists after a recreate, a reciter left with only an Arabic name and an old database
 * file. englishChosen stores English as the chosen language before every test. Each test then
 * starts the activity itself, through start() or startWithAllMushafs(), so it can change
 * preferences, Realm or the SQLite file first. rows() turns the shown list rows into strings,
 * reciters as they are and mushafs behind two spaces, and the name constants are written the same
 * way.
 */
package com.example.quraanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.quraanapp.Activities.MainActivity;
import com.example.quraanapp.Fragments.Readers.FilterBottomSheet;
import com.example.quraanapp.Fragments.Readers.SortBottomSheet;
import com.example.quraanapp.Fragments.Readers.SortType;
import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.Model.Realm.Auther;
import com.example.quraanapp.Model.local.MushafLocal;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.Utils.PreferenceManager;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 2-6: the readers list, its search, sort, filter and favourites, on the bundled data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ReadersTest {
    private static final String HUSSARY = "Mahmoud Khalil Al-Hussary";
    private static final String BASIT = "Abdul Basit Abdul Samad";
    private static final String AFASY = "Mishary Rashid Alafasy";
    /**
     * The mushaf constants begin with two spaces because rows() prefixes every mushaf row that
     * way.
     */
    private static final String HAFS_MURATTAL = "  Hafs 'an 'Asim - Murattal";
    private static final String WARSH_MURATTAL = "  Warsh 'an Nafi' - Murattal";
    private static final String HAFS_MUJAWWAD = "  Hafs 'an 'Asim - Mujawwad";
    /**
     * The fully expanded list with every mushaf in the default order: each reciter followed by his
     * mushafs, one Hafs Murattal appearing under each reciter.
     */
    private static final List<String> ALL = Arrays.asList(HUSSARY, HAFS_MURATTAL, WARSH_MURATTAL,
            BASIT, HAFS_MURATTAL, HAFS_MUJAWWAD, AFASY, HAFS_MURATTAL);

    private Host host;
    private MainActivity main;

    @Before
    public void englishChosen() throws Exception {
        Host.newProcess();
        host = new Host();
        // As LanguageSelectionFragment stores the choice of English.
        AppConfig.getInstance().setLanguageSelected(true);
        AppConfig.getInstance().setLanguage("en");
    }

    private void start() {
        // Each call builds and sets up a new activity and replaces main. Calling it again within a
        // test stands in for starting the app anew, reading what was stored before.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.idle();
    }

    /** "Complete recitations only" is on until the user turns it off; most tests want every mushaf. */
    private void startWithAllMushafs() {
        // Written before start(), so the first list already shows the incomplete mushafs.
        new PreferenceManager(RuntimeEnvironment.getApplication()).setCompleteRecitations(false);
        start();
    }

    private View screen() {
        return main.getWindow().getDecorView();
    }

    private void tap(String text) {
        View view = Host.find(screen(), text);
        assertNotNull(text, view);
        Host.tap(view);
        host.idle();
    }

    /** The rows of the readers list top to bottom: reciters, and their mushafs indented. */
    private List<String> rows() {
        RecyclerView list = main.findViewById(R.id.readersExpandable);
        List<String> rows = new ArrayList<>();
        // A hidden list yields no rows, which is how the tests see the favourites view with
        // nothing in it.
        if (!list.isShown()) return rows;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Children without an adapter position, such as views still on screen while being
            // removed, are skipped so that only current rows are read.
            if (list.getChildAdapterPosition(row) == RecyclerView.NO_POSITION) continue;
            TextView reader = row.findViewById(R.id.readerName);
            // A row without a readerName view is taken to be a mushaf row, so its masahifName text
            // is read instead.
            rows.add(reader != null ? reader.getText().toString()
                    : "  " + ((TextView) row.findViewById(R.id.masahifName)).getText());
        }
        return rows;
    }

    /** The window of the bottom sheet shown under this tag. */
    private View sheet(String tag) {
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, sheet);
        // A sheet's views live in its dialog's window, not in the activity's decor view, so
        // lookups inside a sheet must start here.
        return sheet.getDialog().getWindow().getDecorView();
    }

    private void tapIn(View window, String text) {
        View view = Host.find(window, text);
        assertNotNull(text, view);
        Host.tap(view);
        host.idle();
    }

    private void closeSheet(String tag) {
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        // Closes the sheet through the dialog's back press.
        dialog.onBackPressed();
        host.idle();
    }

    private ImageView star(String mushaf) {
        // The name is trimmed because the mushaf constants carry the two-space prefix of rows().
        // The star is found in the same parent as the name.
        View name = Host.find(screen(), mushaf.trim());
        assertNotNull(mushaf, name);
        return ((View) name.getParent()).findViewById(R.id.masahifFavourite);
    }

    private static int imageOf(ImageView view) {
        // Compares icons by the resource id the drawable was created from, since the drawable
        // objects themselves differ.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void readersListGroupsMushafsUnderReciters_tapCollapsesAndExpands() {
        startWithAllMushafs();
        assertEquals(ALL, rows());

        // Tapping a reciter collapses his mushaf rows, and a second tap expands them again.
        tap(BASIT);
        assertEquals(Arrays.asList(HUSSARY, HAFS_MURATTAL, WARSH_MURATTAL, BASIT, AFASY, HAFS_MURATTAL), rows());
        tap(BASIT);
        assertEquals(ALL, rows());
    }

    @Test
    public void searchNarrowsToMatchingReciters_ignoringCase_clearRestores() {
        startWithAllMushafs();
        EditText search = main.findViewById(R.id.et_search);

        // The search ignores case and matches reciter names, but the matching reciter's mushafs
        // stay listed under him.
        search.setText("BASIT");
        host.idle();
        assertEquals(Arrays.asList(BASIT, HAFS_MURATTAL, HAFS_MUJAWWAD), rows());

        search.setText("al");
        host.idle();
        assertEquals(Arrays.asList(HUSSARY, HAFS_MURATTAL, WARSH_MURATTAL, AFASY, HAFS_MURATTAL), rows());

        search.setText("nobody");
        host.idle();
        assertEquals(new ArrayList<String>(), rows());

        // The clear icon empties the field and restores the full list.
        Host.tap(main.findViewById(R.id.iv_clear));
        host.idle();
        assertEquals("", search.getText().toString());
        assertEquals(ALL, rows());
    }

    @Test
    public void sortAlphabetWithLetterIndex_narrationCount_choiceKept() {
        startWithAllMushafs();
        tap("Sort");
        View sort = sheet(SortBottomSheet.TAG);
        tapIn(sort, "Alphabetical");
        assertEquals(Arrays.asList(BASIT, HAFS_MURATTAL, HAFS_MUJAWWAD, HUSSARY, HAFS_MURATTAL, WARSH_MURATTAL,
                AFASY, HAFS_MURATTAL), rows());
        // The choice is stored as the ordinal of SortType.
        assertEquals(SortType.ALPHABET.ordinal(), new PreferenceManager(main).getAuthorsSortBy());
        // The letter index is part of the sort sheet and shows only while alphabetical sort is
        // chosen.
        View letters = sort.findViewById(R.id.alphSectionIndex);
        assertTrue(letters.isShown());
        assertNotNull(Host.find(letters, "A"));
        assertNotNull(Host.find(letters, "M"));

        // Number of narrations: most mushafs first (2, 2, 1), the letter index goes away.
        tapIn(sort, "Number of narrations");
        // The two reciters with two mushafs each keep their default order, HUSSARY before BASIT,
        // ahead of AFASY with one.
        assertEquals(Arrays.asList(HUSSARY, BASIT, AFASY), reciters());
        assertTrue(!letters.isShown());
        assertTrue(((CheckBox) sort.findViewById(R.id.narationsSortCheckBox)).isChecked());
        assertTrue(!((CheckBox) sort.findViewById(R.id.alphabetSortCheckBox)).isChecked());

        // Back to alphabetical; the choice outlives the screen.
        tapIn(sort, "Alphabetical");
        closeSheet(SortBottomSheet.TAG);
        // A new activity reads the stored alphabetical choice.
        start();
        assertEquals(Arrays.asList(BASIT, HUSSARY, AFASY), reciters());
        tap("Sort");
        assertTrue(((CheckBox) sheet(SortBottomSheet.TAG).findViewById(R.id.alphabetSortCheckBox)).isChecked());

        // Tapping the chosen sort again returns to the stored order.
        tapIn(sheet(SortBottomSheet.TAG), "Alphabetical");
        assertEquals(Arrays.asList(HUSSARY, BASIT, AFASY), reciters());
        assertEquals(SortType.DEFAULT.ordinal(), new PreferenceManager(main).getAuthorsSortBy());
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void letterIndexScrollsToTheFirstReciterWithThatLetter() {
        // Stored before the activity starts, so the list opens in alphabetical order and the
        // letter index is available.
        new PreferenceManager(RuntimeEnvironment.getApplication()).setAuthorsSortBy(SortType.ALPHABET.ordinal());
        startWithAllMushafs();
        RecyclerView list = main.findViewById(R.id.readersExpandable);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertEquals(0, layout.findFirstVisibleItemPosition());

        tap("Sort");
        View letters = sheet(SortBottomSheet.TAG).findViewById(R.id.alphSectionIndex);
        // M is AFASY's letter: the list scrolls down so that AFASY is shown.
        tapIn(letters, "M");
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        assertNotNull(Host.find(screen(), AFASY));
        tapIn(letters, "A");
        // A is BASIT's letter, which is first in alphabetical order, so the list returns to
        // position 0.
        assertEquals(0, layout.findFirstVisibleItemPosition());
    }

    private List<String> reciters() {
        List<String> reciters = new ArrayList<>();
        // Mushaf rows are the ones with a leading space, so what remains are the reciter rows.
        for (String row : rows()) if (!row.startsWith(" ")) reciters.add(row);
        return reciters;
    }

    @Test
    public void filterByCompleteOnly_narration_type() {
        // No preference was written, so the default, complete recitations only, applies.
        start();
        // First start: complete recitations only, so only Al-Hussary's complete mushaf.
        assertEquals(Arrays.asList(HUSSARY, HAFS_MURATTAL), rows());

        tap("Filter");
        View filter = sheet(FilterBottomSheet.TAG);
        CheckBox complete = filter.findViewById(R.id.completeRecitaionsOnlyFilerCheckBox);
        assertTrue(complete.isChecked());
        tapIn(filter, "Complete recitations only");
        assertEquals(ALL, rows());
        // The unchecked box is stored in the preferences as well as applied to the list.
        assertTrue(!new PreferenceManager(main).isCompleteRecitations());

        // A reciter stays when one of his mushafs matches; his other mushafs stay shown.
        tapIn(filter, "Warsh 'an Nafi'");
        assertEquals(Arrays.asList(HUSSARY, HAFS_MURATTAL, WARSH_MURATTAL), rows());

        // Narration and type must match on the same mushaf.
        tapIn(filter, "Recitation types");
        // Mujawwad is chosen while Warsh is still chosen. No single mushaf is both, so nothing is
        // listed.
        tapIn(filter, "Mujawwad");
        assertEquals(new ArrayList<String>(), rows());
        tapIn(filter, "Narrations");
        // Tapping Warsh again unchecks it, leaving only the Mujawwad type: BASIT stays, with both
        // of his mushafs shown.
        tapIn(filter, "Warsh 'an Nafi'");
        assertEquals(Arrays.asList(BASIT, HAFS_MURATTAL, HAFS_MUJAWWAD), rows());

        // Complete only again: Abdul Basit has no complete mushaf.
        tapIn(filter, "Complete recitations only");
        // Complete only together with Mujawwad leaves nothing.
        assertEquals(new ArrayList<String>(), rows());
        tapIn(filter, "Recitation types");
        tapIn(filter, "Mujawwad");
        closeSheet(FilterBottomSheet.TAG);
        // Dropping Mujawwad leaves complete only, the same list as at the first start.
        assertEquals(Arrays.asList(HUSSARY, HAFS_MURATTAL), rows());
    }

    @Test
    public void favouriteStarSavedInSqliteAndShownInFavourites() {
        startWithAllMushafs();
        // The Favourites tab first shows the empty-favourites text.
        tap("Favourites");
        assertEquals("No favourites yet", ((TextView) main.findViewById(R.id.tv_no_record)).getText().toString());
        assertTrue(main.findViewById(R.id.tv_no_record).isShown());
        // A search typed and cleared there leaves the readers list unfiltered.
        ((EditText) main.findViewById(R.id.et_search)).setText("Basit");
        ((EditText) main.findViewById(R.id.et_search)).setText("");
        tap("Favourites");
        assertEquals(ALL, rows());

        assertEquals(R.drawable.ic_favorite, imageOf(star(WARSH_MURATTAL)));
        Host.tap(star(WARSH_MURATTAL));
        host.idle();
        // Tapping the star fills its icon and stores the mushaf as a favourite.
        assertEquals(R.drawable.ic_favorite_fill, imageOf(star(WARSH_MURATTAL)));
        DBManager db = new DBManager(main);
        List<MushafLocal> saved = db.fetchFavoriteMushafLocal();
        assertEquals(1, saved.size());
        assertEquals(2, saved.get(0).getMushafId());
        assertEquals("Warsh 'an Nafi' - Murattal", saved.get(0).getNameEnglish());
        assertEquals("ورش عن نافع - مرتل", saved.get(0).getNameArabic());

        tap("Favourites");
        // In the favourites view a reciter keeps only his starred mushaf.
        assertEquals(Arrays.asList(HUSSARY, WARSH_MURATTAL), rows());

        // Kept across starts.
        start();
        // A new activity shows the star as filled.
        assertEquals(R.drawable.ic_favorite_fill, imageOf(star(WARSH_MURATTAL)));
        tap("Favourites");
        assertEquals(Arrays.asList(HUSSARY, WARSH_MURATTAL), rows());

        // Un-starring in the favourites view removes the row and the entry.
        Host.tap(star(WARSH_MURATTAL));
        host.idle();
        // Un-starring deletes the stored row instead of keeping it as a non-favourite, so no
        // mushaf rows remain.
        assertEquals(0, db.fetchAllMushafLocal().size());
        assertTrue(main.findViewById(R.id.tv_no_record).isShown());
        tap("Favourites");
        // Leaving the favourites view brings the full list back.
        assertEquals(ALL, rows());
    }

    @Test
    public void sortAndFilterSheetsOutliveARotation() {
        new PreferenceManager(RuntimeEnvironment.getApplication()).setCompleteRecitations(false);
        // One controller is kept, so recreate() can replace its activity while a sheet is open.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        host.idle();
        main = controller.get();
        tap("Sort");
        // main must be taken again from the controller, since the recreated activity's fragment
        // manager holds the restored sheet.
        main = controller.recreate().get();
        host.idle();
        tapIn(sheet(SortBottomSheet.TAG), "Alphabetical");
        closeSheet(SortBottomSheet.TAG);
        // The sort chosen in the restored sheet applies to the new activity's list.
        assertEquals(Arrays.asList(BASIT, HUSSARY, AFASY), reciters());

        tap("Filter");
        main = controller.recreate().get();
        host.idle();
        tapIn(sheet(FilterBottomSheet.TAG), "Warsh 'an Nafi'");
        closeSheet(FilterBottomSheet.TAG);
        // The same holds for the filter: only the reciter with a Warsh mushaf stays.
        assertEquals(Arrays.asList(HUSSARY, HAFS_MURATTAL, WARSH_MURATTAL), rows());
    }

    @Test
    public void aReciterWithOnlyAnArabicNameShowsItInEnglish() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Author 1's English name is removed in Realm before the activity starts, so the list must
        // fall back to another name.
        Auther hussary = realm.where(Auther.class).equalTo("id", 1).findFirst();
        hussary.getName().removeIf(name -> name.getIso().equals("en"));
        realm.insertOrUpdate(hussary);
        realm.commitTransaction();
        startWithAllMushafs();
        // The first row now shows the Arabic name stored for that reciter.
        assertEquals("محمود خليل الحصري", rows().get(0));
    }

    @Test
    public void favouritesAreSavedAfterAnUpgradeFromDatabaseVersion3() {
        // A version 3 database, whose mushaf table has no favourite column yet.
        Context app = RuntimeEnvironment.getApplication();
        // Deleting first means the file created below is the only one there, not one left by
        // another test.
        app.deleteDatabase("db_quranic_recitation");
        SQLiteDatabase old = app.openOrCreateDatabase("db_quranic_recitation", Context.MODE_PRIVATE, null);
        // The old table has no favourite column.
        old.execSQL("CREATE TABLE tbl_mushaf_local(_id INTEGER PRIMARY KEY AUTOINCREMENT, mushafId LONG NOT NULL, name_en TEXT, name_ar TEXT);");
        // The database is marked as version 3, the version the upgrade starts from when DBManager
        // opens it.
        old.setVersion(3);
        old.close();
        DBManager db = new DBManager(app).openDatabase();
        // The insert marks the mushaf as a favourite. Reading it back as a favourite passes only
        // if the flag could be stored in the old table.
        db.insertMushafLocal(new MushafLocal(2, "Warsh 'an Nafi' - Murattal", "ورش عن نافع - مرتل", true));
        assertEquals(2, db.fetchFavoriteMushafLocal().get(0).getMushafId());
        // Closed here because this DBManager was opened explicitly through openDatabase().
        db.closeDatabase();
    }
}
