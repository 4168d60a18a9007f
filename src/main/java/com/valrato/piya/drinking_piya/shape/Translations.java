/*
 * Holds the game's labels and messages in public fields, which loadStrings fills in one of two
 * languages according to the Game_language flag in the ROLE preferences. The constructor only
 * opens the preferences, and every text field stays null until loadStrings runs. Each call
 * re-reads the flag and overwrites all the fields, so calling it again after the flag changes
 * switches the language in place. Both branches assign the same set of fields, including
 * roleChangedMessage, which is declared at the end of the class.
 */
package com.valrato.piya.drinking_piya.shape;

import android.content.Context;
import android.content.SharedPreferences;

public class Translations {

    /**
     * Copy of the flag read by the last loadStrings call; it is false before the first call.
     */
    public boolean english;

    /**
     * Two-letter tag set together with the strings: "EN" in the English branch, "TH" otherwise.
     */
    public String langCode;

    public String tossUpLabel;
    public String diceLabel;
    public String restLabel;
    public String saveLabel;
    public String editLabel;
    public String moreLabel;

    public String rollBlockedText;

    public String jokerText;
    public String extraRollText;
    public String extraRestText;
    public String extraTossText;

    public String resetRuleText;
    public String politeText;

    public String allRollText;
    public String languageTitle;

    public String cancelLabel;
    public String yesLabel;
    public String slotLabel;

    public String firstLabel;
    
    public String messagePlaceholder;
    
    public String useLabel;
    public String closeLabel;

    /**
     * Kept from the constructor so that each loadStrings call reads the current flag rather than a
     * value captured at construction.
     */
    private SharedPreferences role;

    public Translations(Context context) {
        role = context.getSharedPreferences("ROLE", Context.MODE_PRIVATE);
    }

