/*
 * Shows the tracks bundled with the app for the chosen category and saves the playlist straight to
 * the workout; the base menu handler closes the screen after savePlayList returns.
 */
package com.landalin.tabatatimer.activities;

import android.os.Bundle;

import com.landalin.tabatatimer.utils.Utils;

public class AddInternalMusicActivity extends AddMusicActivity {
    @Override
    protected void initRecycledView(boolean incomingIntent) {
        super.initRecycledView(incomingIntent);
        allMusicList = Utils.getInternalTracks(this, playlistCategory);
        initAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void savePlayList() {
        setResult(RESULT_OK);
        tabata.savePlayList(playList, playlistCategory);
        wda.update(tabata);
        wda.select(tabata.id);
    }
}
