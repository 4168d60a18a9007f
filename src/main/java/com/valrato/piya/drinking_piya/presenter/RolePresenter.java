/*
 * Edits the rules of a 32-slot board, one text and one image per slot for each language, kept in
 * the ROLE preferences under langCode + "_" + index and langCode + "_IMG" + index. The start
 * button first opens the selected slot for editing; its next press checks the text against a word
 * list and, after a one-second loading dialog, either refuses it or saves it with the chosen map
 * image. Three special cards skip the check: their rule dialogs write a marker code and image at
 * once, and saveResult and cancelEditListener turn those codes back into labels. The view supplies
 * the selected index, saved image, screen size and flags through setters.
 */
package com.valrato.piya.drinking_piya.presenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrato.piya.drinking_piya.R;
import com.valrato.piya.drinking_piya.shape.Translations;
import com.valrato.piya.drinking_piya.config.GlobalValue;
import com.valrato.piya.drinking_piya.ui.EditView;
import com.valrato.piya.drinking_piya.view.dialog.MapListDialog;
import com.valrato.piya.drinking_piya.view.screen.MainScreen;

public class RolePresenter implements MapListDialog.OnMapSelectedListener{

    private EditView view;
    private Translations strings;
    /**
     * Matched after the input is lower-cased and its spaces removed, so spacing letters apart does
     * not avoid a match.
     */
    private String[] bannedWords = new String[]{
            "ควย", "แม่ง", "พ่อง", "หี", "หำ", "แตด", "เย็ด", "จิ๋ม", "จู๋", "กระดอ", "มึง", "สัส", "สัด", "เปรต",
            "เหี้ย", "ชาติหมา", "หัม", "ปี้", "ดอกทอง", "กะหรี่", "สถุน", "ส้นตีน", "fuck", "dick", "pussy",
            "bitch", "jerk", "damn", "asshole", "douchebag",

    };
    private MapListDialog mapListDialog;
    private boolean started;
    /**
     * The 17 images the map arrows cycle through; mapPosition indexes into this array.
     */
    private int[] mapImages = new int[]{
            R.drawable.map_1, R.drawable.map_2, R.drawable.map_3, R.drawable.map_4, R.drawable.map_5, R.drawable.map_6,
            R.drawable.map_7, R.drawable.map_8, R.drawable.map_9, R.drawable.map_10, R.drawable.map_11, R.drawable.map_12,
            R.drawable.map_13, R.drawable.map_14, R.drawable.map_15, R.drawable.map_16, R.drawable.map_17
    };
    private int mapPosition = 0;
    private Handler handler = new Handler();
    private ProgressDialog loadingDialog;
    /**
     * One entry per board slot, filled from preferences by loadSlots with -1 where no image is
     * stored, and passed to the map list dialog.
     */
    private int[] slotImages;
    /**
     * Index into slotImages set by selectSlot; the preference keys are built from the string
     * selectedIndex instead, so the two are set separately.
     */
    private int pendingSlot;
    private int currentImage;
    /**
     * Set by checkWords and read only in its delayed runnable a second later.
     */
    private boolean hasForbiddenWord;
    private GlobalValue slotStore;
    private int screenWidth;
    private int screenHeight;
    /**
     * Picture restored by cancelEditListener when an edit is abandoned; it must be set through
     * setSavedImage beforehand.
     */
    private int savedImage;
    /**
     * When true, starting an edit clears the text and resets the picture to the first map.
     */
    private boolean randomEnabled;
    private String selectedIndex;

    public RolePresenter(EditView editView) {
        view = editView;
        // strings must exist before loadSlots, whose keys start with strings.langCode, which is
        // why loadSlots runs last.
        strings = new Translations(view.currentContext());
        mapListDialog = new MapListDialog(view.currentContext());
        slotStore = new GlobalValue();
        mapListDialog.setListener(this);
        initStrings();
        initDialog();
        loadSlots();
    }


    private void initDialog() {
        loadingDialog = new ProgressDialog(view.currentContext());
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("Loading....");
    }


