package com.landalin.utilities;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short sounds kept loaded in a SoundPool, each under the index it was added with.
 */
public class SoundManager {
    private static final int MAX_STREAMS = 4;

    private final Context context;
    private final SoundPool soundPool;
    private final SparseIntArray soundIds = new SparseIntArray();

    public SoundManager(Context context) {
        this.context = context;
        soundPool = new SoundPool.Builder()
                .setMaxStreams(MAX_STREAMS)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
    }

    public void add(int index, int resId) {
        soundIds.put(index, soundPool.load(context, resId, 1));
    }

    /**
     * Returns the stream id that stop takes, or 0 when nothing played.
     */
    public int playVoice(int index) {
        return soundPool.play(soundIds.get(index), 1f, 1f, 1, 0, 1f);
    }

    public void stop(int streamId) {
        soundPool.stop(streamId);
    }

    public void destroy() {
        soundPool.release();
    }
}
