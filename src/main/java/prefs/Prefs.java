/*
 * Every getter and putter goes through the static preferences field, which only Builder.build
 * assigns, so a call before build throws a NullPointerException. Each put builds its own editor
 * and ends with apply(), so the new value is readable at once while the file is written in the
 * background. With debug on, each put and remove is also written to the log.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * The app's one preference store: static getters and putters over a single SharedPreferences
 * file. MyApplication builds it in attachBaseContext, before anything reads it.
 */
public final class Prefs {
    /**
     * Tag of the debug log lines.
     */
    private static final String TAG = "Prefs";

    /**
     * Null until Builder.build runs; build can replace it later.
     */
    private static SharedPreferences preferences;
    /**
     * Copied from the builder; it gates the output of log and remove.
     */
    private static boolean debug;

    private Prefs() {
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        log(key, value);
        // apply() does not report a failed disk write, and a crash before the write ends can lose
        // it.
        preferences.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        log(key, value);
        preferences.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        log(key, value);
        preferences.edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        log(key, value);
        preferences.edit().putString(key, value).apply();
    }

    // Doubles are kept as their raw bits in a long, so they come back exactly as stored.
    public static double getDouble(String key, double defValue) {
        // The default goes through the same bit conversion, so a missing key gives defValue back
        // unchanged.
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToRawLongBits(defValue)));
    }

    public static void putDouble(String key, double value) {
        log(key, value);
        preferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public static boolean contains(String key) {
        return preferences.contains(key);
    }

    public static void remove(String key) {
        // Logged here, not through log, which prints "put".
        if (debug)
            Log.d(TAG, "remove " + key);
        preferences.edit().remove(key).apply();
    }

    /**
     * The value is boxed as an Object, but the text is only built when debug is on.
     */
    private static void log(String key, Object value) {
        if (debug)
            Log.d(TAG, "put " + key + " = " + value);
    }

    public static final class Builder {
        private Context context;
        /**
         * MODE_PRIVATE unless mode is called.
         */
        private int mode = Context.MODE_PRIVATE;
        private String packageName;
        private boolean debug;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder mode(int mode) {
            this.mode = mode;
            return this;
        }

        // Names the file: "<packageName>_preferences", the file Android's default preferences use.
        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        // When true, every write is logged.
        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public void build() {
            // The builder's context must be set; an unset packageName makes Java build the name
            // "null_preferences".
            Prefs.preferences = context.getSharedPreferences(packageName + "_preferences", mode);
            Prefs.debug = debug;
        }
    }
}
