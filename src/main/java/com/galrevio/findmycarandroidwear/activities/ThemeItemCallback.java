package com.galrevio.findmycarandroidwear.activities;

import android.view.View;

import z2.f_2;

/**
 * Item callback for the theme picker dialog. It returns true for every position.
 */
public class ThemeItemCallback implements f_2.i_2 {
    private final ThemePickerListener listener;

    public ThemeItemCallback(ThemePickerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean a(f_2 dialog, View itemView, int position, CharSequence text) {
        return true;
    }
}
