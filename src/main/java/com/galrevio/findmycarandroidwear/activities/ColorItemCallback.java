package com.galrevio.findmycarandroidwear.activities;

import android.view.View;

import z2.f_2;

/**
 * Item callback for the color picker dialog. It returns true for every position.
 */
public class ColorItemCallback implements f_2.i_2  {
    private final ColorPickerListener listener;

    public ColorItemCallback(ColorPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean a(f_2 dialog, View itemView, int position, CharSequence text) {
        return true;
    }
}
