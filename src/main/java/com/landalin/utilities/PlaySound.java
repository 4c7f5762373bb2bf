/*
 * Keeps one static MediaPlayer, which both play overloads replace. Each stops and releases the
 * current one before starting a raw resource or a file path, looping if asked.
 */
package com.landalin.utilities;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one sound at a time: a new play stops the one before.
 */
public class PlaySound {
    private static MediaPlayer mp;

    public static void play(Context context, int resId, boolean loop) {
        // Releasing first keeps at most one player alive.
        stop();
        mp = MediaPlayer.create(context, resId);
        start(loop);
    }

    public static void play(String path, boolean loop) {
        stop();
        mp = new MediaPlayer();
        // A path that fails to prepare leaves nothing playing.
        try {
            mp.setDataSource(path);
            mp.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            stop();
            return;
        }
        start(loop);
    }

    private static void start(boolean loop) {
        mp.setLooping(loop);
        mp.start();
    }

    public static void stop() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }
}
