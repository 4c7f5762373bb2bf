package com.landalin.tabatatimer.data;

import com.landalin.tabatatimer.utils.Constants;

/**
 * One row of the main_list table: a workout's name, date, colour and icon. index is the row's
 * position in the list it was read with.
 */
public class WorkoutListItem {
    private int id;
    private int index;
    private String workoutName;
    private long date;
    private int color;
    private int iconIndex;

    /**
     * A new item takes the first material colour and the first icon, as a new WorkoutData does.
     */
    public WorkoutListItem(String name) {
        workoutName = name;
        date = System.currentTimeMillis();
        color = Constants.material_colors[0];
        iconIndex = 0;
    }

    public WorkoutListItem() {
        this("");
    }

    public int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    public String getWorkoutName() {
        return workoutName;
    }

    public void setWorkoutName(String workoutName) {
        this.workoutName = workoutName;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getIconIndex() {
        return iconIndex;
    }

    public void setIconIndex(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    public int getIconResId() {
        return Constants.list_icons[iconIndex];
    }
}
