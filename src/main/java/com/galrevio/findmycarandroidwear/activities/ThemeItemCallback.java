/*
 * Single-choice callback for the theme dialog that keeps no state of its own beyond the listener.
 */
package com.galrevio.findmycarandroidwear.activities;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public class ThemeItemCallback implements MaterialDialog.ListCallbackSingleChoice {
    private final ThemePickerListener listener;

    public ThemeItemCallback(ThemePickerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // Returning true lets the tapped radio item become the selection ThemeConfirmCallback
        // reads.
        return true;
    }
}
