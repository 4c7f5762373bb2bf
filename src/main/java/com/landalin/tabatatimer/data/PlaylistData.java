package com.landalin.tabatatimer.data;

/**
 * One playlist row, linking a workout id to a category. The id field is the table key.
 */
public class PlaylistData {
    public int id;
    public int workout_id;
    public int category;
}
