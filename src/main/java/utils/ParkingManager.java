package utils;

import android.content.Context;

import historydata.History;

import prefs.Prefs;

/**
 * Stores and clears the park. Everything attached to a park (note, photo, alarm) goes with it.
 */
public final class ParkingManager {

    private ParkingManager() {
    }

    /**
     * newPark is true for a park made now, false when an existing park only moves (a marker drag).
     * A new park counts toward the review prompt and, while keep_history is on, enters the history;
     * saving the stored park again is not a new park.
     */
    public static void save(Context context, double latitude, double longitude, boolean newPark) {
        if (Prefs.getBoolean("park_saved", false) && Prefs.getDouble("park_latitude", 0) == latitude
                && Prefs.getDouble("park_longitude", 0) == longitude)
            newPark = false;
        Prefs.putBoolean("park_saved", true);
        Prefs.putDouble("park_latitude", latitude);
        Prefs.putDouble("park_longitude", longitude);
        if (newPark) {
            Prefs.putInt("park_count", Prefs.getInt("park_count", 0) + 1);
            if (Prefs.getBoolean("keep_history", true))
                History.add(context, latitude, longitude, System.currentTimeMillis());
        }
    }

    public static void delete(Context context) {
        Prefs.putBoolean("park_saved", false);
        Prefs.remove("park_latitude");
        Prefs.remove("park_longitude");

        Prefs.putBoolean("note", false);
        Prefs.putString("note_text", "");

        ImageFileUtils.getFile(context).delete();
        Prefs.putBoolean("image", false);

        // also sets timer to false
        AlarmUtils.cancel(context);
    }
}
