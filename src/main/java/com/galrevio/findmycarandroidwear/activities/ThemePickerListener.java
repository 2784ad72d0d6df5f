/*
 * Opens the theme dialog on click, listing the given names with the index captured at construction
 * preselected. ThemeItemCallback accepts each tap, and ThemeConfirmCallback reads the public
 * fields to save, show and apply the choice.
 */
package com.galrevio.findmycarandroidwear.activities;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galrevio.findmycarandroidwear.R;

public class ThemePickerListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final CharSequence[] sequences;
    /**
     * Fixed when the listener is built; a confirm recreates the activity, whose setup builds a new
     * listener with the current theme index.
     */
    public final int selectedIndex;

    public ThemePickerListener(SettingsActivity activity, CharSequence[] sequences, int selectedThemeIndex) {
        this.activity = activity;
        this.sequences = sequences;
        this.selectedIndex = selectedThemeIndex;
    }

    @Override
    public void onClick(View v) {
        new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.theme))
                .items(sequences)
                .itemsCallbackSingleChoice(selectedIndex, new ThemeItemCallback(this))
                .positiveText(R.string.button_positive)
                .negativeText(R.string.button_negative)
                .onPositive(new ThemeConfirmCallback(this))
                .show();
    }
}
