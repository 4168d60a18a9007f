/*
 * Shows a paged guide dialog that explains four parts of the game screen, one page at a time.
 * showGuide inflates and sizes the layout, wires the next label and the don't-show checkbox, and
 * draws the current page. Each click on next advances pageIndex and redraws through updatePage.
 * pageIndex, descriptionView, iconImage and useEnglish are fields shared between these steps, so
 * updatePage depends on showGuide having set the views first, and pageIndex is not reset between
 * calls.
 */
package com.valrato.piya.drinking_piya.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrato.piya.drinking_piya.R;

public class GuideDialog {

    private Context context;

    /**
     * Index into the three parallel arrays below, kept from 0 to 3; the description and icon
     * arrays must keep the same four entries in the same order.
     */
    private int pageIndex = 0;
    private String[] thaiDescriptions = {
            "แสดงแต้มที่ได้จากการเก็บสะสมลูกอมของผู้เล่นทุกคน",
            "ผู้เล่นที่จะได้ทอยลูกเต๋าในรอบปัจจุบัน",
            "แสดงกฏของผู้เล่นที่ได้ล่าสุด ในกรณีผู้เล่นได้เผลอปิดไป",
            "ปรับความเร็มเกม"
    };

    private String[] englishDescriptions = {
            "Checking of collected blue candies of all players.",
            "Player for rolling the dice.",
            "Show the rule of last player, in case of accidental close by someone.",
            "Speed level of this game can be set."
    };

    private int[] pageIcons = {
            R.drawable.candy_icon,
            R.drawable.r_next,
            R.drawable.map_8,
            R.drawable.setting_icon
    };

    private TextView descriptionView;
    private ImageView iconImage;
    private boolean useEnglish;

    public GuideDialog(Context context) {
        this.context = context;
    }

    /**
     * Writes the checkbox state as a boolean to the private preferences file each time it changes;
     * apply saves it in the background without blocking the click.
     */
    private OnCheckedChangeListener dontShowListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SharedPreferences sp = context.getSharedPreferences("ROLE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("GUID_SHOW", isChecked);
            editor.apply();
        }
    };

    private OnClickListener nextListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cycles 0, 1, 2, 3 and then back to 0.
            pageIndex = pageIndex == 3 ? 0 : pageIndex + 1;
            updatePage();
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    public void showGuide(int w, int h, boolean useEnglish) {
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);//hide title
        d.setContentView(R.layout.guid_game);

        this.useEnglish = useEnglish;

        LinearLayout linLayout = d.findViewById(R.id.linear_guid);
        TextView nextTextView = d.findViewById(R.id.nextTextView);
        descriptionView = d.findViewById(R.id.descriptionTextView);
        CheckBox dontShowCheckbox = d.findViewById(R.id.checkBox_1);
        iconImage = d.findViewById(R.id.iconImageView);

        // Guide content takes 80% of the given width and half the given height, so 1000 by 600
        // gives 800 by 300.
        linLayout.getLayoutParams().width = (int) (w * 0.8);
        linLayout.getLayoutParams().height = (int) (h * 0.5);

        // useEnglish selects English labels and descriptions; otherwise Thai is used.
        nextTextView.setText(useEnglish ? "Next" : "ต่อไป");
        dontShowCheckbox.setText(useEnglish ? "Don't show again." : "ไม่แสดงอีก");
        dontShowCheckbox.setOnCheckedChangeListener(dontShowListener);
        nextTextView.setOnClickListener(nextListener);

        updatePage();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        d.show();
    }

    /**
     * Page 1 shows its icon on a circle background with padding, and the other pages clear both;
     * clearing is needed because the same image view is reused as pages change.
     */
    private void updatePage() {
        if (pageIndex == 1) {
            Drawable circle = context.getResources().getDrawable(R.drawable.base_player_circle_view);
            iconImage.setBackground(circle);
            iconImage.setPadding(22, 10, 22, 10);
        } else {
            iconImage.setBackground(null);
            iconImage.setPadding(0, 0, 0, 0);
        }
        iconImage.setImageResource(pageIcons[pageIndex]);
        descriptionView.setText(useEnglish ? englishDescriptions[pageIndex] : thaiDescriptions[pageIndex]);
    }

}
