/*
 * Runs the player-selection board: nine coloured tiles in a three-row grid, and nine slots that
 * fill as tiles are taken. Taking a tile blanks it on the grid and puts its face image into the
 * lowest free slot, and tapping a filled slot sends that tile back. The arrays used (by tile),
 * selected (by slot) and slotAssignments (tile to slot) always change together. loadBoard starts
 * text loading and onTextReady then shows the zero count. Confirming opens the candy dialog, whose
 * onConfirm launches the game screen with the players in slot order.
 */
package com.valrato.piya.drinking_piya.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.valrato.piya.drinking_piya.R;
import com.valrato.piya.drinking_piya.shape.StartText;
import com.valrato.piya.drinking_piya.ui.BoardView;
import com.valrato.piya.drinking_piya.view.dialog.CandySettingDialog;
import com.valrato.piya.drinking_piya.view.screen.RenderGameScreen;

public class BoardPresenter implements StartText.Callback, CandySettingDialog.SettingListener {

    /**
     * Original tile images, indexed by tile; deselectTile copies one back into currentImages when
     * a tile returns to the grid.
     */
    private final int[] cardImages = {
            R.drawable.red, R.drawable.green, R.drawable.blue, R.drawable.pink,
            R.drawable.yellow, R.drawable.white, R.drawable.black, R.drawable.sky, R.drawable.purple
    };

    /**
     * Face image for each tile, in the same order as cardImages, drawn into a slot when that tile
     * is taken.
     */
    private final int[] faceImages = {
            R.drawable.face_red, R.drawable.face_green, R.drawable.face_blue, R.drawable.face_pink,
            R.drawable.face_yellow, R.drawable.face_white, R.drawable.face_black, R.drawable.face_sky, R.drawable.face_purple
    };

    /**
     * Images the grid shows, handed to showTiles; a taken tile's entry becomes null_img until the
     * tile is returned.
     */
    private int[] currentImages = {
            R.drawable.red, R.drawable.green, R.drawable.blue, R.drawable.pink,
            R.drawable.yellow, R.drawable.white, R.drawable.black, R.drawable.sky, R.drawable.purple
    };

    private Handler handler = new Handler();
    private BoardView view;
    private StartText strings;
    private CandySettingDialog candyDialog;
    /**
     * Indexed by tile: the slot that tile occupies, or -1 while the tile is on the grid.
     */
    private int[] slotAssignments = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Indexed by slot: true while a tile fills it, so the number of true entries is the player
     * count.
     */
    private boolean[] selected = {false, false, false, false, false, false, false, false, false};
    /**
     * Indexed by tile: true while the tile is taken, so a second tap on it does nothing.
     */
    private boolean[] used = {false, false, false, false, false, false, false, false, false};
    private ProgressDialog loadingDialog;

    public BoardPresenter(BoardView boardView) {
        view = boardView;
        strings = new StartText(view.getContext(), this);
        candyDialog = new CandySettingDialog(view.getContext(), this);
        initDialog(view.getContext());
    }

    private void initDialog(Context context) {
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("Loading....");
    }

    private void updateCount() {
        int playerCount = 0;
        for (boolean isSelected : selected) {
            if (isSelected) {
                playerCount++;
            }
        }

        // The suffix is added only for English text and more than one player: 2 gives "2 " +
        // playerWord + "s", while 1, or any count in another language, gets none.
        String pluralSuffix = (playerCount > 1 && strings.english) ? "s" : "";
        view.showMessage(playerCount + " " + strings.playerWord + pluralSuffix);
    }

    @Override
    public void onTextReady() {
        view.showMessage("0 " + strings.playerWord);
    }

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removed on its first call, so the tiles are laid out once. For example, a grid 900
            // px tall gives 300 px rows.
            view.getGrid().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            int cellHeight = view.getGrid().getMeasuredHeight() / 3;
            view.showTiles(cellHeight, currentImages);
        }
    };


    public void loadBoard() {
        strings.loadText();
    }


    public void selectTile(int tileIndex) {
        if (!used[tileIndex]) {
            view.playSound(view.getContext(), R.raw.take_candy);
            int nextFreeSlot;
            used[tileIndex] = true;
            currentImages[tileIndex] = R.drawable.null_img;
            view.refresh();
            // Scans slots from 0 and takes the first empty one, so freed gaps are refilled first:
            // with slots 0 to 2 full and slot 1 then freed, the next tile goes to slot 1.
            for (nextFreeSlot = 0; nextFreeSlot < 9; nextFreeSlot++) {
                if (!selected[nextFreeSlot]) {
                    view.showSlotImage(nextFreeSlot, faceImages[tileIndex]);
                    selected[nextFreeSlot] = true;
                    slotAssignments[tileIndex] = nextFreeSlot;
                    break;
                }
            }
            updateCount();
        }
    }


    public void deselectTile(final int slotIndex) {
        if (selected[slotIndex]) {
            view.playSound(view.getContext(), R.raw.take_candy);
            view.showSlotImage(slotIndex, R.drawable.null_img);

            // Reverses selectTile: finds the tile held by this slot, puts its card image back on
            // the grid and clears the slot, tile and assignment entries together.
            for (int i = 0; i < 9; i++) {
                if (slotIndex == slotAssignments[i]) {
                    currentImages[i] = cardImages[i];
                    selected[slotIndex] = false;
                    slotAssignments[i] = -1;
                    used[i] = false;
                    view.refresh();
                    break;
                }
            }
            updateCount();
        }
    }

    @Override
    public void onCountChanged() {
        view.playSound(view.getContext(), R.raw.take_candy);
    }


    public View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int totalPlayers = 0;
            for (int i = 0; i < 9; i++) {
                if (selected[i]) {
                    totalPlayers++;
                }
            }

            // With no slot filled the candy dialog is not opened and a prompt toast is shown
            // instead.
            if (totalPlayers != 0) {
                candyDialog.showDialog(totalPlayers, strings.english, view.getMetrics());
            } else {
                Toast.makeText(view.getContext(), strings.promptText, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public void onConfirm(int totalPlayers, final int candyMax) {

        // Inverts slotAssignments into slot-to-tile form, then packs the filled slots in slot
        // order. For example, tile 4 in slot 0 and tile 2 in slot 1 give slotTiles {4, 2, -1, ...}
        // and playerMapping {4, 2}, so player order follows slot order, not tile order.
        int[] slotTiles = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1};
        int[] playerMapping = new int[totalPlayers];
        int index = 0;

        // Map each tile to its player slot
        for (int tile = 0; tile < 9; tile++) {
            for (int slot = 0; slot < 9; slot++) {
                if (slotAssignments[tile] == slot) {
                    slotTiles[slot] = tile;
                }
            }
        }

        // Build final player mapping from active tiles
        for (int slot = 0; slot < 9; slot++) {
            if (slotTiles[slot] != -1) {
                playerMapping[index] = slotTiles[slot];
                index++;
            }
        }

        view.playSound(view.getContext(), R.raw.click);
        loadingDialog.show();

        // The loading dialog stays up for 1000 ms before the game screen starts; the board is
        // cleared only after startActivity, inside the same run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = view.getContext().getSharedPreferences("ROLE", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("Check_loop", 1);
                editor.apply();

                Intent intent = new Intent(view.getContext(), RenderGameScreen.class);
                intent.putExtra("SUM_PIC", playerMapping);
                intent.putExtra("CANDY_MAX", candyMax);
                view.getContext().startActivity(intent);

                view.clearBoard();
                loadingDialog.dismiss();
            }
        }, 1000);
    }
}
