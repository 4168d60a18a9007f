/*
 * Tests the rule editor end to end. MainScreen seeds the "ROLE" preferences and its Edit button
 * starts EditScreen; each test then clicks arrows, edit and card controls. It compares the slot
 * title, text and picture on screen with that slot's stored EN_n text and EN_IMGn picture.
 * controlImageView1 is pressed once to start editing and again to save, and saving runs a
 * one-second spinner, so save waits it out before preferences are read.
 */
package com.valrato.piya.drinking_piya.view.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrato.piya.drinking_piya.R;
import com.valrato.piya.drinking_piya.view.slot.SlotViewHolder;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A fixed landscape screen of 800 by 480 dp gives every run the same layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class EditScreenTest {

    private SharedPreferences role;
    private EditScreen screen;

    @Before
    public void setUp() {
        // Every sound source gets a length of 100 ms and no preparation delay, so the media player
        // shadow can play it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        role = RuntimeEnvironment.getApplication().getSharedPreferences("ROLE", Context.MODE_PRIVATE);
        // English is stored first, so the titles and texts compared below are the English ones.
        role.edit().putBoolean("Game_language", true).commit();
    }

    /** Seeds the rules through MainScreen and opens the editor with its Edit button. */
    private void openFromMainMenu() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        main.findViewById(R.id.imageView21).performClick();
        // The intent that MainScreen started is replayed, so the editor receives what the Edit
        // button passes it.
        screen = Robolectric.buildActivity(EditScreen.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(600);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // Idling for zero time runs all work already due on the main looper before any assertion.
        idle(0);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int picture() {
        return shadowOf(((ImageView) screen.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId();
    }

    /** Picks a card in the card dialog of the given button and uses it. */
    private void useCard(int button) {
        click(button);
        // The use button is driven with a raw ACTION_DOWN touch rather than a click.
        View use = ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok);
        long now = SystemClock.uptimeMillis();
        use.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** Saves what the editor holds and waits out its one-second spinner. */
    private void save() {
        click(R.id.controlImageView1);
        idle(1000);
    }

    @Test
    public void anEditedSlotIsStoredAndShownAgain() {
        openFromMainMenu();
        // Slot 0 is titled First Slot, and three right arrows reach Slot 3.
        assertEquals("First Slot", text(R.id.textNameLid));
        click(R.id.imageViewRight);
        click(R.id.imageViewRight);
        click(R.id.imageViewRight);
        assertEquals("Slot 3", text(R.id.textNameLid));

        // The first press opens editing; the text is then set through the same EditView setter the
        // presenter uses.
        click(R.id.controlImageView1);
        screen.setInputText("Sing a song");
        // One step of imageView4 from slot 3's seeded picture gives map_6.
        click(R.id.imageView4);
        assertEquals(R.drawable.map_6, picture());
        save();

        assertEquals("Sing a song", role.getString("EN_3", null));
        assertEquals(R.drawable.map_6, role.getInt("EN_IMG3", 0));
        // Moving away and back reloads the slot from storage.
        click(R.id.imageViewRight);
        click(R.id.imageViewLeft);
        assertEquals("Sing a song", text(R.id.editText));
        assertEquals(R.drawable.map_6, picture());
    }

    @Test
    public void aBannedWordIsRefusedWithSpacesAndCapitals() {
        openFromMainMenu();
        click(R.id.controlImageView1);
        // Spaces and mixed capitals do not hide the banned word: the alert refuses it, and EN_0
        // keeps its seeded default.
        screen.setInputText("Drink, you F u C k");
        save();

        assertEquals("Please use the polite.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("All player drinks.", role.getString("EN_0", null));
    }

    @Test
    public void cardsStoreTheirMarkerAndShowTheirOwnText() {
        openFromMainMenu();
        click(R.id.controlImageView1);
        // Using a card stores the CodeCard marker and map_com2 straight away, without a save, and
        // the text box shows the card's description instead of the marker.
        useCard(R.id.button6);
        assertEquals("CodeCard", role.getString("EN_0", null));
        assertEquals(R.drawable.map_com2, role.getInt("EN_IMG0", 0));
        assertEquals("Extra : Toss Up.", text(R.id.editText));

        click(R.id.imageViewRight);
        click(R.id.controlImageView1);
        // button7 stores the dice marker in slot 1.
        useCard(R.id.button7);
        assertEquals("CodeDice", role.getString("EN_1", null));
        assertEquals("Extra : Roll Dice.", text(R.id.editText));
        click(R.id.imageViewLeft);
        assertEquals("Extra : Toss Up.", text(R.id.editText));
        assertEquals(R.drawable.map_com2, picture());

        click(R.id.controlImageView1);
        screen.setInputText("Back to a plain rule");
        // controlImageView2 drops the unsaved text and shows the card description again.
        click(R.id.controlImageView2);
        assertEquals("Extra : Toss Up.", text(R.id.editText));

        click(R.id.controlImageView1);
        screen.setInputText("Back to a plain rule");
        // Saving plain text over a card slot stores it and warns which extra it replaced.
        save();
        assertEquals("You have changed a role from the previous additional part  (Toss Up)",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Back to a plain rule", role.getString("EN_0", null));
    }

    @Test
    public void slotAndPictureArrowsWrapAtBothEnds() {
        openFromMainMenu();
        // Left from slot 0 wraps to slot 31, and right from slot 31 wraps back to slot 0.
        click(R.id.imageViewLeft);
        assertEquals("Slot 31", text(R.id.textNameLid));
        assertEquals(role.getString("EN_31", null), text(R.id.editText));
        click(R.id.imageViewRight);
        assertEquals("First Slot", text(R.id.textNameLid));

        click(R.id.controlImageView1);
        // Pictures run from map_1 to map_17: slot 0's map_8 plus 9 steps gives map_17, one more
        // step wraps to map_1, and imageView3 steps back to map_17.
        assertEquals(R.drawable.map_8, picture());
        for (int i = 0; i < 9; i++) {
            click(R.id.imageView4);
        }
        assertEquals(R.drawable.map_17, picture());
        click(R.id.imageView4);
        assertEquals(R.drawable.map_1, picture());
        click(R.id.imageView3);
        assertEquals(R.drawable.map_17, picture());
    }

    @Test
    public void theSlotListShowsEverySlotAndOpensTheTappedOne() {
        openFromMainMenu();
        click(R.id.imageView35);
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView slots = list.findViewById(R.id.mapRecyclerView);
        // Idling lets the RecyclerView lay out before its holders are looked up.
        idle(0);
        // The list has one row per slot, 32 in all, for slots 0 to 31.
        assertEquals(32, slots.getAdapter().getItemCount());

        SlotViewHolder second = (SlotViewHolder) slots.findViewHolderForAdapterPosition(2);
        assertEquals("Slot 2", ((TextView) second.itemView.findViewById(R.id.titleTextView)).getText().toString());
        // Tapping a row's content frame opens that slot in the editor.
        second.contentFrame.performClick();
        idle(0);
        assertEquals("Slot 2", text(R.id.textNameLid));
        assertEquals(role.getString("EN_2", null), text(R.id.editText));
    }

    @Test
    public void theLanguageChoiceIsStoredAndGivesThaiTitles() {
        openFromMainMenu();
        click(R.id.buttonLg);
        // Item 1 of the language list is Thai; choosing it stores Game_language false and
        // Selected_language true, then returns to MainScreen.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        idle(0);

        assertFalse(role.getBoolean("Game_language", true));
        assertTrue(role.getBoolean("Selected_language", false));
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), main.getComponent().getClassName());
        // A fresh editor reads the stored language, so it titles slot 0 in Thai and shows TH_0.
        screen = Robolectric.buildActivity(EditScreen.class).setup().get();
        assertEquals("ช่องแรก", text(R.id.textNameLid));
        assertEquals(role.getString("TH_0", null), text(R.id.editText));
    }

    @Test
    public void resetSeedsTheDefaultRulesAgain() {
        openFromMainMenu();
        click(R.id.controlImageView1);
        screen.setInputText("Edited");
        save();
        assertEquals("Edited", role.getString("EN_0", null));

        // button9 asks before resetting.
        click(R.id.button9);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You want to reset all rule to default.", shadowOf(ask).getMessage().toString());
        assertEquals("Yes", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);

        // Yes sets STATE to 0 and returns to MainScreen; starting MainScreen then seeds the
        // default rules again, over the edit.
        assertEquals(0, role.getInt("STATE", 1));
        Intent main = shadowOf(screen).getNextStartedActivity();
        Robolectric.buildActivity(MainScreen.class, main).setup();
        assertEquals("All player drinks.", role.getString("EN_0", null));
    }
}
