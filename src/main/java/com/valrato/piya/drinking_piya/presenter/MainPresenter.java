/*
 * Drives the main menu: init builds a GameConfig, which hands back the play and edit labels
 * through onLabelsReady, and showExitDialog later reads its title, message and button texts. Each
 * of the two public click listeners plays a click sound, starts another screen and then calls
 * exitApp on the menu screen.
 */
package com.valrato.piya.drinking_piya.presenter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.valrato.piya.drinking_piya.R;
import com.valrato.piya.drinking_piya.config.GameConfig;
import com.valrato.piya.drinking_piya.view.screen.EditScreen;
import com.valrato.piya.drinking_piya.view.screen.MainScreen;
import com.valrato.piya.drinking_piya.view.screen.SelectPlayerScreen;

public class MainPresenter implements GameConfig.LabelCallback {

    private MainScreen screen;
    private GameConfig model;

    public MainPresenter(MainScreen mainScreen) {
        screen = mainScreen;
    }


    /**
     * A new MediaPlayer is created for each click and releases itself once playback completes, so
     * repeated clicks don't leave players open.
     */
    private void playClickSound(Context context) {
        MediaPlayer clickSound = MediaPlayer.create(context, R.raw.click);
        clickSound.start();
        clickSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
    }

    /**
     * Must run before showExitDialog, because model stays null until then. GameConfig reports its
     * labels back through onLabelsReady.
     */
    public void init() {
        model = new GameConfig(screen.getBaseContext(), this);
        model.initialize();
    }

    @Override
    public void onLabelsReady(String playLabel, String editLabel) {
        screen.setLabels(playLabel, editLabel);
    }


    public void showExitDialog() {
        playClickSound(screen.getBaseContext());

        screen.showExitDialog(
                model.getTitle(),
                model.getExitMessage(),
                model.getYesLabel(),
                model.getNoLabel()
        );
    }


    /**
     * exitApp runs after startActivity, so the menu closes once the player-selection screen has
     * been launched.
     */
    public View.OnClickListener selectPlayerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playClickSound(v.getContext());
            Intent intent = new Intent(v.getContext(), SelectPlayerScreen.class);
            v.getContext().startActivity(intent);
            screen.exitApp();
        }
    };


    /**
     * Same sequence as selectPlayerListener, leading to the edit screen instead.
     */
    public View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playClickSound(v.getContext());
            Intent intent = new Intent(v.getContext(), EditScreen.class);
            v.getContext().startActivity(intent);
            screen.exitApp();
        }
    };
}
