package com.galrevio.findmycarandroidwear.activities;

import utils.ThemeUtils;

import z2.b_2;
import z2.f_2;

/**
 * Confirm action for the theme picker. It stores the chosen index, shows its name and recreates
 * the activity so the new style applies.
 */
public class ThemeConfirmCallback implements f_2.l_2 {
    private final ThemePickerListener listener;

    public ThemeConfirmCallback(ThemePickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(f_2 dialog, b_2 which) {
        // save the selected theme, show it and apply it
        ThemeUtils.setTheme(dialog.s());
        // listener.sequences is the array the dialog displayed, so the chosen index maps to the
        // right name.
        listener.activity.themeContentText.setText(listener.sequences[dialog.s()]);
        listener.activity.recreate();
    }
}
