package com.galrevio.findmycarandroidwear.activities;

import android.view.View;

import com.galrevio.findmycarandroidwear.R;

import base.DialogBuilder;

/**
 * Opens the theme picker preselected at the index captured when the listener was created. The
 * activity recreates itself after a confirm, which builds a fresh listener.
 */
public class ThemePickerListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final CharSequence[] sequences;
    public final int selectedIndex;

    public ThemePickerListener(SettingsActivity activity, CharSequence[] sequences, int selectedThemeIndex) {
        this.activity = activity;
        this.sequences = sequences;
        this.selectedIndex = selectedThemeIndex;
    }

    @Override
    public void onClick(View v) {
        new DialogBuilder(activity)
                .L(activity.getString(R.string.theme))
                .r(sequences)
                .u(selectedIndex, new ThemeItemCallback(this))
                .D(R.string.button_positive)
                .w(R.string.button_negative)
                .C(new ThemeConfirmCallback(this))
                .H();
    }
}
