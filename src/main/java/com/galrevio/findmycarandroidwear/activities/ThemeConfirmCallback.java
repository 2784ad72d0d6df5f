/*
 * Handles the positive button of the theme dialog by storing the chosen index through ThemeUtils,
 * showing its name and rebuilding the activity.
 */
package com.galrevio.findmycarandroidwear.activities;

import utils.ThemeUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ThemeConfirmCallback implements MaterialDialog.SingleButtonCallback {
    private final ThemePickerListener listener;

    public ThemeConfirmCallback(ThemePickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // save the selected theme, show it and apply it
        ThemeUtils.setTheme(dialog.getSelectedIndex());
        // The same index is used as a position in the listener's names array, so both must list
        // themes in one order.
        listener.activity.themeContentText.setText(listener.sequences[dialog.getSelectedIndex()]);
        listener.activity.recreate();
    }
}
