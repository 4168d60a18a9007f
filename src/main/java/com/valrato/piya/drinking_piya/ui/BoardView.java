package com.valrato.piya.drinking_piya.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.GridView;

/**
 * Board screen contract; callers reach the grid, metrics, styling and messages only through it.
 */
public interface BoardView {
    Context getContext();
    GridView getGrid();
    DisplayMetrics getMetrics2();
    void refresh();
    void showMessage(String msg);
    void clearBoard();

    void setItemStyle(Context ctx, int size);

    void highlightCell(int row, int col);
    void showRolls(int m, int[] rolls);
}
