/*
 * Turns a Builder's Bundle into a colour picker. Builder stores the title, button texts, preset
 * colours and preselected colour under fixed keys, show() hands that Bundle to a new dialog, and
 * onCreateDialog reads the keys back to lay out one round swatch per preset. A single selected
 * field links the pieces: it starts as the preselected colour, swatch taps overwrite it,
 * showSelection redraws every outline from it, and the positive button passes it to the activity.
 */
package colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galrevio.findmycarandroidwear.R;

/**
 * A dialog with a grid of preset colours. The picked colour goes to the activity, which must be a
 * ColorListener, when the positive button is pressed; every dismissal is reported too. Everything
 * the dialog shows lives in its arguments, so callers may add their own keys.
 */
public class ColorPickerDialog extends DialogFragment {
    private static final int COLUMNS = 5;
    private static final int OUTLINE_COLOR = 0xFF9E9E9E;

    public interface ColorListener {
        void onColorSelected(ColorPickerDialog dialog, int color);

        void onDismissed(ColorPickerDialog dialog);
    }

    private int selected;
    /**
     * One view per preset, in the same order as the presets array, so showSelection can pair
     * swatches[i] with presets[i].
     */
    private View[] swatches;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        Bundle args = getArguments();
        final int[] presets = args.getIntArray("presets");
        // If the preselected colour is not among the presets, no swatch gets the thick outline,
        // yet the positive button still returns that colour until a swatch is tapped.
        selected = args.getInt("preselect");

        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        int padding = dp(16);
        grid.setPadding(padding, padding, padding, 0);

        swatches = new View[presets.length];
        for (int i = 0; i < presets.length; i++) {
            // Each listener captures its own preset value, so a tap selects that exact colour
            // rather than an index.
            final int color = presets[i];
            View swatch = new View(context);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = color;
                    showSelection(presets);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = dp(40);
            params.height = dp(40);
            params.setMargins(dp(6), dp(6), dp(6), dp(6));
            grid.addView(swatch, params);
            swatches[i] = swatch;
        }
        // Draws the first outlines before the dialog is shown; without this call the swatches
        // would have no background until the first tap.
        showSelection(presets);

        // The negative button has no listener of its own: it only dismisses, and the dismissal
        // still reaches onDismiss.
        return new AlertDialog.Builder(context)
                .setTitle(args.getInt("title"))
                .setView(grid)
                .setPositiveButton(args.getInt("positive"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ColorListener) getActivity()).onColorSelected(ColorPickerDialog.this, selected);
                    }
                })
                .setNegativeButton(args.getInt("negative"), null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs on every dismissal, including the one after the positive button, so the listener
        // receives onColorSelected first and onDismissed after it.
        super.onDismiss(dialog);
        ((ColorListener) getActivity()).onDismissed(this);
    }

    // Round swatches with a thin outline (so white shows); the selected one gets a thick one.
    private void showSelection(int[] presets) {
        // Rebuilds every drawable on each call; a colour listed twice in the presets gets the
        // thick outline on both copies.
        for (int i = 0; i < presets.length; i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(presets[i]);
            circle.setStroke(presets[i] == selected ? dp(4) : dp(1), OUTLINE_COLOR);
            swatches[i].setBackground(circle);
        }
    }

    private int dp(int value) {
        // Rounds density-scaled pixels to the nearest whole pixel, e.g. dp(16) at density 2.75
        // gives 44.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(FragmentActivity activity, int titleRes) {
            args.putInt("title", titleRes);
            // The app's accent colours first, then a few more.
            args.putIntArray("presets", new int[]{
                    ContextCompat.getColor(activity, R.color.accent_blue),
                    ContextCompat.getColor(activity, R.color.accent_red),
                    ContextCompat.getColor(activity, R.color.accent_orange),
                    ContextCompat.getColor(activity, R.color.accent_green),
                    ContextCompat.getColor(activity, R.color.accent_purple),
                    0xFFFFFFFF, // white
                    0xFFFDD835, // yellow
                    0xFF00ACC1, // cyan
                    0xFFD81B60, // pink
                    0xFF3949AB, // indigo
            });
        }

        public Builder allowUserInput(boolean allow) {
            args.putBoolean("allowUserInput", allow);
            return this;
        }

        public Builder positiveButton(int textRes) {
            args.putInt("positive", textRes);
            return this;
        }

        public Builder negativeButton(int textRes) {
            args.putInt("negative", textRes);
            return this;
        }

        public Builder preselect(int color) {
            args.putInt("preselect", color);
            return this;
        }

        /**
         * Each call makes a new dialog with the same arguments, so showing twice from one Builder
         * gives two dialogs with identical setup under the tag "color_picker".
         */
        public ColorPickerDialog show(FragmentManager fragmentManager) {
            ColorPickerDialog dialog = new ColorPickerDialog();
            dialog.setArguments(args);
            dialog.show(fragmentManager, "color_picker");
            return dialog;
        }
    }
}
