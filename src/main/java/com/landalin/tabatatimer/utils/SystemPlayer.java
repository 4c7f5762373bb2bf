/*
 * Builds its inherited player from the current track's file path or URL string, and moves through
 * the play list by rebuilding the player when each track finishes. The completion listener
 * releases the finished player, advances trackIndex with wraparound to 0, calls initPlayer again
 * and restarts playback unless isPause is set. Subclasses stay abstract and supply the rest of the
 * player behaviour.
 */
package com.landalin.tabatatimer.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public abstract class SystemPlayer extends AbstractPlayer {

    public SystemPlayer(Context context) {
        super(context);
    }

    @Override
    protected void initPlayer() {
        mp = new MediaPlayer();
        // On completion the player is released, trackIndex advances and wraps to 0, and initPlayer
        // loads the next track. Only when not paused does play() start it.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                if (isPause) {
                    Log.e("dog.onComp= ", "isPause");
                    player.release();
                    trackIndex++;
                    Log.e("dog.onComp= ", Integer.toString(trackIndex));
                    if (trackIndex >= playList.size()) {
                        trackIndex = 0;
                    }
                    initPlayer();
                } else {
                    Log.e("dog.onComp= ", "else");
                    player.release();
                    trackIndex++;
                    Log.e("else= ", Integer.toString(trackIndex));
                    if (trackIndex >= playList.size()) {
                        trackIndex = 0;
                    }
                    initPlayer();
                    play();
                }
            }
        });

        // The path is handed to setDataSource as a file path or URL string.
        String path = playList.get(trackIndex).path;

        // If any step throws, the error is printed and mp stays unprepared.
        try {
            mp.setDataSource(path);
            mp.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
