/*
 * Shows the settings screen's list of used libraries as a dialog. The list comes from a string
 * array resource and the dialog has one positive button.
 */
package utils;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galrevio.findmycarandroidwear.R;

/**
 * The "used libraries" dialog of the settings screen.
 */
public class LibrariesUtils {

    public static void showUsedLibraries(Activity activity) {
        new MaterialDialog.Builder(activity)
                .title(R.string.settings_used_libraries)
                .items(R.array.used_libraries)
                .positiveText(R.string.button_positive)
                .show();
    }
}
