/*
 * A RecyclerView view holder for one slot in the list. The constructor looks up the item's views
 * once, and bind fills them for a position. bind makes the frame square at the given size, sets
 * the map image and title, and draws a border whose colour marks the selected position.
 */
package com.valrato.piya.drinking_piya.view.slot;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrato.piya.drinking_piya.R;
import com.valrato.piya.drinking_piya.shape.ButtonBackground;

public class SlotViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout linearLayout;
    public FrameLayout contentFrame;
    private ImageView mapImage;
    private TextView titleView;

    public SlotViewHolder(View view) {
        super(view);
        bindViews(view);
    }

    /**
     * size is applied to both the frame's width and height, which keeps the item square. The item
     * counts as selected only when position equals selectedPosition.
     */
    public void bind(final int position,
                     final int imageResId,
                     final boolean useEnglish,
                     final int size,
                     final int selectedPosition) {
        contentFrame.getLayoutParams().width = size;
        contentFrame.getLayoutParams().height = size;
        mapImage.setImageResource(imageResId);
        updateTitle(position, useEnglish);
        updateBackground(position == selectedPosition);
    }

    private void bindViews(View view) {
        contentFrame = view.findViewById(R.id.contentView);
        linearLayout = view.findViewById(R.id.linearView);
        mapImage = view.findViewById(R.id.mapImageView);
        titleView = view.findViewById(R.id.titleTextView);
    }

    /**
     * Position 0 gets the first-slot label, and every other position gets the prefix followed by
     * the number. For example, English position 4 gives "Slot 4". The non-English branch uses
     * escaped literals.
     */
    private void updateTitle(int position, boolean useEnglish) {
        String firstText = useEnglish ? "First" : "\u0e0a\u0e48\u0e2d\u0e07\u0e41\u0e23\u0e01";
        String slotPrefix = useEnglish ? "Slot " : "\u0e0a\u0e48\u0e2d\u0e07 ";
        titleView.setText(position != 0 ? slotPrefix + position : firstText);
    }

    /**
     * A selected item uses the blue stroke and others use the grey one, and the same colour fills
     * the title background. The dimension values are cut to whole pixels.
     */
    private void updateBackground(boolean isSelected) {
        float spaceMargin = itemView.getResources().getDimension(R.dimen.map_list_view_space_margin);
        float borderWidth = itemView.getResources().getDimension(R.dimen.map_list_view_border_width);
        String strokeColor = isSelected ? "#70baff" : "#B6B6B6";
        ButtonBackground border = new ButtonBackground();
        ButtonBackground fill = new ButtonBackground();
        border.applyFillAndStroke("#ffffff", strokeColor, (int) spaceMargin, (int) borderWidth);
        fill.applyColorAndRadius(strokeColor, (int) spaceMargin);
        linearLayout.setBackground(border);
        titleView.setBackground(fill.buildLayers());

    }
}
