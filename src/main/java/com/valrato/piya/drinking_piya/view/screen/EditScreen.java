/*
 * An Activity for editing the rule attached to each slot. It reads each slot's stored text and
 * image from the "ROLE" preferences and shows them, and it switches between a read-only view and
 * an edit mode. Every click listener comes from a RolePresenter, and the presenter drives the
 * screen back through the EditView methods here, such as showSlot, showControls, hideControls, the
 * dialogs and the sounds. Stored values are keyed by the presenter's language code, so each
 * language keeps its own rules. onCreate must create the presenter before its first showSlot call,
 * because showSlot reads the presenter's strings.
 */
package com.valrato.piya.drinking_piya.view.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrato.piya.drinking_piya.R;
import com.valrato.piya.drinking_piya.presenter.RolePresenter;
import com.valrato.piya.drinking_piya.ui.EditView;

public class EditScreen extends Activity implements EditView {

    /**
     * Created in onCreate. Nearly every method reads its strings object, so no view method may run
     * before onCreate has built it.
     */
    private RolePresenter presenter;
    /**
     * Created with the activity, so it posts to the thread that built the activity. It is used
     * only for the delayed keyboard hide.
     */
    private Handler handler = new Handler();
    private TextView nameLabel;
    private EditText inputField;
    private ImageView primaryButton;
    private ImageView secondaryButton;
    private ImageView pictureView;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private LinearLayout moreLayout;
    private MediaPlayer player;
    /**
     * One builder is shared by showMessageDialog and showResetDialog. Each of them sets the title,
     * the message and both buttons again before showing, so nothing left over from the other
     * dialog carries across.
     */
    private AlertDialog.Builder dialogBuilder;
    /**
     * Holds the raw stored value of the current slot. This can be a code such as "CodeDice" rather
     * than the text on screen, and the presenter reads it through getSavedValue.
     */
    private String savedValue = "";


