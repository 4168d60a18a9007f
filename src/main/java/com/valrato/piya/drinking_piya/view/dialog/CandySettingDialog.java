/*
 * Builds and shows a dialog where players choose how many blue candies a player must collect to
 * win, and then start the game. showDialog inflates the layout and sizes the window and logo from
 * the screen metrics. It writes the rule sentence in three colored pieces and waits for the first
 * layout pass before sizing the counter and play buttons. The minus and plus touch handlers change
 * the shared candyCount field, which each showDialog call resets to 2. The play handler closes the
 * dialog and hands the player count and candyCount to the SettingListener given at construction.
 */
package com.valrato.piya.drinking_piya.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrato.piya.drinking_piya.R;
import com.valrato.piya.drinking_piya.shape.ButtonBackground;

public class CandySettingDialog {

    private Context context;
    private SettingListener listener;
    /**
     * Holds the current choice while a dialog is open; the touch handlers share it, and each
     * showDialog call resets it.
     */
    private int candyCount = 0;

    public CandySettingDialog(Context context, SettingListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * playerCount is not used for layout; it is only passed through to onConfirm when play is
     * released. english picks the language of the rule text, and dm supplies the pixel sizes that
     * the proportions below are taken from.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showDialog(final int playerCount, boolean english, DisplayMetrics dm) {

        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);//hide title
        d.setContentView(R.layout.candy_setting);

        final Window window = d.getWindow();
        // The window is 55% of screen width and 80% of screen height, so a 1920 by 1080 screen
        // gives 1056 by 864 pixels.
        if (window != null)
            window.setLayout((int) (dm.widthPixels * 0.55), (int) (dm.heightPixels * 0.8));

        candyCount = 2;

        final FrameLayout logoCoverLayout = d.findViewById(R.id.logoCoverLayout);
        final TextView ruleTextView = d.findViewById(R.id.textView1);
        final TextView countTextView = d.findViewById(R.id.countTextView);
        final ImageView buttonMinus = d.findViewById(R.id.buttonMinus);
        final ImageView buttonPlus = d.findViewById(R.id.buttonPlus);
        final ImageView coverImageView = d.findViewById(R.id.imageView6);
        final ImageView playImageView = d.findViewById(R.id.playImageView);

        String text1, text2, text3;
        if (english) {
            text1 = "The winner is the first player which collect the";
            text2 = "Blue candy";
            text3 = "as defined quantity completely.";
        } else {
            text1 = "ผู้ชนะ คือผู้เล่นที่เก็บ";
            text2 = "ลูกอมสีฟ้า";
            text3 = "ถึงจำนวนที่กำหนดเป็นคนแรก";
        }

        SpannableString spannableString1 = new SpannableString(text1);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.BLACK);
        spannableString1.setSpan(foregroundColorSpan1, 0, spannableString1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruleTextView.setText(spannableString1);

        // The blue phrase has a space on each side so it does not run into the black text around
        // it, and append keeps the spans of the earlier pieces.
        SpannableString spannableString2 = new SpannableString(" " + text2 + " ");
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(0xFF0361A6);//Blue
        spannableString2.setSpan(foregroundColorSpan2, 0, spannableString2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruleTextView.append(spannableString2);

        SpannableString spannableString3 = new SpannableString(text3);
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.BLACK);
        spannableString3.setSpan(foregroundColorSpan3, 0, spannableString3.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruleTextView.append(spannableString3);

        // Lets the rule text scroll when it is taller than its view.
        ruleTextView.setMovementMethod(new ScrollingMovementMethod());

        // The logo cover is a square 24% of screen height; with heightPixels 1000 it is 240
        // pixels, the radius passed below is 120 and the image padding is 48.
        final int size = (int) (dm.heightPixels * 0.24);
        logoCoverLayout.getLayoutParams().width = size;
        logoCoverLayout.getLayoutParams().height = size;

        coverImageView.setScaleType(ScaleType.FIT_XY);

        ButtonBackground bb = new ButtonBackground();
        bb.applyColorAndRadius("#ffffff", size / 2);
        logoCoverLayout.setBackground(bb);

        ButtonBackground bb2 = new ButtonBackground();
        bb2.applyColorAndRadius("#E57616", size / 2);
        coverImageView.setBackground(bb2);

        int q = (int) (size * 0.2);
        coverImageView.setPadding(q, q, q, q);

        buttonMinus.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once, after the first layout, when button heights are known; the listener
                // removes itself first because setting new layout params starts another layout
                // pass, which would call it again.
                buttonMinus.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LinearLayout.LayoutParams lp_t;
                // Buttons become squares of their measured height when that height is above zero
                // and under size / 3, and squares of size / 3 otherwise. With size 240 the cap is
                // 80, so a 60 pixel button stays 60 by 60 with a 72 by 60 count text. A 100 pixel
                // button becomes 80 by 80 with a 96 by 80 count text. The count text is always 1.2
                // times as wide as the button side.
                int max_size = size / 3;
                int h = buttonMinus.getHeight();
                if (max_size > h && h > 0) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(h, h);
                    lp_t = new LinearLayout.LayoutParams((int) (h * 1.2), h);
                    buttonMinus.setLayoutParams(lp);
                    buttonPlus.setLayoutParams(lp);
                } else {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(max_size, max_size);
                    lp_t = new LinearLayout.LayoutParams((int) (max_size * 1.2), max_size);
                    buttonMinus.setLayoutParams(lp);
                    buttonPlus.setLayoutParams(lp);
                }
                countTextView.setLayoutParams(lp_t);
            }
        });

        buttonMinus.setScaleType(ScaleType.FIT_XY);
        buttonPlus.setScaleType(ScaleType.FIT_XY);

        playImageView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                playImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LinearLayout.LayoutParams lp_t;
                // Makes the play button a square whose side is its laid-out height.
                int h = playImageView.getHeight();

                lp_t = new LinearLayout.LayoutParams(h, h);
                playImageView.setLayoutParams(lp_t);
                playImageView.setScaleType(ScaleType.FIT_XY);

            }
        });

        buttonMinus.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on release; returning true for every event consumes the whole gesture,
                // so ACTION_UP still arrives after ACTION_DOWN.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // onCountChanged fires on every release, even when the count is already at its
                    // limit and does not change.
                    listener.onCountChanged();
                    // Lower bound: a count of 2 stays 2, and any higher count drops by one.
                    candyCount = candyCount <= 2 ? candyCount : candyCount - 1;
                    countTextView.setText(String.valueOf(candyCount));
                }
                return true;
            }
        });

        buttonPlus.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onCountChanged();
                    // Upper bound: 98 stays 98, and any lower count rises by one.
                    candyCount = candyCount >= 98 ? candyCount : candyCount + 1;
                    countTextView.setText(String.valueOf(candyCount));
                }
                return true;
            }
        });

        playImageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Dialog is cancelled before the listener gets the player count and the chosen
                    // count.
                    d.cancel();
                    listener.onConfirm(playerCount, candyCount);
                }
                return true;
            }
        });

        // The transparent window background lets the layout's own shape show in place of the
        // default dialog background.
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.show();
    }

    /**
     * onConfirm receives the player count given to showDialog and a count between 2 and 98.
     */
    public interface SettingListener {

        void onConfirm(int totalPlayers, int candyMax);

        void onCountChanged();
    }

}
