/*
 * Holds one interval workout's settings: phase durations, set and cycle counts, per-phase sound
 * track indexes, icon and color, plus in-memory work and rest playlists. The two Context
 * constructors fill defaults, the copy constructor duplicates settings, and isDifferent compares
 * two instances field by field. Playlists go through TrackDataAdapter: initPlayLists builds one
 * default track per list and saves it, loadPlayList reads a list keyed by the id field, and
 * savePlayList deletes and rewrites one list. The id field must be set before loading or saving,
 * since both key on it.
 */
package com.landalin.tabatatimer.data;

import android.content.Context;

import androidx.annotation.NonNull;

import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.utils.Constants;
import com.landalin.tabatatimer.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Natural ordering is by name only, through compareTo, so sorting a list of workouts sorts them by
 * name.
 */
public class WorkoutData implements Comparable {

    public String name;

    /**
     * Row key in the workouts table; also the key loadPlayList and savePlayList pass to
     * TrackDataAdapter for this workout's playlists.
     */
    public int id;
    /**
     * Value of the list_id column; WorkoutDataAdapter selects workouts by it.
     */
    public int workoutListId;

    /**
     * Phase durations as plain integers; the default constructor sets 20, 30, 20 and 45, the index
     * constructor 10, 20, 10 and 30.
     */
    public int prepTime;
    public int workTime;
    public int restTime;
    public int cyclesRestTime;

    public int setsNumber;
    public int cyclesNumber;

    /**
     * Track indexes chosen for each phase's sound cue; every constructor starts them at 0.
     */
    public int prepTrackIndex;
    public int workStartTrackIndex;
    public int workHalfTrackIndex;
    public int workEndTrackIndex;
    public int restStartTrackIndex;
    public int restHalfTrackIndex;
    public int restEndTrackIndex;
    public int cyclesRestTrackIndex;

    public ArrayList<TrackData> workPlayList;
    public ArrayList<TrackData> restPlayList;

    public int iconIndex;

    public int color;

    /**
     * Needed for string resources and for creating TrackDataAdapter; the copy constructor leaves
     * it null.
     */
    private Context ctx;

    public final static int CLASSIC_TABATA = 0;

    // playlist type
    public final static int PREPARATION = 0;
    public final static int WORKOUT = 1;
    public final static int REST = 2;
    public final static int CYCLES_REST = 3;

    /**
     * Cue points within the work and rest phases, numbered after the four playlist types so the
     * two ranges do not overlap.
     */
    public final static int WORK_START = 4;
    public final static int WORK_HALF = 5;
    public final static int WORK_END = 6;

    public final static int REST_START = 7;
    public final static int REST_HALF = 8;
    public final static int REST_END = 9;

    /**
     * Track source kinds stored in TrackData.source; initPlayLists uses INTERNAL.
     */
    public final static int INTERNAL = 100;
    public final static int SYSTEM = 101;
    public final static int CLOUD = 102;
    public final static int NOSOUND = 103;

    /**
     * Default settings: 20, 30, 20 and 45 for preparation, work, rest and cycle rest, 8 sets in 1
     * cycle, the first material color and icon 0.
     */
    public WorkoutData(Context ctx) {
        this.ctx = ctx;
        name = ctx.getString(R.string.classic_tabata);

        prepTime = 20;
        workTime = 30;
        restTime = 20;
        cyclesRestTime = 45;

        setsNumber = 8;
        cyclesNumber = 1;

        workStartTrackIndex = 0;
        workHalfTrackIndex = 0;
        workEndTrackIndex = 0;

        restStartTrackIndex = 0;
        restHalfTrackIndex = 0;
        restEndTrackIndex = 0;

        workPlayList = new ArrayList<>();
        restPlayList = new ArrayList<>();

        prepTrackIndex = 0;
        cyclesRestTrackIndex = 0;

        color = Constants.material_colors[0];
        iconIndex = 0;
    }

    /**
     * Same as the single-argument constructor but with shorter phases of 10, 20, 10 and 30; index
     * is not read.
     */
    public WorkoutData(Context ctx, int index) {
        this.ctx = ctx;
        name = ctx.getString(R.string.classic_tabata);

        prepTime = 10;
        workTime = 20;
        restTime = 10;
        cyclesRestTime = 30;

        setsNumber = 8;
        cyclesNumber = 1;

        workStartTrackIndex = 0;
        workHalfTrackIndex = 0;
        workEndTrackIndex = 0;

        restStartTrackIndex = 0;
        restHalfTrackIndex = 0;
        restEndTrackIndex = 0;

        workPlayList = new ArrayList<>();
        restPlayList = new ArrayList<>();

        prepTrackIndex = 0;
        cyclesRestTrackIndex = 0;

        color = Constants.material_colors[0];
        iconIndex = 0;
    }

    /**
     * Replaces both playlists with a single INTERNAL track at path "0", labelled from the track
     * string with number 0, and saves each list. The tracks carry workout_id, while savePlayList
     * deletes old rows by the id field.
     */
    public void initPlayLists(int workout_id) {
        workPlayList = new ArrayList<>();

        TrackData track0 = new TrackData();
        track0.item_id = 0;
        track0.workout_id = workout_id;
        track0.source = INTERNAL;
        track0.category = WORKOUT;
        track0.path = "0";
        track0.name = Utils.getTrackLabel(ctx.getString(R.string.track), 0);

        workPlayList.add(track0);
        savePlayList(workPlayList, WORKOUT);

        restPlayList = new ArrayList<>();

        TrackData track1 = new TrackData();
        track1.item_id = 0;
        track1.workout_id = workout_id;
        track1.source = INTERNAL;
        track1.category = REST;
        track1.path = "0";
        track1.name = Utils.getTrackLabel(ctx.getString(R.string.track), 0);

        restPlayList.add(track1);
        savePlayList(restPlayList, REST);
    }


