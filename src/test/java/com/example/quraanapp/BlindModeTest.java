/*
 * Robolectric tests that drive blind mode as a user would. They open Settings in MainActivity, tap
 * views by their text through Host, build each activity that a resulting intent names, and feed
 * words to the speech recognizer. Each check reads which raw clip the activity's own MediaPlayer
 * holds and whether it is playing, and which reciter, narration and sura ids AppConfig has saved.
 * Before each test Host.newProcess runs and English is stored as the chosen language.
 */
package com.example.quraanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;

import com.example.quraanapp.Activities.MainActivity;
import com.example.quraanapp.Helper.BlindModeDataParser;
import com.example.quraanapp.MediaPlayer.MusicPlayerService;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.blindmode.BlindModeActivity;
import com.example.quraanapp.blindmode.BlindModeGuidanceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import io.paperdb.Paper;

/** Jobs 19 and 20: blind mode and its guide, opened from Settings; the rules its voice choice rests on. */
@RunWith(RobolectricTestRunner.class)
public class BlindModeTest {
    /**
     * The Robolectric application, used to grant permissions, reach the connectivity service and
     * build raw resource URIs.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created anew before every test; its idle and nextActivity calls let queued work run and
     * return the intent the app last asked to start.
     */
    private Host host;

    @Before
    public void englishChosen() throws Exception {
        Host.newProcess();
        host = new Host();
        // Stored as LanguageSelectionFragment stores a choice of English.
        Paper.book().write("language", "en");
        AppConfig.getInstance().setLanguageSelected(true);
        AppConfig.getInstance().setLanguage("en");
    }

    @Test
    public void blindModeFromSettingsChoosesByVoiceAnnouncesPlaysAndExits() throws Exception {
        MainActivity main = settings();
        Host.tap(Host.find(main.getWindow().getDecorView(), "Blind mode"));
        host.idle();
        // Entering blind mode finishes the main screen, so leaving blind mode has to start
        // MainActivity again.
        assertTrue(main.isFinishing());
        BlindModeActivity blind = open(BlindModeActivity.class, host.nextActivity());
        // The entry clip plays first, and each saved choice starts at id 1.
        assertEquals("in_visual_impair", clip(blind));
        assertEquals(1, AppConfig.getInstance().getAutherIdVisual());
        assertEquals(1, AppConfig.getInstance().getNarrationIdVisual());
        assertEquals(1, AppConfig.getInstance().getSurahIdVisual());
        // Like Android's player, this one refuses a call that its state does not allow.
        shadowOf((MediaPlayer) ReflectionHelpers.getField(blind, "mediaPlayer"))
                .setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);

        // Granted before the first spoken choice, because the screen listens through the
        // microphone.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // say returns the reciter panel's prompt; the spoken Arabic name then selects reciter 2,
        // and narration 4 is saved with it.
        assertEquals("general_ar_enter_name_reciter", say(blind, R.id.qariLayout, "عبد الباسط"));
        assertEquals("general_ar_the_choice_has_been_saved", clip(blind));
        assertEquals(2, AppConfig.getInstance().getAutherIdVisual());
        assertEquals(4, AppConfig.getInstance().getNarrationIdVisual());
        // Once the confirmation clip ends, the chosen reciter's name clip follows.
        assertEquals("reciter_2", next(blind));

        // A long press repeats the current choice instead of asking for a new one.
        blind.findViewById(R.id.qariLayout).performLongClick();
        assertEquals("reciter_2", clip(blind));

        // The options panel announces the whole selection as six clips in a row; each next call
        // waits out one clip.
        blind.findViewById(R.id.myOptionsLayout).performClick();
        assertEquals("general_ar_choice_now", clip(blind));
        assertEquals("sura_1 general_ar_by_reciter reciter_2 general_ar_by_recitation hafs_an_asim mujawwad",
                String.join(" ", next(blind), next(blind), next(blind), next(blind), next(blind), next(blind)));

