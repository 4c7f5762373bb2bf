package com.landalin.tabatatimer.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.landalin.tabatatimer.data.TrackData;

import java.util.ArrayList;

/**
 * Base of the single-source players: a subclass loads playList's current track into mp.
 */
public abstract class AbstractPlayer {
    MediaPlayer mp;
    Context context;
    ArrayList<TrackData> playList;
    int trackIndex = 0; // index of current song
    boolean isPause = false;

    public AbstractPlayer(Context context) {
        this.context = context;
    }

    protected abstract void initPlayer();

    public void play() {
        isPause = false;
        mp.start();
    }
}
