/*
 * Keeps the game's setup in the private SharedPreferences file ROLE and the localized dialog words
 * in static fields. After construction, initialize reads the Game_language flag, switches the
 * static dialog words and hands the play and edit labels to the LabelCallback. On the first run it
 * then seeds default settings, 32 Thai and 32 English message strings and one image map per
 * language. The getters return whatever the latest initialize on any instance set, or the English
 * defaults before that.
 */
package com.valrato.piya.drinking_piya.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrato.piya.drinking_piya.R;

/**
 * Class for global game config
 */
public class GameConfig {

    /**
     * These static words are shared by all instances. initialize sets them for the stored
     * language on every call.
     */
    private static String title = "Massage";
    private static  String exitMessage = "You want to exit?";
    private static  String yesLabel = "Yes";
    private static String noLabel = "No";

    /**
     * Opened in the constructor and fetched again in initialize; saveImageMap writes through it,
     * so it must be set before that runs.
     */
    private SharedPreferences prefs;
    private Context context;

    public interface LabelCallback {
        void onLabelsReady(String playLabel, String editLabel);
    }
    /**
     * Called from initialize without a null check, so a null callback makes initialize throw.
     */
    private LabelCallback callback;

    /**
     * Writes 32 drawable ids under keys made of the prefix, IMG and the index; for example, TH_
     * gives TH_IMG0 to TH_IMG31. Slots 8 and 20 get map_com2, 12 and 28 get map_com3, and 16 and
     * 24 get map_com1, the same indices whose message strings are CodeCard, CodeDice and CodeStop.
     * Plain maps repeat too, such as map_8 at 0, 10 and 18.
     */
    private void saveImageMap(String language) {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(language + "IMG0", R.drawable.map_8);
        editor.putInt(language + "IMG1", R.drawable.map_7);
        editor.putInt(language + "IMG2", R.drawable.map_2);
        editor.putInt(language + "IMG3", R.drawable.map_5);
        editor.putInt(language + "IMG4", R.drawable.map_9);
        editor.putInt(language + "IMG5", R.drawable.map_16);
        editor.putInt(language + "IMG6", R.drawable.map_4);
        editor.putInt(language + "IMG7", R.drawable.map_15);
        editor.putInt(language + "IMG8", R.drawable.map_com2);
        editor.putInt(language + "IMG9", R.drawable.map_14);
        editor.putInt(language + "IMG10", R.drawable.map_8);
        editor.putInt(language + "IMG11", R.drawable.map_3);
        editor.putInt(language + "IMG12", R.drawable.map_com3);
        editor.putInt(language + "IMG13", R.drawable.map_1);
        editor.putInt(language + "IMG14", R.drawable.map_16);
        editor.putInt(language + "IMG15", R.drawable.map_10);
        editor.putInt(language + "IMG16", R.drawable.map_com1);
        editor.putInt(language + "IMG17", R.drawable.map_10);
        editor.putInt(language + "IMG18", R.drawable.map_8);
        editor.putInt(language + "IMG19", R.drawable.map_17);
        editor.putInt(language + "IMG20", R.drawable.map_com2);
        editor.putInt(language + "IMG21", R.drawable.map_12);
        editor.putInt(language + "IMG22", R.drawable.map_1);
        editor.putInt(language + "IMG23", R.drawable.map_9);
        editor.putInt(language + "IMG24", R.drawable.map_com1);
        editor.putInt(language + "IMG25", R.drawable.map_5);
        editor.putInt(language + "IMG26", R.drawable.map_11);
        editor.putInt(language + "IMG27", R.drawable.map_13);
        editor.putInt(language + "IMG28", R.drawable.map_com3);
        editor.putInt(language + "IMG29", R.drawable.map_6);
        editor.putInt(language + "IMG30", R.drawable.map_3);
        editor.putInt(language + "IMG31", R.drawable.map_13);

        // This editor is separate from the one in initialize and is applied on its own, so the
        // image map is queued apart from the text entries.
        editor.apply();
    }

    /**
     * Only stores references and opens preferences; no labels or defaults are set until initialize
     * is called.
     */
    public GameConfig(Context context, LabelCallback callback) {
        this.context = context;
        this.callback = callback;
        this.prefs = context.getSharedPreferences("ROLE", Context.MODE_PRIVATE);
    }

