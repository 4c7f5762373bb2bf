package com.landalin.tabatatimer.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes rows of the main_list table, in the open-per-call style of the other adapters.
 */
public class WorkoutsListDataAdapter {
    private MySQLite dbHelper;
    private SQLiteDatabase dBase;

    /**
     * This order sets the positions getOneItem reads, the COL_MAIN_LIST_ constants.
     */
    private String[] allColumns = {MySQLite.MAIN_LIST_ID, MySQLite.MAIN_LIST_NAME,
            MySQLite.MAIN_LIST_DATE, MySQLite.MAIN_LIST_COLOR_ID, MySQLite.MAIN_LIST_ICON_ID,
            MySQLite.MAIN_LIST_NOTE, MySQLite.MAIN_LIST_ARCHIVED};

    public WorkoutsListDataAdapter(Context context) {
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
        return getCount() > 0;
    }

    public int getCount() {
        open();
        Cursor cursor = dBase.query(MySQLite.TABLE_MAIN_LIST, null, null, null, null, null, null);
        int cnt = cursor.getCount();
        cursor.close();
        close();
        return cnt;
    }

    public void add(WorkoutListItem item) {
        open();
        dBase.insert(MySQLite.TABLE_MAIN_LIST, null, getValues(item));
        close();
    }

    /**
     * Rows in the order they were added; each item's index is its position here.
     */
    public List<WorkoutListItem> getAll() {
        open();
        Cursor cursor = dBase.query(MySQLite.TABLE_MAIN_LIST, allColumns, null, null, null, null,
                MySQLite.MAIN_LIST_ID);
        List<WorkoutListItem> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            WorkoutListItem item = getOneItem(cursor);
            item.setIndex(items.size());
            items.add(item);
        }
        cursor.close();
        close();
        return items;
    }

    /**
     * The row added last, or null when the table is empty.
     */
    public WorkoutListItem getLast() {
        return getItem(null, null, MySQLite.MAIN_LIST_ID + " DESC");
    }

    /**
     * Returns null when no row has this id.
     */
    public WorkoutListItem select(int id) {
        return getItem(MySQLite.MAIN_LIST_ID + "=?", new String[]{String.valueOf(id)}, null);
    }

    private WorkoutListItem getItem(String selection, String[] selectionArgs, String orderBy) {
        open();
        Cursor cursor = dBase.query(MySQLite.TABLE_MAIN_LIST, allColumns, selection, selectionArgs,
                null, null, orderBy, "1");
        WorkoutListItem item = cursor.moveToFirst() ? getOneItem(cursor) : null;
        cursor.close();
        close();
        return item;
    }

    public int update(WorkoutListItem item) {
        open();
        int i = dBase.update(MySQLite.TABLE_MAIN_LIST, getValues(item),
                MySQLite.MAIN_LIST_ID + " = ?", new String[]{String.valueOf(item.getId())});
        close();
        return i;
    }

    public int delete(int id) {
        open();
        int d = dBase.delete(MySQLite.TABLE_MAIN_LIST, MySQLite.MAIN_LIST_ID + " = ?",
                new String[]{String.valueOf(id)});
        close();
        return d;
    }

    private WorkoutListItem getOneItem(Cursor cursor) {
        WorkoutListItem item = new WorkoutListItem(cursor.getString(MySQLite.COL_MAIN_LIST_NAME));
        item.setId(cursor.getInt(MySQLite.COL_MAIN_LIST_ID));
        item.setDate(cursor.getLong(MySQLite.COL_MAIN_LIST_DATE));
        item.setColor(cursor.getInt(MySQLite.COL_MAIN_LIST_COLOR_ID));
        item.setIconIndex(cursor.getInt(MySQLite.COL_MAIN_LIST_ICON_ID));
        return item;
    }

    /**
     * The key is left to autoincrement; note and archived are not used, so they stay unset.
     */
    private ContentValues getValues(WorkoutListItem item) {
        ContentValues values = new ContentValues();
        values.put(MySQLite.MAIN_LIST_NAME, item.getWorkoutName());
        values.put(MySQLite.MAIN_LIST_DATE, item.getDate());
        values.put(MySQLite.MAIN_LIST_COLOR_ID, item.getColor());
        values.put(MySQLite.MAIN_LIST_ICON_ID, item.getIconIndex());
        return values;
    }
}
