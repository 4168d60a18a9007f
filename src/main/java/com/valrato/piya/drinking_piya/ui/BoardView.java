/*
 * Declares what a board screen exposes to game logic: its context, grid and display metrics, plus
 * hooks to redraw, show messages, clear, play sounds and show images.
 */
package com.valrato.piya.drinking_piya.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.GridView;

public interface BoardView {
    Context getContext();
    GridView getGrid();
    DisplayMetrics getMetrics();
    void refresh();
    void showMessage(String msg);
    void clearBoard();

    void playSound(Context context, int soundId);

    void showSlotImage(int slot, int resId);
    void showTiles(int tileSize, int[] images);
}
