/*
 * Drives a whole game board under Robolectric. Each test starts RenderGameScreen with a character
 * list and a candy target, swaps the board's Random for a queue of chosen draws, then presses the
 * die and lets the main looper run so the walk and its dialogs finish. Assertions read board
 * fields such as positions, the current player and the static candy and lap counters. They also
 * read the rule texts and pictures in the "ROLE" preferences, and the dialogs or activities each
 * landing opens. BoardView's static fields outlive a test, so startGame resets candyTile to 31,
 * and a test that wants another candy tile sets it after startGame.
 */
package com.valrato.piya.drinking_piya.view.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valrato.piya.drinking_piya.R;
import com.valrato.piya.drinking_piya.view.screen.MainScreen;
import com.valrato.piya.drinking_piya.view.screen.RenderGameScreen;
import com.valrato.piya.drinking_piya.view.screen.WinnerScreen;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Random;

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
 * Runs on a fixed landscape screen of 800 by 480 dp, so the board's sizes and the die's press
 * point are the same in every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class BoardViewTest {

    /** Hands the board the numbers a test wants, in order, as its own Random would. */
    private static class Draws extends Random {
        /**
         * Draws are taken in the order they were queued; an empty queue makes remove throw
         * NoSuchElementException and ends the test.
         */
        final Deque<Integer> values = new ArrayDeque<>();

        @Override
        public int nextInt(int bound) {
            int value = values.remove();
            // A queued number at or above the board's bound fails at once, instead of giving a
            // roll the board could never make.
            assertTrue(value < bound);
            return value;
        }
    }

    /**
     * The "ROLE" preferences hold the app's settings and rules; tests write flags here before an
     * activity starts and read rule texts back afterwards.
     */
    private SharedPreferences role;
    private RenderGameScreen game;
    private BoardView board;
    /**
     * One queue serves every roll of a test; startGame hands it to the board.
     */
    private final Draws draws = new Draws();

    @Before
    public void setUp() {
        // Gives every sound source a length of 100 ms and no preparation delay, because
        // Robolectric's media player shadow needs media info for each source it plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        role = RuntimeEnvironment.getApplication().getSharedPreferences("ROLE", Context.MODE_PRIVATE);
        // English is stored before any screen starts, so the texts compared below are the English
        // ones.
        role.edit().putBoolean("Game_language", true).commit();
        // Starting MainScreen first seeds the default rules and settings that the game reads.
        Robolectric.buildActivity(MainScreen.class).setup();
    }

    /** Starts a new game as the player screen does, and draws its first frame. */
    private void startGame(int candyMax, int... characters) {
        // Check_loop is set to 1 before launch, the value SelectPlayerScreen stores when it starts
        // a game.
        role.edit().putInt("Check_loop", 1).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenderGameScreen.class);
        intent.putExtra("SUM_PIC", characters);
        intent.putExtra("CANDY_MAX", candyMax);
        game = Robolectric.buildActivity(RenderGameScreen.class, intent).setup().get();
        // The board is the first child of the scene layout.
        board = (BoardView) ((LinearLayout) game.findViewById(R.id.scene)).getChildAt(0);
        // Robolectric does not draw views by itself, so one frame is drawn by hand onto a bitmap
        // of the board's own sw by sh size.
        board.draw(new Canvas(Bitmap.createBitmap(board.sw, board.sh, Bitmap.Config.ARGB_8888)));
        // After 600 ms the guide dialog may be showing; it is closed so that later getLatestDialog
        // calls find the board's own dialogs.
        idle(600);
        Dialog guide = ShadowDialog.getLatestDialog();
        if (guide != null) {
            guide.dismiss();
        }
        // The candy is parked on tile 31, the last tile, so test rolls from tile 0 miss it unless
        // a test moves it.
        BoardView.candyTile = 31;
        // The queue replaces the board's Random only after setup, so any draws made while starting
        // come from the real generator.
        board.rand = draws;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Presses and releases the die, with the board drawing the given roll (twice above 9, where
     * it draws again) and then the given draws, and waits for the walk.
     */
    private void roll(int value, int... laterDraws) {
        // A roll of n is queued as n - 2, since the board turns draw d into a roll of d + 2:
        // roll(3) queues 1, and roll(12) queues 10 twice.
        draws.values.add(value - 2);
        if (value > 9) {
            draws.values.add(value - 2);
        }
        // Draws used by what the landing does next, such as the card game or the candy's new tile,
        // are queued after the roll's own draws.
        for (int draw : laterDraws) {
            draws.values.add(draw);
        }
        // The press point is centred across the board and placed from the board's height and tile
        // size, so it follows the layout.
        float x = board.sw / 2f;
        float y = board.sh / 2f + board.tileSize / 2f - board.sh * 0.12f;
        touch(board, MotionEvent.ACTION_DOWN, x, y);
        touch(board, MotionEvent.ACTION_UP, x, y);
        // Eight seconds of main-looper time covers the die animation, the walk and the dialog the
        // walk ends with.
        idle(8000);
    }

    private boolean standsOn(int player, int tile) {
        // A player stands on a tile when both stored coordinates equal that tile's path point.
        return board.sPosition[player][0] == board.pathX[tile] && board.sPosition[player][1] == board.pathY[tile];
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int picture(Dialog dialog, int id) {
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aRollWalksThePlayerAndShowsTheTilesRule() {
        // The candy target is 2 and the characters are 0 and 3; player 0 rolls first.
        startGame(2, 0, 3);

        // Queues 1, so player 0 walks from tile 0 to tile 3.
        roll(3);

        assertTrue(standsOn(0, 3));
        // The turn has already passed to player 1 while the rule dialog is still open.
        assertEquals(1, board.nowPlayer);
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(rule.isShowing());
        assertEquals(role.getString("EN_3", null), text(rule, R.id.textView1));
        assertEquals(role.getInt("EN_IMG3", 0), picture(rule, R.id.imageView5));

        rule.dismiss();
        // button_show reopens the last rule without using up a turn.
        game.findViewById(R.id.button_show).performClick();
        assertEquals(role.getString("EN_3", null), text(ShadowDialog.getLatestDialog(), R.id.textView1));
        assertEquals(1, board.nowPlayer);

        // Back asks before leaving, and only the positive button goes to MainScreen.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(MainScreen.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRestTilePassesThatPlayerOverNextRound() {
        // CodeStop in a rule slot makes that tile a rest tile; the dialog shows the game's own
        // rest text, not the stored value.
        role.edit().putString("EN_4", "CodeStop").commit();
        startGame(2, 0, 3);

        roll(4);
        assertEquals("Rest for 1 round.", text(ShadowDialog.getLatestDialog(), R.id.textView1));
        assertEquals(1, board.nowPlayer);

        // Player 0 is resting, so after player 1 rolls 2 the turn stays with player 1; after
        // player 1's next roll it returns to player 0.
        roll(2);
        assertEquals(1, board.nowPlayer);
        roll(3);
        assertEquals(0, board.nowPlayer);
    }

    @Test
    public void cardAndDiceTilesOpenTheirGamesInsteadOfTheRule() {
        startGame(2, 0, 3);

        // Tile 8 holds the seeded CodeCard marker, and the extra draw 1 goes to the card game. The
        // first touch shows the joker, while the other card image stays empty.
        roll(8, 1);
        Dialog cards = ShadowDialog.getLatestDialog();
        assertTrue(text(cards, R.id.desTextView).contains("joker"));
        touch(cards.findViewById(R.id.imageView6), MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(R.drawable.card_joker, picture(cards, R.id.imageView6));
        assertNull(((ImageView) cards.findViewById(R.id.imageView5)).getDrawable());
        cards.dismiss();

        // Player 1 rolls 12, queued as 10 twice, and that tile opens the dice game.
        roll(12);
        Dialog dice = ShadowDialog.getLatestDialog();
        ImageView die = dice.findViewById(R.id.diceBaseImageView);
        // The dice game draws from the same queue: a draw of 5 shows a 7.
        draws.values.add(7 - 2);
        touch(die, MotionEvent.ACTION_DOWN, 1, 1);
        touch(die, MotionEvent.ACTION_UP, 1, 1);
        // 700 ms lets the roll animation stop on its final face.
        idle(700);
        assertEquals(R.drawable.dice_5to7_11_num7, shadowOf(die.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theCandyCountsAndItsTargetOpensTheWinner() {
        // Characters 5 and 7 play to a target of 2 candies; moving the candy to tile 3 puts it on
        // player 0's first roll.
        startGame(2, 5, 7);
        BoardView.candyTile = 3;

        roll(3);
        assertEquals(1, BoardView.candyCount[0]);
        // The results dialog is the second-newest dialog shown, not the latest.
        Dialog results = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertEquals(" 1", text(results, R.id.text_bonus_1));
        assertEquals(" 0", text(results, R.id.text_bonus_2));
        // A picked-up candy leaves candyTile at 0 until it is placed again.
        assertEquals(0, BoardView.candyTile);

        roll(2);
        // Player 1 now stands on tile 2; with the candy on tile 6, player 0 rolls 3 from tile 3
        // onto it and reaches the target of 2.
        BoardView.candyTile = 6;
        roll(3);
        Intent won = shadowOf(game).getNextStartedActivity();
        assertEquals(WinnerScreen.class.getName(), won.getComponent().getClassName());
        // PLAYER_WIN carries the winner's character index, 5, not its player number, 0.
        assertEquals(5, won.getIntExtra("PLAYER_WIN", -1));
        assertEquals(2, won.getIntExtra("CANDY_MAX", 0));

        WinnerScreen winner = Robolectric.buildActivity(WinnerScreen.class, won).setup().get();
        // 1.5 s lets the winner screen fill in its texts.
        idle(1500);
        assertEquals("The winner is White", ((TextView) winner.findViewById(R.id.winnerTextView)).getText().toString());
        assertEquals("× 2", ((TextView) winner.findViewById(R.id.candyTextView)).getText().toString());
        // Finish asks with an alert, and its positive button closes the winner screen.
        winner.findViewById(R.id.finishButton).performClick();
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The end", shadowOf(end).getMessage().toString());
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(winner.isFinishing());
    }

    @Test
    public void aLapPastTheLastTileWrapsAndMovesTheCandy() {
        startGame(2, 0, 3);
        // Player 0 is placed on tile 30 of the path, whose tiles run from 0 to 31.
        board.sPosition[0][0] = board.pathX[30];
        board.sPosition[0][1] = board.pathY[30];

        // 30 + 4 = 34 wraps to 34 - 32 = 2 and counts a lap. The extra draw of 10 places the candy
        // on tile 12, using the same + 2.
        roll(4, 12 - 2);

        assertTrue(standsOn(0, 2));
        assertEquals(1, BoardView.lapCount[0]);
        assertEquals(role.getString("EN_2", null), text(ShadowDialog.getLatestDialog(), R.id.textView1));
        assertEquals(12, BoardView.candyTile);

        board.sPosition[1][0] = board.pathX[31];
        board.sPosition[1][1] = board.pathY[31];
        // From tile 31 a roll of 3 also ends on tile 2 (31 + 3 - 32 = 2); 18 is queued for the
        // candy move that this lap makes.
        roll(3, 20 - 2);
        assertTrue(standsOn(1, 2));
        assertEquals(1, BoardView.lapCount[1]);
    }

    @Test
    public void theSpeedDialogRaisesATooLowSpeed() {
        startGame(2, 0, 3);

        // button_set opens the speed dialog.
        game.findViewById(R.id.button_set).performClick();
        Dialog speed = ShadowDialog.getLatestDialog();
        ((SeekBar) speed.findViewById(R.id.seekBar)).setProgress(1);
        // Progress 1 is labelled too slow. Releasing button8 closes the dialog, after which the
        // board's speedGame equals the stored Speed_Game minus 2.
        assertEquals("1 Too slow!", text(speed, R.id.speedLevelTextView));
        touch(speed.findViewById(R.id.button8), MotionEvent.ACTION_UP, 1, 1);

        assertEquals(role.getInt("Speed_Game", 0) - 2, board.speedGame);
        assertFalse(speed.isShowing());
    }

    @Test
    public void theGuideShowsUntilItIsTurnedOff() {
        // Launches the same way as startGame but with one character, and leaves the guide open so
        // it can be read.
        role.edit().putInt("Check_loop", 1).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenderGameScreen.class);
        intent.putExtra("SUM_PIC", new int[]{0});
        intent.putExtra("CANDY_MAX", 2);
        Robolectric.buildActivity(RenderGameScreen.class, intent).setup();
        idle(600);
        Dialog guide = ShadowDialog.getLatestDialog();
        TextView next = guide.findViewById(R.id.nextTextView);
        String first = text(guide, R.id.descriptionTextView);
        // Each next press shows another page, and four presses bring the first page back.
        next.performClick();
        assertFalse(first.equals(text(guide, R.id.descriptionTextView)));
        next.performClick();
        next.performClick();
        next.performClick();
        assertEquals(first, text(guide, R.id.descriptionTextView));
        ((CheckBox) guide.findViewById(R.id.checkBox_1)).setChecked(true);
        // Ticking the box stores GUID_SHOW as true at once, with no closing step needed.
        assertTrue(role.getBoolean("GUID_SHOW", false));

        // reset forgets all earlier dialogs, so a null latest dialog below means the second launch
        // showed none.
        ShadowDialog.reset();
        role.edit().putInt("Check_loop", 1).commit();
        Robolectric.buildActivity(RenderGameScreen.class, intent).setup();
        idle(600);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
