/*
 * Runs a 32-tile board game on a full-screen view. The tiles sit along four lines that join the
 * middles of the screen's bottom, right, top and left edges, with one pawn per player, a dice in
 * the centre and one candy tile. A press and release on the dice (onTouchEvent) draws the roll,
 * records the target tile, counts any candy and picks the next unskipped player; playMoveFrames
 * then spins the dice and animateWalk moves the pawn one tile at a time on 15 ms handler posts.
 * When the last step lands, finishMove passes the turn and showRuleDialog shows the rule stored
 * for that tile in the "ROLE" preferences, which may make the mover skip a round, open the dice or
 * card mini-game, or show the candy tally and start WinnerScreen. onDraw must run once before any
 * touch, because it fills the tile points that moving and drawing read, and the static fields
 * carry candy, lap and tile-image state into the next board when one is built in mode 1.
 */
package com.valrato.piya.drinking_piya.view.board;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrato.piya.drinking_piya.R;
import com.valrato.piya.drinking_piya.view.screen.RenderGameScreen;
import com.valrato.piya.drinking_piya.view.screen.WinnerScreen;

import java.util.Arrays;
import java.util.Random;

public class BoardView extends View {

    // state shared between board instances
    static boolean eng;
    /**
     * Tile index of the candy, drawn from 2..31; 0 means the candy has been taken, and onDraw then
     * draws the blank candy bitmap at tile 0.
     */
    static int candyTile;
    /**
     * Highest lap count at which a candy was last placed; moveCandyOnNewLap places a new one only
     * when the leader's lap count rises above it.
     */
    static int indexMax;
    /**
     * Candies taken per player slot, counted at roll time by checkCandy and compared with allMax
     * in showResults.
     */
    public static int[] candyCount;
    /**
     * Completed laps per player slot, raised in onTouchEvent whenever a roll's target wraps past
     * tile 31.
     */
    public static int[] lapCount;
    /**
     * Tile image drawn near the top left corner; it starts blank in mode 0 and follows tileImg
     * each time setPlayerNow runs.
     */
    static Bitmap user;
    static Bitmap candy;
    /**
     * "EN" or "TH", the prefix of every rule and image key read from the preferences.
     */
    static String country;
    /**
     * Candy count a player needs to win.
     */
    static int allMax;
    /**
     * Target tile of the latest roll, kept so showPendingRule can show its rule again.
     */
    static int targetTile;
    /**
     * Set at roll time when the target wraps past tile 31; showRuleDialog clears it after the walk
     * and calls moveCandyOnNewLap.
     */
    static boolean passedStart;
    /**
     * Set by checkCandy at roll time but acted on only in showRuleDialog, so the candy stays on
     * the board until the pawn arrives.
     */
    static boolean candyWon;
    /**
     * Face image resource of the player who rolled, shown in the rule, card and dice dialogs.
     */
    static int face_img;
    /**
     * Image resource of the latest target tile, read from the preferences by checkCandy and drawn
     * by setPlayerNow.
     */
    static int tileImg;
    static int candyWinner;

    //object reference
    private Context context;
    /**
     * Every delayed post creates a new Handler and stores it here, so this only holds the one made
     * last.
     */
    Handler handler;
    /**
     * Only the latest sound player is kept; playSound stops it through stopSound before starting
     * another.
     */
    MediaPlayer mPlayer;
    public Bitmap setting;
    /**
     * dice is the big centre dice, pressOverlay the animated cue above it, turnArrow the marker
     * over the current pawn, bg the full-screen background and playerFace the top right face of
     * the current player.
     */
    public Bitmap dice, pressOverlay, turnArrow, bg, playerFace;
    Bitmap tempBitmap;
    Bitmap bitmapBuffer;

    // player and screen show
    private int[] imgPic = {R.drawable.red, R.drawable.green, R.drawable.blue, R.drawable.pink, R.drawable.yellow, R.drawable.white, R.drawable.black, R.drawable.sky, R.drawable.purple};
    /**
     * Faces in the same colour order as imgPic, indexed by a player's colour index from array_pos.
     */
    private int[] picFace = { R.drawable.face_red, R.drawable.face_green, R.drawable.face_blue, R.drawable.face_pink, R.drawable.face_yellow, R.drawable.face_white, R.drawable.face_black, R.drawable.face_sky, R.drawable.face_purple};
    /**
     * Ten spin frames for rolls 2..4; the first seven are shared with the other three ranges and
     * only the last three differ.
     */
    public int[] img2to4 = {R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3, R.drawable.dice_4, R.drawable.dice_5, R.drawable.dice_6, R.drawable.dice_7, R.drawable.dice_2to4_8, R.drawable.dice_2to4_9, R.drawable.dice_2to4_10};
    public int[] img5to7 = {R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3, R.drawable.dice_4, R.drawable.dice_5, R.drawable.dice_6, R.drawable.dice_7, R.drawable.dice_5to7_8, R.drawable.dice_5to7_9, R.drawable.dice_5to7_10};
    public int[] img8to10 = {R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3, R.drawable.dice_4, R.drawable.dice_5, R.drawable.dice_6, R.drawable.dice_7, R.drawable.dice_8to10_8, R.drawable.dice_8to10_9, R.drawable.dice_8to10_10};
    public int[] img11to12 = {R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3, R.drawable.dice_4, R.drawable.dice_5, R.drawable.dice_6, R.drawable.dice_7, R.drawable.dice_11to12_8, R.drawable.dice_11to12_9, R.drawable.dice_11to12_10};
    /**
     * Final dice faces indexed by roll minus 2, so its 11 entries cover rolls 2..12.
     */
    public int[] img11 = {R.drawable.dice_2to4_11_num2, R.drawable.dice_2to4_11_num3, R.drawable.dice_2to4_11_num4, R.drawable.dice_5to7_11_num5, R.drawable.dice_5to7_11_num6, R.drawable.dice_5to7_11_num7, R.drawable.dice_8to10_11_num8, R.drawable.dice_8to10_11_num9, R.drawable.dice_8to10_11_num10, R.drawable.dice_11to12_11_num11, R.drawable.dice_11to12_11_num12};
    /**
     * 13 press frames that climb from 1 to 7 and back down to 2, so wrapping from the last entry
     * to the first continues the pulse without a jump.
     */
    public int[] state = {R.drawable.click_state_1, R.drawable.click_state_2, R.drawable.click_state_3, R.drawable.click_state_4, R.drawable.click_state_5, R.drawable.click_state_6, R.drawable.click_state_7, R.drawable.click_state_7, R.drawable.click_state_6, R.drawable.click_state_5, R.drawable.click_state_4, R.drawable.click_state_3, R.drawable.click_state_2};
    /**
     * Three walking frames per colour and board side: index 0 is the standing pose, 1 and 2 the
     * stepping poses used by setPlayerFace.
     */
    public int[] way1_red = {R.drawable.way_1_red_1, R.drawable.way_1_red_2, R.drawable.way_1_red_3};
    public int[] way1_green = {R.drawable.way_1_green_1, R.drawable.way_1_green_2, R.drawable.way_1_green_3};
    public int[] way1_blue = {R.drawable.way_1_blue_1, R.drawable.way_1_blue_2, R.drawable.way_1_blue_3};
    public int[] way1_pink = {R.drawable.way_1_pink_1, R.drawable.way_1_pink_2, R.drawable.way_1_pink_3};
    public int[] way1_yellow = {R.drawable.way_1_yellow_1, R.drawable.way_1_yellow_2, R.drawable.way_1_yellow_3};
    public int[] way1_white = {R.drawable.way_1_white_1, R.drawable.way_1_white_2, R.drawable.way_1_white_3};
    public int[] way1_black = {R.drawable.way_1_black_1, R.drawable.way_1_black_2, R.drawable.way_1_black_3};
    public int[] way1_sky = {R.drawable.way_1_sky_1, R.drawable.way_1_sky_2, R.drawable.way_1_sky_3};
    public int[] way1_purple = {R.drawable.way_1_purple_1, R.drawable.way_1_purple_2, R.drawable.way_1_purple_3};
    public int[] way2_red = {R.drawable.way_2_red_1, R.drawable.way_2_red_2, R.drawable.way_2_red_3};
    public int[] way2_green = {R.drawable.way_2_green_1, R.drawable.way_2_green_2, R.drawable.way_2_green_3};
    public int[] way2_blue = {R.drawable.way_2_blue_1, R.drawable.way_2_blue_2, R.drawable.way_2_blue_3};
    public int[] way2_pink = {R.drawable.way_2_pink_1, R.drawable.way_2_pink_2, R.drawable.way_2_pink_3};
    public int[] way2_yellow = {R.drawable.way_2_yellow_1, R.drawable.way_2_yellow_2, R.drawable.way_2_yellow_3};
    public int[] way2_white = {R.drawable.way_2_white_1, R.drawable.way_2_white_2, R.drawable.way_2_white_3};
    public int[] way2_black = {R.drawable.way_2_black_1, R.drawable.way_2_black_2, R.drawable.way_2_black_3};
    public int[] way2_sky = {R.drawable.way_2_sky_1, R.drawable.way_2_sky_2, R.drawable.way_2_sky_3};
    public int[] way2_purple = {R.drawable.way_2_purple_1, R.drawable.way_2_purple_2, R.drawable.way_2_purple_3};
    public int[] way3_red = {R.drawable.way_3_red_1, R.drawable.way_3_red_2, R.drawable.way_3_red_3};
    public int[] way3_green = {R.drawable.way_3_green_1, R.drawable.way_3_green_2, R.drawable.way_3_green_3};
    public int[] way3_blue = {R.drawable.way_3_blue_1, R.drawable.way_3_blue_2, R.drawable.way_3_blue_3};
    public int[] way3_pink = {R.drawable.way_3_pink_1, R.drawable.way_3_pink_2, R.drawable.way_3_pink_3};
    public int[] way3_yellow = {R.drawable.way_3_yellow_1, R.drawable.way_3_yellow_2, R.drawable.way_3_yellow_3};
    public int[] way3_white = {R.drawable.way_3_white_1, R.drawable.way_3_white_2, R.drawable.way_3_white_3};
    public int[] way3_black = {R.drawable.way_3_black_1, R.drawable.way_3_black_2, R.drawable.way_3_black_3};
    public int[] way3_sky = {R.drawable.way_3_sky_1, R.drawable.way_3_sky_2, R.drawable.way_3_sky_3};
    public int[] way3_purple = {R.drawable.way_3_purple_1, R.drawable.way_3_purple_2, R.drawable.way_3_purple_3};
    public int[] way4_red = {R.drawable.way_4_red_1, R.drawable.way_4_red_2, R.drawable.way_4_red_3};
    public int[] way4_green = {R.drawable.way_4_green_1, R.drawable.way_4_green_2, R.drawable.way_4_green_3};
    public int[] way4_blue = {R.drawable.way_4_blue_1, R.drawable.way_4_blue_2, R.drawable.way_4_blue_3};
    public int[] way4_pink = {R.drawable.way_4_pink_1, R.drawable.way_4_pink_2, R.drawable.way_4_pink_3};
    public int[] way4_yellow = {R.drawable.way_4_yellow_1, R.drawable.way_4_yellow_2, R.drawable.way_4_yellow_3};
    public int[] way4_white = {R.drawable.way_4_white_1, R.drawable.way_4_white_2, R.drawable.way_4_white_3};
    public int[] way4_black = {R.drawable.way_4_black_1, R.drawable.way_4_black_2, R.drawable.way_4_black_3};
    public int[] way4_sky = {R.drawable.way_4_sky_1, R.drawable.way_4_sky_2, R.drawable.way_4_sky_3};
    public int[] way4_purple = {R.drawable.way_4_purple_1, R.drawable.way_4_purple_2, R.drawable.way_4_purple_3};

