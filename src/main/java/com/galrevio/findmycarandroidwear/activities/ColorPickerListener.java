package com.galrevio.findmycarandroidwear.activities;

import android.view.View;

import com.galrevio.findmycarandroidwear.R;

import base.DialogBuilder;

import prefs.Prefs;

/**
 * Opens the color picker. The preselected index is read from "theme_color" on every click, so it
 * always matches the stored value.
 */
public class ColorPickerListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final CharSequence[] sequences;

    public ColorPickerListener(SettingsActivity activity, CharSequence[] sequences) {
        this.activity = activity;
        this.sequences = sequences;
    }

    @Override
    public void onClick(View v) {
        new DialogBuilder(activity)
                .L(activity.getString(R.string.color_primary))
                .r(sequences)
                .u(Prefs.getInt("theme_color", 0), new ColorItemCallback(this))
                .D(R.string.button_positive)
                .w(R.string.button_negative)
                .C(new ColorConfirmCallback(this))
                .H();
    }
}
