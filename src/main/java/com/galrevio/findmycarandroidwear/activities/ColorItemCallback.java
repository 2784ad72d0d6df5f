/*
 * Single-choice callback for the color dialog that accepts every tap and keeps no state beyond its
 * listener.
 */
package com.galrevio.findmycarandroidwear.activities;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public class ColorItemCallback implements MaterialDialog.ListCallbackSingleChoice  {
    private final ColorPickerListener listener;

    public ColorItemCallback(ColorPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // Returning true lets the tapped radio item become the selection ColorConfirmCallback
        // reads.
        return true;
    }
}
