package com.galrevio.findmycarandroidwear.activities;

import prefs.Prefs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Confirm action for the color picker. It stores the chosen index under "theme_color" and
 * recreates the activity to apply it.
 */
public class ColorConfirmCallback implements MaterialDialog.SingleButtonCallback {
    private final ColorPickerListener listener;

    public ColorConfirmCallback(ColorPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // save the new color value to the shared preferences
        Prefs.putInt("theme_color", dialog.getSelectedIndex());

        // set the new value to the proper view
        listener.activity.colorContentText.setText(listener.sequences[dialog.getSelectedIndex()]);
        // recreate rebuilds the screen with the new color, and onCreate then reads the saved index
        // again.
        listener.activity.recreate();
    }
}
