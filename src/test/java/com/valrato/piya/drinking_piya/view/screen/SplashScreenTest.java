/*
 * Runs the launcher through its timed hand-off to MainScreen and checks the language it stores.
 * The device locale decides Game_language unless Selected_language is already set. A splash screen
 * left before its timer fires opens MainScreen only after it comes back.
 */
package com.valrato.piya.drinking_piya.view.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.valrato.piya.drinking_piya.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void knowMedia() {
        // Every sound source gets a length of 100 ms and no preparation delay, so the media player
        // shadow can play it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private SharedPreferences role() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ROLE", Context.MODE_PRIVATE);
    }

    /** Runs the launcher for its 4.2 s and returns the MainScreen it opens. */
    private MainScreen launch() {
        // The hand-off falls between 4.0 and 4.2 s: the splash has not finished at 4000 ms but has
        // finished 200 ms later.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertFalse(splash.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());
        // The intent is replayed into a real MainScreen, so the labels for the stored language can
        // be read.
        return Robolectric.buildActivity(MainScreen.class, next).setup().get();
    }

    @Test
    public void launchStoresTheLanguageAndOpensMainScreen() {
        MainScreen main = launch();

        // Robolectric's default English locale stores Game_language as true.
        assertTrue(role().getBoolean("Game_language", false));
        String play = ((TextView) main.findViewById(R.id.text_start_game)).getText().toString();
        String edit = ((TextView) main.findViewById(R.id.text_edit_game)).getText().toString();
        System.out.println("MainScreen shows: " + play + " | " + edit);
        assertEquals("Play", play);
        assertEquals("Edit", edit);
    }

    @Test
    @Config(qualifiers = "th")
    public void aThaiDeviceGetsThai() {
        // The th qualifier gives a Thai locale, which is stored as Game_language false.
        MainScreen main = launch();

        assertFalse(role().getBoolean("Game_language", true));
        assertEquals("เล่นเกม", ((TextView) main.findViewById(R.id.text_start_game)).getText().toString());
    }

    @Test
    public void leavingDuringTheSplashOpensNothingUntilTheReturn() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // Paused and stopped before its timer fires, the splash starts nothing within 4.2 s; after
        // it resumes, it opens MainScreen within another 4.2 s.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4200));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        splash.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4200));
        assertEquals(MainScreen.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChosenLanguageIsKept() {
        // With Selected_language set, the stored Thai choice survives a launch on an English
        // device.
        role().edit().putBoolean("Selected_language", true).putBoolean("Game_language", false).commit();

        launch();

        assertFalse(role().getBoolean("Game_language", true));
    }
}
