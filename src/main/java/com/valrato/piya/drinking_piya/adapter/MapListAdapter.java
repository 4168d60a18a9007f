/*
 * Feeds a RecyclerView with a fixed grid of 32 map cells, each bound by SlotViewHolder from one
 * image id plus the shared language flag, size and current selection. A tap goes through
 * selectItem, which records the index, rebinds every cell and then reports the index to the
 * registered ItemSelectListener.
 */
package com.valrato.piya.drinking_piya.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrato.piya.drinking_piya.R;
import com.valrato.piya.drinking_piya.view.slot.SlotViewHolder;

/**
 * Adapter for showing map list which player will see in view.
 */
public class MapListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Indexed by adapter position, so it must hold at least 32 entries to match getItemCount.
     */
    private int[] imageIds;
    private boolean useEnglish;
    private int selectedIndex;
    private int size;

    private ItemSelectListener listener;

    public interface ItemSelectListener {
        void onItemSelected(int index);
    }

    public MapListAdapter(int[] imageIds, boolean useEnglish, int size, int selectedIndex) {
        this.imageIds = imageIds;
        this.useEnglish = useEnglish;
        this.size = size;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Without a listener a tap is ignored entirely: the selection stays the same and nothing is
     * rebound.
     */
    private void selectItem(int index) {
        if (listener == null) {
            return;
        }
        selectedIndex = index;
        // A full refresh rebinds every cell, including the previously selected one, so each gets
        // the new selectedIndex.
        notifyDataSetChanged();

        listener.onItemSelected(index);
    }

    @Override
    public int getItemCount() {
        return 32;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.holder_map_list_item, parent, false);
        return new SlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SlotViewHolder viewHolder = (SlotViewHolder) holder;
        viewHolder.bind(position, imageIds[position], useEnglish, size, selectedIndex);

        // The listener is set again on every bind, so a recycled cell reports the position it was
        // last bound to.
        viewHolder.contentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItem(position);
            }
        });
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }
}
