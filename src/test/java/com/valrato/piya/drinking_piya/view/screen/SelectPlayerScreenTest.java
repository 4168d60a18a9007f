/*
 * Tests player selection as reached from the main menu. Clicks on the grid put characters into
 * nine slot images, the count label follows, and clicks on a slot give its character back. The
 * confirm button opens a candy-target dialog, whose play button starts RenderGameScreen with the
 * picked characters in order and the chosen target. The dialog's buttons are driven only with raw
 * ACTION_UP events through release.
 */
package com.valrato.piya.drinking_piya.view.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrato.piya.drinking_piya.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectPlayerScreenTest {

    private SharedPreferences role;
    private SelectPlayerScreen screen;

    @Before
    public void setUp() {
        // Every sound source gets a length of 100 ms and no preparation delay, so the media player
        // shadow can play it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        role = RuntimeEnvironment.getApplication().getSharedPreferences("ROLE", Context.MODE_PRIVATE);
        role.edit().putBoolean("Game_language", true).commit();
    }

    /** Opens the player screen the way Play on the main menu does. */
    private void openFromMainMenu() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        main.findViewById(R.id.imageView20).performClick();
        // The intent that Play started is replayed, so the screen receives what the menu passes
        // it.
        Intent play = shadowOf(main).getNextStartedActivity();
        screen = Robolectric.buildActivity(SelectPlayerScreen.class, play).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickCharacter(int index) {
        GridView grid = screen.findViewById(R.id.gridView3);
        // Simulates a tap on the character at that grid index; the index also serves as the row
        // id.
        grid.performItemClick(grid.getChildAt(index), index, index);
    }

    private static int slotDrawable(View root, int slot) {
        // Slot indexes 0 to 8 map to selectedImage1 to selectedImage9.
        int[] ids = {R.id.selectedImage1, R.id.selectedImage2, R.id.selectedImage3, R.id.selectedImage4,
                R.id.selectedImage5, R.id.selectedImage6, R.id.selectedImage7, R.id.selectedImage8, R.id.selectedImage9};
        ImageView image = root.findViewById(ids[slot]);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private String countText() {
        return ((TextView) screen.findViewById(R.id.text_before_count)).getText().toString();
    }

    private static void release(View view) {
        long now = SystemClock.uptimeMillis();
        // Only a release is sent, at 0,0, and the candy dialog's buttons act on it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void pickedPlayersAndTargetStartTheGame() {
        openFromMainMenu();
        // Characters are picked in the order 4 then 1, and SUM_PIC keeps that order.
        pickCharacter(4);
        pickCharacter(1);
        assertEquals("2 players", countText());

        screen.findViewById(R.id.button3).performClick();
        Dialog candy = ShadowDialog.getLatestDialog();
        // The target starts at 2, so two presses of plus make 4.
        release(candy.findViewById(R.id.buttonPlus));
        release(candy.findViewById(R.id.buttonPlus));
        assertEquals("4", ((TextView) candy.findViewById(R.id.countTextView)).getText().toString());
        release(candy.findViewById(R.id.playImageView));
        // One second of looper time lets the delayed game start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        Intent game = shadowOf(screen).getNextStartedActivity();
        assertEquals(RenderGameScreen.class.getName(), game.getComponent().getClassName());
        assertArrayEquals(new int[]{4, 1}, game.getIntArrayExtra("SUM_PIC"));
        assertEquals(4, game.getIntExtra("CANDY_MAX", 0));
        // Starting the game stores Check_loop as 1.
        assertEquals(1, role.getInt("Check_loop", 0));
    }

    @Test
    public void slotsFillLowestFirstAndGiveCharactersBack() {
        openFromMainMenu();
        pickCharacter(0);
        pickCharacter(2);
        pickCharacter(5);
        // Picking character 2 a second time adds nothing, so the count stays at 3.
        pickCharacter(2);
        assertEquals("3 players", countText());

        // The second slot holds character 2; clicking it gives the character back and shows
        // null_img.
        screen.findViewById(R.id.selectedImage2).performClick();
        assertEquals("2 players", countText());
        assertEquals(R.drawable.null_img, slotDrawable(screen.getWindow().getDecorView(), 1));
        // A new pick fills the lowest empty slot, index 1, and character 5 stays in index 2.
        pickCharacter(7);
        assertEquals(R.drawable.face_sky, slotDrawable(screen.getWindow().getDecorView(), 1));
        assertEquals(R.drawable.face_white, slotDrawable(screen.getWindow().getDecorView(), 2));

        screen.findViewById(R.id.selectedImage3).performClick();
        screen.findViewById(R.id.selectedImage2).performClick();
        // The label uses the singular form for one player.
        assertEquals("1 player", countText());
    }

    @Test
    public void confirmWithoutPlayersOnlyPromptsAndBackReturnsToTheMenu() {
        openFromMainMenu();
        // With nobody picked, confirm shows a toast and opens no dialog.
        screen.findViewById(R.id.button3).performClick();

        assertEquals(" Please select players ", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Back returns to the main menu.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void candyTargetStaysBetweenTwoAndNinetyEight() {
        openFromMainMenu();
        pickCharacter(3);
        screen.findViewById(R.id.button3).performClick();
        Dialog candy = ShadowDialog.getLatestDialog();
        TextView count = candy.findViewById(R.id.countTextView);

        // Minus at the starting value of 2 leaves it at 2, and 100 presses of plus stop at 98.
        release(candy.findViewById(R.id.buttonMinus));
        assertEquals("2", count.getText().toString());
        for (int i = 0; i < 100; i++) {
            release(candy.findViewById(R.id.buttonPlus));
        }
        assertEquals("98", count.getText().toString());
    }
}
