/*
 * Plays the app's bundled audio resources for the playlist held in AbstractPlayer's shared state
 * (playList, trackIndex, mp, isPause and context). Each entry's category picks the Constants array
 * and its path picks the index. When a track finishes, the completion listener releases that
 * player, moves to the next entry and wraps round to the start, then builds a new player. It
 * starts that player only when playback isn't paused.
 */
package com.landalin.tabatatimer.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.landalin.tabatatimer.data.WorkoutData;

public abstract class InternalPlayer extends AbstractPlayer {

    public InternalPlayer(Context context) {
        super(context);
    }

    /**
     * The track's path holds an array index as text, e.g. "3" picks workMusic[3]. A non-numeric
     * path throws NumberFormatException, and any category other than WORKOUT or REST leaves id
     * at 0.
     */
    private int getResId() {
        int id = 0;
        switch(playList.get(trackIndex).category){
            case WorkoutData.WORKOUT:
                id = Constants.workMusic[Integer.parseInt(playList.get(trackIndex).path)];
                break;
            case WorkoutData.REST:
                id = Constants.restMusic[Integer.parseInt(playList.get(trackIndex).path)];
                break;
        }
        return id;
    }

    @Override
    protected void initPlayer() {

        // MediaPlayer.create returns a player that is already prepared, so no separate prepare
        // call is needed before it is started.
        mp = MediaPlayer.create(context, getResId());

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer player)
            {

                // Both branches release the player, advance the index and rebuild; only the
                // unpaused branch calls play(), so a paused player sits ready on the next track.
                if (isPause) {
                    Log.e("dog.onComp= ", "isPause");
                    // Releasing the finished player frees its native resources before initPlayer
                    // replaces mp with a new one.
                    player.release();
                    trackIndex++;
                    Log.e("dog.onComp= ", Integer.toString(trackIndex));
                    // Wraps the index round, e.g. with 3 tracks, index 2 becomes 3 and then resets
                    // to 0.
                    if(trackIndex >= playList.size())
                    {
                        trackIndex = 0;
                    }
                    initPlayer();
                } else {
                    Log.e("dog.onComp= ", "else");
                    player.release();
                    trackIndex++;
                    Log.e("else= ", Integer.toString(trackIndex));
                    if(trackIndex >= playList.size())
                    {
                        trackIndex = 0;
                    }
                    initPlayer();
                    play();
                }

            }
        });
    }

}
