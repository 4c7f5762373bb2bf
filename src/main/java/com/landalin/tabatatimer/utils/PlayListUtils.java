/*
 * Stores each playlist as a string set in a private shared preferences file. The key is built from
 * the category prefix and a numeric id. All three methods are static and synchronized on the
 * class, so in one process a save and a load never interleave.
 */
package com.landalin.tabatatimer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.landalin.tabatatimer.data.WorkoutData;

import java.util.Set;

public class PlayListUtils {

    public static String playListPrefsName = "com.landalin.tabatatimerpro.playlistprefs";

    public static String WORK_PLAY_LIST = "work_playlist";
    public static String REST_PLAY_LIST = "rest_playlist";

    // REST is rest music, anything else falls back to the work playlist
    public static synchronized String getPlayListName(int category, int id){
        String name = category == WorkoutData.REST ? REST_PLAY_LIST : WORK_PLAY_LIST;
        // For example, REST with id 5 gives "rest_playlist5", and WORKOUT with id 5 gives
        // "work_playlist5".
        return name + Integer.toString(id);
    }

    public static synchronized void savePlayList(Context context, String playListName, Set<String> list){
        // Uses a separate preferences file, so playlist keys cannot collide with other settings.
        SharedPreferences prefs = context.getSharedPreferences(playListPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putStringSet(playListName, list);
        // commit() writes synchronously, so a load right after this sees the new set.
        ed.commit();
    }

    public static synchronized Set<String> loadPlayList(Context context, String playListName){
        SharedPreferences prefs = context.getSharedPreferences(playListPrefsName, Context.MODE_PRIVATE);
        // Returns null when the key was never saved; the returned set should not be modified in
        // place.
        return prefs.getStringSet(playListName, null);
    }
}
