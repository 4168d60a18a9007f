/*
 * Runs the player-selection screen as the view half of a presenter pair: it builds its own
 * BoardPresenter, hands itself over as the BoardView, and from then on only forwards input and
 * draws what the presenter asks for. Taps on grid tiles go to presenter.selectTile with the tile
 * position, and taps on one of nine slot images go to presenter.deselectTile with that slot's
 * index. The presenter answers through showTiles, showSlotImage, showMessage, refresh, playSound
 * and clearBoard. The confirm button and the layout's global layout callback use listeners owned
 * by the presenter, attached at the end of onCreate.
 */
package com.valrato.piya.drinking_piya.view.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrato.piya.drinking_piya.R;
import com.valrato.piya.drinking_piya.adapter.SelectPlayerAdapter;
import com.valrato.piya.drinking_piya.presenter.BoardPresenter;
import com.valrato.piya.drinking_piya.ui.BoardView;

public class SelectPlayerScreen extends Activity implements AdapterView.OnItemClickListener, BoardView {

    /**
     * Nine slot views indexed 0 to 8, filled in onCreate; showSlotImage indexes into this array,
     * so an index outside 0..8 throws.
     */
    private ImageView[] selectedImages;
    private TextView countText;
    private GridView gridView;
    private SelectPlayerAdapter adapter;
    private DisplayMetrics metrics;
    private BoardPresenter presenter;
    /**
     * Holds the player from the latest playSound; the field still refers to it after its
     * completion listener has released it, a case stopSound has to cope with.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public Context getContext() {
        return SelectPlayerScreen.this;
    }

    /**
     * Called by the slot click listeners with the slot's array index; what deselection does is
     * left to the presenter.
     */
    public void deselectPlayer(int index) {
        presenter.deselectTile(index);
    }

    @Override
    public void showSlotImage(int index, int resId) {
        selectedImages[index].setImageResource(resId);
    }

    @Override
    public void showTiles(int tileSize, int[] images) {
        // A new adapter is made on each call, and refresh notifies whichever adapter is current.
        // So refresh relies on showTiles having run at least once.
        adapter = new SelectPlayerAdapter(this, tileSize, images);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void playSound(Context context, int soundId) {
        // Any sound still playing from this screen is stopped first, so taps in quick succession
        // cut off the previous sound instead of overlapping it.
        stopSound();
        mediaPlayer = MediaPlayer.create(context, soundId);
        mediaPlayer.start();
        // Releases the player when playback ends; the listener receives the finished player, the
        // same object still held in the field.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
    }

    @Override
    public void showMessage(String message) {
        countText.setText(message);
    }

    @Override
    public GridView getGrid() {
        return gridView;
    }

    @Override
    public DisplayMetrics getMetrics() {
        return metrics;
    }

    @Override
    public void clearBoard() {
        // Clearing the board is carried out by closing the screen, so this call from the presenter
        // ends the activity.
        finish();
    }

    @Override
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void stopSound() {
        // A player already released by its completion listener can make isPlaying throw
        // IllegalStateException; the catch logs the trace and leaves stopSound with nothing done.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setContentView; every view it can reach through this activity is looked
        // up before loadBoard is called below.
        presenter = new BoardPresenter(this);
        setContentView(R.layout.game_before);
        gridView = findViewById(R.id.gridView3);
        ConstraintLayout constraintLayout = findViewById(R.id.layoutGrid);
        ImageView confirmButton = findViewById(R.id.button3);
        ImageView spotImage1 = findViewById(R.id.selectedImage1), spotImage2 = findViewById(R.id.selectedImage2), spotImage3 = findViewById(R.id.selectedImage3), spotImage4 = findViewById(R.id.selectedImage4), spotImage5 = findViewById(R.id.selectedImage5), spotImage6 = findViewById(R.id.selectedImage6), spotImage7 = findViewById(R.id.selectedImage7), spotImage8 = findViewById(R.id.selectedImage8), spotImage9 = findViewById(R.id.selectedImage9);
        countText = findViewById(R.id.text_before_count);
        // Array order fixes the slot index used by showSlotImage and by the click listeners below.
        selectedImages = new ImageView[]{spotImage1, spotImage2, spotImage3, spotImage4, spotImage5, spotImage6, spotImage7, spotImage8, spotImage9};
        presenter.loadBoard();
        // getMetrics returns null until these two lines have run, which is after loadBoard.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        spotImage1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                deselectPlayer(0);
            }
        });
        spotImage2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                deselectPlayer(1);
            }
        });
        spotImage3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                deselectPlayer(2);
            }
        });
        spotImage4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                deselectPlayer(3);
            }
        });
        spotImage5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                deselectPlayer(4);
            }
        });
        spotImage6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                deselectPlayer(5);
            }
        });
        spotImage7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                deselectPlayer(6);
            }
        });
        spotImage8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                deselectPlayer(7);
            }
        });
        spotImage9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                deselectPlayer(8);
            }
        });
        confirmButton.setOnClickListener(presenter.confirmListener);
        // The presenter's layout callback runs on later layout passes of this layout, by which
        // time metrics and the slot array are already set.
        constraintLayout.getViewTreeObserver().addOnGlobalLayoutListener(presenter.layoutListener);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position is the tile's index in the grid's current adapter, passed through unchanged.
        presenter.selectTile(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back plays a sound, opens MainScreen and closes this screen; returning true stops
            // the default back handling from also running.
            playSound(this, R.raw.take_candy);
            Intent intent = new Intent(this, MainScreen.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
