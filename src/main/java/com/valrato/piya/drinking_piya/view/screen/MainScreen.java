/*
 * A start-menu Activity that leaves its behaviour to MainPresenter. The presenter owns both click
 * listeners and the dialog text, and it calls back setLabels, showExitDialog and exitApp.
 * presenter.init() runs last, after both label fields have been found, so any labels it sets have
 * views to write to.
 */
package com.valrato.piya.drinking_piya.view.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrato.piya.drinking_piya.R;
import com.valrato.piya.drinking_piya.presenter.MainPresenter;

public class MainScreen extends Activity {

    private MainPresenter presenter;
    private TextView startText;
    private TextView editText;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close the menu directly. It asks the presenter, which supplies the text
        // and calls showExitDialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exitApp() {
        finish();
    }

    public void setLabels(String startValue, String editValue) {
        startText.setText(startValue);
        editText.setText(editValue);
    }

    /**
     * Yes finishes this activity, and No only closes the dialog.
     */
    public void showExitDialog(String title, final String message, final String buttonYES, final String buttonNo) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title);
        alert.setMessage(message);

        alert.setPositiveButton(buttonYES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });

        alert.setNegativeButton(buttonNo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        presenter = new MainPresenter(this);
        ImageView go = findViewById(R.id.imageView20);
        ImageView edit = findViewById(R.id.imageView21);
        startText = findViewById(R.id.text_start_game);
        editText = findViewById(R.id.text_edit_game);

        go.setOnClickListener(presenter.selectPlayerListener);
        edit.setOnClickListener(presenter.editListener);
        presenter.init();
    }
}