    /**
     * Reloads the WORKOUT or REST list for this id from storage, stores it in the matching field
     * and returns it; any other type returns null and changes nothing.
     */
    public ArrayList<TrackData> loadPlayList(int playlistType) {
        TrackDataAdapter dbItem = new TrackDataAdapter(ctx);

        switch (playlistType) {
            case WORKOUT:
                workPlayList = dbItem.getTracks(id, playlistType);
                return workPlayList;

            case REST:
                restPlayList = dbItem.getTracks(id, playlistType);
                return restPlayList;

            default:
                break;
        }
        return null;
    }

    /**
     * The stored list for this id and type is deleted first, then playList is added. For WORKOUT
     * or REST the field then refers to playList itself, so later edits to that list show through
     * the field; other types still run the delete and add but leave both fields as they were.
     */
    public void savePlayList(ArrayList<TrackData> playList, int playlistType) {
        TrackDataAdapter dbItem = new TrackDataAdapter(ctx);
        dbItem.deleteWorkoutPlaylist(id, playlistType);
        switch (playlistType) {
            case WORKOUT:
                workPlayList = playList;
                break;
            case REST:
                restPlayList = playList;
                break;
            default:
                break;
        }

        dbItem.addTracks(playList);
    }


    /**
     * Copies the settings but not id, workoutListId or ctx, which stay 0, 0 and null. The two
     * playlist fields refer to the same ArrayList objects as wd.
     */
    public WorkoutData(WorkoutData wd) {
        name = wd.name;

        prepTime = wd.prepTime;
        workTime = wd.workTime;
        restTime = wd.restTime;

        cyclesRestTime = wd.cyclesRestTime;

        setsNumber = wd.setsNumber;
        cyclesNumber = wd.cyclesNumber;

        workStartTrackIndex = wd.workStartTrackIndex;
        workHalfTrackIndex = wd.workHalfTrackIndex;
        workEndTrackIndex = wd.workEndTrackIndex;

        restStartTrackIndex = wd.restStartTrackIndex;
        restHalfTrackIndex = wd.restHalfTrackIndex;
        restEndTrackIndex = wd.restEndTrackIndex;

        prepTrackIndex = wd.prepTrackIndex;

        workPlayList = wd.workPlayList;
        restPlayList = wd.restPlayList;

        cyclesRestTrackIndex = wd.cyclesRestTrackIndex;

        color = wd.color;
        iconIndex = wd.iconIndex;
    }

    public String getPrepTimeStr() {
        return toString(prepTime);
    }

    public String getWorkTimeStr() {
        return toString(workTime);
    }

    public String getRestTimeStr() {
        return toString(restTime);
    }

    public String getCyclesRestTimeStr() {
        return toString(cyclesRestTime);
    }

    public String getSetsNumberStr() {
        return toString(setsNumber);
    }

    public String getCyclesNumberStr() {
        return toString(cyclesNumber);
    }

    /**
     * Shared by the getters above: the decimal text of n, so 8 becomes "8".
     */
    public String toString(int n) {
        return Integer.toString(n);
    }

    /**
     * Returns true as soon as any compared setting differs. Names compare ignoring case, so
     * "Tabata" and "tabata" count as equal; id, workoutListId and playlist contents are not
     * compared.
     */
    public boolean isDifferent(WorkoutData wd) {

        if (!name.equalsIgnoreCase(wd.name)) return true;

        if (prepTime != wd.prepTime) return true;
        if (workTime != wd.workTime) return true;
        if (restTime != wd.restTime) return true;
        if (cyclesRestTime != wd.cyclesRestTime) return true;

        if (setsNumber != wd.setsNumber) return true;
        if (cyclesNumber != wd.cyclesNumber) return true;

        if (workStartTrackIndex != wd.workStartTrackIndex) return true;
        if (workHalfTrackIndex != wd.workHalfTrackIndex) return true;
        if (workEndTrackIndex != wd.workEndTrackIndex) return true;

        if (restStartTrackIndex != wd.restStartTrackIndex) return true;
        if (restHalfTrackIndex != wd.restHalfTrackIndex) return true;
        if (restEndTrackIndex != wd.restEndTrackIndex) return true;

        if (prepTrackIndex != wd.prepTrackIndex) return true;
        if (cyclesRestTrackIndex != wd.cyclesRestTrackIndex) return true;

        if (color != wd.color) return true;
        if (iconIndex != wd.iconIndex) return true;

        return false;
    }

    /**
     * Set equality: null on either side gives false; otherwise equal size plus a containing all of
     * b means the same members, so {x,y} and {y,x} give true while {x,y} and {x,z} give false.
     */
    private boolean equals(HashSet<String> a, HashSet<String> b) {
        if (a == null || b == null) {
            return false;
        }
        if (a.size() != b.size()) {
            return false;
        }
        return a.containsAll(b);
    }

    /**
     * Throws ClassCastException when o is not a WorkoutData; the comparison is case-sensitive
     * String order, so "B" sorts before "a".
     */
    @Override
    public int compareTo(@NonNull Object o) {
        WorkoutData wd = (WorkoutData) o;
        return this.name.compareTo(wd.name);
    }
}