    /**
     * This getter and the three below read static words, so they show the last initialize on any
     * GameConfig, or the English defaults if none has run.
     */
    public String getTitle() {
        return title;
    }

    public String getExitMessage() {
        return exitMessage;
    }

    public String getYesLabel() {
        return yesLabel;
    }

    public String getNoLabel() {
        return noLabel;
    }

    public void initialize() {
        // Read on every call but stored as Speed_Game only on the first run.
        int speed = context.getResources().getInteger(R.integer.speed_screen);

        prefs = context.getSharedPreferences("ROLE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String playLabel;
        String editLabel;
        // A missing flag defaults to false, so a fresh install takes the Thai branch.
        boolean isLanguageEng = prefs.getBoolean("Game_language", false);
        if (isLanguageEng) {
            playLabel = "Play";
            editLabel = "Edit";

            title = "Massage";
            exitMessage = "You want to exit?";
            yesLabel = "Yes";
            noLabel = "No";
        } else {// Thai
            playLabel = "เล่นเกม";
            editLabel = "แก้ไข";

            title = "แจ้งเตือน";
            exitMessage = "คุณต้องการออกจากเกม";
            yesLabel = "ใช่";
            noLabel = "ไม่ใช่";
        }

        // Fires synchronously before any first-run seeding, so the receiver gets the labels even
        // before defaults have been written.
        callback.onLabelsReady(playLabel, editLabel);

        // STATE marks the first run: any value other than 1, including the default 0 when the key
        // is absent, seeds all defaults and sets it to 1, so later calls skip this block.
        if (prefs.getInt("STATE", 0) != 1) {
            editor.putInt("STATE", 1);
            // GUID_SHOW and Speed_Game are written only here, so later changes to them survive
            // further initialize calls while STATE stays 1.
            editor.putBoolean("GUID_SHOW", false);
            editor.putInt("Speed_Game", speed);
            // Thai
            editor.putString("TH_" + 0, "ทุกคนดื่ม");
            editor.putString("TH_" + 1, "คุณดื่ม เพียว 1 ช็อต");
            editor.putString("TH_" + 2, "คุณเลือกผู้ชาย 1 คน ให้ดื่ม");
            editor.putString("TH_" + 3, "คนนั่งด้านซ้ายคุณ ดื่มครึ่งแก้ว");
            editor.putString("TH_" + 4, "คนที่ใส่เสื้อสีเดียวกับตัวละครที่คุณเลือก ดื่มครึ่งแก้ว");
            editor.putString("TH_" + 5, "คนที่น้ำหนักมากกว่าคุณ ดื่มครึ่งแก้ว");
            editor.putString("TH_" + 6, "คุณดื่ม ครึ่งแก้ว");
            editor.putString("TH_" + 7, "คนที่มากับคุณ ดื่ม");
            // Indices 8, 12, 16, 20, 24 and 28 hold CodeCard, CodeDice or CodeStop in both
            // languages instead of a sentence, matching the com images that saveImageMap puts at
            // those slots.
            editor.putString("TH_" + 8, "CodeCard");
            editor.putString("TH_" + 9, "คนที่เกิดเดือนที่ใกล้เคียงกับคุณที่สุด ดื่ม");
            editor.putString("TH_" + 10, "ดื่มพร้อมเจ้าของเครื่อง");
            editor.putString("TH_" + 11, "เลือกผู้หญิง 1 คนดื่ม");
            editor.putString("TH_" + 12, "CodeDice");
            editor.putString("TH_" + 13, "คุณเลือก 1 คน ให้ดื่มหมดแก้ว");
            editor.putString("TH_" + 14, "คนที่ตัวสูงกว่าคุณ ดื่มครึ่งแก้ว");
            editor.putString("TH_" + 15, "คนที่มีเลขเบอร์โทรศัพท์ตัวสุดท้าย ตรงกับเลขสุดท้ายของนาทีปัจจุบัน ดื่ม");
            editor.putString("TH_" + 16, "CodeStop");
            editor.putString("TH_" + 17, "คนที่มีกระเป๋าสตางค์สีเดียวกับคุณ ดื่ม");
            editor.putString("TH_" + 18, "ดื่มทุกคน ยกเว้นคุณ");
            editor.putString("TH_" + 19, "ให้คนด้านซ้ายคุณ บอกชื่อเพลงที่มีตัวอักษรตัวแรกเหมือนกับชื่อเล่นของคุณ ถ้าเกิน 20 วิ คุณดื่ม");
            editor.putString("TH_" + 20, "CodeCard");
            editor.putString("TH_" + 21, "คนที่มีบ้านหรือที่พักอยู่ใกล้กับคุณที่สุด ดื่ม");
            editor.putString("TH_" + 22, "คุณเลือก 2 คนให้ดื่ม ครึ่งแก้ว");
            editor.putString("TH_" + 23, "คุณและคนที่ใส่เสื้อสีเดียวกับคุณ ดื่ม");
            editor.putString("TH_" + 24, "CodeStop");
            editor.putString("TH_" + 25, "ทุกคน จิบเบาเบา");
            editor.putString("TH_" + 26, "คุณดื่ม หมดแก้ว");
            editor.putString("TH_" + 27, "เสียภาษี 10 บาท (กองกลาง)");
            editor.putString("TH_" + 28, "CodeDice");
            editor.putString("TH_" + 29, "เล่าเรื่องตลก หากไม่มีคนขำ คุณดื่มหมดแก้ว");
            editor.putString("TH_" + 30, "ผู้หญิง ดื่ม");
            editor.putString("TH_" + 31, "เสียภาษี 20 บาท หรือ ดื่มหมดแก้ว");
            // Applies its own editor at once, so the Thai image map is queued before the text
            // entries in this editor, which are applied only below.
            saveImageMap("TH_");

            // English
            editor.putString("EN_" + 0, "All player drinks.");
            // English entries mirror the Thai ones index for index under the EN_ prefix, so each
            // of the 32 slots has one text per language.
            editor.putString("EN_" + 1, "You drink on the rocks!");
            editor.putString("EN_" + 2, "Choose a man to drink.");
            editor.putString("EN_" + 3, "The player to your left drinks.");
            editor.putString("EN_" + 4, "The player who wears a shirt with the same color as your selected character shall drinks.");
            editor.putString("EN_" + 5, "The player who has more weight than you shall drinks.");
            editor.putString("EN_" + 6, "You sips a drinks.");
            editor.putString("EN_" + 7, "Players who come with you shall drinks.");
            editor.putString("EN_" + 8, "CodeCard");
            editor.putString("EN_" + 9, "The player whose his (her) birth day closes to yours shall drinks.");
            editor.putString("EN_" + 10, "Drink with the phone owners.");
            editor.putString("EN_" + 11, "Choose a girl to drink.");
            editor.putString("EN_" + 12, "CodeDice");
            editor.putString("EN_" + 13, "Point out who drink up!");
            editor.putString("EN_" + 14, "The player who has more height than you shall drinks.");
            editor.putString("EN_" + 15, "The player whose his (her) mobile number’s last digit is the same number as the last number of recent minute shall drink up!");
            editor.putString("EN_" + 16, "CodeStop");
            editor.putString("EN_" + 17, "The players who have a wallet with the same color as your wallet shall drinks.");
            editor.putString("EN_" + 18, "All player drinks except you.");
            editor.putString("EN_" + 19, "Let the next player at your left hand side tells a name of the song with its first letter as same as your nickname in 20 seconds, if he (she) cannot do that you shall drinks.");
            editor.putString("EN_" + 20, "CodeCard");
            editor.putString("EN_" + 21, "The player whose his (her) house or residence is near your house shall drinks.");
            editor.putString("EN_" + 22, "Choose two players to drinks.");
            editor.putString("EN_" + 23, "You and players who are wearing same your color shirt shall drink.s");
            editor.putString("EN_" + 24, "CodeStop");
            editor.putString("EN_" + 25, "Everybody sips a drinks.");
            editor.putString("EN_" + 26, "You drink up!");
            editor.putString("EN_" + 27, "Pay 1 dollar (Common money).");
            editor.putString("EN_" + 28, "CodeDice");
            editor.putString("EN_" + 29, "Tell a joke if Nobody laughs, you drink up!");
            editor.putString("EN_" + 30, "All the women drink.");
            editor.putString("EN_" + 31, "Pay 3 dollar or drink up.");
            // Commits every text entry and the three settings queued in this editor, both
            // languages in a single apply.
            editor.apply();

            saveImageMap("EN_");
        }
    }
}
