/*
 * Defines the schema of the app's one SQLite file: four tables (main list, workouts, playlist,
 * tracks), their column names, zero-based column positions and CREATE statements. On first open
 * the helper creates all four tables. When the version constant rises, it drops and recreates
 * them. PlaylistDataAdapter and TrackDataAdapter each build their own instance and name columns
 * through these constants. The COL_ positions only hold for cursors whose projection lists the
 * columns in declaration order.
 */
package com.landalin.tabatatimer.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

/**
 * BaseColumns contributes _ID, whose value "_id" is the key column name of main_list and workouts.
 */
public class MySQLite extends SQLiteOpenHelper implements BaseColumns {
    /**
     * Every helper built with this name opens the same database file.
     */
    private static final String DATABASE_NAME = "ttimerpro_base.db";
    /**
     * Raising this number makes onUpgrade run on the next open, which erases every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_MAIN_LIST = "main_list";
    public static final String MAIN_LIST_ID = "_id";
    public static final String MAIN_LIST_NAME = "name";
    public static final String MAIN_LIST_DATE = "date";
    public static final String MAIN_LIST_COLOR_ID = "color_id";
    public static final String MAIN_LIST_ICON_ID = "icon_id";
    public static final String MAIN_LIST_NOTE = "note";
    public static final String MAIN_LIST_ARCHIVED = "archived";

    /**
     * Positions follow CREATE_TABLE_MAIN_LIST order, so they are valid for SELECT * cursors and
     * for cursors projected as allMainListColumns.
     */
    public static final int COL_MAIN_LIST_ID = 0;
    public static final int COL_MAIN_LIST_NAME = 1;
    public static final int COL_MAIN_LIST_DATE = 2;
    public static final int COL_MAIN_LIST_COLOR_ID = 3;
    public static final int COL_MAIN_LIST_ICON_ID = 4;
    public static final int COL_MAIN_LIST_NOTE = 5;
    public static final int COL_MAIN_LIST_ARCHIVED = 6;

    /**
     * Apart from the key, no column has NOT NULL or a default, so values left out of an insert
     * read back as NULL.
     */
    public static final String CREATE_TABLE_MAIN_LIST = "create table " + TABLE_MAIN_LIST + "( " +
            MAIN_LIST_ID + " integer primary key autoincrement, " +
            MAIN_LIST_NAME + " TEXT, " +
            MAIN_LIST_DATE + " integer, " +
            MAIN_LIST_COLOR_ID + " integer, " +
            MAIN_LIST_ICON_ID + " integer, " +
            MAIN_LIST_NOTE + " TEXT, " +
            MAIN_LIST_ARCHIVED + " integer" +
            " );";

    // DB table columns
    public static final String TABLE_WORKOUTS = "workouts";
    public static final String ID = "_id";
    /**
     * Plain integer with no foreign-key constraint, so deleting a main_list row leaves its workout
     * rows in place.
     */
    public static final String LIST_ID = "list_id";
    public static final String WORKOUT_NAME = "workout_name";
    public static final String PREP_TIME = "prep_time";
    public static final String WORK_TIME = "work_time";
    public static final String REST_TIME = "rest_time";
    public static final String CYCLES_REST_TIME = "cycles_rest_time";
    public static final String CYCLES_NUMBER = "cycles_number";
    public static final String SETS_NUMBER = "sets_number";
    public static final String PREP_TRACK_INDEX = "prep_track_index";
    public static final String WORK_START_TRACK_INDEX = "work_start_track_index";
    public static final String WORK_HALF_TRACK_INDEX = "work_half_track_index";
    public static final String WORK_END_TRACK_INDEX = "work_end_track_index";
    public static final String REST_START_TRACK_INDEX = "rest_start_track_index";
    public static final String REST_HALF_TRACK_INDEX = "rest_half_track_index";
    public static final String REST_END_TRACK_INDEX = "rest_end_track_index";
    public static final String CYCLES_REST_TRACK_INDEX = "cyclces_rest_track_index";
    public static final String ICON_ID = "icon_id";
    public static final String COLOR_ID = "color_id";

    /**
     * Positions follow CREATE_TABLE_WORKOUTS order, e.g. index 3 is prep_time in a SELECT *
     * cursor.
     */
    public static final int COL_ID = 0;
    public static final int COL_LIST_ID = 1;
    public static final int COL_WORKOUT_NAME = 2;
    public static final int COL_PREP_TIME = 3;
    public static final int COL_WORK_TIME = 4;
    public static final int COL_REST_TIME = 5;
    public static final int COL_CYCLES_REST_TIME = 6;
    public static final int COL_CYCLES_NUMBER = 7;
    public static final int COL_SETS_NUMBER = 8;
    public static final int COL_PREP_TRACK_INDEX = 9;
    public static final int COL_WORK_START_TRACK_INDEX = 10;
    public static final int COL_WORK_HALF_TRACK_INDEX = 11;
    public static final int COL_WORK_END_TRACK_INDEX = 12;
    public static final int COL_REST_START_TRACK_INDEX = 13;
    public static final int COL_REST_HALF_TRACK_INDEX = 14;
    public static final int COL_REST_END_TRACK_INDEX = 15;
    public static final int COL_CYCLES_REST_TRACK_INDEX = 16;
    public static final int COL_ICON_ID = 17;
    public static final int COL_COLOR_ID = 18;