    public void loadStrings() {
        // An absent key gives false and selects the non-English branch; only an explicit true
        // yields the English texts.
        english = role.getBoolean("Game_language", false);

        // The English texts are locals built on every call, even when the other branch is taken;
        // only the chosen branch copies its values into the fields.
        String english_language        = "Language";
        String english_all_roll        = "All players have to roll the dice for finding the player with lowest number.";
        String english_checkpart       = "Extra : Toss Up.";
        String english_checkpart2      = "Extra : Roll Dice.";
        String english_save            = "Save";
        String english_edit            = "Edit";
        String english_cancel          = "Cancel";
        String english_yes             = "Yes";
        String english_more            = "More";
        String english_rest            = "Rest";
        String english_dice            = "Dice";
        String english_toss_up         = "Toss Up";
        String english_rest2           = "Extra : Rest.";
        String english_placeholder     = "Message...";
        String english_first           = "First";

        String english_change_role     = "You have changed a role from the previous additional part ";
        String english_want_reset      = "You want to reset all rule to default.";
        String english_polite          = "Please use the polite.";
        String english_close           = "Close";
        String english_use             = "Use";
        String english_slot            = "Slot";
        // The round count is part of the literal text, not computed, so changing the rule means
        // editing this string and its counterpart in the other branch.
        String english_cannot_roll     = "The player cannot roll the dice for 1 round.";
        String english_joker           = "Choosing 1 joker of 3 cards.";

        // A field added to the class must be assigned in both branches, or for one language it
        // stays null, or keeps the previous language's value on a later call.
        if (english) {
            langCode        = "EN";
            languageTitle   = english_language;

            allRollText     = english_all_roll;
            extraTossText   = english_checkpart;
            extraRollText   = english_checkpart2;

            saveLabel       = english_save;
            editLabel       = english_edit;
            cancelLabel     = english_cancel;
            yesLabel        = english_yes;
            moreLabel       = english_more;
            restLabel       = english_rest;
            diceLabel       = english_dice;
            tossUpLabel     = english_toss_up;
            extraRestText   = english_rest2;

            messagePlaceholder    = english_placeholder;

            firstLabel      = english_first;

            // The field is declared after this method; Java resolves fields regardless of
            // declaration order, so this assignment compiles.
            roleChangedMessage = english_change_role;
            resetRuleText   = english_want_reset;
            politeText      = english_polite;
            closeLabel      = english_close;
            useLabel        = english_use;
            slotLabel       = english_slot;

            rollBlockedText = english_cannot_roll;
            jokerText       = english_joker;

        } else {
            // These literals are written as Unicode escapes and map one-to-one, by variable
            // suffix, onto the English locals above.
            String thai_language    = "\u0e20\u0e32\u0e29\u0e32";
            String thai_all_roll    = "\u0e1c\u0e39\u0e49\u0e40\u0e25\u0e48\u0e19\u0e17\u0e38\u0e01\u0e04\u0e19\u0e15\u0e49\u0e2d\u0e07\u0e21\u0e32\u0e17\u0e2d\u0e22\u0e25\u0e39\u0e01\u0e40\u0e15\u0e4b\u0e32 \u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e2b\u0e32\u0e1c\u0e39\u0e49\u0e17\u0e35\u0e48\u0e44\u0e14\u0e49\u0e41\u0e15\u0e49\u0e21\u0e19\u0e49\u0e2d\u0e22\u0e2a\u0e38\u0e14";
            String thai_checkpart   = "\u0e2a\u0e48\u0e27\u0e19\u0e40\u0e2a\u0e23\u0e34\u0e21 : \u0e40\u0e2a\u0e35\u0e48\u0e22\u0e07\u0e14\u0e27\u0e07";
            String thai_checkpart2  = "\u0e2a\u0e48\u0e27\u0e19\u0e40\u0e2a\u0e23\u0e34\u0e21 : \u0e17\u0e2d\u0e22\u0e40\u0e15\u0e4b\u0e32";
            String thai_save        = "\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01";
            String thai_edit        = "\u0e41\u0e01\u0e49\u0e44\u0e02";
            String thai_cancel      = "\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01";
            String thai_yes         = "\u0e43\u0e0a\u0e48";
            String thai_more        = "\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e40\u0e15\u0e34\u0e21";
            String thai_rest        = "\u0e19\u0e31\u0e48\u0e07\u0e1e\u0e31\u0e01";
            String thai_dice        = "\u0e17\u0e2d\u0e22\u0e40\u0e15\u0e4b\u0e32";
            String thai_toss_up     = "\u0e40\u0e2a\u0e35\u0e48\u0e22\u0e07\u0e14\u0e27\u0e07";
            String thai_rest2       = "\u0e2a\u0e48\u0e27\u0e19\u0e40\u0e2a\u0e23\u0e34\u0e21 : \u0e19\u0e31\u0e48\u0e07\u0e1e\u0e31\u0e01";
            String thai_placeholder = "\u0e41\u0e08\u0e49\u0e07\u0e40\u0e15\u0e37\u0e2d\u0e19...";
            String thai_first       = "\u0e41\u0e23\u0e01";

            // Like its English counterpart, this message ends with a space, so anything
            // concatenated after it stays separated.
            String thai_change_role = "\u0e04\u0e38\u0e13\u0e44\u0e14\u0e49\u0e17\u0e33\u0e01\u0e32\u0e23\u0e40\u0e1b\u0e25\u0e35\u0e48\u0e22\u0e19\u0e41\u0e1b\u0e25\u0e07\u0e01\u0e0f \u0e08\u0e32\u0e01\u0e40\u0e14\u0e34\u0e21\u0e17\u0e35\u0e48\u0e40\u0e1b\u0e47\u0e19\u0e2a\u0e48\u0e27\u0e19\u0e40\u0e2a\u0e23\u0e34\u0e21 ";
            String thai_want_reset  = "\u0e04\u0e38\u0e13\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e08\u0e30\u0e40\u0e1b\u0e25\u0e35\u0e48\u0e22\u0e19\u0e01\u0e0f\u0e17\u0e31\u0e49\u0e07\u0e2b\u0e21\u0e14\u0e40\u0e1b\u0e47\u0e19\u0e04\u0e48\u0e32\u0e40\u0e23\u0e34\u0e48\u0e21\u0e15\u0e49\u0e19";
            String thai_polite      = "\u0e42\u0e1b\u0e23\u0e14\u0e43\u0e0a\u0e49\u0e04\u0e33\u0e2a\u0e38\u0e20\u0e32\u0e1e";
            String thai_close       = "\u0e1b\u0e34\u0e14";
            String thai_use         = "\u0e43\u0e0a\u0e49";
            String thai_slot        = "\u0e0a\u0e48\u0e2d\u0e07";
            String thai_cannot_roll = "\u0e17\u0e33\u0e43\u0e2b\u0e49\u0e1c\u0e39\u0e49\u0e40\u0e25\u0e48\u0e19\u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e17\u0e2d\u0e22\u0e25\u0e39\u0e01\u0e40\u0e15\u0e4b\u0e32\u0e44\u0e14\u0e49 1 \u0e23\u0e2d\u0e1a";
            // The card counts 3 and 1 appear as plain digits inside the escaped text, just as in
            // the English joker sentence.
            String thai_joker       = "\u0e21\u0e35\u0e44\u0e1e\u0e48 3 \u0e43\u0e1a \u0e43\u0e2b\u0e49\u0e1c\u0e39\u0e49\u0e40\u0e25\u0e48\u0e19\u0e40\u0e25\u0e37\u0e2d\u0e01 \u0e42\u0e14\u0e22\u0e08\u0e30\u0e21\u0e35\u0e42\u0e08\u0e01\u0e40\u0e01\u0e2d\u0e23\u0e4c\u0e2d\u0e22\u0e39\u0e48\u0e43\u0e19\u0e19\u0e31\u0e48\u0e19 1 \u0e43\u0e1a";

            langCode        = "TH";
            languageTitle   = thai_language;

            allRollText     = thai_all_roll;
            extraTossText   = thai_checkpart;
            extraRollText   = thai_checkpart2;

            saveLabel       = thai_save;
            editLabel       = thai_edit;
            cancelLabel     = thai_cancel;
            yesLabel        = thai_yes;
            moreLabel       = thai_more;
            restLabel       = thai_rest;
            diceLabel       = thai_dice;
            tossUpLabel     = thai_toss_up;
            extraRestText   = thai_rest2;

            messagePlaceholder    = thai_placeholder;
            firstLabel      = thai_first;

            roleChangedMessage = thai_change_role;
            resetRuleText   = thai_want_reset;
            politeText      = thai_polite;
            closeLabel      = thai_close;
            useLabel        = thai_use;
            slotLabel       = thai_slot;
            rollBlockedText = thai_cannot_roll;
            // This is the last assignment of the branch; once it runs, every public text field
            // holds a value of the same language.
            jokerText       = thai_joker;
        }
    }

    /**
     * Set in both branches of loadStrings; like the other text fields, it is null until the first
     * call.
     */
    public String roleChangedMessage;
}