    /**
     * Waits 500 ms before hiding, so that focus has settled after layout. If no view has focus, or
     * the input service is unavailable, it does nothing.
     */
    private void hideKeyboard(final Activity activity) {
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = activity.getWindow().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Context currentContext() {
        return this;
    }

    @Override
    public void setPictureResource(int resId) {
        pictureView.setImageResource(resId);
    }


    /**
     * Back is routed through returnToMain, which starts a new MainScreen and finishes this one.
     * Returning true stops the default back handling from also running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showSlot(int slot, boolean noDialog) {
        SharedPreferences preference = getSharedPreferences("ROLE", MODE_PRIVATE);
        String slotId = Integer.toString(slot);
        presenter.setSelectedIndex(slotId);
        // The rule key is langCode + "_" + slot, e.g. code "EN" and slot 2 gives "EN_2". A slot
        // that was never saved reads as "".
        savedValue = preference.getString(presenter.getStrings().langCode + "_" + slotId, "");
        // stored codes are shown as their localized text
        switch (savedValue) {
            case "CodeStop":
                inputField.setText(presenter.getStrings().extraRestText);
                presenter.setRandomEnabled(true);
                break;
            case "CodeCard":
                inputField.setText(presenter.getStrings().extraTossText);
                presenter.setRandomEnabled(true);
                break;
            case "CodeDice":
                inputField.setText(presenter.getStrings().extraRollText);
                presenter.setRandomEnabled(true);
                break;
            // Any other value, including "" for an unsaved slot, is shown as stored and turns the
            // random flag off. Only the three codes above turn it on.
            default:
                inputField.setText(savedValue);
                presenter.setRandomEnabled(false);
                break;
        }

        if (slot == 0) {

            // For slot 0, english decides the word order: "first slot" with a space, or
            // slot text followed directly by first text.
            String title = presenter.getStrings().english ?
                    presenter.getStrings().firstLabel + " " + presenter.getStrings().slotLabel :
                    presenter.getStrings().slotLabel + presenter.getStrings().firstLabel;
            nameLabel.setText(title);
        } else {
            // Any other slot shows the slot text, a space and the number. For example, slot 3
            // shows slotLabel + " 3".
            nameLabel.setText(presenter.getStrings().slotLabel + " " + slot);
        }

        // The image key has no underscore before the slot, so code "EN" and slot 2 read "EN_IMG2".
        // A value of 0 means no image, and the null_img placeholder is shown instead.
        int imageId = preference.getInt(presenter.getStrings().langCode + "_IMG" + slot, 0);
        if (imageId == 0) {
            pictureView.setImageResource(R.drawable.null_img);
        } else {
            pictureView.setImageResource(imageId);
        }
        // The same stored value feeds both the saved and the current image, so a slot with no
        // image passes 0 to both.
        presenter.setSavedImage(imageId);
        presenter.setCurrentImage(imageId);
        // The presenter is told which slot is selected only after its saved and current images
        // have been set.
        presenter.selectSlot(slot);
        if (!noDialog) {
            hideControls();
        }
    }

    @Override
    public void playSound(Context context, int soundId) {
        // Stops any player that is still sounding, so two sounds never overlap. The completion
        // listener releases each player once it finishes playing.
        stopSound();
        player = MediaPlayer.create(context, soundId);
        player.start();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    @Override
    public void setInputText(String text) {
        inputField.setText(text);
    }

    @Override
    public void showMessageDialog(String title, String message, String buttonText) {
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Clears any Cancel button left on the shared builder by showResetDialog, so this dialog
        // has only its single button.
        dialogBuilder.setNegativeButton(null, null);
        dialogBuilder.show();
    }

    @Override
    public String getInputText() {
        return inputField.getText().toString();
    }

    @Override
    public String getSavedValue() {
        return savedValue;
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void showResetDialog() {
        dialogBuilder.setTitle(presenter.getStrings().messagePlaceholder);
        dialogBuilder.setMessage(presenter.getStrings().resetRuleText);
        dialogBuilder.setPositiveButton(presenter.getStrings().yesLabel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes hands control to the presenter's returnToMain. Cancel only closes the
                // dialog.
                presenter.returnToMain();
            }
        });
        dialogBuilder.setNegativeButton(presenter.getStrings().cancelLabel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialogBuilder.show();
    }


    @Override
    public void hideControls() {
        // Read-only mode: the input and extra controls are disabled or hidden, the primary button
        // shows the edit icon, and the presenter is marked as not editing.
        moreLayout.setVisibility(View.INVISIBLE);
        inputField.setEnabled(false);
        primaryButton.setImageResource(R.drawable.button_edit);
        secondaryButton.setVisibility(View.GONE);
        leftArrow.setVisibility(View.INVISIBLE);
        rightArrow.setVisibility(View.INVISIBLE);
        presenter.setStarted(false);
    }

    @Override
    public void showLanguageDialog() {
        String[] languages = new String[]{"English", "Thai"};
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        builder.setTitle(presenter.getStrings().languageTitle)
                .setItems(languages, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences preferences = getSharedPreferences("ROLE", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        // Item 0 stores Game_language true and item 1 stores false.
                        // Selected_language records that a choice was made. apply writes in the
                        // background before the screen returns to main.
                        if (which == 0) {
                            editor.putBoolean("Game_language", true);
                        } else if (which == 1) {
                            editor.putBoolean("Game_language", false);
                        }
                        editor.putBoolean("Selected_language", true);
                        editor.apply();
                        returnToMain();
                    }
                });
        builder.show();
    }

    @Override
    public void showControls() {
        // Edit mode: it plays a sound, shows the confirm icon, enables input and shows the extra
        // layout and the secondary button. The primary button's left margin is taken from a
        // dimension resource.
        playSound(this, R.raw.take_candy);
        primaryButton.setImageResource(R.drawable.button_confirm);
        inputField.setEnabled(true);
        moreLayout.setVisibility(View.VISIBLE);
        secondaryButton.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) primaryButton.getLayoutParams();
        float margin = getResources().getDimension(R.dimen.margin_rule_button_insert);
        marginParams.leftMargin = (int) margin;
    }

    @Override
    public void clearInput() {
        // Writes a single space, not an empty string, so the field is never empty after clearing.
        inputField.setText(" ");
    }

    @Override
    public void showArrows() {
        leftArrow.setVisibility(View.VISIBLE);
        rightArrow.setVisibility(View.VISIBLE);
    }

    public void returnToMain() {
        // Plays the sound first, then opens MainScreen and finishes this activity.
        playSound(this, R.raw.take_candy);
        Intent intent = new Intent(this, MainScreen.class);
        startActivity(intent);
        finish();
    }

    public void stopSound() {
        try {
            // Only a player that is still playing is stopped and released here. An
            // IllegalStateException from a player in a bad state is printed and ignored.
            if (player != null && player.isPlaying()) {
                player.stop();
                player.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rule_game);

        presenter = new RolePresenter(this);

        nameLabel = findViewById(R.id.textNameLid);
        inputField = findViewById(R.id.editText);
        primaryButton = findViewById(R.id.controlImageView1);
        secondaryButton = findViewById(R.id.controlImageView2);

        ImageView restCardButton = findViewById(R.id.button5);
        ImageView tossUpCardButton = findViewById(R.id.button6);
        ImageView diceCardButton = findViewById(R.id.button7);
        ImageView resetRulesButton = findViewById(R.id.button9);
        ImageView languageButton = findViewById(R.id.buttonLg);

        pictureView = findViewById(R.id.imageView2);

        leftArrow = findViewById(R.id.imageView4);
        rightArrow = findViewById(R.id.imageView3);
        ImageView leftArrowView = findViewById(R.id.imageViewLeft);
        ImageView rightArrowView = findViewById(R.id.imageViewRight);
        ImageView slotListButton = findViewById(R.id.imageView35);

        moreLayout = findViewById(R.id.layout_more);
        dialogBuilder = new AlertDialog.Builder(this);


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The pixel size of the display is handed to the presenter before any slot is shown.
        presenter.setScreenSize(dm.widthPixels, dm.heightPixels);
        // Starts in the read-only layout, which showSlot(0, false) confirms below through
        // hideControls.
        inputField.setEnabled(false);
        moreLayout.setVisibility(View.INVISIBLE);
        secondaryButton.setVisibility(View.INVISIBLE);
        leftArrow.setScaleType(ImageView.ScaleType.FIT_XY);
        // leftArrow shows r_next and leads to the next map, while rightArrow shows l_next and
        // leads to the previous map.
        leftArrow.setImageResource(R.drawable.r_next);
        rightArrow.setScaleType(ImageView.ScaleType.FIT_XY);
        rightArrow.setImageResource(R.drawable.l_next);
        leftArrow.setVisibility(View.INVISIBLE);
        rightArrow.setVisibility(View.INVISIBLE);
        // Slot 0 is selected directly, and showSlot then selects it again after loading its stored
        // rule and image.
        presenter.selectSlot(0);
        showSlot(0, false);

        // Listeners are attached only after the first slot has been loaded, so no click can reach
        // the presenter before its state is set.
        primaryButton.setOnClickListener(presenter.startButtonListener);
        slotListButton.setOnClickListener(presenter.slotListListener);
        secondaryButton.setOnClickListener(presenter.cancelEditListener);
        leftArrow.setOnClickListener(presenter.nextMapListener);
        rightArrow.setOnClickListener(presenter.previousMapListener);
        restCardButton.setOnClickListener(presenter.restCardListener);
        tossUpCardButton.setOnClickListener(presenter.tossUpCardListener);
        diceCardButton.setOnClickListener(presenter.diceCardListener);
        leftArrowView.setOnClickListener(presenter.previousSlotListener);
        rightArrowView.setOnClickListener(presenter.nextSlotListener);
        languageButton.setOnClickListener(presenter.languageListener);
        resetRulesButton.setOnClickListener(presenter.resetRulesListener);

        hideKeyboard(this);
    }
}
