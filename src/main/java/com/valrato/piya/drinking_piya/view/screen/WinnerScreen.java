/*
 * Shows the end-of-game result for one player: an index read from the launching intent picks that
 * player's picture, name and text colour, and the candy count is shown next to an icon. The
 * picture scales in over one second, and 1500 ms after onCreate the texts and the finish button
 * appear and a sound plays. The candy icon and the finish button are sized from the candy text's
 * measured height once layout has run. The finish button opens a dialog whose OK closes the app's
 * activities through finishAffinity, and the back key is consumed.
 */
package com.valrato.piya.drinking_piya.view.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrato.piya.drinking_piya.R;

public class WinnerScreen extends Activity {
    /**
     * The four arrays are parallel and indexed by the PLAYER_WIN value 0..8, so any entry added or
     * moved in one must be matched in the others; an index past 8 throws.
     */
    private int[] winnerImageIds = {R.drawable.winner_red, R.drawable.winner_green, R.drawable.winner_blue,
            R.drawable.winner_pink, R.drawable.winner_yellow, R.drawable.winner_white, R.drawable.winner_black, R.drawable.winner_sky, R.drawable.winner_purple};
    private String[] winnerNames = {"Red", "Green", "Blue", "Pink", "Yellow", "White", "Black", "Light blue", "Purple"};
    private String[] winnerNamesThai = {"สีแดง", "สีเขียว", "สีน้ำเงิน", "สีชมพู", "สีเหลือง", "สีขาว", "สีดำ", "สีฟ้า", "สีม่วง"};
    /**
     * ARGB colours for the winner's name, each with a fully opaque alpha byte.
     */
    private int[] winnerColors = {0xFFFF000D, 0xFF5EEF0B, 0xFF0048FF, 0xFFFF02D5, 0xFFFFF200, 0xFFFFFFFF, 0xFF000000, 0xFF00FBFF, 0xFF8000FF};
    MediaPlayer mediaPlayer;
    DisplayMetrics metrics;
    private Handler handler = new Handler();

    /**
     * Unlike the selection screen, no earlier player is stopped first; each player frees itself
     * through its completion listener.
     */
    public void playSound(Context context, int soundResId) {
        mediaPlayer = MediaPlayer.create(context, soundResId);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
    }

    public void showResultDialog(boolean game_language) {
        String msg = "The end", positiveText = "OK";
        // false selects the Thai text and true keeps the English defaults; the title is the same
        // in both.
        if (!game_language) {
            msg = "จบเกม";
            positiveText = "ตกลง";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Walking Drink");
        builder.setMessage(msg);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity.
                finishAffinity();
            }
        });
        builder.show();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.winner_view);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final ImageView winnerImageView = findViewById(R.id.winnerImageView);
        final ImageView candyImageView = findViewById(R.id.candyImageView);
        final ImageView finishButton = findViewById(R.id.finishButton);
        final TextView winnerTextView = findViewById(R.id.winnerTextView);
        final TextView candyTextView = findViewById(R.id.candyTextView);
        Bundle extras = getIntent().getExtras();
        // Missing extras or keys leave 0, 0 and false, which shows the first player with Thai text
        // and a count of 0. For example, PLAYER_WIN 2 selects winner_blue, the name Blue and the
        // third colour.
        int player = 0, candyMax = 0;
        boolean game_language = false;
        if (extras != null) {
            player = extras.getInt("PLAYER_WIN");
            candyMax = extras.getInt("CANDY_MAX");
            game_language = extras.getBoolean("CURRENT_LANGUAGE");
        }
        String winnerText = "The winner is ", name = winnerNames[player];
        if (!game_language) {
            winnerText = "ผู้ชนะคือ ";
            name = winnerNamesThai[player];
        }
        // The picture is a centred square whose side is half the screen height, for example
        // 960×960 on a display 1920 pixels high; FIT_XY then stretches the drawable to fill it.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(metrics.heightPixels / 2, metrics.heightPixels / 2);
        param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        winnerImageView.setLayoutParams(param);
        winnerImageView.setImageResource(winnerImageIds[player]);
        winnerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        candyImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The prefix gets a black span and the name is appended with its own span, so the two
        // parts keep different colours in one TextView.
        Spannable spannableText = new SpannableString(winnerText);
        spannableText.setSpan(new ForegroundColorSpan(0xFF000000), 0, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        winnerTextView.setText(spannableText);
        spannableText = new SpannableString(name);
        spannableText.setSpan(new ForegroundColorSpan(winnerColors[player]), 0, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        winnerTextView.append(spannableText);
        candyTextView.setText("× " + candyMax);
        final boolean finalGame_language = game_language;
        candyTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first run, so the sizes are set once and not on every later
                // layout pass.
                candyTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = candyTextView.getMeasuredHeight();
                // The button side is 1.5 times the text height, truncated: a height of 61 gives a
                // 61×61 candy icon and a 91×91 button in the bottom-right corner with 5-pixel
                // margins.
                int addImage = (int) (height * 1.5);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(height, height);
                candyImageView.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(addImage, addImage);
                buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                buttonParams.rightMargin = 5;
                buttonParams.bottomMargin = 5;
                finishButton.setLayoutParams(buttonParams);
            }
        });
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The image grows from nothing to full size around its centre, and fillAfter holds the
        // last frame once the second is over.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(1000);
        winnerImageView.startAnimation(scaleAnimation);
        // INVISIBLE rather than GONE, so these views still take part in layout and the listener
        // above gets a real measured height.
        candyTextView.setVisibility(View.INVISIBLE);
        candyImageView.setVisibility(View.INVISIBLE);
        winnerTextView.setVisibility(View.INVISIBLE);
        finishButton.setVisibility(View.INVISIBLE);
        // Fires 500 ms after the scale animation ends, showing all four views at once and then
        // playing the winner sound.
        handler.postDelayed(new Runnable() {
            public void run() {
                candyTextView.setVisibility(View.VISIBLE);
                candyImageView.setVisibility(View.VISIBLE);
                winnerTextView.setVisibility(View.VISIBLE);
                finishButton.setVisibility(View.VISIBLE);
                playSound(WinnerScreen.this, R.raw.winner);
            }
        }, 1500);
        finishButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showResultDialog(finalGame_language);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is disabled on the winner screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the way out is through the finish button's
            // dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
