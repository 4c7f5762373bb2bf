/*
 * Stores and loads rows of the tracks table as TrackData, in the same open-run-close style as the
 * playlist adapter. Each method that touches the database opens it writable, runs one query or
 * change, closes it and returns. One workout's tracks for a category are keyed by the
 * track_workout_id/track_category pair: getTracks reads them, deleteWorkoutPlaylist clears them
 * and addTracks inserts them row by row. Only the seven stored columns are mapped.
 */
package com.landalin.tabatatimer.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class TrackDataAdapter {
    /**
     * Must match MySQLite.TABLE_TRACKS, the name the table is created under.
     */
    private final String TABLE = "tracks";
    private final String ID = "tarck_id";

    private MySQLite dbHelper;
    private SQLiteDatabase dBase;

    /**
     * This order fixes getOneItem's positions 0 to 6 and matches the COL_TRACK_ constants.
     */
    private String[] allColumns =
            {MySQLite.TRACK_ID, MySQLite.TRACK_ITEM_ID,
                    MySQLite.TRACK_WORKOUT_ID, MySQLite.TRACK_PATH,
                    MySQLite.TRACK_CATEGORY, MySQLite.TRACK_SOURCE,
                    MySQLite.TRACK_NAME};

    /**
     * Opens nothing yet; the helper creates the database file on the first open().
     */
    public TrackDataAdapter(Context context) {
        dbHelper = new MySQLite(context);
    }

    public void open() throws SQLException {
        dBase = dbHelper.getWritableDatabase();
    }

    public void close() {
        if (dBase != null) {
            dBase.close();
        }
    }

    public boolean isCreated() {   //returns true if the table has any records
        this.open();
        Cursor cr = dBase.rawQuery("SELECT * FROM " + TABLE + ";", null);
        if (cr.getCount() == 0) {
            cr.close();
            close();
            return false;
        }
        cr.close();
        close();
        return true;
    }

    //delete all records from table
    public void delete() {
        open();
        dBase.delete(TABLE, null, null);
        this.close();
    }

    //delete using id field
    public int delete(int id) {
        open();
        // Matches the primary key, so it removes at most one row and returns 0 or 1.
        int d = dBase.delete(TABLE, MySQLite.TRACK_ID + " = ?", new String[]{String.valueOf(id)});
        this.close();
        return d;
    }

    /**
     * Removes every track of one workout in one category and returns how many were deleted. The
     * same workout's other categories stay.
     */
    public int deleteWorkoutPlaylist(int workout_id, int category) {
        open();
        String[] selectionArgs = { String.valueOf(workout_id), String.valueOf(category) };
        int d = dBase.delete(TABLE,
                MySQLite.TRACK_WORKOUT_ID + "=?" + " AND " + MySQLite.TRACK_CATEGORY + "=?",
                selectionArgs);
        this.close();
        return d;
    }

    // Delete using specified field
    public int delete(final String col, String value) {
        // col goes into the SQL text unbound, so it must be a column name; only value is bound.
        open();
        int d = dBase.delete(TABLE, col + " = ?", new String[]{String.valueOf(value)});
        this.close();
        return d;
    }

    /**
     * Returns the row with this key, or null when absent.
     */
    public TrackData select(int id) {
        open();
        Cursor cursor =
                dBase.query(TABLE,
                        allColumns, MySQLite.TRACK_ID + "=?",
                        new String[]{String.valueOf(id)}, null, null, null, null);
        TrackData item;
        if (cursor.moveToFirst()) {
            item = getOneItem(cursor);
            cursor.close();
            close();
            return item;
        } else {                 //record does not exist
            cursor.close();
            close();
            return null;
        }
    }

    private TrackData getItem(Cursor cursor) {
        open();
        TrackData item;
        if (cursor.moveToFirst()) {
            item = getOneItem(cursor);
            cursor.close();
            close();
            return item;
        } else {                 //record does not exist
            cursor.close();
            close();
            return null;
        }
    }

    // Gets one item object
    private TrackData getOneItem(Cursor cursor) {
        // Integer columns are read as text and parsed, e.g. a category of 2 is read as "2" and
        // turned back into 2. A NULL in any of them throws NumberFormatException, while path and
        // name may come back null.
        TrackData data = new TrackData();
        data.id = Integer.parseInt(cursor.getString(0));
        data.item_id = Integer.parseInt(cursor.getString(1));
        data.workout_id = Integer.parseInt(cursor.getString(2));
        data.path = cursor.getString(3);
        data.category = Integer.parseInt(cursor.getString(4));
        data.source = Integer.parseInt(cursor.getString(5));
        data.name = cursor.getString(6);
        return data;
    }

    /**
     * Returns the pair's rows in cursor order, or null instead of an empty list when none exist,
     * so callers must check for null.
     */
    public ArrayList<TrackData> getTracks(int workout_id, int category) {
        open();
        Cursor rawCrsr = getTrackRecords(workout_id, category);
        ArrayList<TrackData> selectedItems = new ArrayList<>();
        if (rawCrsr.moveToFirst()) {
            do {
                TrackData item = getOneItem(rawCrsr);
                selectedItems.add(item);
            } while (rawCrsr.moveToNext());
        } else {
            selectedItems = null;
            close();
        }
        if (rawCrsr != null) {
            rawCrsr.close();
            close();
        }
        return selectedItems;
    }

    /**
     * Assumes dBase is open; getTracks calls open() just before it.
     */
    private Cursor getTrackRecords(int workout_id, int category) {
        String[] selectionArgs = { String.valueOf(workout_id), String.valueOf(category) };

        return dBase.query(TABLE,
                allColumns, MySQLite.TRACK_WORKOUT_ID + "=?" + " AND " + MySQLite.TRACK_CATEGORY + "=?",
                selectionArgs, null, null, null);
    }

    /**
     * Returns only the first track of the pair, or null. With no ORDER BY, SQLite decides which
     * row comes first.
     */
    public TrackData select(int workout_id, int category) {
        open();
        String[] selectionArgs = { String.valueOf(workout_id), String.valueOf(category) };
        Cursor cursor =
                dBase.query(TABLE,
                        allColumns, MySQLite.TRACK_WORKOUT_ID + "=?" + " AND " + MySQLite.TRACK_CATEGORY + "=?",
                        selectionArgs, null, null, null, null);
        TrackData item;
        if (cursor.moveToFirst()) {
            item = getOneItem(cursor);
            cursor.close();
            close();
            return item;
        } else {                 //record does not exist
            cursor.close();
            close();
            return null;
        }
    }

    /**
     * Loads every row only to read the count.
     */
    public int getCount() {
        open();
        Cursor cursor = dBase.query(TABLE, null, null, null, null, null, null);
        int cnt;
        cnt = cursor.getCount();
        cursor.close();
        close();
        return cnt;
    }

    /**
     * Omits the id so autoincrement assigns it. The new key is not written back into data.id.
     */
    public void add(TrackData data) {
        open();
        dBase.insert(TABLE, null, this.getValues(data, false));
        close();
    }

    /**
     * Opens and closes the database once per item with no enclosing transaction, so a failure
     * midway keeps the rows already added.
     */
    public void addTracks(ArrayList<TrackData> items) {
        for (TrackData item : items) {
            add(item);
        }
    }

    /**
     * Writes all six non-key columns, adding the key only when withId is true, as update does.
     */
    private ContentValues getValues(TrackData data, boolean withId) {
        ContentValues values = new ContentValues();
        if (withId) {
            values.put(MySQLite.TRACK_ID, data.id);
        }
        values.put(MySQLite.TRACK_ITEM_ID, data.item_id);
        values.put(MySQLite.TRACK_WORKOUT_ID, data.workout_id);
        values.put(MySQLite.TRACK_PATH, data.path);
        values.put(MySQLite.TRACK_CATEGORY, data.category);
        values.put(MySQLite.TRACK_SOURCE, data.source);
        values.put(MySQLite.TRACK_NAME, data.name);

        return values;
    }

    /**
     * Rewrites every stored column of the row keyed by data.id and returns 0 when no such row
     * exists.
     */
    public int update(TrackData data) {
        open();
        int i = dBase.update(TABLE, getValues(data, true),
                MySQLite.TRACK_ID + " = ?", new String[]{String.valueOf(data.id)});
        this.close();
        return i;
    }

    /**
     * Returns the cursor already moved to its first row, when one exists.
     */
    public Cursor getItems(int id) {
        open();
        Cursor cr =
                dBase.query(TABLE,
                        allColumns, MySQLite.TRACK_ID + "=?",
                        new String[]{String.valueOf(id)}, null, null, null, null);
        if (cr != null) {
            cr.moveToFirst();
        }
        close();
        return cr;
    }

    /**
     * col is spliced into the SQL while value is bound, and the cursor is returned positioned on
     * its first row.
     */
    public Cursor getCol(final String col, String value) {
        open();
        Cursor cr =
                dBase.query(TABLE,
                        allColumns, col + "=?",
                        new String[]{String.valueOf(value)}, null, null, null, null);
        if (cr != null) {
            cr.moveToFirst();
        }
        close();
        return cr;
    }

}