        // Playback uses MusicPlayerService's shared player, not the activity's clip player; the
        // URL is the default content server base followed by narration id 4 and sura 1.
        blind.findViewById(R.id.playPauseLayout).performClick();
        host.idle();
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8765/audio/4/1.mp3"),
                shadowOf(MusicPlayerService.audioPlayer).getDataSource());
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());
        // Each further tap toggles pause and resume on the same player.
        blind.findViewById(R.id.playPauseLayout).performClick();
        host.idle();
        assertFalse(MusicPlayerService.audioPlayer.isPlaying());
        blind.findViewById(R.id.playPauseLayout).performClick();
        host.idle();
        assertTrue(MusicPlayerService.audioPlayer.isPlaying());

        // Exit releases the service player to null, turns the saved blind-mode switch off and
        // starts MainActivity again.
        blind.findViewById(R.id.exitBlindMode).performClick();
        host.idle();
        assertTrue(blind.isFinishing());
        assertNull(MusicPlayerService.audioPlayer);
        assertFalse(AppConfig.getInstance().isTurnOnTheSystem());
        assertEquals(MainActivity.class.getName(), host.nextActivity().getComponent().getClassName());
    }

    @Test
    public void languageRestartOpensBlindModeWhichNeedsTheNetwork() throws Exception {
        // With blind mode saved as on, the restart after a language change leads into
        // BlindModeActivity instead of the main screen.
        AppConfig.getInstance().setTurnOnTheSystem(true);
        MainActivity main = settings();
        Host.tap(Host.find(main.getWindow().getDecorView(), "Language"));
        host.idle();
        Host.tap(Host.find(main.findViewById(R.id.languagesList), "English"));
        host.idle();
        BlindModeActivity blind = open(BlindModeActivity.class, host.nextActivity());

        // A null active network means no connection, so both a spoken choice and playback are
        // refused with the same clip.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        blind.findViewById(R.id.surahLayout).performClick();
        assertEquals("internet_not_available", clip(blind));
        blind.findViewById(R.id.playPauseLayout).performClick();
        host.idle();
        assertEquals("internet_not_available", clip(blind));
        // While offline, no service player is created.
        assertNull(MusicPlayerService.audioPlayer);
    }

    @Test
    public void guideFromSettingsPlaysEachPageClipWithNextAndSkip() throws Exception {
        MainActivity main = settings();
        // Opening the guide plays the first page's clip at once.
        BlindModeGuidanceActivity guide = howToUse(main);
        assertEquals("guide_1", clip(guide));
        // Skip closes the guide before its last page.
        guide.findViewById(R.id.skip).performClick();
        assertTrue(guide.isFinishing());

        // Left while its clip plays and come back to, the guide still speaks the next page.
        Host.tap(Host.find(main.getWindow().getDecorView(), "How to use blind mode"));
        host.idle();
        // Built with a controller, so the activity can be taken through pause, stop and restart by
        // hand.
        ActivityController<BlindModeGuidanceActivity> away =
                Robolectric.buildActivity(BlindModeGuidanceActivity.class, host.nextActivity()).setup();
        shadowOf((MediaPlayer) ReflectionHelpers.getField(away.get(), "mediaPlayer"))
                .setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // A full trip to the background and back; with ASSERT set above, any player call that the
        // player's state forbids fails the test.
        away.pause().stop().restart().start().resume();
        Host.tap(Host.find(away.get().getWindow().getDecorView(), "Next"));
        host.idle();
        assertEquals("guide_2", clip(away.get()));

        guide = howToUse(main);
        // Eight pages with one clip each; tapping Next on the eighth page closes the guide.
        for (int page = 1; page <= 8; page++) {
            assertEquals("guide_" + page, clip(guide));
            Host.tap(Host.find(guide.getWindow().getDecorView(), "Next"));
            host.idle();
        }
        assertTrue(guide.isFinishing());

        // Once seen through, the guide closes at once and says nothing.
        guide = howToUse(main);
        assertTrue(guide.isFinishing());
        assertEquals("no clip", clip(guide));
    }

    /**
     * A reciter is taken above 0.55 similarity, a sura above 0.30 (exactly the threshold is not
     * enough); a choice the saved reciter or mushaf can't play is refused with its own clip.
     */
    @Test
    public void spokenNamesAreTakenAboveTheirThresholdsAndOnlyWhenPlayable() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        BlindModeActivity blind = open(BlindModeActivity.class, new Intent(app, BlindModeActivity.class));

        // Sura threshold: "qafxxxxxxx" is edit distance 7 from "qaf", giving (10-7)/10 = 0.30,
        // which is not above 0.30.
        say(blind, R.id.surahLayout, "Qafxxxxxxx"); // 3/10 like "Qaf"
        assertEquals("general_ar_the_word_is_not_understanded", clip(blind));
        // One x fewer gives (9-6)/9 ≈ 0.33, which clears the threshold, so sura 50 is saved and
        // announced.
        say(blind, R.id.surahLayout, "Qafxxxxxx"); // 3/9
        assertEquals("general_ar_the_choice_has_been_saved", clip(blind));
        assertEquals("sura_50", next(blind));
        assertEquals(50, AppConfig.getInstance().getSurahIdVisual());

        // Reciter threshold: against the 11-letter alias the distance is 9, giving (20-9)/20 =
        // 0.55, not above 0.55; with one x fewer it is 11/19 ≈ 0.58.
        say(blind, R.id.qariLayout, "Abdul Basitxxxxxxxxx"); // 11/20
        assertEquals("general_ar_the_word_is_not_understanded", clip(blind));
        say(blind, R.id.qariLayout, "Abdul Basitxxxxxxxx"); // 11/19, but his mushafs lack sura 50
        assertEquals("general_ar_sura_not_available", clip(blind));
        // The refused reciter leaves the saved id unchanged at 1.
        assertEquals(1, AppConfig.getInstance().getAutherIdVisual());

        // Choosing sura 1 first makes the same spoken reciter playable, so id 2 is saved this
        // time.
        say(blind, R.id.surahLayout, "Al-Fatihah");
        say(blind, R.id.qariLayout, "Abdul Basitxxxxxxxx");
        assertEquals(2, AppConfig.getInstance().getAutherIdVisual());
        // Reciter 2 offers no Warsh mushaf, so that narration is refused; Hafs is accepted, saved
        // as narration 3 and announced as two clips.
        say(blind, R.id.masahifLayout, "Warsh");
        assertEquals("general_ar_recitation_not_available", clip(blind));
        say(blind, R.id.masahifLayout, "Hafs");
        assertEquals("general_ar_the_choice_has_been_saved", clip(blind));
        assertEquals("hafs_an_asim murattal", next(blind) + " " + next(blind));
        assertEquals(3, AppConfig.getInstance().getNarrationIdVisual());
    }

    @Test
    public void dataParserMapsAliasesToIdsAndMenusToPriorityOne() {
        // Bundled raw lists: an English or an Arabic alias maps to the same reciter id, and the
        // menu holds one display name per id.
        BlindModeDataParser bundled = new BlindModeDataParser(app.getResources(), app.getPackageName());
        assertEquals(2, (int) bundled.getReciterSearchList().get("Abdul Basit"));
        assertEquals(2, (int) bundled.getReciterSearchList().get("عبد الباسط"));
        assertEquals("عبد الباسط عبد الصمد", bundled.getReciterMenuList().get(2));
        assertEquals(3, bundled.getReciterMenuList().size());
        assertEquals(2, (int) bundled.getRewayaSearchList().get("Warsh 'an Nafi'"));
        assertEquals(114, bundled.getSuraMenuList().size());
        assertEquals(36, (int) bundled.getSuraSearchList().get("Ya-Sin"));

        // Hand-built surahs: a repeated alias takes the later id in the search map, only priority
        // 1 enters the menu, a missing priority keeps an entry out of the menu only, and a
        // non-numeric id or an empty alias is dropped from both.
        BlindModeDataParser parsed = new BlindModeDataParser(rawLists("{\"Surahs\": ["
                + "{\"SurahAlias\": \"a\", \"SurahId\": \"12-3\", \"Piriority\": \"1\"},"
                + "{\"SurahAlias\": \"b\", \"SurahId\": \"1-2-3\", \"Piriority\": \"2\"},"
                + "{\"SurahAlias\": \"c\", \"SurahId\": \"4.1\", \"Piriority\": \"1\"},"
                + "{\"SurahAlias\": \"d\", \"SurahId\": \"x\", \"Piriority\": \"1\"},"
                + "{\"SurahAlias\": \"e\", \"SurahId\": \"5\"},"
                + "{\"SurahAlias\": \"\", \"SurahId\": \"6\", \"Piriority\": \"1\"},"
                + "{\"SurahAlias\": \"a\", \"SurahId\": \"7\", \"Piriority\": \"1\"}]}"), "any");
        // Comparing toString output also fixes the maps' iteration order.
        assertEquals("{a=7, b=12, c=4, e=5}", parsed.getSuraSearchList().toString());
        assertEquals("{4=c, 7=a, 123=a}", parsed.getSuraMenuList().toString());
        assertTrue(parsed.getReciterSearchList().isEmpty());
    }

    /** Resources whose raw lists are the given surahs and empty reciters and narrations. */
    private Resources rawLists(String surahs) {
        // Shares the real assets, metrics and configuration, so only the two overridden lookups
        // differ.
        Resources real = app.getResources();
        return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String packageName) {
                // Names map to fixed ids that openRawResource turns back into JSON; any name other
                // than surahs or reciters reads as narrations.
                return name.equals("surahs") ? 1 : name.equals("reciters") ? 2 : 3;
            }

            @Override
            public InputStream openRawResource(int id) {
                String json = id == 1 ? surahs : id == 2 ? "{\"Reciters\": []}" : "{\"Narrations\": []}";
                return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
            }
        };
    }

    private MainActivity settings() {
        // A new MainActivity each time; clicking the settings view shows the screen whose texts
        // the tests tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.idle();
        main.findViewById(R.id.settings).performClick();
        host.idle();
        return main;
    }

    private BlindModeGuidanceActivity howToUse(MainActivity main) {
        Host.tap(Host.find(main.getWindow().getDecorView(), "How to use blind mode"));
        host.idle();
        return open(BlindModeGuidanceActivity.class, host.nextActivity());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails first if the intent names another activity, so every step checks where the app
        // went.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        host.idle();
        return activity;
    }

    /**
     * Taps a panel and hears its prompt out; once the app listens, the recognizer delivers the
     * words. Returns the prompt heard.
     */
    private String say(Activity blind, int panel, String words) throws Exception {
        blind.findViewById(panel).performClick();
        String prompt = clip(blind);
        ShadowSpeechRecognizer recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // Clears the recorded intent so the wait below sees only a listening request made after
        // this tap, not one left from an earlier choice.
        ReflectionHelpers.setField(ReflectionHelpers.getField(recognizer, "state"), "recognizerIntent", null);
        // A minute of looper time lets the prompt clip play through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The app starts listening from a thread of its own once the prompt has ended.
        for (int i = 0; i < 500 && recognizer.getLastRecognizerIntent() == null; i++) {
            // Up to 500 rounds of 10 ms, about five seconds of real time; each round also runs
            // whatever that thread posted to the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("listening after " + prompt, recognizer.getLastRecognizerIntent() != null);
        Bundle results = new Bundle();
        // A single candidate, so onResults passes exactly these words on.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(words)));
        recognizer.triggerOnResults(results);
        return prompt;
    }

    /** Lets the current clip play to its end and returns the clip that follows. */
    private String next(Activity activity) throws Exception {
        // One minute of looper time ends the current clip, so its completion can start the next
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        return clip(activity);
    }

    /** The raw clip the activity's own player is playing. */
    private String clip(Activity activity) throws Exception {
        // Runs pending main-looper work first, so a clip just requested is already set.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        DataSource source = shadowOf(player).getDataSource();
        // The player keeps only a URI, so each raw resource's URI is compared with it; the name is
        // prefixed with "not playing: " unless the player is STARTED.
        for (Field field : R.raw.class.getFields()) {
            Uri uri = Uri.parse("android.resource://" + app.getPackageName() + "/" + field.getInt(null));
            if (DataSource.toDataSource(app, uri).equals(source)) {
                return (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED ? "" : "not playing: ") + field.getName();
            }
        }
        // Returned when the player has no raw source, as when the guide closes at once.
        return "no clip";
    }
}
