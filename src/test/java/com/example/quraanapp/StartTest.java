/*
 * Drives MainActivity under Robolectric through the two ways the app language gets set. The
 * first-start choice finishes the activity and restarts it into the Readers list with the bottom
 * bar. The settings languages list hides the bottom bar until the back key closes the list. Each
 * test begins with Host.newProcess and a fresh Host, and calls idle after every build or tap so
 * posted work runs before the asserts.
 */
package com.example.quraanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.example.quraanapp.Activities.MainActivity;
import com.example.quraanapp.Utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: first start and language choice, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAsksForLanguageThenRestartsIntoReaders() throws Exception {
        Host.newProcess();
        Host host = new Host();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.idle();
        View root = first.getWindow().getDecorView();
        assertEquals(View.GONE, first.findViewById(R.id.bottomBar).getVisibility());
        // A reciter name that cannot be found shows the Readers list is not on screen while no
        // language has been chosen.
        assertNull(Host.find(root, "Mahmoud Khalil Al-Hussary"));

        Host.tap(Host.find(root, "English"));
        host.idle();
        assertTrue(first.isFinishing());
        assertTrue(AppConfig.getInstance().isLanguageSelected());
        assertEquals("en", AppConfig.getInstance().getSelectedLanguage());

        // The restart intent taken from Host must name MainActivity itself; building a new
        // activity with that intent acts as the restart.
        Intent restart = host.nextActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        host.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottomBar).getVisibility());
        assertNotNull(Host.find(main.getWindow().getDecorView(), "Mahmoud Khalil Al-Hussary"));
    }

    @Test
    public void languageFromSettingsThenBackKeyShowsTheBottomBarAgain() throws Exception {
        Host.newProcess();
        Host host = new Host();
        // The language is saved before the activity is built, so it skips the first-start choice
        // and opens with the bottom bar visible.
        AppConfig.getInstance().setLanguageSelected(true);
        AppConfig.getInstance().setLanguage("en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.idle();
        View bottomBar = main.findViewById(R.id.bottomBar);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());

        Host.tap(main.findViewById(R.id.settings));
        host.idle();
        Host.tap(main.findViewById(R.id.appLanguages));
        host.idle();
        assertTrue(main.findViewById(R.id.languagesList).isShown());
        assertEquals(View.GONE, bottomBar.getVisibility());

        main.onBackPressed();
        host.idle();
        // After back, the languages list is gone from the view hierarchy, not just hidden, and the
        // settings entry shows again.
        assertNull(main.findViewById(R.id.languagesList));
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        assertTrue(main.findViewById(R.id.appLanguages).isShown());
    }
}