    /**
     * Stores one of the three special cards in the current slot. The marker strings written here
     * must match the cases in saveResult and cancelEditListener. Any card value outside 0..2 writes
     * nothing but still plays the sound.
     */
    private void saveSelection(int card) {
        SharedPreferences prefs = view.currentContext().getSharedPreferences("ROLE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // With langCode en and selectedIndex 5, case 0 writes "CodeStop" under en_5 and map_com1
        // under en_IMG5, the same keys saveResult later overwrites with typed text.
        switch (card) {

            case 0:
                view.setInputText(strings.extraRestText);
                editor.putString(strings.langCode + "_" + selectedIndex, "CodeStop");
                editor.putInt(strings.langCode + "_IMG" + selectedIndex, R.drawable.map_com1);
                view.setPictureResource(R.drawable.map_com1);
                // slotImages is updated through pendingSlot, not selectedIndex, so the in-memory
                // copy matches the stored one only while both name the same slot.
                slotImages[pendingSlot] = R.drawable.map_com1;
                break;

            case 1:
                view.setInputText(strings.extraTossText);
                editor.putString(strings.langCode + "_" + selectedIndex, "CodeCard");
                editor.putInt(strings.langCode + "_IMG" + selectedIndex, R.drawable.map_com2);
                view.setPictureResource(R.drawable.map_com2);
                slotImages[pendingSlot] = R.drawable.map_com2;
                break;

            case 2:
                view.setInputText(strings.extraRollText);
                editor.putString(strings.langCode + "_" + selectedIndex, "CodeDice");
                editor.putInt(strings.langCode + "_IMG" + selectedIndex, R.drawable.map_com3);
                view.setPictureResource(R.drawable.map_com3);
                slotImages[pendingSlot] = R.drawable.map_com3;
                break;
        }

        editor.apply();
        view.playSound(view.currentContext(), R.raw.open);
    }


    private void loadSlots() {
        // 32 entries match the slot wrap at 31 in previousSlotListener and nextSlotListener; the
        // whole array is reread from preferences on every call.
        slotImages = new int[32];
        SharedPreferences prefs = view.currentContext().getSharedPreferences("ROLE", Context.MODE_PRIVATE);
        for (int i = 0; i < 32; i++) {
            slotImages[i] = prefs.getInt(strings.langCode + "_IMG" + i, -1);
        }
    }


    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    private void showRuleDialog(final int index) {
        Dialog dialog = new Dialog(view.currentContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.edit_more_rule_dialog);

        FrameLayout frame = dialog.findViewById(R.id.Frame_dialog);
        TextView description = dialog.findViewById(R.id.textView1);
        TextView title = dialog.findViewById(R.id.titleTextView);
        Button useButton = dialog.findViewById(R.id.bt_ok);
        ImageView preview = dialog.findViewById(R.id.imageView5);

        ViewGroup.LayoutParams params = frame.getLayoutParams();
        // setScreenSize must run first. The frame takes half the screen width and 76% of its
        // height: a 1920 x 1080 screen gives 960 x 820, the height truncated from 820.8.
        params.width = screenWidth / 2;
        params.height = (int) (screenHeight * 0.76);
        frame.setLayoutParams(params);

        String comTitle = "", comDesc = "";

        // Index 0, 1 and 2 match the cases of saveSelection; any other index leaves both texts
        // empty and the preview unset.
        switch (index) {
            case 0:
                comDesc = strings.rollBlockedText;
                comTitle = strings.restLabel;
                useButton.setText(strings.useLabel + " " + strings.restLabel);
                preview.setImageResource(R.drawable.map_com1);
                break;
            case 1:
                comDesc = strings.jokerText;
                comTitle = strings.tossUpLabel;
                useButton.setText(strings.useLabel + " " + strings.tossUpLabel);
                preview.setImageResource(R.drawable.map_com2);
                break;
            case 2:
                comDesc = strings.allRollText;
                comTitle = strings.diceLabel;
                useButton.setText(strings.useLabel + " " + strings.diceLabel);
                preview.setImageResource(R.drawable.map_com3);
                break;
        }

        description.setText(comDesc);
        title.setText(comTitle);
        preview.setScaleType(ImageView.ScaleType.FIT_XY);

        // The listener acts on the first touch event it receives and returns true to consume it,
        // so the card is saved as soon as the button is pressed, without waiting for a click.
        useButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                view.hideControls();
                saveSelection(index);
                dialog.dismiss();
                return true;
            }
        });

        // The transparent window background is set only from API 19 up; older versions keep the
        // default dialog background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();
    }


    private void initStrings() {
        strings.loadStrings();
    }


    private void syncMapIndex() {
        view.showArrows();
        // Finds the position of currentImage so the arrows continue from the map on screen;
        // setting i past the end stops the loop, and if currentImage is not a map image
        // mapPosition keeps its old value.
        for (int i = 0; i < mapImages.length; i++) {
            if (mapImages[i] == currentImage) {
                mapPosition = i;
                i = mapImages.length + 1;
            }
        }
    }


    private void moveToPreviousMap() {
        int image;
        // Wraps from the first map to the last: position 0 becomes 16.
        if (mapPosition == 0) {
            mapPosition = mapImages.length - 1;
            image = mapImages[mapPosition];
        } else {
            mapPosition--;
            image = mapImages[mapPosition];
        }
        view.setPictureResource(image);
        currentImage = image;
    }


    private void moveToNextMap() {
        int image;
        // Wraps from the last map to the first: position 16 becomes 0.
        if (mapPosition == mapImages.length - 1) {
            mapPosition = 0;
            image = mapImages[mapPosition];
        } else {
            mapPosition++;
            image = mapImages[mapPosition];
        }
        currentImage = image;
        view.setPictureResource(image);
    }

    private void checkWords() {
        hasForbiddenWord = false;
        char[] originalChars = view.getInputText().toLowerCase().toCharArray();
        // trimmedChars keeps the full input length, but only its first length minus offset
        // characters hold text. For "a b", offset is 1 and the valid part is "ab", length 2.
        char[] trimmedChars = new char[originalChars.length];

        int offset = 0;

        // Remove spaces from input
        for (int i = 0; i < originalChars.length; i++) {
            if (String.valueOf(originalChars[i]).equals(" ")) {
                offset++;
            } else {
                trimmedChars[i - offset] = originalChars[i];
            }
        }

        int matchCount = 0;

        // Compare each banned word with the input text
        for (int w = 0; w < bannedWords.length; w++) {
            char[] badWordChars = bannedWords[w].toCharArray();

            // Only the filled part of trimmedChars is scanned. The matchCount found at position j
            // is tested at the start of the next position, and on a full match j and w are pushed
            // past their bounds to end both loops.
            for (int j = 0; j < trimmedChars.length - offset; j++) {
                String firstLetter = String.valueOf(badWordChars[0]);
                String currentChar = String.valueOf(trimmedChars[j]);

                if (matchCount == badWordChars.length) {
                    j = trimmedChars.length + 5;
                    w = bannedWords.length + 5;
                    hasForbiddenWord = true;
                } else if (firstLetter.equals(currentChar)) {
                    matchCount = 0;
                    // Counts how many letters of the word equal the input at the same offset from
                    // j; for "jerk" against "jerks" at j = 0 all four match, reaching the word's
                    // length.
                    for (int k = 0; k < badWordChars.length; k++) {
                        if (j + k < trimmedChars.length - offset &&
                                String.valueOf(badWordChars[k]).equals(String.valueOf(trimmedChars[j + k]))) {
                            matchCount++;
                        }
                    }
                } else {
                    matchCount = 0;
                }
            }
        }

        // Show loading dialog before proceeding
        loadingDialog.show();
        // The word check has already finished; the 1000 ms delay only keeps the loading dialog up
        // before the result is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                if (hasForbiddenWord) {
                    view.showMessageDialog(strings.messagePlaceholder, strings.politeText, strings.closeLabel);
                } else {
                    saveResult();
                }
            }
        }, 1000);
    }


    private void saveResult() {
        SharedPreferences playerPrefs = view.currentContext().getSharedPreferences("ROLE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = playerPrefs.edit();

        // The previous value is read before it is overwritten: if it was a special-card code, the
        // user is told which card the typed rule replaces. An empty or ordinary value matches no
        // case and shows nothing.
        String roleCode = playerPrefs.getString(strings.langCode + "_" + selectedIndex, "");

        switch (roleCode) {
            case "CodeStop":
                view.showMessageDialog(strings.messagePlaceholder,
                        strings.roleChangedMessage + " (" + strings.restLabel + ")", strings.closeLabel);
                break;

            case "CodeCard":
                view.showMessageDialog(strings.messagePlaceholder,
                        strings.roleChangedMessage + " (" + strings.tossUpLabel + ")", strings.closeLabel);
                break;

            case "CodeDice":
                view.showMessageDialog(strings.messagePlaceholder,
                        strings.roleChangedMessage + " (" + strings.diceLabel + ")", strings.closeLabel);
                break;
        }

        // The typed text and the current map image replace whatever the slot held, both in memory
        // and in preferences.
        slotImages[pendingSlot] = currentImage;
        editor.putString(strings.langCode + "_" + selectedIndex, view.getInputText());
        editor.putInt(strings.langCode + "_IMG" + selectedIndex, currentImage);
        editor.apply();
    }


    public Translations getStrings() {
        return strings;
    }


    public void selectSlot(int slotIndex) {
        pendingSlot = slotIndex;
        slotStore.setValue(slotIndex);
    }


    public void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }


    public void setSavedImage(int image) {
        this.savedImage = image;
    }


    public void setSelectedIndex(String index) {
        this.selectedIndex = index;
    }


    public void setStarted(boolean started) {
        this.started = started;
    }


    /**
     * Writes STATE 0 and Selected_language false to the ROLE preferences before starting the main
     * screen and closing this one.
     */
    public void returnToMain() {
        SharedPreferences prefs = view.currentContext().getSharedPreferences("ROLE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("STATE", 0);
        editor.putBoolean("Selected_language", false);
        editor.apply();

        Intent intent = new Intent(view.currentContext(), MainScreen.class);
        view.currentContext().startActivity(intent);
        view.closeScreen();
    }


    @Override
    public void onMapSelected(int slotIndex) {
        // Opens the slot picked in the map list without starting an edit, the same false flag the
        // slot arrows pass.
        view.showSlot(slotIndex, false);
        view.playSound(view.currentContext(), R.raw.phone_click);
    }


    public void setCurrentImage(int image) {
        this.currentImage = image;
    }


    public void setRandomEnabled(boolean enabled) {
        this.randomEnabled = enabled;
    }


    public View.OnClickListener startButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // First press opens the selected slot with true, shows the edit controls and aligns
            // mapPosition with the shown image; later presses submit the text. started is never
            // cleared here, so setStarted has to reset it.
            if (!started) {
                // selectedIndex must hold a decimal number, or Integer.parseInt throws
                // NumberFormatException; the same holds for the slot arrows.
                view.showSlot(Integer.parseInt(selectedIndex), true);
                started = true;
                view.showControls();

                if (randomEnabled) {
                    view.clearInput();
                    view.setPictureResource(mapImages[0]);
                    currentImage = mapImages[0];
                }
                syncMapIndex();

            } else {
                view.playSound(view.currentContext(), R.raw.open);
                checkWords();
                view.hideControls();
            }
        }
    };

    public View.OnClickListener cancelEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The stored value is either a special-card code, shown as that card's text, or the
            // rule text itself, shown as is.
            String code = view.getSavedValue();

            switch (code) {
                case "CodeStop":  view.setInputText(strings.extraRestText); break;
                case "CodeCard":  view.setInputText(strings.extraTossText); break;
                case "CodeDice":  view.setInputText(strings.extraRollText); break;
                default:          view.setInputText(code); break;
            }

            view.setPictureResource(savedImage);
            view.hideControls();
            view.playSound(view.currentContext(), R.raw.take_candy);
        }
    };

    public View.OnClickListener languageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            view.showLanguageDialog();
        }
    };

    public View.OnClickListener resetRulesListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            view.playSound(view.currentContext(), R.raw.take_candy);
            view.showResetDialog();
        }
    };

    public View.OnClickListener previousSlotListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            view.playSound(view.currentContext(), R.raw.take_candy);

            int slotIndex = Integer.parseInt(selectedIndex);
            // Wraps 0 to 31 so the slots form a ring of 32.
            if (slotIndex == 0) {
                slotIndex = 31;
            } else {
                slotIndex--;
            }
            view.showSlot(slotIndex, false);
        }
    };

    public View.OnClickListener nextSlotListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            view.playSound(view.currentContext(), R.raw.take_candy);

            int slotIndex = Integer.parseInt(selectedIndex);
            // Wraps 31 back to 0.
            if (slotIndex == 31) {
                slotIndex = 0;
            } else {
                slotIndex++;
            }
            view.showSlot(slotIndex, false);
        }
    };

    /**
     * Index 0 opens the rest card, which saveSelection stores as CodeStop; the toss-up and dice
     * listeners below pass 1 and 2, giving CodeCard and CodeDice.
     */
    public View.OnClickListener restCardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showRuleDialog(0);
            view.playSound(view.currentContext(), R.raw.take_candy);
        }
    };

    public View.OnClickListener tossUpCardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showRuleDialog(1);
            view.playSound(view.currentContext(), R.raw.take_candy);
        }
    };

    public View.OnClickListener diceCardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showRuleDialog(2);
            view.playSound(view.currentContext(), R.raw.take_candy);
        }
    };

    public View.OnClickListener slotListListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Slot images are reloaded first so the list shows what was last saved, including
            // entries written by saveSelection and saveResult.
            loadSlots();
            view.playSound(view.currentContext(), R.raw.take_candy);
            mapListDialog.showMapList(screenWidth, screenHeight, slotImages, getStrings().english);
        }
    };

    public View.OnClickListener nextMapListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            moveToNextMap();
            view.playSound(view.currentContext(), R.raw.take_candy);
        }
    };

    public View.OnClickListener previousMapListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            moveToPreviousMap();
            view.playSound(view.currentContext(), R.raw.take_candy);
        }
    };
}
