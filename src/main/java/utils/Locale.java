package utils;

import android.content.Context;
import android.content.res.Configuration;

import prefs.Prefs;

/**
 * Applies the language stored by LanguageUtils to a context, for attachBaseContext.
 */
public final class Locale {

    private Locale() {
    }

    // The system default ("") leaves the context as it is.
    public static Context wrap(Context context) {
        String code = Prefs.getString("language", "");
        if (code.isEmpty())
            return context;
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new java.util.Locale(code));
        return context.createConfigurationContext(configuration);
    }
}
