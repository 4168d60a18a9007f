/*
 * An Activity that builds the game board from the picture ids and candy maximum passed in the
 * intent, and places it in the scene layout. Board state is held in static fields: speed, speed
 * limit, mode, next player index, skip flags and picture positions. Because they are static, a
 * recreated activity passes the same state into its new BoardView. setSpeed, setChecked and
 * setPictureGrid update that state. A new game is set up only when the "Check_loop" preference is
 * 1, and onCreate then resets it to 0. The chosen language selects the exit-dialog labels, and the
 * banner ad loads only through scheduleAd.
 */
package com.valrato.piya.drinking_piya.view.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valrato.piya.drinking_piya.R;
import com.valrato.piya.drinking_piya.view.board.BoardView;
import com.valrato.piya.drinking_piya.view.dialog.GuideDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class RenderGameScreen extends Activity {

    static int speed;
    static int speedLimit;
    /**
     * In mode 0, onCreate builds the board with a 1x1 placeholder grid. In mode 1 it reuses
     * pictureGrid. setPictureGrid switches to mode 1, and a new game resets to mode 0.
     */
    static int boardMode;
    static int savedIndex;
    static float[][] pictureGrid;
    static boolean[] checked;
    static boolean useEnglish;
    static String positiveLabel;//Yes
    static String negativeLabel;//NO
    static String messageTitle;
    static String exitMessage;
    static int screenHeight;
    static int screenWidth;
    /**
     * Static and set to false on first use, and this class never sets it back to true. Only the
     * first scheduleAd call therefore posts a load.
     */
    private static boolean adPending = true;
    private static AdView bannerAd;
    private static AdRequest adRequest;
    int[] picIds;
    LinearLayout sceneLayout;
    BoardView board;
    int candyMax = 0;
    Button showButton;
    Button setButton;
    Button bonusButton;
    DisplayMetrics metrics;
    private Handler handler = new Handler();

    private void loadAd() {
        bannerAd.loadAd(adRequest);
    }

    public void scheduleAd() {
        // The flag is cleared before posting, so repeated calls never queue more loads. bannerAd
        // and adRequest are assigned at the end of onCreate, so this must run after that.
        if (adPending) {
            adPending = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd();

                }
            }, 1000L);
        }
    }

    public void setSpeed(int m) {
        speed = m;
    }

    public void setChecked(boolean[] skipFlags, int nextPlayer) {
        // Stores the given array itself along with the index of the next player. Both are read
        // when the next board is built.
        checked = skipFlags;
        savedIndex = nextPlayer;
    }

    public void setPictureGrid(float[][] positions, int nextPlayer) {
        pictureGrid = positions;
        savedIndex = nextPlayer;
        boardMode = 1;
    }

    public void attachBoard() {
        try {
            // Removing the board first keeps a reattach from adding the same view twice. Any
            // exception from the removal is printed and ignored.
            sceneLayout.removeView(board);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sceneLayout.addView(board);
    }

    public void showGuide() {
        new GuideDialog(this).showGuide(screenWidth, screenHeight, useEnglish);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read first because the new-game branch below sizes its flags from picIds.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            picIds = extras.getIntArray("SUM_PIC");
            candyMax = extras.getInt("CANDY_MAX");
        }
        SharedPreferences role = getSharedPreferences("ROLE", MODE_PRIVATE);
        useEnglish = role.getBoolean("Game_language", false);
        int checkLoop = role.getInt("Check_loop", 0);
        boolean guide = role.getBoolean("GUID_SHOW", false);

        // A new game reads the saved speed and sets the limit two below it. For example, a speed
        // of 5 gives a limit of 3. Resetting Check_loop to 0 means later recreations keep the
        // static state instead of starting over.
        if (checkLoop == 1) {
            speed = role.getInt("Speed_Game", 0);
            speedLimit = speed - 2;

            SharedPreferences.Editor editor = role.edit();
            editor.putInt("Check_loop", 0);
            editor.apply();
            boardMode = 0;
            savedIndex = 0;

            // One skip flag per picture, all false at the start of a new game.
            checked = new boolean[picIds.length];
            for (int i = 0; i < picIds.length; i++) {
                checked[i] = false;
            }

            // The guide appears 500 ms after a new game starts, and only if GUID_SHOW is still
            // false.
            if (!guide) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        showGuide();

                    }
                }, 500L);
            }
        }

        if (useEnglish) {
            positiveLabel = "Yes";
            negativeLabel = "No";
            messageTitle = "Message...";
            exitMessage = "You want to Exit?";
        } else {
            positiveLabel = "ใช่";
            negativeLabel = "ไม่ใช่";
            messageTitle = "แจ้งเตือน...";
            exitMessage = "คุณต้องการออกจากเกม";
        }

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        // Window features and fullscreen flags are set before setContentView, because Android
        // accepts feature requests only before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game__select);
        sceneLayout = findViewById(R.id.scene);
        if (boardMode == 0) {
            board = new BoardView(this, getWindowManager().getDefaultDisplay(), picIds, new float[1][1], 0, savedIndex, checked, speed, speedLimit, candyMax);
        } else {
            board = new BoardView(this, getWindowManager().getDefaultDisplay(), picIds, pictureGrid, 1, savedIndex, checked, speed, speedLimit, candyMax);
        }
        attachBoard();
        showButton = findViewById(R.id.button_show);
        setButton = findViewById(R.id.button_set);
        bonusButton = findViewById(R.id.button_bonus);

        // The three buttons only forward to the board: the pending rule, the speed dialog and the
        // results.
        showButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                board.showPendingRule();
            }
        });

        setButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                board.showSpeedDialog();
            }
        });

        bonusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                board.showResults();
            }
        });

        bannerAd = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens a confirmation dialog using the language labels. Yes returns to a new
        // MainScreen and finishes this activity, and No only closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(messageTitle);
            alert.setMessage(exitMessage);

            alert.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                    Intent intent = new Intent(RenderGameScreen.this, MainScreen.class);
                    startActivity(intent);
                    finish();
                }
            });

            alert.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });

            alert.show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
