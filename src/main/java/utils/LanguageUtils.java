package utils;

import android.content.Context;

import com.galrevio.findmycarandroidwear.R;

import prefs.Prefs;

/**
 * The app's language choice, stored as a language code under "language" ("" follows the system).
 * utils.Locale applies it to every screen. Only languages whose strings ship in res/ are offered.
 */
public final class LanguageUtils {
    // Parallel to the names below; index 0 is the system default.
    private static final String[] CODES = {"", "en", "es"};

    private LanguageUtils() {
    }

    // Each language is shown in its own name, after the system default entry.
    public static CharSequence[] getLanguageNames(Context context) {
        return new CharSequence[]{
                context.getString(R.string.language_system_default),
                "English",
                "Español",
        };
    }

    public static int getCurrentLanguageIndex() {
        String code = Prefs.getString("language", "");
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equals(code))
                return i;
        }
        return 0;
    }

    public static CharSequence getCurrentLanguageName(Context context) {
        return getLanguageNames(context)[getCurrentLanguageIndex()];
    }

    public static void setLanguage(int index) {
        Prefs.putString("language", CODES[index]);
    }
}
