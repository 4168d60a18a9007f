/*
 * Shows a horizontal list of maps in a dialog and passes the picked slot on to an optional
 * listener. showMapList reads the current slot from GlobalValue and sizes the content and cells
 * from the given width and height. It then hands maps, language, cell height and slot to
 * MapListAdapter and registers this object as the item callback. onItemSelected forwards the slot
 * to the listener set with setListener and does nothing when none is set.
 */
package com.valrato.piya.drinking_piya.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.widget.LinearLayout;

import com.valrato.piya.drinking_piya.R;
import com.valrato.piya.drinking_piya.adapter.MapListAdapter;
import com.valrato.piya.drinking_piya.config.GlobalValue;

public class MapListDialog implements MapListAdapter.ItemSelectListener {

    private Context context;
    private OnMapSelectedListener listener;

    public MapListDialog(Context context) {
        this.context = context;
    }

    @Override
    public void onItemSelected(int slotIndex) {
        if (listener != null) {
            listener.onMapSelected(slotIndex);
        }
    }

    public void showMapList(int width, int height, int[] maps, boolean useEnglish) {

        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_map_list);

        LinearLayout contentView = d.findViewById(R.id.contentView);
        RecyclerView recyclerView = d.findViewById(R.id.mapRecyclerView);

        GlobalValue slotStore = new GlobalValue();
        int selectedSlot = slotStore.getValue();
        // Content is half the given height and cells are 70% of that, so a height of 1000 gives a
        // 500 pixel container and 350 pixel cells.
        int containerHeight = (int) (height * 0.5);
        int cellHeight = (int) (containerHeight * 0.7);

        contentView.getLayoutParams().width = (int) (width * 0.8);
        contentView.getLayoutParams().height = containerHeight;

        MapListAdapter adapter = new MapListAdapter(maps, useEnglish, cellHeight, selectedSlot);
        adapter.setListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // Passes the selected slot only when it is above 1, otherwise 0.
        recyclerView.scrollToPosition(selectedSlot > 1 ? selectedSlot : 0);


        // On KitKat and later the window background is made transparent so only the layout's own
        // background shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        d.show();

    }

    public void setListener(OnMapSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnMapSelectedListener {
        void onMapSelected(int slotIndex);
    }

}
