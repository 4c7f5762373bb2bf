/*
 * A tracks-table row plus display state (icons, colours, selection and play flags) that is never
 * stored. Instances sort by name.
 */
package com.landalin.tabatatimer.data;

import androidx.annotation.NonNull;

public class TrackData implements Comparable {
    public int id;
    public int item_id;
    public int workout_id;
    public String path;
    public int category;
    public int source;
    public String name;
    /**
     * Display-only fields, outside the seven columns TrackDataAdapter reads and writes, so loaded
     * rows keep their defaults.
     */
    public int iconResId;
    public int selectedIconResId;
    public int iconBackColor;
    public int selectedIconBackColor;
    public int titleBackColor;
    public int selectedTitleBackColor;
    public int titleTextColor;
    public int selectedTitleTextColor;
    public boolean inPlayList = false;
    public boolean isPlay = false;

    @Override
    public int compareTo(@NonNull Object other) {
        TrackData someData = (TrackData) other;
        return this.name.compareTo(someData.name);
    }
}
