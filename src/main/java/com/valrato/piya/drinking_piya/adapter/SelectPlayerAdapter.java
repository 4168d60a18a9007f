/*
 * Supplies an AdapterView with nine square player images, each sized tileSize by tileSize and
 * stretched to fill it. A layout is inflated only when no recycled view is offered; a recycled
 * view is reused and just gets a new size and image.
 */
package com.valrato.piya.drinking_piya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrato.piya.drinking_piya.R;

public class SelectPlayerAdapter extends BaseAdapter {
    private int tileSize;
    private Context context;
    private int[] images;


    public SelectPlayerAdapter(Context context, int tileSize, int[] images) {
        this.tileSize = tileSize;
        this.context = context;
        this.images = images;
    }

    /**
     * Fixed at nine, so images must hold at least nine entries.
     */
    public int getCount() {
        return 9;
    }

    /**
     * No item objects or ids are exposed; callers work by position alone.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView = convertView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If the inflater service is unavailable, the recycled view, which may be null, is
        // returned unchanged.
        if (inflater == null) {
            return gridView;
        }

        if (convertView == null) {
            gridView = inflater.inflate(R.layout.holder_select_player, parent, false);
        }

        ImageView imageView = gridView.findViewById(R.id.playerImageView);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(tileSize, tileSize));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(images[position]);

        return gridView;
    }
}
