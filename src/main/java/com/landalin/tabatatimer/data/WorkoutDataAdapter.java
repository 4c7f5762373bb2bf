/*
 * Stores WorkoutData rows in the SQLite workouts table through a MySQLite helper, and also creates
 * a main_list table. Most public methods call open() to get a writable database, run one insert,
 * update, delete or query, turn rows into WorkoutData with getOneItem, then call close().
 * getAllRecords, get(String, String) and createTables do not open the database themselves and rely
 * on dBase already being set. List queries return null rather than an empty list when nothing
 * matches.
 */
package com.landalin.tabatatimer.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WorkoutDataAdapter {
    Context ctx;
    private SQLiteDatabase dBase;
    private MySQLite dbHelper;

    /**
     * Used only by getAllRecords; the other methods name the table directly.
     */
    private final String table = "workouts";

    /**
     * Column order fixes the cursor positions getOneItem reads: _id is 0, list_id 1, workout_name
     * 2, and so on up to icon_id 17 and color_id 18. Reordering this array means reordering
     * getOneItem to match.
     */
    private String[] allColumns = {
            "_id",
            "list_id",
            "workout_name",

            "prep_time",
            "work_time",
            "rest_time",

            "cycles_rest_time",

            "cycles_number",
            "sets_number",

            "prep_track_index",

            "work_start_track_index",
            "work_half_track_index",
            "work_end_track_index",

            "rest_start_track_index",
            "rest_half_track_index",
            "rest_end_track_index",

            "cyclces_rest_track_index",

            "icon_id",
            "color_id"
    };

    public WorkoutDataAdapter(Context ctx) {
        this.ctx = ctx;
        this.dbHelper = new MySQLite(ctx);
    }

    /**
     * Each call replaces dBase with the helper's writable database; throws SQLException if it
     * cannot be opened.
     */
    public void open() throws SQLException {
        dBase = dbHelper.getWritableDatabase();
    }

    public void close() {
        if (dBase != null) {
            dBase.close();
        }
    }

    /**
     * Opens and closes on its own; true only when the workouts table has at least one row, so an
     * existing but empty table yields false.
     */
    public boolean isCreated() {
        open();
        String query = "SELECT * FROM " + "workouts" + ";";
        Cursor c = dBase.rawQuery(query, null);
        if (c.getCount() == 0) {
            c.close();
            close();
            return false;
        }
        c.close();
        close();
        return true;
    }

    /**
     * Runs on the current dBase without opening it, so dBase must already be set. The workouts
     * column order matches allColumns.
     */
    public void createTables() {
        String CREATE_WORKOUTS =
                "create table "
                        + "workouts" + "( "
                        + "_id" + " integer primary key autoincrement, "
                        + "list_id" + " integer, "
                        + "workout_name" + " TEXT, "

                        + "prep_time" + " integer, "
                        + "work_time" + " integer, "
                        + "rest_time" + " integer, "

                        + "cycles_rest_time" + " integer, "

                        + "cycles_number" + " integer, "
                        + "sets_number" + " integer, "

                        + "prep_track_index" + " integer, "
                        + "work_start_track_index" + " integer, "
                        + "work_half_track_index" + " integer, "
                        + "work_end_track_index" + " integer, "

                        + "rest_start_track_index" + " integer, "
                        + "rest_half_track_index" + " integer, "
                        + "rest_end_track_index" + " integer, "

                        + "cyclces_rest_track_index" + " integer, "

                        + "icon_id" + " integer, "
                        + "color_id" + " integer"
                        + " );";

        dBase.execSQL(CREATE_WORKOUTS);

        // Second table created in the same call; no other method in this class reads or writes it.
        String CREATE_MAIN_LIST =
                "create table "
                        + "main_list" + "( "
                        + "_id" + " integer primary key autoincrement, "
                        + "name" + " TEXT, "
                        + "date" + " integer, "
                        + "color_id" + " integer, "
                        + "icon_id" + " integer, "
                        + "note" + " TEXT, "
                        + "archived" + " integer"
                        + " );";

        dBase.execSQL(CREATE_MAIN_LIST);
    }


    // delete all rows
    public void delete() {
        open();
        dBase.delete("workouts", null, null);
        close();
    }

    // delete id row
    public int delete(int id) {
        open();
        // Returns the number of rows removed, 0 when no row has that id.
        int out = dBase.delete("workouts", "_id" + " = ?", new String[]{String.valueOf(id)});
        close();
        return out;
    }

    // delete rows where the given column equals the given value
    public int delete(String col, String value) {
        open();
        // col is joined into the SQL text as given while value is bound as an argument, so col
        // must be an existing column name.
        int out = dBase.delete("workouts", col + " = ?", new String[]{String.valueOf(value)});
        close();
        return out;
    }

    /**
     * Uses dBase as it is; getAll opens it before calling. The cursor covers every column in table
     * order.
     */
    public Cursor getAllRecords() {
        return this.dBase.query(table, null, null, null, null, null, null);
    }

    // get one item from the data base, specified by id
    public WorkoutData select(int id) {
        open();
        Cursor cursor = dBase.query("workouts", allColumns, "_id=?",
                new String[]{String.valueOf(id)},
                null, null, null, null);

        // Only the first matching row is used; with no match it returns null after closing the
        // cursor and the database.
        if (cursor.moveToFirst()) {
            WorkoutData item = getOneItem(cursor);
            cursor.close();
            close();
            return item;
        }
        cursor.close();
        close();
        return null;
    }

    /**
     * Looks up by list_id rather than _id and returns only the first matching row, or null.
     */
    public WorkoutData getWorkoutData(int id) {
        open();
        Cursor cursor = dBase.query("workouts", allColumns, "list_id=?",
                new String[]{String.valueOf(id)},
                null, null, null, null);

        if (cursor.moveToFirst()) {
            WorkoutData item = getOneItem(cursor);
            cursor.close();
            close();
            return item;
        }
        cursor.close();
        close();
        return null;
    }

    /**
     * Takes an already queried cursor, returns its first row as WorkoutData or null, and closes
     * both the cursor and the database in either case.
     */
    private WorkoutData getItem(Cursor cursor) {
        open();
        if (cursor.moveToFirst()) {
            WorkoutData itemData = getOneItem(cursor);
            cursor.close();
            close();
            return itemData;
        } else {
            cursor.close();
            close();
            return null;
        }
    }

    /**
     * Reads every column as text and parses it with Integer.parseInt, so a NULL or non-numeric
     * value in any numeric column throws; workout_name stays text. Starts from the default
     * constructor, so ctx and fields not read here, such as the empty playlists, keep those
     * defaults.
     */
    private WorkoutData getOneItem(Cursor cursor) {
        WorkoutData item = new WorkoutData(ctx);
        item.id = Integer.parseInt(cursor.getString(0));
        item.workoutListId = Integer.parseInt(cursor.getString(1));
        item.name = cursor.getString(2);

        item.prepTime = Integer.parseInt(cursor.getString(3));
        item.workTime = Integer.parseInt(cursor.getString(4));
        item.restTime = Integer.parseInt(cursor.getString(5));

        item.cyclesRestTime = Integer.parseInt(cursor.getString(6));

        item.cyclesNumber = Integer.parseInt(cursor.getString(7));
        item.setsNumber = Integer.parseInt(cursor.getString(8));

        item.prepTrackIndex = Integer.parseInt(cursor.getString(9));
        item.workStartTrackIndex = Integer.parseInt(cursor.getString(10));
        item.workHalfTrackIndex = Integer.parseInt(cursor.getString(11));
        item.workEndTrackIndex = Integer.parseInt(cursor.getString(12));
        item.restStartTrackIndex = Integer.parseInt(cursor.getString(13));
        item.restHalfTrackIndex = Integer.parseInt(cursor.getString(14));
        item.restEndTrackIndex = Integer.parseInt(cursor.getString(15));
        item.cyclesRestTrackIndex = Integer.parseInt(cursor.getString(16));

        // color_id sits at position 18 and icon_id at 17 in allColumns, hence this order.
        item.color = Integer.parseInt(cursor.getString(18));
        item.iconIndex = Integer.parseInt(cursor.getString(17));

        return item;
    }

    /**
     * The query runs on dBase before getItem opens it, so dBase must already be set when this is
     * called; returns the first row whose workout_name equals name.
     */
    public WorkoutData get(String table, String name) {
        return getItem(dBase.query(table, allColumns, "workout_name" + "=?",
                new String[]{String.valueOf(name)},
                null, null, null, null));
    }

    /**
     * True when at least one row in table has this workout_name, false otherwise.
     */
    public boolean inTable(String table, String name) {
        open();
        boolean inTableFlag = true;

        Cursor cursor = dBase.query(table, allColumns, "workout_name" + "=?",
                new String[]{String.valueOf(name)},
                null, null, null, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            close();
        } else inTableFlag = false;
        cursor.close();
        close();
        return inTableFlag;
    }

    // list will contain all the items in the database
    public List<WorkoutData> getAll() {
        open();
        Cursor cursor = getAllRecords();
        List<WorkoutData> itemList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                itemList.add(getOneItem(cursor));
            } while (cursor.moveToNext());
        } else {
            // No rows gives null rather than an empty list, so callers must check for null; the
            // later methods follow the same pattern.
            itemList = null;
            close();
        }
        assert cursor != null;
        cursor.close();
        close();
        return itemList;
    }

    // insert new item
    public void add(WorkoutData item) {
        open();
        dBase.insert("workouts", null, getValues(item, false));
        close();
    }

    /**
     * add passes false so SQLite's autoincrement assigns _id; update passes true, writing the
     * current id back into the row it matches.
     */
    private ContentValues getValues(WorkoutData item, boolean id_flag) {
        ContentValues values = new ContentValues();

        // the id is included only when updating an existing row
        if (id_flag) values.put("_id", item.id);

        values.put("list_id", item.workoutListId);
        values.put("workout_name", item.name);

        values.put("prep_time", item.prepTime);
        values.put("work_time", item.workTime);
        values.put("rest_time", item.restTime);

        values.put("cycles_rest_time", item.cyclesRestTime);

        values.put("cycles_number", item.cyclesNumber);
        values.put("sets_number", item.setsNumber);

        values.put("prep_track_index", item.prepTrackIndex);
        values.put("work_start_track_index", item.workStartTrackIndex);
        values.put("work_half_track_index", item.workHalfTrackIndex);
        values.put("work_end_track_index", item.workEndTrackIndex);
        values.put("rest_start_track_index", item.restStartTrackIndex);
        values.put("rest_half_track_index", item.restHalfTrackIndex);
        values.put("rest_end_track_index", item.restEndTrackIndex);
        values.put("cyclces_rest_track_index", item.cyclesRestTrackIndex);

        values.put("icon_id", item.iconIndex);
        values.put("color_id", item.color);

        return values;
    }

    // update existent item
    public int update(WorkoutData item) {
        open();
        // Rewrites every column of the row whose _id equals item.id and returns how many rows
        // changed, 0 when that id is absent.
        int out = dBase.update("workouts", getValues(item, true),
                "_id" + " = ?", new String[]{String.valueOf(item.id)});
        close();
        return out;
    }

    // only logs the ids of the given items
    public int update(List<WorkoutData> itemList) {
        // Returns -1 in every case; each log entry's tag is "id" plus the list position, e.g.
        // "id0", and its message is that item's id.
        open();

        for (int i = 0; i < itemList.size(); i++) {
            Log.d("id" + Integer.toString(i), Integer.toString(itemList.get(i).id));
        }

        close();
        return -1;
    }

    // get one item from the data base, specified by id
    public Cursor getItems(int id) {
        // The database is closed before the cursor is returned, positioned on its first row when
        // there is one; the caller holds the cursor and must close it.
        open();
        Cursor cursor = dBase.query("workouts", allColumns, "_id=?",
                new String[]{String.valueOf(id)},
                null, null, null, null);
        if (cursor != null) cursor.moveToFirst();
        close();

        return cursor;
    }

    // get one item from the database, specified by id
    public Cursor get(int id) {
        // Same query and cursor handling as getItems.
        open();
        Cursor cursor = dBase.query("workouts", allColumns, "_id=?",
                new String[]{String.valueOf(id)},
                null, null, null, null);
        if (cursor != null) cursor.moveToFirst();
        close();
        return cursor;
    }

    // list will contain all the items in the database on specified column = name
    public List<WorkoutData> getItemList(String name) {
        // Collects every row whose workout_name equals name exactly, or returns null when none
        // match.
        open();
        Cursor cursor = getCol("workouts", "workout_name", name);
        List<WorkoutData> itemList = new ArrayList<WorkoutData>();
        if (cursor.moveToFirst()) {
            do {
                itemList.add(getOneItem(cursor));
            } while (cursor.moveToNext());
        } else {
            itemList = null;
            close();
        }
        assert cursor != null;
        cursor.close();
        close();
        return itemList;
    }

    // workouts ordered by id descending
    public List<WorkoutData> getWorkouts(int list_id) {
        // Ordered by _id descending, so with autoincrement ids the most recently inserted rows
        // come first.
        open();
        Cursor cursor = dBase.query("workouts", allColumns, "list_id=?",
                new String[]{String.valueOf(list_id)},
                null, null, "_id DESC");
        List<WorkoutData> itemList = new ArrayList<WorkoutData>();
        if (cursor.moveToFirst()) {
            do {
                itemList.add(getOneItem(cursor));
            } while (cursor.moveToNext());
        } else {
            itemList = null;
            close();
        }
        assert cursor != null;
        cursor.close();
        close();
        return itemList;
    }

    /**
     * Rows of one list whose purchased column is 1, highest _id first; read with SELECT *, so
     * getOneItem's positions follow the table's own column order.
     */
    public List<WorkoutData> getPurchasedItems(int list_id) {
        open();
        Cursor c = dBase.rawQuery("SELECT * FROM workouts WHERE list_id = ? AND purchased = ? ORDER BY _id DESC",
                new String[]{Integer.toString(list_id), "1"}, null);

        List<WorkoutData> itemList = new ArrayList<WorkoutData>();
        if (c.moveToFirst()) {
            do {
                itemList.add(getOneItem(c));
            } while (c.moveToNext());
        } else {
            itemList = null;
            close();
        }
        assert c != null;
        c.close();
        close();
        return itemList;
    }

    /**
     * Same as getPurchasedItems with purchased equal to 0.
     */
    public List<WorkoutData> getNotPurchasedItems(int list_id) {
        open();
        Cursor c = dBase.rawQuery("SELECT * FROM workouts WHERE list_id = ? AND purchased = ? ORDER BY _id DESC",
                new String[]{Integer.toString(list_id), "0"}, null);

        List<WorkoutData> itemList = new ArrayList<WorkoutData>();
        if (c.moveToFirst()) {
            do {
                itemList.add(getOneItem(c));
            } while (c.moveToNext());
        } else {
            itemList = null;
            close();
        }
        assert c != null;
        c.close();
        close();
        return itemList;
    }


    /**
     * Rows of one list whose checked column is 1, highest _id first.
     */
    public List<WorkoutData> getCheckedItems(int list_id) {
        open();
        Cursor c = dBase.rawQuery("SELECT * FROM workouts WHERE list_id = ? AND checked = ? ORDER BY _id DESC",
                new String[]{Integer.toString(list_id), "1"}, null);

        List<WorkoutData> itemList = new ArrayList<WorkoutData>();
        if (c.moveToFirst()) {
            do {
                itemList.add(getOneItem(c));
            } while (c.moveToNext());
        } else {
            itemList = null;
            close();
        }
        assert c != null;
        c.close();
        close();
        return itemList;
    }

    /**
     * Counterpart of getCheckedItems for checked equal to 0.
     */
    public List<WorkoutData> getNotCheckedItems(int list_id) {
        open();
        Cursor c = dBase.rawQuery("SELECT * FROM workouts WHERE list_id = ? AND checked = ? ORDER BY _id DESC",
                new String[]{Integer.toString(list_id), "0"}, null);

        List<WorkoutData> itemList = new ArrayList<WorkoutData>();
        if (c.moveToFirst()) {
            do {
                itemList.add(getOneItem(c));
            } while (c.moveToNext());
        } else {
            itemList = null;
            close();
        }
        assert c != null;
        c.close();
        close();
        return itemList;
    }


    /**
     * sort_type is not read; rows come back in the query's default order, unlike the
     * single-argument getWorkouts.
     */
    public List<WorkoutData> getWorkouts(int list_id, int sort_type) {
        open();
        Cursor cursor = dBase.query("workouts", allColumns, "list_id=?",
                new String[]{String.valueOf(list_id)},
                null, null, null, null);
        List<WorkoutData> itemList = new ArrayList<WorkoutData>();
        if (cursor.moveToFirst()) {
            do {
                itemList.add(getOneItem(cursor));
            } while (cursor.moveToNext());
        } else {
            itemList = null;
            close();
        }
        assert cursor != null;
        cursor.close();
        close();
        return itemList;
    }


    // distinct workout names
    public List<String> getListNames() {
        open();
        // Grouping by workout_name yields one row per distinct name, so a name stored twice
        // appears once; returns null when the table is empty.
        Cursor cursor = dBase.query("workouts", new String[]{"workout_name"},
                null, null, "workout_name", null, null);
        System.out.print(cursor);
        List<String> listNames = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                listNames.add(cursor.getString(0));
            } while (cursor.moveToNext());
        } else {
            listNames = null;
            close();
        }
        assert cursor != null;
        cursor.close();
        close();

        return listNames;
    }

    // get all items for one column = name
    public Cursor getCol(String table, String col, String value) {
        // Same cursor handling as getItems: col goes into the SQL text, value is bound, and the
        // cursor is returned positioned on its first row.
        open();
        Cursor cursor = dBase.query(table, allColumns, col + "=?",
                new String[]{String.valueOf(value)},
                null, null, null, null);
        if (cursor != null) cursor.moveToFirst();
        close();
        return cursor;
    }

}
