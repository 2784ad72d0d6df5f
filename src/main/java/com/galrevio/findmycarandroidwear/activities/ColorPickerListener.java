/*
 * Opens the color dialog when its view is clicked, listing the given names with the index saved
 * under theme_color preselected, 0 when nothing is saved. ColorItemCallback accepts each tap, and
 * ColorConfirmCallback, built with this listener, saves the index and recreates the activity
 * through the public activity and sequences fields.
 */
package com.galrevio.findmycarandroidwear.activities;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galrevio.findmycarandroidwear.R;

import prefs.Prefs;

public class ColorPickerListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final CharSequence[] sequences;

    public ColorPickerListener(SettingsActivity activity, CharSequence[] sequences) {
        this.activity = activity;
        this.sequences = sequences;
    }

    @Override
    public void onClick(View v) {
        new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.color_primary))
                .items(sequences)
                .itemsCallbackSingleChoice(Prefs.getInt("theme_color", 0), new ColorItemCallback(this))
                .positiveText(R.string.button_positive)
                .negativeText(R.string.button_negative)
                .onPositive(new ColorConfirmCallback(this))
                .show();
    }
}
