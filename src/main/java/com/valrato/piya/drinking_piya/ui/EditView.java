package com.valrato.piya.drinking_piya.ui;

import android.content.Context;

/**
 * Rule editor screen contract; RolePresenter shows slots, input, controls and dialogs only through
 * it.
 */
public interface EditView {
    Context currentContext();
    void setPictureResource(int resId);
    void showSlot(int slot, boolean noDialog);
    void playSound(Context context, int soundId);

    void setInputText(String text);
    String getInputText();
    String getSavedValue();
    void clearInput();

    void showMessageDialog(String title, String message, String buttonText);
    void showResetDialog();
    void showLanguageDialog();
    void closeScreen();

    void showControls();
    void hideControls();
    void showArrows();
}