    // walking frames per board side and player colour
    public int[][] way1 = {way1_red, way1_green, way1_blue, way1_pink, way1_yellow, way1_white, way1_black, way1_sky, way1_purple};
    /**
     * Each wayN table is indexed by colour then frame; setPlayerFace uses way1 while truePos is
     * 0..7, way2 for 8..15, way3 for 16..23 and way4 for any other value, including -1.
     */
    public int[][] way2 = {way2_red, way2_green, way2_blue, way2_pink, way2_yellow, way2_white, way2_black, way2_sky, way2_purple};
    public int[][] way3 = {way3_red, way3_green, way3_blue, way3_pink, way3_yellow, way3_white, way3_black, way3_sky, way3_purple};
    public int[][] way4 = {way4_red, way4_green, way4_blue, way4_pink, way4_yellow, way4_white, way4_black, way4_sky, way4_purple};
    /**
     * Pawn image per colour, used for every pawn at start and for pawns that share a tile after
     * finishMove.
     */
    public int[] imgDiceOverlap = {R.drawable.overlap_red, R.drawable.overlap_green, R.drawable.overlap_blue, R.drawable.overlap_pink, R.drawable.overlap_yellow, R.drawable.overlap_white, R.drawable.overlap_black, R.drawable.overlap_sky, R.drawable.overlap_purple};
    public int dice_bg = R.drawable.dice_base;
    public int pic_set = R.drawable.map_1;
    /**
     * Image resource per tile; the map_1 fill is replaced in the constructor by the ids stored in
     * the preferences.
     */
    public int[] imgTile = new int[32];
    public Bitmap[] pic_map = new Bitmap[imgTile.length];
    /**
     * The preferences hold "Game_language", each tile's rule text under country + "_" + tile and
     * its image under country + "_IMG" + tile, e.g. "EN_5" and "EN_IMG5". getContext() works in
     * this initializer because field initializers run after super(context).
     */
    private SharedPreferences sp = getContext().getSharedPreferences("ROLE", 0);
    /**
     * Steps still to walk; 0 means no roll is in progress, and dice touches, the speed dialog,
     * showPendingRule and showResults all act only at 0.
     */
    public int stepsLeft = 0;
    /**
     * 1 rebuilds a game in progress from the constructor arguments and the statics; any other
     * value starts a new game.
     */
    int playMode = 0;
    RenderGameScreen mRenderGameScreen = new RenderGameScreen();
    /**
     * Screen points of the 32 tiles, filled once by layoutPathPoints on the first draw; index 0 is
     * the bottom corner and the right, top and left corners sit at 8, 16 and 24.
     */
    float[] pathX = new float[32], pathY = new float[32];
    /**
     * pathSteps only counts loop passes; pathLength grows with the loop index, so
     * computePathPoints stops only on its m check; nextMark is the pass at which the next point is
     * recorded and tileSpacing the gap between points.
     */
    int pathSteps = 0, pathLength = 1, nextMark = 0, tileSpacing = 0;
    boolean firstDraw = true;
    /**
     * Tile of the current mover. During a walk it is the tile last reached, with -1 standing for
     * tile 31, so truePos + 1 names the next tile.
     */
    int truePos = 0;
    /**
     * Pixels walked since the last frame change, reset on each tile arrival.
     */
    int nnTile = 0;
    int walkFrame = 0;
    int nowPlayer = 0;
    Random rand = new Random();
    /**
     * True while a new dice press may start; ACTION_DOWN clears it and a release sets it back, so
     * a held finger starts only one press animation.
     */
    boolean actionDown = true;
    int clickFrame = 0;
    /**
     * 0 until one of the three cards has been turned; every later touch on the cards is ignored.
     */
    int nPosCardIndex = 0;

    //sound
    AudioManager audioManager = null;

    /**
     * Walking point used by computePathPoints while it measures out a side.
     */
    float curX, curY;
    /**
     * nTile is the walked pixel count at which the next walking frame shows, and transTile the gap
     * added each time; both are multiples of speedGame, so the exact equality test in animateWalk
     * is met.
     */
    int nTile, transTile;
    /**
     * True after the standing frame has been shown, so an arrival does not decode it again.
     */
    boolean restFrame;
    /**
     * Frame of the centre dice spin, 0..10.
     */
    int diceFrame;
    boolean pressing;
    int dialogDiceFrame;
    /**
     * True when the dice dialog accepts a tap; cleared while a dialog roll spins and set again 3 s
     * after it ends.
     */
    boolean canRoll;
    ImageView dieImageView;
    /**
     * Player who moves next, chosen by skipPlayer at roll time and applied by showRuleDialog after
     * the walk.
     */
    int nextPlayer;

    // speed
    TextView speedLevelTextView;
    /**
     * Value picked on the seek bar; it is copied into speedGame only when the dialog's back button
     * is touched.
     */
    int speedLevel;
    String speedLabel;
    /**
     * Pixels the pawn moves in x per 15 ms tick; it is also the step of the walking-frame counter.
     */
    int speedGame;
    /**
     * Lowest speed accepted when the speed dialog closes.
     */
    int minSpeed;

