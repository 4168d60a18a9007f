/*
 * Picks the start-screen strings in Thai or English from the saved language flag, stores them in
 * public fields and then notifies the callback, so readers should use the fields only after
 * onTextReady fires.
 */
package com.valrato.piya.drinking_piya.shape;

import android.content.Context;
import android.content.SharedPreferences;

public class StartText {

    public interface Callback {
        void onTextReady();
    }

    private Context  context;
    private Callback callback;

    public String startLabel;   // "Start" / "เริ่ม"
    public String playerWord;   // "player" / "ผู้เล่น"
    public String promptText;   // " Please select players " / " กรุณาเลือกผู้เล่น "

    public boolean english;

    public StartText(Context c, Callback cb) {
        this.context  = c;
        this.callback = cb;
    }

    public void loadText() {
        SharedPreferences role = context.getSharedPreferences("ROLE", Context.MODE_PRIVATE);
        // A missing key defaults to false, so the Thai strings are used until the flag is saved as
        // true.
        english = role.getBoolean("Game_language", false);

        if (!english) {
            startLabel = "เริ่ม";
            promptText = " กรุณาเลือกผู้เล่น ";
            playerWord = "ผู้เล่น";
        } else {
            startLabel = "Start";
            promptText = " Please select players ";
            playerWord = "player";
        }
        callback.onTextReady();
    }
}
