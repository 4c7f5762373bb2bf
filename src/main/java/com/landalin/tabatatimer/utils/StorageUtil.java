/*
 * Saves and loads a playlist and a track index in SharedPreferences. Each key names its own
 * private preferences file. Inside that file the list is stored as Gson JSON under
 * "audioArrayList" and the index under "audioIndex".
 */
package com.landalin.tabatatimer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landalin.tabatatimer.data.TrackData;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StorageUtil {
    /**
     * Reassigned on every call to the file named by that call's key.
     */
    private SharedPreferences preferences;
    private Context context;

    public StorageUtil(Context context) {
        this.context = context;
    }

    public void storePlayList(ArrayList<TrackData> playList, String key){
        preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(playList);
        editor.putString("audioArrayList", json);
        // apply writes in the background and returns without waiting.
        editor.apply();
    }

    /**
     * Returns null when nothing is stored under this key, because Gson parses a null string to
     * null.
     */
    public ArrayList<TrackData> loadPlayList(String key){
        preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString("audioArrayList", null);
        Type type = new TypeToken<ArrayList<TrackData>>() {}.getType();
        return gson.fromJson(json, type);
    }

    public void storeAudioIndex(String key, int index){
        preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("audioIndex", index);
        editor.apply();
    }

    public int loadAudioIndex(String key){
        preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Gives -1 when no index was stored.
        return preferences.getInt("audioIndex", -1);//return -1 if no data found
    }

    /**
     * Removes both entries for this key; commit writes synchronously, unlike apply in the store
     * methods.
     */
    public void clearCachedPlaylist(String key) {
        preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }
}
