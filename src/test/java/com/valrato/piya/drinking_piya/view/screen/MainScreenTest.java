/*
 * Tests the main menu against the "ROLE" preferences. On first start it seeds default English and
 * Thai rules, settings and STATE, and a later start leaves edited rules alone. Play and Edit each
 * open their screen, and back asks in the stored language before finishing. Robolectric gives each
 * test fresh preferences, so a test writes Game_language first wherever the language matters.
 */
package com.valrato.piya.drinking_piya.view.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.valrato.piya.drinking_piya.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private SharedPreferences role;

    @Before
    public void setUp() {
        // Every sound source gets a length of 100 ms and no preparation delay, so the media player
        // shadow can play it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        role = RuntimeEnvironment.getApplication().getSharedPreferences("ROLE", Context.MODE_PRIVATE);
    }

    private static String text(MainScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunSeedsTheRulesAndTheMenuOpensBothScreens() {
        // English is stored before start, so the menu labels read Play and Edit.
        role.edit().putBoolean("Game_language", true).commit();
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();

        assertEquals("Play", text(main, R.id.text_start_game));
        assertEquals("Edit", text(main, R.id.text_edit_game));
        // After seeding, STATE is 1, GUID_SHOW is false and Speed_Game is 5.
        assertEquals(1, role.getInt("STATE", 0));
        assertFalse(role.getBoolean("GUID_SHOW", true));
        assertEquals(5, role.getInt("Speed_Game", 0));
        assertEquals("All player drinks.", role.getString("EN_0", null));
        assertEquals(R.drawable.map_8, role.getInt("EN_IMG0", 0));
        assertEquals("ทุกคนดื่ม", role.getString("TH_0", null));
        assertEquals(R.drawable.map_13, role.getInt("TH_IMG31", 0));
        // Rule slot 8 is seeded with the CodeCard marker instead of a text.
        assertEquals("CodeCard", role.getString("EN_8", null));

        // Play opens player selection and finishes the menu.
        main.findViewById(R.id.imageView20).performClick();
        assertEquals(SelectPlayerScreen.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // A second menu instance is needed because the first one is finishing.
        MainScreen again = Robolectric.buildActivity(MainScreen.class).setup().get();
        again.findViewById(R.id.imageView21).performClick();
        assertEquals(EditScreen.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLaterRunKeepsAnEditedRule() {
        Robolectric.buildActivity(MainScreen.class).setup();
        // The edit is written after a first start has seeded the rules, and the second start must
        // leave it in place.
        role.edit().putString("EN_3", "Edited rule").putInt("EN_IMG3", R.drawable.map_1).commit();

        Robolectric.buildActivity(MainScreen.class).setup();

        assertEquals("Edited rule", role.getString("EN_3", null));
        assertEquals(R.drawable.map_1, role.getInt("EN_IMG3", 0));
    }

    @Test
    public void backAsksBeforeLeaving() {
        // No Game_language is stored here, and the exit dialog comes in Thai.
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("คุณต้องการออกจากเกม", shadowOf(ask).getMessage().toString());
        assertEquals("ไม่ใช่", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button closes the dialog and keeps the menu open; the positive button below
        // finishes it.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ใช่", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAsksInEnglishAfterASwitchFromThai() {
        // The first start seeds the rules; switching Game_language to true afterwards gives
        // English dialog texts on the next menu.
        Robolectric.buildActivity(MainScreen.class).setup();
        role.edit().putBoolean("Game_language", true).commit();
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You want to exit?", shadowOf(ask).getMessage().toString());
        assertEquals("Yes", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }
}
