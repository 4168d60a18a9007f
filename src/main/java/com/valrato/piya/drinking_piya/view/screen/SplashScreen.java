/*
 * Shows the splash layout for four seconds, then, unless a language has already been picked,
 * stores a default Game_language in the ROLE preferences based on the device locale, and 200 ms
 * later opens MainScreen and finishes. Both steps are posted to one Handler, which onStop clears
 * and onRestart starts over by recreating the activity.
 */
package com.valrato.piya.drinking_piya.view.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.valrato.piya.drinking_piya.R;

import java.util.Locale;

public class SplashScreen extends Activity {

    private Handler handler = new Handler();
    SharedPreferences preferences;

    public void startMainScreen() {
        Runnable runnableMain = new Runnable() {
            public void run() {
                Intent intent = new Intent(SplashScreen.this, MainScreen.class);
                startActivity(intent);
                finish();
            }
        };
        // Posted from inside the 4000 ms step, so MainScreen opens about 4200 ms after onCreate.
        handler.postDelayed(runnableMain, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_page);
        preferences = getSharedPreferences("ROLE", Context.MODE_PRIVATE);
        // English unless the device language is Thai
        final boolean isEnglish = !Locale.getDefault().getDisplayLanguage().equals("ไทย");
        Runnable runnable = new Runnable() {
            public void run() {
                // While Selected_language is false, Game_language is rewritten from the locale on
                // each launch; once it is true, the stored value is left as it is.
                if (!preferences.getBoolean("Selected_language", false)) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("Game_language", isEnglish);
                    editor.apply();
                }
                startMainScreen();
            }
        };
        handler.postDelayed(runnable, 4000);
    }

    // Leaving the app cancels the pending steps, so MainScreen does not open behind the user's
    // back. A return shows the splash again from its start.
    @Override
    protected void onStop() {
        super.onStop();
        // A null token removes every pending runnable on this handler, whichever of the two steps
        // is waiting.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        recreate();
    }

}
