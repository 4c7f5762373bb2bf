/*
 * Reads and writes rows of the playlist table, converting them to and from PlaylistData. Most
 * public methods open the writable database on entry and close it before returning, holding the
 * handle in dBase only in between. Rows are matched either by the id key or by the
 * workout_id/category pair. Whole lists are written one row at a time through add and update.
 */
package com.landalin.tabatatimer.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class PlaylistDataAdapter {
    /**
     * Must stay equal to MySQLite.TABLE_PLAYLIST, since the table is created under that constant
     * while queries here use this literal.
     */
    private final String TABLE = "playlist";

    private MySQLite dbHelper;
    private SQLiteDatabase dBase;

    /**
     * This order makes getOneItem's positions 0, 1, 2 map to id, workout_id and category.
     */
    private String[] allColumns =
            {MySQLite.PLAYLIST_ID, MySQLite.WORKOUT_ID, MySQLite.CATEGORY};

    /**
     * Each adapter owns a separate helper, and nothing is opened until open() runs.
     */
    public PlaylistDataAdapter(Context context) {
        dbHelper = new MySQLite(context);
    }

    /**
     * The data methods here call this themselves, so a caller normally does not need to. A file
     * that cannot be opened surfaces as an SQLException subtype.
     */
    public void open() throws SQLException {
        dBase = dbHelper.getWritableDatabase();
    }

    /**
     * The null check covers a close() made before any open().
     */
    public void close() {
        if (dBase != null) {
            dBase.close();
        }
    }

    public boolean isCreated() {   //returns true if the table has any records
        this.open();
        Cursor cr = dBase.rawQuery("SELECT * FROM " + TABLE + ";", null);
        // getCount on a SELECT * cursor is the total row count. Both branches release the cursor
        // and the database before returning.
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
        // A null where clause is what makes SQLiteDatabase.delete remove every row.
        dBase.delete(TABLE, null, null);
        this.close();
    }

    //delete using id field
    public int delete(int id) {
        open();
        // Returns the number of rows removed: 0 when no row has this id, at most 1 since id is the
        // key.
        int d = dBase.delete(TABLE, MySQLite.PLAYLIST_ID + " = ?", new String[]{String.valueOf(id)});
        this.close();
        return d;
    }

    // Delete using specified field
    public int delete(final String col, String value) {
        // col is concatenated into the SQL text, so it must be a real column name. Only value is
        // bound as an argument.
        open();
        int d = dBase.delete(TABLE, col + " = ?", new String[]{String.valueOf(value)});
        this.close();
        return d;
    }

    /**
     * Does not call open(), so dBase must already be open when this runs.
     */
    public Cursor getAllRecords() {
        return dBase.query(TABLE, null, null, null, null, null, null);
    }

    /**
     * Returns the row with this key, or null when there is none.
     */
    public PlaylistData select(int id) {
        open();
        Cursor cursor =
                dBase.query(TABLE,
                        allColumns, MySQLite.PLAYLIST_ID + "=?",
                        new String[]{String.valueOf(id)}, null, null, null, null);
        PlaylistData item;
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

    private PlaylistData getItem(Cursor cursor) {
        open();
        PlaylistData item;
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
    private PlaylistData getOneItem(Cursor cursor) {
        // Integer columns are read as text and parsed, e.g. a stored 7 comes back as "7" and
        // becomes 7. A NULL column gives a null string and parseInt throws NumberFormatException.
        PlaylistData data = new PlaylistData();
        data.id = Integer.parseInt(cursor.getString(0));
        data.workout_id = Integer.parseInt(cursor.getString(1));
        data.category = Integer.parseInt(cursor.getString(2));
        return data;
    }

    /**
     * Returns all rows of the workout/category pair in cursor order, or null rather than an empty
     * list when none match.
     */
    public List<PlaylistData> getPlaylist(int workout_id, int category) {
        open();
        Cursor rawCrsr = getPlaylistRecords(workout_id, category);
        List<PlaylistData> selectedItems = new ArrayList<>();
        if (rawCrsr.moveToFirst()) {
            do {
                PlaylistData item = getOneItem(rawCrsr);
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
     * Expects dBase to be open already; its only caller, getPlaylist, opens it just before.
     */
    private Cursor getPlaylistRecords(int workout_id, int category) {
        String[] selectionArgs = { String.valueOf(workout_id), String.valueOf(category) };

        return dBase.query(TABLE,
                allColumns, MySQLite.WORKOUT_ID + "=?" + " AND " + MySQLite.CATEGORY + "=?",
                selectionArgs, null, null, null);
    }

    /**
     * Returns only the first matching row, or null. With no ORDER BY, SQLite decides which row
     * comes first when several share the pair.
     */
    public PlaylistData select(int workout_id, int category) {
        open();
        String[] selectionArgs = { String.valueOf(workout_id), String.valueOf(category) };
        Cursor cursor =
                dBase.query(TABLE,
                        allColumns, MySQLite.WORKOUT_ID + "=?" + " AND " + MySQLite.CATEGORY + "=?",
                        selectionArgs, null, null, null, null);
        PlaylistData item;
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
     * Counts by fetching every row of the table into a cursor and reading its size.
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
     * Leaves out the id so autoincrement assigns one. The new key is not copied back into data.id.
     */
    public void add(PlaylistData data) {
        open();
        dBase.insert(TABLE, null, this.getValues(data, false));
        close();
    }

    /**
     * Each item opens and closes the database on its own with no enclosing transaction, so a
     * failure partway keeps the rows already inserted. An empty list does nothing.
     */
    public void addPlaylist(ArrayList<PlaylistData> items) {
        for (PlaylistData item : items) {
            add(item);
        }
    }

    /**
     * Items whose id matches no row change nothing, because update then affects 0 rows.
     */
    public void updatePlaylist(ArrayList<PlaylistData> items) {
        for (PlaylistData item : items) {
            update(item);
        }
    }

    /**
     * withId is true only for update, where the key column is rewritten with its own value.
     */
    private ContentValues getValues(PlaylistData data, boolean withId) {
        ContentValues values = new ContentValues();
        if (withId) {
            values.put(MySQLite.PLAYLIST_ID, data.id);
        }
        values.put(MySQLite.WORKOUT_ID, data.workout_id);
        values.put(MySQLite.CATEGORY, data.category);

        return values;
    }

    /**
     * Rewrites workout_id and category of the row keyed by data.id and returns 1, or 0 when no row
     * has that id.
     */
    public int update(PlaylistData data) {
        open();
        int i = dBase.update(TABLE, getValues(data, true),
                MySQLite.PLAYLIST_ID + " = ?", new String[]{String.valueOf(data.id)});
        this.close();
        return i;
    }

    /**
     * Moves the cursor to its first row, when one exists, before returning it.
     */
    public Cursor getItems(int id) {
        open();
        Cursor cr =
                dBase.query(TABLE,
                        allColumns, MySQLite.PLAYLIST_ID + "=?",
                        new String[]{String.valueOf(id)}, null, null, null, null);
        if (cr != null) {
            cr.moveToFirst();
        }
        close();
        return cr;
    }

    /**
     * Runs the same query and positioning as getItems.
     */
    public Cursor get(int id) {
        open();
        Cursor cr =
                dBase.query(TABLE,
                        allColumns, MySQLite.PLAYLIST_ID + "=?",
                        new String[]{String.valueOf(id)}, null, null, null, null);
        if (cr != null) {
            cr.moveToFirst();
        }
        close();
        return cr;
    }

    public List<PlaylistData> getItemList(String name) {
        open();
        Cursor rawCrsr = getCol("name", name);
        List<PlaylistData> selectedItems = new ArrayList<>();
        if (rawCrsr.moveToFirst()) {
            do {
                PlaylistData item = getOneItem(rawCrsr);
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
     * col is spliced into the SQL text while value is bound, and the cursor comes back already on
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
