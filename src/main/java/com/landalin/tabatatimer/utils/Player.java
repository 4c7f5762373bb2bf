/*
 * Plays a list of TrackData entries in order through one MediaPlayer, looping back to the first
 * entry after the last. setPlayList must run before play, stop or pause, because it builds the
 * first player through initPlayer. Each track's source decides how that player is built: from a
 * music resource, from a file path, or from a silent raw resource. The completion listener
 * releases the finished player, advances trackIndex, builds the next one and restarts it unless
 * paused. mute, enable and fade change the volume of whichever player is current, and fade steps a
 * static level down on a timer.
 */
package com.landalin.tabatatimer.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.data.TrackData;
import com.landalin.tabatatimer.data.WorkoutData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Player {
    /**
     * The current player, replaced by initPlayer on every track change; it is null before
     * setPlayList and after destroy.
     */
    MediaPlayer mp;
    Context context = null;
    int trackIndex = 0; // index of current song
    /**
     * Set by pause and cleared by play, stop and resume; the completion listener reads it to
     * decide whether the next track starts by itself.
     */
    boolean isPause = false;
    /**
     * Chooses silence or full volume in play, resume and initPlayer, and makes fade return at
     * once.
     */
    boolean isMute = false;

    private static final float FLOAT_VOLUME_MIN = 0f;
    private static final float FLOAT_VOLUME_MAX = 1f;

    private static final int INT_VOLUME_MIN = 0;
    private static final int INT_VOLUME_MAX = 100;

    ArrayList<TrackData> playList;
    /**
     * Static, so every Player instance shares the fade level; it stays within 0..100 because
     * updateVolume clamps it.
     */
    private static int iVolume = 0;
    private static final int maxVolume = 90;
    private static int currentVol = maxVolume;

    public Player(Context context) {
        this.context = context;
    }

    /**
     * mp must be non-null here, so calling this before setPlayList throws NullPointerException.
     */
    public void destroy() {
        mp.release();
        mp = null;
        context = null;
        playList = null;
    }

    /**
     * Keeps the caller's list object itself. trackIndex is not reset, so it must be a valid index
     * into the new list.
     */
    public void setPlayList(ArrayList<TrackData> trackList) {
        playList = trackList;
        // Starts as NOSOUND so that a null list yields a single no-sound track.
        int source = WorkoutData.NOSOUND;

        if (playList == null) {
            playList = new ArrayList<>();
            TrackData track = new TrackData();
            track.path = Integer.toString(Constants.workMusic.length-1); // last song is 'No sound'
            track.source = WorkoutData.NOSOUND;
            playList.add(track);
        } else {
            source = playList.get(trackIndex).source;
        }
        // Releases the old player before a new one is built, so only one MediaPlayer is held at a
        // time.
        if (mp != null) mp.release();
        initPlayer(source);
    }

    public boolean isPlaying() {
        if (mp == null) return false;
        return mp.isPlaying();
    }

    /**
     * Volume is set before start so a freshly built player begins at the muted or full level; mp
     * must be non-null.
     */
    public void play() {
        isPause = false;
        if (isMute) {
            setVolume(FLOAT_VOLUME_MIN);
        } else {
            setVolume(FLOAT_VOLUME_MAX);
        }
        mp.start();
    }

    public void stop() {
        if (mp.isPlaying()) {
            isPause = false;
            Log.e("dog.stop= ", Integer.toString(trackIndex));
            mp.stop();
        }
    }

    /**
     * Acts only while playing, so isPause is set only when playback was actually interrupted.
     */
    public void pause() {
        if (mp.isPlaying()) {
            isPause = true;
            Log.e("dog.pause= ", Integer.toString(trackIndex));
            mp.pause();
        }
    }

    /**
     * Unlike play, this returns quietly when no player exists.
     */
    public void resume() {
        if (mp == null) return;
        isPause = false;
        Log.e("dog.resume= ", Integer.toString(trackIndex));
        if (isMute) {
            setVolume(FLOAT_VOLUME_MIN);
        } else {
            setVolume(FLOAT_VOLUME_MAX);
        }
        mp.start();
    }

    /**
     * The flag persists, so players built later by initPlayer also start silent.
     */
    public void mute() {
        isMute = true;
        setVolume(FLOAT_VOLUME_MIN);
    }

    public void enable() {
        isMute = false;
        setVolume(FLOAT_VOLUME_MAX);
    }

    /**
     * For example, a WORKOUT track with path "2" gives Constants.workMusic[2]; a path that is not
     * an integer throws NumberFormatException.
     */
    private int getResId() {
        int id = 0;
        switch (playList.get(trackIndex).category) {
            case WorkoutData.WORKOUT:
                Log.e("track.path=", playList.get(trackIndex).path);
                // path is parsed as an integer index into the music array. Categories other than
                // WORKOUT and REST return id 0.
                id = Constants.workMusic[Integer.parseInt(playList.get(trackIndex).path)];
                break;
            case WorkoutData.REST:
                id = Constants.restMusic[Integer.parseInt(playList.get(trackIndex).path)];
                break;
        }
        return id;
    }

    private void setOnCompletionListener() {
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // Both branches release the finished player, advance and wrap the index, then load
                // the next track. Only the unpaused branch starts playback again.
                if (isPause) {
                    Log.e("dog.onComp= ", "isPause");
                    player.release();
                    trackIndex++;
                    Log.e("dog.onComp= ", Integer.toString(trackIndex));
                    if (trackIndex >= playList.size()) {
                        trackIndex = 0;
                    }
                    // initPlayer assigns a new mp for every known source, so later
                    // calls act on the new instance, not on player.
                    initPlayer(playList.get(trackIndex).source);
                } else {
                    Log.e("dog.onComp= ", "else");
                    player.release();
                    trackIndex++;
                    Log.e("else= ", Integer.toString(trackIndex));
                    if (trackIndex >= playList.size()) {
                        trackIndex = 0;
                    }
                    initPlayer(playList.get(trackIndex).source);
                    play();
                }
            }
        });
    }

    /**
     * MediaPlayer.create returns an already prepared player, or null if creation fails.
     */
    private void initInternalPlayer() {
        mp = MediaPlayer.create(context, getResId());
        setOnCompletionListener();
    }

    private void initResPlayer() {
        AssetFileDescriptor afd;
        try {
            afd = context.getAssets().openFd(playList.get(trackIndex).path);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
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

    /**
     * The listener is attached before the data source. If setDataSource or prepare throws, the
     * error is printed and mp stays unprepared.
     */
    private void initSystemPlayer() {
        mp = new MediaPlayer();
        setOnCompletionListener();

        String path = playList.get(trackIndex).path;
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

    private void initNoSoundPlayer() {
        mp = MediaPlayer.create(context, R.raw.no_sound);
        setOnCompletionListener();
    }

    // sources: INTERNAL a resource, SYSTEM and CLOUD a file path, NOSOUND no sound
    private void initPlayer(int source) {
        // SYSTEM and CLOUD both load from a file path. NOSOUND is handled after the switch. Any
        // other code leaves mp as it was.
        switch (source) {
            case WorkoutData.INTERNAL:
                initInternalPlayer();
                break;
            case WorkoutData.SYSTEM:
                initSystemPlayer();
                break;
            case WorkoutData.CLOUD:
                initSystemPlayer();
                break;
        }

        // The no-sound player gets no volume here; play and resume set it before starting.
        if (source == WorkoutData.NOSOUND) {
            initNoSoundPlayer();
        } else {
            if (isMute) {
                mp.setVolume(0, 0);
            } else {
                mp.setVolume(100, 100);
            }
        }
    }

    /**
     * Ignores a null player, and catches errors such as calling setVolume on a released player.
     */
    public void setVolume(float val) {
        try {
            if (mp != null) {
                mp.setVolume(val, val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A positive MILISEC fades over about that long in 100 steps of MILISEC/100 ms, at least 1 ms
     * each; for example, 3000 gives 30 ms steps and silence after about 3 s. Zero or a negative
     * value silences the player at once.
     */
    public void fade(final int MILISEC) {
        if (isMute) return;

        if (playList.get(trackIndex).source == WorkoutData.NOSOUND) {
            mp.setVolume(0, 0);
            return;
        }

        try {
            if (MILISEC > 0) {
                iVolume = INT_VOLUME_MAX;
            } else {
                iVolume = INT_VOLUME_MIN;
            }
            updateVolume(0);

            if (MILISEC > 0) {
                int delay = MILISEC / INT_VOLUME_MAX;
                if (delay == 0) delay = 1;

                // A daemon timer, so its thread does not keep the process alive; updateVolume runs
                // on that thread.
                final Timer timer = new Timer(true);
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        updateVolume(-1);
                        // iVolume drops by one per tick and is clamped at 0, so the timer stops
                        // after 100 ticks.
                        if (iVolume == 0) {
                            timer.cancel();
                            timer.purge();
                        }
                    }
                };
                timer.schedule(timerTask, delay, delay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateVolume(int change) {
        iVolume = iVolume + change;
        if (iVolume < INT_VOLUME_MIN) {
            iVolume = INT_VOLUME_MIN;
        } else if (iVolume > INT_VOLUME_MAX) {
            iVolume = INT_VOLUME_MAX;
        }
        // Logarithmic curve: iVolume 90 gives 1 - log 10 / log 100 = 0.5, 50 gives about 0.15, and
        // 0 gives 0. At 100, log 0 is negative infinity, and the clamp below turns the result into
        // 1.
        float fVolume = 1 - ((float) Math.log(INT_VOLUME_MAX - iVolume) / (float) Math.log(INT_VOLUME_MAX));

        if (fVolume < 0) {
            fVolume = 0;
        } else if (fVolume > 1) {
            fVolume = 1;
        }
        setVolume(fVolume);
    }

    /**
     * Returns the music stream's current level as a fraction of its maximum, 0 to 1; the cast to
     * float comes before the division so it is not an integer division.
     */
    public float getDeviceVolume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