    /**
     * Updates the pending level and its label as the bar moves; nothing on the board changes until
     * the speed dialog's back button is touched.
     */
    public SeekBar.OnSeekBarChangeListener speedListener = new SeekBar.OnSeekBarChangeListener() { //btn_level
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // A value below minSpeed is still kept in speedLevel but labelled as too slow; the
            // back button raises it to minSpeed.
            if (progress < minSpeed) {
                speedLevel = progress;
                speedLabel = progress + " Too slow!";
            } else {
                speedLevel = progress;
                speedLabel = "Level : " + progress;
            }
            speedLevelTextView.setText(speedLabel);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Pawn image resource per player slot, taken from imgDiceOverlap by colour.
     */
    private int[] pic_real;
    /**
     * Flags of players who miss their next turn; given in mode 1 or set by a "CodeStop" rule, and
     * cleared by the turn scans as each skip is served.
     */
    public boolean[] skipAllPlay;
    /**
     * Colour index (0..8) per player slot, used to pick pictures from every colour table.
     */
    public int[] array_pos;
    /**
     * Working copy of skipAllPlay made by skipPlayer at roll time; showRuleDialog copies it back
     * after the walk.
     */
    boolean[] skipDie;
    /**
     * Current pawn bitmap per player slot, drawn at sPosition.
     */
    public Bitmap[] pic;
    float[][] array_position;
    DisplayMetrics metrics;
    /**
     * Screen width and height in pixels, the dice size (half the height) and the tile size worked
     * out in the constructor.
     */
    public int sw, sh, dice_px, tileSize;
    /**
     * The four corner points: the middles of the bottom, right, top and left edges, each pulled
     * inward by fixed fractions of the screen.
     */
    float[][] tilePosition;
    /**
     * dPosition is where each pawn's current or last walk ends; sPosition is where the pawn is
     * drawn now and moves pixel by pixel during a walk.
     */
    public float[][] dPosition;
    public float[][] sPosition;

    /**
     * playerColors gives one colour index 0..8 per player. positions and skipFlags are read only
     * in mode 1, where startPlayer also becomes nowPlayer; in any mode startPlayer picks the first
     * face image. candyMax becomes allMax.
     */
    public BoardView(Context context, Display display, int[] playerColors, float[][] positions, int mode, int startPlayer, boolean[] skipFlags, int speed, int minSpeed, int candyMax) {
        super(context);
        this.context = context;
        playMode = mode;
        speedGame = speed;
        this.minSpeed = minSpeed;
        allMax = candyMax;
        pic_real = new int[playerColors.length];
        skipAllPlay = new boolean[playerColors.length];
        array_pos = new int[playerColors.length];
        skipDie = new boolean[playerColors.length];
        for (int i = 0; i < playerColors.length; i++) {
            pic_real[i] = imgDiceOverlap[playerColors[i]];
            array_pos[i] = playerColors[i];
        }
        // A missing language key means Thai, so keys then start with "TH".
        eng = sp.getBoolean("Game_language", false);
        country = eng ? "EN" : "TH";
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        pic = new Bitmap[pic_real.length];
        array_position = new float[pic_real.length][2];
        metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        sw = metrics.widthPixels;
        sh = metrics.heightPixels;
        // Example for a 1920 x 1080 screen: dice_px is 540.
        dice_px = sh / 2;
        // Provisional tile size used only to place the first set of corners.
        int boundW = sh / 9;
        for (int i = 0; i < imgTile.length; i++) {
            imgTile[i] = R.drawable.map_1;
        }
        float p1x = sw * 0.08F;
        float p1y = sh * 0.06F;
        float p2y = sh * -0.01F;
        // Provisional corners; tileSize is measured on these before they are replaced.
        tilePosition = new float[][]{{sw / 2, sh - boundW / 2 - 1.8f * p1y}, {sw - (boundW - boundW / 3) - p1x, sh / 2 + boundW / 2 - p1y}, {sw / 2, boundW + boundW / 2 + p2y}, {boundW - boundW / 3 + p1x, sh / 2 + boundW / 2 - p1y}};
        // tileSize is one ninth of the distance between the bottom and right corners, with the
        // cast applied before the division. On 1920 x 1080, boundW 120 puts the corners at (960,
        // 903.36) and (1686.4, 535.2), about 814.4 apart, so tileSize is 814 / 9 = 90.
        tileSize = (int) Math.sqrt(Math.pow(tilePosition[0][0] - tilePosition[1][0], 2) + Math.pow(tilePosition[0][1] - tilePosition[1][1], 2)) / 9;
        // The corners are laid out again with the measured tileSize. layoutPathPoints measures
        // this layout and not the provisional one.
        tilePosition = new float[][]{{sw / 2, sh - tileSize / 2 - 1.8f * p1y}, {sw - (tileSize - tileSize / 3) - p1x, sh / 2 + tileSize / 2 - p1y}, {sw / 2, tileSize + tileSize / 2 + p2y}, {tileSize - tileSize / 3 + p1x, sh / 2 + tileSize / 2 - p1y}};
        // Face of the starting player, drawn at the top right until setPlayerNow replaces it.
        pic_set = picFace[array_pos[startPlayer]];
        // pressOverlay starts as the blank image, 2 tiles wide by 1 high, until a press animates
        // it.
        pressOverlay = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.null_img), tileSize * 2, tileSize, false);
        turnArrow = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.arrow_point), tileSize * 2, tileSize * 2, false);
        bg = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_gamess), sw, sh, false);
        playerFace = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), pic_set), tileSize, tileSize, false);
        setting = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting_icon), tileSize, tileSize, false);
        // Each tile image comes from the key country + "_IMG" + i and is scaled to tileSize plus
        // one fifteenth on each side.
        for (int i = 0; i < imgTile.length; i++) {
            imgTile[i] = sp.getInt(country + "_IMG" + i, 0);
            pic_map[i] = BitmapFactory.decodeResource(getResources(), imgTile[i]);
            pic_map[i] = Bitmap.createScaledBitmap(pic_map[i], tileSize + tileSize / 15, tileSize + tileSize / 15, false);
        }
        // Every pawn starts with its overlap picture; showPlayerNow at the end swaps in the plain
        // picture for the player whose turn it is.
        for (int i = 0; i < pic_real.length; i++) {
            pic[i] = BitmapFactory.decodeResource(getResources(), pic_real[i]);
            pic[i] = Bitmap.createScaledBitmap(pic[i], tileSize * 2, tileSize * 2, false);
        }
        dice = BitmapFactory.decodeResource(getResources(), dice_bg);
        dice = Bitmap.createScaledBitmap(dice, dice_px, dice_px, false);
        dPosition = new float[playerColors.length][2];
        sPosition = new float[playerColors.length][2];

        // Mode 1 takes positions, skip flags and the starting player from the caller. It does not
        // set candyCount, lapCount, candyTile or candy, so those statics must still hold the values
        // left by an earlier board. tileImg must also already be set.
        if (playMode == 1) {
            // The caller's array itself is kept, not a copy.
            skipAllPlay = skipFlags;
            nowPlayer = startPlayer;
            // Pawns are placed at their saved points with source and destination equal, so no walk
            // is pending.
            for (int i = 0; i < playerColors.length; i++) {
                sPosition[i][0] = positions[i][0];
                sPosition[i][1] = positions[i][1];
                dPosition[i][0] = positions[i][0];
                dPosition[i][1] = positions[i][1];
            }
            // The top left tile image is restored from the static tileImg left by the last roll.
            user = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), tileImg), tileSize, tileSize, false);
        } else {
            // A new game replaces the shared arrays, so counts from an earlier board are dropped.
            candyCount = new int[playerColors.length];
            lapCount = new int[playerColors.length];
            indexMax = 0;
            for (int i = 0; i < playerColors.length; i++) {
                candyCount[i] = 0;
                lapCount[i] = 0;
                // Every pawn starts on the bottom corner, which layoutPathPoints later makes tile
                // 0.
                sPosition[i][0] = tilePosition[0][0];
                sPosition[i][1] = tilePosition[0][1];
                dPosition[i][0] = tilePosition[0][0];
                dPosition[i][1] = tilePosition[0][1];
            }
            user = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.null_img), tileSize, tileSize, false);
            // nextInt(30) gives 0..29, so the first candy lands on tile 2..31 and never on tile 0
            // or 1.
            candyTile = rand.nextInt(30) + 2;
            candy = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.candy_rainbow), tileSize * 2, tileSize * 2, false);
        }
        showPlayerNow(nowPlayer);
    }

    /**
     * Moves the current pawn toward pathX/pathY[truePos + 1] by speedGame pixels of x every 15 ms
     * and changes its walking frame every transTile pixels. On each arrival it snaps onto the
     * tile, counts down stepsLeft and plays a jump sound; on the last arrival it ends the turn
     * through finishMove and showRuleDialog. It reads stepsLeft, truePos, nTile and transTile as
     * onTouchEvent set them.
     */
    public void animateWalk() { //move_pic
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (stepsLeft > 0) {
                    // Moving right: on the first side (next tile 1..8) the pawn jumps straight to
                    // the target's row and slides in x; elsewhere y moves by the remaining rise
                    // over the remaining run.
                    if (sPosition[nowPlayer][0] < pathX[truePos + 1]) {
                        if (truePos + 1 > 0 && truePos + 1 < 9) {
                            sPosition[nowPlayer][1] = pathY[truePos + 1];
                        } else {
                            sPosition[nowPlayer][1] += (pathY[truePos + 1] - sPosition[nowPlayer][1]) / (pathX[truePos + 1] - sPosition[nowPlayer][0]);
                        }
                        sPosition[nowPlayer][0] += speedGame;
                    } else if (sPosition[nowPlayer][0] > pathX[truePos + 1]) {
                        // Moving left: on the second side (next tile 9..16) the row is set
                        // directly; elsewhere the same slope step is applied with its sign
                        // flipped, because the run is negative.
                        if (truePos + 1 > 8 && truePos + 1 < 17) {
                            sPosition[nowPlayer][1] = pathY[truePos + 1];
                        } else {
                            sPosition[nowPlayer][1] -= (pathY[truePos + 1] - sPosition[nowPlayer][1]) / (pathX[truePos + 1] - sPosition[nowPlayer][0]);
                        }
                        sPosition[nowPlayer][0] -= speedGame;
                    }
                    // Because nTile is a multiple of speedGame, nnTile hits it exactly; e.g. with
                    // speed 5 and nTile 20 the frame changes on every fourth tick.
                    nnTile += speedGame;
                    if (nnTile == nTile) {
                        nTile += transTile;
                        walkFrame++;
                        setPlayerFace(walkFrame, nowPlayer);
                    }
                    invalidate();
                    // The pawn counts as arrived when its whole-pixel x equals the target's or is
                    // up to 10 pixels short of it. With speedGame at most 10, as the speed dialog
                    // allows, no single step can jump past this window in either direction; a pawn
                    // whose x already equals the target's is not moved by either branch and snaps
                    // at once.
                    if (((int) sPosition[nowPlayer][0] == (int) pathX[truePos + 1]) || ((int) sPosition[nowPlayer][0] == (int) pathX[truePos + 1] - 1) ||
                            ((int) sPosition[nowPlayer][0] == (int) pathX[truePos + 1] - 2) || ((int) sPosition[nowPlayer][0] == (int) pathX[truePos + 1] - 3) ||
                            ((int) sPosition[nowPlayer][0] == (int) pathX[truePos + 1] - 4) || ((int) sPosition[nowPlayer][0] == (int) pathX[truePos + 1] - 5) ||
                            ((int) sPosition[nowPlayer][0] == (int) pathX[truePos + 1] - 6) || ((int) sPosition[nowPlayer][0] == (int) pathX[truePos + 1] - 7) ||
                            ((int) sPosition[nowPlayer][0] == (int) pathX[truePos + 1] - 8) || ((int) sPosition[nowPlayer][0] == (int) pathX[truePos + 1] - 9) ||
                            ((int) sPosition[nowPlayer][0] == (int) pathX[truePos + 1] - 10)) {
                        // Snapping to the exact point lets finishMove and onTouchEvent find pawns
                        // by exact float equality.
                        sPosition[nowPlayer][0] = pathX[truePos + 1];
                        sPosition[nowPlayer][1] = pathY[truePos + 1];
                        // Arrival shows the standing frame unless it is already up; it uses the
                        // side of the tile just left, because truePos is raised only afterwards.
                        if (!restFrame) {
                            setPlayerFace(4, nowPlayer);
                        }
                        walkFrame = 0;
                        nnTile = 0;
                        nTile = transTile;
                        stepsLeft = stepsLeft - 1;
                        truePos++;
                        // The dialog gets truePos before the wrap below, so landing on tile 31
                        // shows tile 31's rule.
                        if (stepsLeft == 0) {
                            finishMove(nowPlayer);
                            showRuleDialog(truePos, true);
                        }
                        // After tile 31 the next target must be tile 0, so truePos becomes -1 and
                        // truePos + 1 reads pathX[0].
                        if (truePos == 31) {
                            truePos = -1;
                        }
                        playSound(getContext(), R.raw.jump);
                    }
                    // This posts the next 15 ms step. The chain ends on the first run that finds
                    // stepsLeft at 0.
                    animateWalk();
                }
            }
        }, 15);
    }

    /**
     * This fills pathX/pathY (x and y) from index m with points along the line from (S1, S2) to (D1,
     * D2). It uses nextMark and tileSpacing, which layoutPathPoints sets before each call.
     */
    public void computePathPoints(float S1, float S2, float D1, float D2, int m) {
        curX = S1;
        curY = S2;
        // pathLength grows by one on each pass, as i does, so this bound never ends the loop; it
        // ends only when m reaches 32. Each call therefore runs past its end corner and fills
        // every index up to 31, and the next call overwrites that tail from its own start index.
        for (int i = 0; i < pathLength; i++) {
            // Each pass moves one pixel of x toward D1 and moves y by the remaining rise over the
            // remaining run, so points are measured in x pixels, not along the line.
            if (curX < D1) {
                curY += ((D2 - curY) / (D1 - curX));
                curX++;
            } else {
                curY -= ((D2 - curY) / (D1 - curX));
                curX--;
            }
            // A point is kept every tileSpacing passes, starting at the nextMark the caller set;
            // tileSpacing must be above 0, since otherwise nextMark never moves ahead of i and m
            // stops rising.
            if (i == nextMark) {
                pathX[m] = curX;
                pathY[m] = curY;
                m++;
                nextMark += tileSpacing;
            }
            pathSteps++;
            pathLength++;
            // Index 31 is the last tile, so reaching 32 pushes i past the bound and ends the loop.
            if (m == 32) {
                i = pathLength + 100;
            }

        }
    }

    /**
     * Gives the overlap picture to every pawn on the mover's point and, if there is one, to the
     * mover too, then advances nowPlayer by exactly one with wrap (with 4 players, 3 becomes 0)
     * and restores the idle dice 700 ms later. showRuleDialog relies on that single step to find
     * the mover as the player before nowPlayer, before it overwrites nowPlayer with nextPlayer.
     */
    public void finishMove(int player) {
        int overlap = 0;

        // Each other pawn standing on exactly the mover's point switches to its overlap picture;
        // pawns elsewhere keep whichever picture they had.
        for (int i = 0; i < array_pos.length; i++) {
            // Exact float equality works because arrivals snap onto the pathX/pathY values.
            if (sPosition[i][0] == sPosition[player][0] && sPosition[i][1] == sPosition[player][1] && i != player) {
                int indexDie = array_pos[i];
                bitmapBuffer = BitmapFactory.decodeResource(getResources(), imgDiceOverlap[indexDie]);
                pic[i] = Bitmap.createScaledBitmap(bitmapBuffer, tileSize * 2, tileSize * 2, false);
                overlap = 1;
            }
        }

        // the moving player shares its tile with another one
        if (overlap == 1) {
            int indexMe = array_pos[player];
            bitmapBuffer = BitmapFactory.decodeResource(getResources(), imgDiceOverlap[indexMe]);
            pic[player] = Bitmap.createScaledBitmap(bitmapBuffer, tileSize * 2, tileSize * 2, false);
        }
        // end_condition
        if (nowPlayer == pic_real.length - 1) nowPlayer = 0;
        else nowPlayer++;
        // The idle dice image comes back 700 ms after the turn passes, while the rule dialog may
        // already be open.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bitmapBuffer = BitmapFactory.decodeResource(getResources(), R.drawable.dice_base);
                dice = Bitmap.createScaledBitmap(bitmapBuffer, dice_px, dice_px, false);
                invalidate();
            }
        }, 700);
    }

    /**
     * Picks a walking picture by colour and by the board side of truePos: m 1 and 3 give the first
     * stepping pose, 2 the second and 4 the standing pose. Any other m matches no case and reuses
     * the tempBitmap left by the previous call.
     */
    public void setPlayerFace(int m, int player) {
        int i = array_pos[player];
        if (truePos >= 0 && truePos <= 7) {
            switch (m) {
                case 1:
                    tempBitmap = BitmapFactory.decodeResource(getResources(), way1[i][1]);
                    break;
                case 2:
                    tempBitmap = BitmapFactory.decodeResource(getResources(), way1[i][2]);
                    break;
                case 3:
                    tempBitmap = BitmapFactory.decodeResource(getResources(), way1[i][1]);
                    break;
                case 4:
                    tempBitmap = BitmapFactory.decodeResource(getResources(), way1[i][0]);
                    break;
            }
        } else if (truePos >= 8 && truePos <= 15) {
            switch (m) {
                case 1:
                    tempBitmap = BitmapFactory.decodeResource(getResources(), way2[i][1]);
                    break;
                case 2:
                    tempBitmap = BitmapFactory.decodeResource(getResources(), way2[i][2]);
                    break;
                case 3:
                    tempBitmap = BitmapFactory.decodeResource(getResources(), way2[i][1]);
                    break;
                case 4:
                    tempBitmap = BitmapFactory.decodeResource(getResources(), way2[i][0]);
                    break;
            }
        } else if (truePos >= 16 && truePos <= 23) {
            switch (m) {
                case 1:
                    tempBitmap = BitmapFactory.decodeResource(getResources(), way3[i][1]);
                    break;
                case 2:
                    tempBitmap = BitmapFactory.decodeResource(getResources(), way3[i][2]);
                    break;
                case 3:
                    tempBitmap = BitmapFactory.decodeResource(getResources(), way3[i][1]);
                    break;
                case 4:
                    tempBitmap = BitmapFactory.decodeResource(getResources(), way3[i][0]);
                    break;
            }
        } else {
            switch (m) {
                case 1:
                    tempBitmap = BitmapFactory.decodeResource(getResources(), way4[i][1]);
                    break;
                case 2:
                    tempBitmap = BitmapFactory.decodeResource(getResources(), way4[i][2]);
                    break;
                case 3:
                    tempBitmap = BitmapFactory.decodeResource(getResources(), way4[i][1]);
                    break;
                case 4:
                    tempBitmap = BitmapFactory.decodeResource(getResources(), way4[i][0]);
                    break;
            }
        }
        // restFrame tells animateWalk whether the standing pose is already up.
        restFrame = m == 4;
        pic[player] = Bitmap.createScaledBitmap(tempBitmap, tileSize * 2, tileSize * 2, false);
    }

    /**
     * Shows the rule for tile nPos and acts on the special rule codes. With checkGetRule true, as
     * after a walk, it also hands the turn to the next unskipped player; with false, as from
     * showPendingRule, the turn stays as it is.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    public void showRuleDialog(int nPos, boolean checkGetRule) {
        mRenderGameScreen.scheduleAd();
        final Dialog dlg = new Dialog(getContext());
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialog_show);
        int h;

        //size dialog custome
        Window window = dlg.getWindow();
        if (window != null) {
            // On screens taller than 720 px the dialog is 180 px shorter than the screen,
            // otherwise 105 px; e.g. 1080 px tall gives 900.
            h = sh > 720 ? (180) : (105);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, sh - h);
        }
        FrameLayout show = dlg.findViewById(R.id.Frame_dialog);
        TextView textview = dlg.findViewById(R.id.textView1);
        ImageView img1 = dlg.findViewById(R.id.imageView5);
        ImageView img_face = dlg.findViewById(R.id.imageView_face);
        String td = Integer.toString(nPos);
        String pre = country + "_";
        // Missing rule text falls back to "Set this rule again"; nPos 31 reads the key country +
        // "_31".
        String rule = sp.getString(pre + td, "Set this rule again");
        // Tile image key, the same one checkCandy reads into tileImg.
        int img = sp.getInt(country + "_IMG" + nPos, 0);
        textview.setText(rule);
        textview.setMovementMethod(new ScrollingMovementMethod());
        String msg_stop = "CodeStop";
        // A "CodeStop" rule is replaced on screen by a rest message and still shown through the
        // default branch of the switch below.
        if (rule.equals(msg_stop)) {
            // the player who just moved skips the next round
            int mover = (nowPlayer == 0 ? pic_real.length : nowPlayer) - 1;
            // finishMove has already moved nowPlayer one ahead, so one back with wrap is the
            // mover; with 4 players and nowPlayer 0 the mover is 3. Both flag arrays are set so
            // the skip survives the copy that follows.
            skipAllPlay[mover] = true;
            skipDie[mover] = true;
            textview.setText((eng) ? "Rest for 1 round." : "นั่งพัก หยุดทอยหนึ่งรอบ");
        }
        if (checkGetRule) {
            // nextPlayer was chosen by skipPlayer at roll time. The scan is run again here because a
            // CodeStop just above may have flagged more players.
            nowPlayer = nextPlayer;
            // From nextPlayer on, flagged players have their flag cleared, which uses up their
            // skip, and the first unflagged one takes the turn; at the last slot i becomes -1 so
            // the scan wraps to 0. Example with 4 players, nextPlayer 2 and flags at 2 and 3: both
            // clear, then player 0 moves. If every player is flagged, the first pass clears them
            // all and nextPlayer moves. Setting i to 20 ends the loop.
            skipAllPlay = Arrays.copyOf(skipDie, skipAllPlay.length);
            for (int i = nowPlayer; i < pic_real.length; i++) {
                if (skipAllPlay[i]) {
                    skipAllPlay[i] = false;
                    if (i == pic_real.length - 1) i = -1;
                } else {
                    nowPlayer = i;
                    i = 20;
                }
            }
            // Brings back the turn arrow that playMoveFrames blanked for the walk, then marks the
            // new current player.
            tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_point);
            turnArrow = Bitmap.createScaledBitmap(tempBitmap, tileSize * 2, tileSize * 2, false);
            showPlayerNow(nowPlayer);
            setPlayerNow(nowPlayer);
            mRenderGameScreen.setChecked(skipAllPlay, nowPlayer);
        }

        // candy collected on this move
        if (candyWon) {
            // The candy was counted at roll time; here it is removed, with candyTile 0 telling
            // checkCandy and onDraw that it is gone, and the tally or winner screen follows.
            playSound(getContext(), R.raw.win);
            candyWon = false;
            candyTile = 0;
            candy = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.null_img), tileSize * 2, tileSize * 2, false);
            invalidate();
            showResults();
        }

        // Runs after the candy block, so a roll that both takes the candy and completes a lap can
        // place a fresh candy at once if the lap raised the lead.
        if (passedStart) {
            passedStart = false;
            moveCandyOnNewLap();
        }

        // resize custom
        show.getLayoutParams().width = sw / 2;
        // The dialog frame is half the screen wide and 74% of it high.
        ViewGroup.LayoutParams position = show.getLayoutParams();
        position.height = (int) (sh * 0.74);
        img1.setImageResource(img);
        img1.setScaleType(ImageView.ScaleType.FIT_XY);
        img_face.setImageResource(face_img);
        img_face.setScaleType(ImageView.ScaleType.FIT_XY);
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        //another dialog
        final String card = "CodeCard";
        final String dice = "CodeDice";
        // A String switch compares with equals; "CodeDice" and "CodeCard" replace this dialog with
        // their mini-game, and every other rule, "CodeStop" included, shows it.
        switch (rule) {
            case dice:
                dlg.dismiss();
                showDiceDialog();
                break;
            case card:
                dlg.dismiss();
                showCardDialog();
                break;
            default:
                dlg.show();
                break;
        }
    }

    /**
     * Each sound gets its own player that releases itself on completion; stopSound first stops and
     * releases the previous one if it is still playing.
     */
    public void playSound(Context context, int rawId) {
        stopSound();
        mPlayer = MediaPlayer.create(context, rawId);
        mPlayer.start();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    /**
     * The dice shows frames 0..9 from the set for the roll's range, then at frame 10 the final
     * face img11[stepsLeft - 2], 60 ms apart. Only after that does the walk start.
     */
    public void playMoveFrames() {
        if (diceFrame < 11) {
            if (diceFrame == 10) {
                // For a roll of 7, frames 0..9 come from img5to7 and frame 10 is img11[5]; the
                // eleven frames are 60 ms apart, and the walk starts on the post after the last.
                tempBitmap = BitmapFactory.decodeResource(getResources(), img11[stepsLeft - 2]);
            } else if (stepsLeft >= 2 && stepsLeft <= 4) {
                tempBitmap = BitmapFactory.decodeResource(getResources(), img2to4[diceFrame]);
            } else if (stepsLeft >= 5 && stepsLeft <= 7) {
                tempBitmap = BitmapFactory.decodeResource(getResources(), img5to7[diceFrame]);
            } else if (stepsLeft >= 8 && stepsLeft <= 10) {
                tempBitmap = BitmapFactory.decodeResource(getResources(), img8to10[diceFrame]);
            } else if (stepsLeft == 11 || stepsLeft == 12) {
                tempBitmap = BitmapFactory.decodeResource(getResources(), img11to12[diceFrame]);
            }
            dice = Bitmap.createScaledBitmap(tempBitmap, dice_px, dice_px, false);
            invalidate();
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    diceFrame++;
                    playMoveFrames();
                }
            }, 60);
        } else {
            // Hides the turn arrow for the walk and shows the roll as a short toast before
            // animateWalk starts.
            tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.null_img);
            turnArrow = Bitmap.createScaledBitmap(tempBitmap, tileSize * 2, tileSize * 2, false);
            Toast.makeText(getContext(), "" + stepsLeft, Toast.LENGTH_SHORT).show();
            animateWalk();
        }
    }

    /**
     * The same spin as playMoveFrames, shown in the dice dialog's image for a roll drawn there; it
     * does not touch stepsLeft or the board. After the last frame it waits 3 s, then shows the
     * idle dice and accepts another tap.
     */
    public void animateDiceSpin(final int rolled) {
        if (dialogDiceFrame < 11) {
            if (dialogDiceFrame == 10) {
                dieImageView.setImageResource(img11[rolled - 2]);
            } else if (rolled >= 2 && rolled <= 4) {
                dieImageView.setImageResource(img2to4[dialogDiceFrame]);
            } else if (rolled >= 5 && rolled <= 7) {
                dieImageView.setImageResource(img5to7[dialogDiceFrame]);
            } else if (rolled >= 8 && rolled <= 10) {
                dieImageView.setImageResource(img8to10[dialogDiceFrame]);
            } else if (rolled == 11 || rolled == 12) {
                dieImageView.setImageResource(img11to12[dialogDiceFrame]);
            }
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogDiceFrame++;
                    animateDiceSpin(rolled);
                }
            }, 60);
        } else {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dieImageView.setImageResource(R.drawable.dice_base_inside);
                    canRoll = true;
                    dialogDiceFrame = 0;
                }
            }, 3000);
        }
    }

    /**
     * Besides the candy check, this saves the target tile's image and the mover's face. Later
     * dialogs and setPlayerNow use them.
     */
    public void checkCandy(int index, int player) {
        int color = array_pos[player];
        tileImg = sp.getInt(country + "_IMG" + index, 0);
        face_img = picFace[color];
        // candyTile 0 means the candy was already taken.
        if (index == candyTile && candyTile != 0) {
            // The candy is counted here, before the pawn walks; candyWon makes showRuleDialog
            // remove it and show the results once the walk ends.
            candyCount[player]++;
            candyWon = true;
            candyWinner = player;
        }
    }

    /**
     * Draws the current press frame, then while the dice is held advances through the 13 frames
     * every 60 ms, wrapping to 0; once pressing is false the next run clears the overlay and
     * resets the frame.
     */
    public void animateClickState() {
        pressOverlay = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), state[clickFrame]), tileSize * 2, tileSize, false);
        invalidate();
        if (pressing) {
            if (clickFrame == state.length - 1) clickFrame = 0;
            else clickFrame++;

            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    animateClickState();
                }
            }, 60);
        } else {
            pressOverlay = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.null_img), tileSize * 2, tileSize, false);
            clickFrame = 0;
            invalidate();
        }
    }

    // marks the player whose turn it is
    public void showPlayerNow(int player) {
        int color = array_pos[player];
        // The plain colour picture replaces the overlap picture, which is what sets the current
        // pawn apart.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imgPic[color]);
        pic[player] = Bitmap.createScaledBitmap(bitmap, tileSize * 2, tileSize * 2, false);
    }

    /**
     * Places a new candy on a random tile 2..31 whenever the highest lap count among the players
     * rises above indexMax; any candy still on the board moves to the new tile.
     */
    public void moveCandyOnNewLap() {
        int[] check = Arrays.copyOf(lapCount, lapCount.length);
        // Swapping whenever check[i] > check[j] over all pairs sorts the copy in descending order,
        // e.g. {1, 3, 2} becomes {3, 2, 1}, so check[0] is the leader's lap count; lapCount itself
        // is left as it is.
        for (int i = 0; i < check.length; i++) {
            for (int j = 0; j < check.length; j++) {
                if (check[i] > check[j] && i != j) {
                    int temp = check[i];
                    check[i] = check[j];
                    check[j] = temp;
                }
            }
        }
        // a new candy appears when the leading player finishes another lap
        if (check[0] > indexMax) {
            indexMax = check[0];
            candyTile = rand.nextInt(30) + 2;
            candy = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.candy_rainbow), tileSize * 2, tileSize * 2, false);
            invalidate();
        }
    }

    /**
     * One card is drawn before any touch: 1 gives the jack, 2 the joker, 3 the queen. Whichever of
     * the three backs is touched shows that same card, and only the first touch counts because
     * nPosCardIndex is then set to 1.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showCardDialog() {
        nPosCardIndex = 0;
        mRenderGameScreen.scheduleAd();
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_card);

        //custom
        int h;
        Window window = dialog.getWindow();
        if (window != null) {
            h = sh > 720 ? (180) : (105);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, sh - h);
        }

        FrameLayout show = dialog.findViewById(R.id.Frame_dialog);
        TextView descriptionTextView = dialog.findViewById(R.id.desTextView);
        final ImageView img1 = dialog.findViewById(R.id.imageView5);
        final ImageView img2 = dialog.findViewById(R.id.imageView6);
        final ImageView img3 = dialog.findViewById(R.id.imageView7);
        ImageView imageViewFace = dialog.findViewById(R.id.imageView_face);

        imageViewFace.setImageResource(face_img);
        imageViewFace.setScaleType(ImageView.ScaleType.FIT_XY);

        String text = "- หากได้ โจกเกอร์ ดื่มหมดแก้ว \n- คลิกที่รูป เพื่อเปิดหน้าไพ่ ";
        String text1 = "- If you chooses the joker shall drink up. \n- Click a picture to open card. ";
        String description = eng ? text1 : text;
        descriptionTextView.setText(description);
        descriptionTextView.setMovementMethod(new ScrollingMovementMethod());

        ViewGroup.LayoutParams position = show.getLayoutParams();

        // resize_landscape
        position.width = (int) (sw * 0.52);
        position = show.getLayoutParams();
        position.height = (int) (sh * 0.74);

        // nextInt(3) + 1 gives 1..3, one card per dialog.
        int index = rand.nextInt(3) + 1;
        int img = 0;
        img1.setScaleType(ImageView.ScaleType.FIT_XY);
        img2.setScaleType(ImageView.ScaleType.FIT_XY);
        img3.setScaleType(ImageView.ScaleType.FIT_XY);

        switch (index) {
            case 1:
                img = R.drawable.card_j;
                break;
            case 2:
                img = R.drawable.card_joker;
                break;
            case 3:
                img = R.drawable.card_q;
                break;
        }

        // Copied into a final local so the touch listeners can read it.
        final int cardImage = img;
        img1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (nPosCardIndex == 0) {
                    playSound(getContext(), R.raw.card);
                    img1.setImageResource(cardImage);
                    nPosCardIndex = 1;
                }
                return true;
            }
        });
        img2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (nPosCardIndex == 0) {
                    playSound(getContext(), R.raw.card);
                    img2.setImageResource(cardImage);
                    nPosCardIndex = 1;
                }
                return true;
            }
        });
        img3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (nPosCardIndex == 0) {
                    playSound(getContext(), R.raw.card);
                    img3.setImageResource(cardImage);
                    nPosCardIndex = 1;
                }
                return true;
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Opens the dice mini-game. Each tap draws its own roll of 2..12 with equal chances, unlike
     * the board roll, and spins it in dieImageView; canRoll blocks new taps until animateDiceSpin
     * finishes and waits 3 s. The roll is not stored or compared here.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showDiceDialog() {
        // value_set
        canRoll = true;
        dialogDiceFrame = 0;

        mRenderGameScreen.scheduleAd();
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_dice);

        //custom_
        int h;
        Window window = dialog.getWindow();
        if (window != null) {
            h = sh > 720 ? (180) : (105);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, sh - h);
        }

        FrameLayout show = dialog.findViewById(R.id.Frame_dialog);
        TextView descriptionTextView = dialog.findViewById(R.id.desTextView);
        dieImageView = dialog.findViewById(R.id.diceBaseImageView);
        ImageView imageViewFace = dialog.findViewById(R.id.imageView_face);

        String text1 = "- ผู้เล่นที่ได้แต้มน้อยสุด ดื่มหมดแก้ว \n- คลิกที่รูป เพื่อทอยลูกเต๋า ";
        String text2 = "- The player who gets the lowest number shall drink up. \n- Click a picture to roll the dice.";
        String text = (eng) ? text2 : text1;
        descriptionTextView.setText(text);
        descriptionTextView.setMovementMethod(new ScrollingMovementMethod());

        ViewGroup.LayoutParams position = show.getLayoutParams();
        position.width = sw / 2;
        position = show.getLayoutParams();
        position.height = (int) (sh * 0.74);
        imageViewFace.setImageResource(face_img);
        imageViewFace.setScaleType(ImageView.ScaleType.FIT_XY);
        dieImageView.setImageResource(R.drawable.dice_base_inside);
        dieImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // ACTION_DOWN shows the pressed dice and ACTION_UP rolls; other actions do nothing, and
        // while canRoll is false every touch is consumed without effect.
        dieImageView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                if (canRoll) {
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            dieImageView.setImageResource(R.drawable.dice_base_down_inside);
                            break;
                        case MotionEvent.ACTION_UP:
                            // nextInt(11) gives 0..10, so the roll is 2..12, the range img11
                            // covers.
                            final int rollDie = rand.nextInt(11) + 2;
                            animateDiceSpin(rollDie);
                            canRoll = false;

                            // Sound Roll
                            handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    playSound(getContext(), R.raw.dice_sound);
                                }
                            }, 360);
                            break;
                    }
                }
                return true;
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Fills the 32 tile points side by side: each computePathPoints call starts at a corner with
     * point index 1, 9, 17 or 25, and the corner itself goes one index earlier, at 0, 8, 16 or 24.
     * The last side runs from the left corner back to the bottom one. On 1920 x 1080 with tileSize
     * 90 the bottom and right corners are (960, 918.36) and (1706.4, 520.2), about 846 apart, so
     * tileSpacing is 93.
     */
    public void layoutPathPoints() {
        // distance between two walking points on one side of the board
        int spacing = tileSpacing = (int) Math.sqrt(Math.pow(tilePosition[0][0] - tilePosition[1][0], 2) + Math.pow(tilePosition[0][1] - tilePosition[1][1], 2)) / 9;
        // Index of the first point after each corner; each side holds 8 tiles.
        int[] index = {1, 9, 17, 25};
        for (int i = 0; i < 4; i++) {
            // The first point after a corner is recorded on pass tileSpacing, so the corner is not
            // recorded twice; with spacing 93, pass 93 has moved 94 pixels, so pathX[1] is 1054 on
            // the example screen.
            nextMark = spacing;
            if (i == 3) {
                computePathPoints(tilePosition[i][0], tilePosition[i][1], tilePosition[0][0], tilePosition[0][1], index[i]);
                // Writing the corner after the call matters for indexes 8, 16 and 24, which the
                // run-on of the previous side has already filled.
                pathX[index[i] - 1] = tilePosition[i][0];
                pathY[index[i] - 1] = tilePosition[i][1];

            } else {
                computePathPoints(tilePosition[i][0], tilePosition[i][1], tilePosition[i + 1][0], tilePosition[i + 1][1], index[i]);
                pathX[index[i] - 1] = tilePosition[i][0];
                pathY[index[i] - 1] = tilePosition[i][1];

            }
        }
    }

    public void stopSound() {
        try {
            // A player that has finished is released by its completion listener in playSound, so
            // only one still playing is stopped and released here.
            if ((mPlayer != null) && mPlayer.isPlaying()) {
                mPlayer.stop();
                mPlayer.release();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    public void showPendingRule() {
        // Shows the last target tile's rule again only while no walk is running, with checkGetRule
        // false so the turn is not passed on.
        if (stepsLeft == 0) {
            showRuleDialog(targetTile, false);
        }
    }

    /**
     * This runs at roll time. It works out the next player who is not skipped and keeps the result
     * in nextPlayer and skipDie. It starts from the player after the current one, with the same wrap
     * and clearing as in showRuleDialog.
     */
    public void skipPlayer() {
        // Works on a copy so skipAllPlay keeps its flags until showRuleDialog copies this array
        // back after the walk.
        skipDie = Arrays.copyOf(skipAllPlay, skipDie.length);
        // Player after the current one, wrapping from the last slot to 0.
        int plus = (nowPlayer == pic_real.length - 1) ? 0 : nowPlayer + 1;
        // Hands the destination points and the next slot, before any skip is applied, to the
        // screen object.
        mRenderGameScreen.setPictureGrid(dPosition, plus);

        int i = plus;
        // Example with 3 players, nowPlayer 0 and skipDie {false, true, false}: plus starts at 1,
        // which is flagged and cleared, then 2 is chosen. Setting i to 20 ends the scan.
        for (; i < pic_real.length; i++) {
            if (skipDie[i]) {
                skipDie[i] = false;
                if (i == pic_real.length - 1) i = -1;
            } else {
                plus = i;
                i = 20;
            }
        }
        nextPlayer = plus;
        mRenderGameScreen.setChecked(skipDie, nextPlayer);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    public void showSpeedDialog() {
        // Opens the speed picker only while idle, starting the bar at the current speedGame;
        // touching back applies the level, raised to minSpeed when below minSpeed or below 1, and
        // passes it to mRenderGameScreen.setSpeed.
        if (stepsLeft == 0) {
            final Dialog dlg = new Dialog(getContext());
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE); // hide_title
            dlg.setContentView(R.layout.dialog_show_speed);
            FrameLayout show = dlg.findViewById(R.id.Frame_dialog);
            speedLevelTextView = dlg.findViewById(R.id.speedLevelTextView);
            TextView speedTitleTextView = dlg.findViewById(R.id.speedTitleTextView);
            ImageView back = dlg.findViewById(R.id.button8);
            SeekBar seekBar = dlg.findViewById(R.id.seekBar);

            String text1 = "ความเร็วเกม";
            String title_dialogText = eng ? "Game Speed" : text1;
            speedTitleTextView.setText(title_dialogText);
            speedLevel = speedGame;
            // The cap of 10 keeps speedGame within the 10-pixel arrival window that animateWalk
            // checks.
            seekBar.setMax(10);
            seekBar.setProgress(speedGame);
            seekBar.setOnSeekBarChangeListener(speedListener);

            // resize_landscape
            ViewGroup.LayoutParams position = show.getLayoutParams();
            position.width = (int) (sw * 0.5);
            position = show.getLayoutParams();
            position.height = (int) (sh * 0.4);
            speedLevelTextView.setText("Level : " + speedGame);

            back.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch action on the back image applies the level and closes the dialog.
                    if (speedLevel < minSpeed || speedLevel < 1) {
                        speedLevel = minSpeed;
                    }
                    speedGame = speedLevel;
                    mRenderGameScreen.setSpeed(speedLevel);
                    dlg.dismiss();
                    return true;
                }
            });

            // The transparent window background is set only on KitKat and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dlg.show();
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    public void showResults() {
        if (stepsLeft == 0) {
            for (int i = 0; i < array_pos.length; i++) {
                // Runs only while idle. The first slot, in slot order, whose candyCount has
                // reached allMax goes to WinnerScreen with its colour index, the candy target and
                // the language, and the method returns; otherwise a bonus dialog lists each
                // player's face and candy count.
                if (candyCount[i] >= allMax) {
                    int rank = array_pos[i];
                    Intent intent = new Intent(context, WinnerScreen.class);
                    intent.putExtra("PLAYER_WIN", rank);
                    intent.putExtra("CANDY_MAX", allMax);
                    intent.putExtra("CURRENT_LANGUAGE", eng);
                    context.startActivity(intent);
                    return;
                }
            }
            final Dialog dlg = new Dialog(getContext());
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlg.setContentView(R.layout.dialog_bonus);

            //custom
            int h;
            Window window = dlg.getWindow();
            if (window != null) {
                h = sh > 720 ? (180) : (105);
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, sh - h);
            }
            FrameLayout show = dlg.findViewById(R.id.Frame_dialog);
            ImageView img_bonus_1 = dlg.findViewById(R.id.img_bonus_1);
            ImageView img_bonus_2 = dlg.findViewById(R.id.img_bonus_2);
            ImageView img_bonus_3 = dlg.findViewById(R.id.img_bonus_3);
            ImageView img_bonus_4 = dlg.findViewById(R.id.img_bonus_4);
            ImageView img_bonus_5 = dlg.findViewById(R.id.img_bonus_5);
            ImageView img_bonus_6 = dlg.findViewById(R.id.img_bonus_6);
            ImageView img_bonus_7 = dlg.findViewById(R.id.img_bonus_7);
            ImageView img_bonus_8 = dlg.findViewById(R.id.img_bonus_8);
            ImageView img_bonus_9 = dlg.findViewById(R.id.img_bonus_9);
            TextView descriptionTextView = dlg.findViewById(R.id.text_bonus_1);
            TextView descriptionTextView2 = dlg.findViewById(R.id.text_bonus_2);
            TextView descriptionTextView3 = dlg.findViewById(R.id.text_bonus_3);
            TextView descriptionTextView4 = dlg.findViewById(R.id.text_bonus_4);
            TextView descriptionTextView5 = dlg.findViewById(R.id.text_bonus_5);
            TextView descriptionTextView6 = dlg.findViewById(R.id.text_bonus_6);
            TextView descriptionTextView7 = dlg.findViewById(R.id.text_bonus_7);
            TextView descriptionTextView8 = dlg.findViewById(R.id.text_bonus_8);
            TextView descriptionTextView9 = dlg.findViewById(R.id.text_bonus_9);

            ImageView img_play_all[] = {img_bonus_1, img_bonus_2, img_bonus_3, img_bonus_4, img_bonus_5, img_bonus_6, img_bonus_7, img_bonus_8, img_bonus_9};
            TextView desc_all[] = {descriptionTextView, descriptionTextView2, descriptionTextView3, descriptionTextView4, descriptionTextView5, descriptionTextView6, descriptionTextView7, descriptionTextView8, descriptionTextView9};
            Drawable circle = getResources().getDrawable(R.drawable.base_player_circle_view);

            //loop
            for (int i = 0; i < array_pos.length; i++) {
                // There are nine image and text slots, one per colour; slot i shows player i's
                // face and candy count.
                int img_round = array_pos[i];
                img_round = picFace[img_round];
                img_play_all[i].setImageResource(img_round);
                img_play_all[i].setBackground(circle);
                img_play_all[i].setScaleType(ImageView.ScaleType.FIT_XY);
                desc_all[i].setText(" " + candyCount[i]);
            }

            // resize_landscape
            ViewGroup.LayoutParams position = show.getLayoutParams();
            position.width = (int) (sw * 0.32);
            position = show.getLayoutParams();
            position.height = (int) (sh * 0.75);

            dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dlg.show();
        }
    }

    /**
     * Draws back to front: background, tiles, candy, centre dice, pawns, the top left tile image,
     * the top right face and the settings icon, then the turn arrow and the press cue on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // pathX/pathY are all zero until this first layout. Every drawing call below reads them.
        if (firstDraw) {
            firstDraw = false;

            // lay out the walking points of the 32 tiles
            layoutPathPoints();
        }
        Paint paint = new Paint();
        paint.setColor(Color.rgb(62, 156, 188));
        paint.setAntiAlias(true);
        // h is 6% of the height; the dice is drawn 2h higher, the same lift onTouchEvent uses for
        // its hit box.
        float h = sh * 0.06F;
        // board_play
        canvas.drawBitmap(bg, 0, 0, paint);
        // Tiles are centred on their path points.
        for (int i = 0; i < pic_map.length; i++) {
            canvas.drawBitmap(pic_map[i], pathX[i] - (tileSize / 2), pathY[i] - (tileSize / 2), paint);
        }

        //candy
        canvas.drawBitmap(candy, pathX[candyTile] - (tileSize * 2 / 2), pathY[candyTile] - (int) (tileSize * 3.5 / 2), paint);

        //Dice_Ground
        canvas.drawBitmap(dice, sw / 2 - dice_px / 2, sh / 2 - dice_px / 2 + tileSize / 2 - h * 2, paint);

        // Pawns are 2 x 2 tiles, drawn one tile left of their point and 1.75 tiles above it, so
        // the picture's bottom sits a quarter tile below the point; the candy and the arrow use
        // the same offsets.
        for (int i = 0; i < sPosition.length; i++) {
            canvas.drawBitmap(pic[i], sPosition[i][0] - (tileSize * 2 / 2), sPosition[i][1] - (int) (tileSize * 3.5 / 2), paint);
        }

        canvas.drawBitmap(user, 1 * tileSize + tileSize / 5, 0, paint);
        canvas.drawBitmap(playerFace, sw - 1 * tileSize, 0, paint);

        canvas.drawBitmap(setting, 0, 0, paint);

        // The arrow follows the current pawn; during a walk it is the blank image set by
        // playMoveFrames.
        canvas.drawBitmap(turnArrow, sPosition[nowPlayer][0] - (tileSize * 2 / 2), sPosition[nowPlayer][1] - (int) (tileSize * 3.5 / 2), paint);

        canvas.drawBitmap(pressOverlay, sw / 2 - tileSize, (int) ((sh / 2) - tileSize * 2.3), paint);
    }

    /**
     * Handles dice presses: a press inside the dice box starts the press animation, a release
     * there rolls, sets up the walk and starts the spin, and a release outside the box after a
     * press only cancels it. Every event is consumed.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Same lift as the 2 * h that onDraw subtracts from the dice's top.
        float diceLift = sh * 0.06F * 2.0F;
        final int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // The hit box follows the dice drawn in onDraw, lifted by the same 2 * 0.06 * sh. If the
        // dice moves in onDraw, this box must move with it. Rolls are refused while stepsLeft is above
        // 0, that is during the dice frames and the walk.
        if ((y < (sh / 2 + dice_px / 2 - diceLift) && y > (sh / 2 + tileSize - dice_px / 2 - diceLift) && x < (sw / 2 + dice_px / 2) && x > (sw / 2 - dice_px / 2)) && stepsLeft == 0) {
            // The current tile is found by exact float match. This works because every arrival
            // snaps sPosition onto the pathX/pathY values.
            for (int i = 0; i < pathX.length; i++) {
                if (sPosition[nowPlayer][0] == pathX[i] && sPosition[nowPlayer][1] == pathY[i]) {
                    truePos = i;
                }
            }

            // The tile search above runs on every event in the box, so truePos matches the current
            // pawn's point before a roll.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Repeated ACTION_DOWN events are ignored until a release sets actionDown
                    // again.
                    if (actionDown) {
                        pressing = true;
                        tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dice_base_down);
                        dice = Bitmap.createScaledBitmap(tempBitmap, dice_px, dice_px, false);
                        invalidate();
                        actionDown = false;
                        animateClickState();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A release counts only after a press began inside the box.
                    if (pressing) {
                        actionDown = true;
                        pressing = false;

                        // step length of the walk, a multiple of the game speed
                        nTile = tileSpacing / 4;

                        // The array only counts how many whole speedGame steps fit in a quarter of
                        // tileSpacing. Example: tileSpacing 93 and speed 5 give 93 / 4 = 23 and 23
                        // / 5 = 4 steps, so nTile and transTile are 20.
                        int[] speedSteps = new int[nTile / speedGame];

                        int steps = 0;
                        for (int i = 0; i < speedSteps.length; i++) {
                            steps += speedGame;
                        }
                        nTile = steps;
                        transTile = nTile;

                        // The roll is 2..12. A result above 9 is drawn again once, which makes
                        // 10..12 rarer but still possible. playMoveFrames relies on the 2..12
                        // range through img11[stepsLeft - 2].
                        stepsLeft = rand.nextInt(11) + 2;
                        // The first draw is 2..12 and a result of 10..12 is drawn again once, so
                        // each of 10, 11 and 12 comes up with chance 3/121 and each of 2..9 with
                        // 14/121.
                        if (stepsLeft > 9) {
                            stepsLeft = rand.nextInt(11) + 2;
                        }
                        diceFrame = 0;
                        // Example: truePos 28 and a roll of 6 give 34, which wraps to tile 2, adds
                        // a lap and sets passedStart.
                        int target = stepsLeft + truePos;
                        if (target > 31) {
                            target -= 32;
                            lapCount[nowPlayer]++;
                            passedStart = true;
                        }
                        targetTile = target;
                        // The walk starts from -1 on tile 31, so that truePos + 1 points at tile 0.
                        if (truePos == 31) {
                            truePos = -1;
                        }
                        // Destination of this walk; animateWalk moves the drawn point sPosition
                        // toward it one tile at a time.
                        dPosition[nowPlayer][0] = pathX[target];
                        dPosition[nowPlayer][1] = pathY[target];
                        // Candy is checked against the target at roll time, before the pawn has
                        // moved.
                        checkCandy(targetTile, nowPlayer);
                        // The next player is fixed now, before the walk, so showRuleDialog can
                        // apply it when the walk ends.
                        skipPlayer();
                        playMoveFrames();

                        // roll sound
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                playSound(getContext(), R.raw.dice_sound);
                            }
                        }, 360);
                    }
                    break;
            }
        } else if (stepsLeft == 0) {
            // A release outside the box ends a press begun inside it: the dice goes back to its
            // idle image and animateClickState stops on its next run.
            if (pressing) {
                if (action == MotionEvent.ACTION_UP) {
                    tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dice_base);
                    dice = Bitmap.createScaledBitmap(tempBitmap, dice_px, dice_px, false);
                    invalidate();
                    actionDown = true;
                    pressing = false;
                }
            }
        }
        return true;
    }

    /**
     * Updates the two top images for the player now on turn: the face at the top right and, from
     * tileImg, the image of the tile the last roll targeted at the top left.
     */
    public void setPlayerNow(int player) {
        int color = array_pos[player];
        playerFace = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), picFace[color]), tileSize, tileSize, false);
        user = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), tileImg), tileSize, tileSize, false);
    }

}
