/*
 * Stores parks as rows of latitude, longitude and time in an SQLite table, behind one static
 * helper shared by every caller. init() must run, or add() must run and open the helper itself,
 * before load() or clear() touch the helper. All methods are synchronized on the class, so a
 * re-init cannot swap the helper while a query is using it. load() turns the rows into Entry
 * objects, newest first, leaving their addresses null.
 */
package historydata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import prefs.Prefs;

/**
 * The parking history, kept in the SQLite table "history" of history.db.
 */
public class History {
    private static final String TABLE = "history";

    /**
     * The application context, not the caller's, so the static field does not hold on to an
     * activity.
     */
    private static Context context;
    private static Helper helper;

    /**
     * Keeps the application context and opens the database helper with it (Startup calls this).
     */
    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext();
        // A second init closes the old helper before replacing it.
        if (helper != null)
            helper.close();
        helper = new Helper(context);
    }

    public static synchronized void add(Context ctx, double lat, double lng, long time) {
        // Lets add() work even when init() has not run yet.
        if (helper == null)
            init(ctx);
        ContentValues values = new ContentValues();
        values.put("latitude", lat);
        values.put("longitude", lng);
        values.put("time", time);
        // SQLiteDatabase.insert reports failure by returning -1, not by throwing.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * All entries, newest first. Null when there are none or when keeping history is turned off.
     */
    public static synchronized Entry[] load() {
        // With the keep_history setting off, the stored rows stay in the table but none are
        // returned.
        if (!Prefs.getBoolean("keep_history", true))
            return null;

        try (Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"latitude", "longitude", "time"},
                null, null, null, null, "time DESC, _id DESC")) {
            if (cursor.getCount() == 0)
                return null;

            // The array is sized from the row count, and the loop fills each slot in the cursor's
            // order.
            Entry[] entries = new Entry[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext())
                entries[i++] = new Entry(cursor.getDouble(0), cursor.getDouble(1), cursor.getLong(2));
            return entries;
        }
    }

    public static synchronized void clear() {
        // Removes every row while the table itself stays.
        helper.getWritableDatabase().delete(TABLE, null, null);
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "latitude REAL NOT NULL, longitude REAL NOT NULL, time INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only version 1 exists; a newer schema starts over.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            // Drops all stored parks, then recreates the empty table.
            onCreate(db);
        }
    }
}
