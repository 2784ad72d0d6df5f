package com.galrevio.findmycarandroidwear.activities;

import preferences.Preferences;

import z2.b_2;
import z2.f_2;

/**
 * Confirm action for the color picker. It stores the chosen index under "theme_color" and
 * recreates the activity to apply it.
 */
public class ColorConfirmCallback implements f_2.l_2 {
    private final ColorPickerListener listener;

    public ColorConfirmCallback(ColorPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(f_2 dialog, b_2 which) {
        // save the new color value to the shared preferences
        Preferences.putInt("theme_color", dialog.s());

        // set the new value to the proper view
        listener.activity.colorContentText.setText(listener.sequences[dialog.s()]);
        // recreate rebuilds the screen with the new color, and onCreate then reads the saved index
        // again.
        listener.activity.recreate();
    }
}