    public static final String CREATE_TABLE_WORKOUTS = "create table " + TABLE_WORKOUTS + "( " +
            ID + " integer primary key autoincrement, " +
            LIST_ID + " integer, " +
            WORKOUT_NAME + " TEXT, " +
            PREP_TIME + " integer, " +
            WORK_TIME + " integer, " +
            REST_TIME + " integer, " +
            CYCLES_REST_TIME + " integer, " +
            CYCLES_NUMBER + " integer, " +
            SETS_NUMBER + " integer, " +
            PREP_TRACK_INDEX + " integer, " +
            WORK_START_TRACK_INDEX + " integer, " +
            WORK_HALF_TRACK_INDEX + " integer, " +
            WORK_END_TRACK_INDEX + " integer, " +
            REST_START_TRACK_INDEX + " integer, " +
            REST_HALF_TRACK_INDEX + " integer, " +
            REST_END_TRACK_INDEX + " integer, " +
            CYCLES_REST_TRACK_INDEX + " integer, " +
            ICON_ID + " integer, " +
            COLOR_ID + " integer" +
            " );";

    // Playlist columns
    public static final String TABLE_PLAYLIST = "playlist";
    /**
     * Unlike main_list and workouts, the playlist key column is named "id", not "_id".
     */
    public static final String PLAYLIST_ID = "id";
    /**
     * workout_id and category together pick a playlist in PlaylistDataAdapter queries, but no
     * unique constraint exists, so several rows can share one pair.
     */
    public static final String WORKOUT_ID = "workout_id";
    public static final String CATEGORY = "category";

    /**
     * These positions match allPlayListColumns and PlaylistDataAdapter's column order.
     */
    public static final int COL_PLAYLIST_ID = 0;
    public static final int COL_WORKOUT_ID = 1;
    public static final int COL_CATEGORY = 2;

    public static final String CREATE_TABLE_PLAYLIST = "create table " + TABLE_PLAYLIST + "( " +
            PLAYLIST_ID + " integer primary key autoincrement, " +
            WORKOUT_ID + " integer, " +
            CATEGORY + " integer" +
            " );";

    // TRACKS
    public static final String TABLE_TRACKS = "tracks";
    /**
     * TrackDataAdapter keeps a private copy of this same string in its ID field.
     */
    public static final String TRACK_ID = "tarck_id";
    public static final String TRACK_ITEM_ID = "tarck_item_id";
    /**
     * Together with track_category, this forms the pair TrackDataAdapter uses to fetch or delete
     * one workout's tracks.
     */
    public static final String TRACK_WORKOUT_ID = "track_workout_id";
    public static final String TRACK_PATH = "track_path";
    public static final String TRACK_CATEGORY = "track_category";
    public static final String TRACK_SOURCE = "track_source";
    public static final String TRACK_NAME = "track_name";

    /**
     * TrackDataAdapter reads track cursors by these positions, in the order of allTrackColumns.
     */
    public static final int COL_TRACK_ID = 0;
    public static final int COL_TRACK_ITEM_ID = 1;
    public static final int COL_TRACK_WORKOUT_ID = 2;
    public static final int COL_TRACK_PATH = 3;
    public static final int COL_TRACK_CATEGORY = 4;
    public static final int COL_TRACK_SOURCE = 5;
    public static final int COL_TRACK_NAME = 6;

    public static final String CREATE_TABLE_TRACKS = "create table " + TABLE_TRACKS + "( " +
            TRACK_ID + " integer primary key autoincrement, " +
            TRACK_ITEM_ID + " integer, " +
            TRACK_WORKOUT_ID + " integer, " +
            TRACK_PATH + " TEXT, " +
            TRACK_CATEGORY + " integer, " +
            TRACK_SOURCE + " integer, " +
            TRACK_NAME + " TEXT" +
            " );";

    SQLiteDatabase dBase;

    private String[] allMainListColumns = {MAIN_LIST_ID, MAIN_LIST_NAME, MAIN_LIST_DATE,
            MAIN_LIST_COLOR_ID, MAIN_LIST_ICON_ID, MAIN_LIST_NOTE, MAIN_LIST_ARCHIVED};
    private String[] allPlayListColumns = {PLAYLIST_ID, WORKOUT_ID, CATEGORY};
    private String[] allTrackColumns = {TRACK_ID, TRACK_ITEM_ID, TRACK_WORKOUT_ID, TRACK_PATH,
            TRACK_CATEGORY, TRACK_SOURCE, TRACK_NAME};

    /**
     * Stores only the context, name and version. The file is created or opened lazily by
     * getWritableDatabase, which then calls onCreate or onUpgrade as needed.
     */
    public MySQLite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only when the database file is new. The statement order is free because no table
        // references another.
        database.execSQL(CREATE_TABLE_MAIN_LIST);
        database.execSQL(CREATE_TABLE_WORKOUTS);
        database.execSQL(CREATE_TABLE_PLAYLIST);
        database.execSQL(CREATE_TABLE_TRACKS);
    }

    // Drops all tables and recreates them; old data is lost
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(MySQLite.class.getName(), "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // IF EXISTS keeps the upgrade from failing when a table is absent.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MAIN_LIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORKOUTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYLIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRACKS);
        // Reusing onCreate gives upgraded and fresh installs the same schema.
        onCreate(db);
    }
}
