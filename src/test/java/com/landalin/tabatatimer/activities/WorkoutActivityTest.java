/*
 * Robolectric tests that run WorkoutActivity on a short workout and advance the main looper by
 * whole seconds to walk it through its phases, checking the circular timer's titles, the work and
 * rest music players, and which cue sounds were played. setUp stores the timings before each test,
 * so every activity opened afterwards reads them from the workout row. Cue counts come from the
 * Robolectric shadow of a SoundPool held in a private field of activity.voices, and the tests read
 * the activity's timer, players and totalTime fields directly.
 */
package com.landalin.tabatatimer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.landalin.tabatatimer.Host;
import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.Ui;
import com.landalin.tabatatimer.data.WorkoutData;
import com.landalin.tabatatimer.data.WorkoutDataAdapter;
import com.landalin.tabatatimer.data.WorkoutListItem;
import com.landalin.tabatatimer.utils.Constants;
import com.landalin.tabatatimer.views.CircularTimer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Running a workout.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private WorkoutListItem item;
    private WorkoutData tabata;

    /**
     * Prep 5, work 10, rest 5, cycles rest 5 seconds, 2 sets, 2 cycles; rest ends and cycles rest
     * starts with no sound.
     */
    @Before
    public void setUp() {
        Host.setUpMedia();
        item = DetailsWorkoutActivityTest.addWorkout(app, true);
        WorkoutDataAdapter wda = new WorkoutDataAdapter(app);
        tabata = wda.getWorkoutData(item.getId());
        tabata.prepTime = 5;
        tabata.workTime = 10;
        tabata.restTime = 5;
        tabata.cyclesRestTime = 5;
        tabata.setsNumber = 2;
        tabata.cyclesNumber = 2;
        // The last index of each sound array is the silent choice the class comment describes; the
        // full run counts these as plays of R.raw.no_sound.
        tabata.restEndTrackIndex = Constants.end_sounds.length - 1;
        tabata.cyclesRestTrackIndex = Constants.sounds.length - 1;
        // Written to storage so the activity, which loads by list item id, sees these timings.
        wda.update(tabata);
    }

    private ActivityController<WorkoutActivity> open() {
        // Only the list item id is passed; the activity finds the workout from it.
        Intent intent = new Intent(app, WorkoutActivity.class).putExtra("workout_list_item_id", item.getId());
        ActivityController<WorkoutActivity> controller = Robolectric.buildActivity(WorkoutActivity.class, intent).setup();
        Ui.idle();
        return controller;
    }

    private static void seconds(int n) {
        // Moves the main looper's clock on by n seconds, running every task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    private static ShadowSoundPool cues(WorkoutActivity activity) {
        // The pool is a private field read by reflection; its shadow records each play by resource
        // id.
        SoundPool pool = ReflectionHelpers.getField(activity.voices, "soundPool");
        return shadowOf(pool);
    }

    private static int played(WorkoutActivity activity, int resId) {
        // Counts plays of one sound resource since the pool was created.
        return cues(activity).getResourcePlaybacks(resId).size();
    }

    @Test
    public void rowTitleRunsTheWorkoutThroughItsPhasesToTheEnd() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        RecyclerView list = main.findViewById(R.id.mainListRV);
        // Clicking the first row's title opens WorkoutActivity; the toolbar check below shows that
        // row is LEGS.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.workTitle).performClick();
        WorkoutActivity activity = Ui.next(main, WorkoutActivity.class);
        CircularTimer timer = activity.timer;

        Toolbar toolbar = activity.findViewById(R.id.workoutToolbar);
        assertEquals("LEGS", toolbar.getTitle().toString());
        assertEquals(item.getColor(), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(activity.getString(R.string.prep_time), timer.getTitle(CircularTimer.TOP));
        assertEquals("00:05", timer.getTitle(CircularTimer.CENTER));
        // Total is 70 s: prep 5, then 2 sets × (10 + 5) = 30 per cycle, 60 for two cycles, plus
        // one cycles rest of 5, shown as 01:10.
        assertEquals(activity.getString(R.string.total_time, "01:10"), timer.getTitle(CircularTimer.BOTTOM));

        activity.findViewById(R.id.startButton).performClick();
        List<String> phases = new ArrayList<>();
        phases.add(timer.getTitle(CircularTimer.TOP));
        // Stepping one second at a time for 70 seconds records each change of the top title, so
        // phases ends up holding every phase once, in order.
        for (int second = 1; second <= 70; second++) {
            seconds(1);
            String phase = timer.getTitle(CircularTimer.TOP);
            if (!phase.equals(phases.get(phases.size() - 1))) phases.add(phase);
            // At 3 s, 2 s of prep remain and no music plays yet.
            if (second == 3) {
                assertEquals("00:02", timer.getTitle(CircularTimer.CENTER));
                assertFalse(activity.workPlayer.isPlaying() || activity.restPlayer.isPlaying());
            } else if (second == 8) {
                assertEquals(activity.getString(R.string.set_cycle, 1, 2, 1, 2), timer.getTitle(CircularTimer.BOTTOM));
                assertTrue(activity.workPlayer.isPlaying() && !activity.restPlayer.isPlaying());
            } else if (second == 17) {
                assertTrue(activity.restPlayer.isPlaying() && !activity.workPlayer.isPlaying());
            } else if (second == 42) {
                assertEquals(activity.getString(R.string.set_cycle, 1, 2, 2, 2), timer.getTitle(CircularTimer.BOTTOM));
            }
        }
        String prep = activity.getString(R.string.prep_time), work = activity.getString(R.string.work_time),
                rest = activity.getString(R.string.rest_time), cyclesRest = activity.getString(R.string.cycles_rest_time);
        // Cycles rest falls only between the two cycles, and a finished title follows the last
        // rest.
        assertEquals(Arrays.asList(prep, work, rest, work, rest, cyclesRest, work, rest, work, rest,
                activity.getString(R.string.finished)), phases);
        assertFalse(activity.workPlayer.isPlaying() || activity.restPlayer.isPlaying());
        // After the end both players are stopped and the button reads start again.
        assertEquals(activity.getString(R.string.start), ((Button) activity.findViewById(R.id.startButton)).getText().toString());

        // Counts for the whole run: the prep start sound once, four start-work, end and start-rest
        // cues for the four work and four rest phases, eight half cues, and five silent plays.
        assertEquals(1, played(activity, Constants.sounds[0]));
        assertEquals(4, played(activity, Constants.start_work_sounds[0]));
        assertEquals(8, played(activity, Constants.half_sounds[0]));
        assertEquals(4, played(activity, Constants.end_sounds[0]));
        assertEquals(4, played(activity, Constants.start_rest_sounds[0]));
        assertEquals(5, played(activity, R.raw.no_sound));
    }

    @Test
    public void withoutOnlyOnePrepEachCycleStartsWithPreparation() {
        // Committed before the activity opens so the setting is in place when the workout starts.
        app.getSharedPreferences("com.landalin.tabatatimerpro.settings", 0).edit().putBoolean("only_one_prep", false).commit();
        WorkoutActivity activity = open().get();

        activity.findViewById(R.id.startButton).performClick();
        // At 40 s the second cycle opens with its own prep; totalTime grows by that extra 5 s to
        // 75, and the prep sound has played twice.
        seconds(40);
        assertEquals(activity.getString(R.string.prep_time), activity.timer.getTitle(CircularTimer.TOP));
        assertEquals(75, activity.totalTime);
        assertEquals(2, played(activity, Constants.sounds[0]));
    }

    @Test
    public void pauseHoldsClockAndMusicEvenWithAnEmptyPlayList() {
        // An empty work play list is saved; the work player still reports playing during work.
        tabata.savePlayList(new ArrayList<>(), WorkoutData.WORKOUT);
        WorkoutActivity activity = open().get();
        Button start = activity.findViewById(R.id.startButton);

        start.performClick();
        // 8 s is 3 s into work.
        seconds(8);
        assertTrue(activity.workPlayer.isPlaying());
        start.performClick();
        assertEquals(activity.getString(R.string.start), start.getText().toString());
        assertFalse(activity.workPlayer.isPlaying());
        seconds(5);
        // The five paused seconds do not count: 10 − 3 leaves 00:07.
        assertEquals("00:07", activity.timer.getTitle(CircularTimer.CENTER));

        start.performClick();
        assertTrue(activity.workPlayer.isPlaying());
        seconds(2);
        // Two running seconds take it to 00:05.
        assertEquals("00:05", activity.timer.getTitle(CircularTimer.CENTER));
    }

    @Test
    public void aFinishedTrackIsReleasedAndTheNextOnePlays() {
        // A 70-second work phase leaves time for the player to move past its first track within
        // one phase.
        tabata.workTime = 70;
        new WorkoutDataAdapter(app).update(tabata);
        WorkoutActivity activity = open().get();
        // The first MediaPlayer is taken from the private mp field before start, to be checked
        // after it finishes.
        MediaPlayer first = ReflectionHelpers.getField(activity.workPlayer, "mp");

        activity.findViewById(R.id.startButton).performClick();
        // 5 s of prep plus 61 s of work; by then the first player has reached END, meaning it was
        // released, and music is playing again.
        seconds(5 + 61);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(activity.workPlayer.isPlaying());
    }

    @Test
    public void stopGoesBackToTheStartAndLeavingReleasesEverything() {
        ActivityController<WorkoutActivity> controller = open();
        WorkoutActivity activity = controller.get();

        activity.findViewById(R.id.startButton).performClick();
        seconds(8);
        // Stop puts the timer back at prep with its full 5 s and stops the music.
        activity.findViewById(R.id.stopButton).performClick();
        assertEquals(activity.getString(R.string.prep_time), activity.timer.getTitle(CircularTimer.TOP));
        assertEquals("00:05", activity.timer.getTitle(CircularTimer.CENTER));
        assertFalse(activity.workPlayer.isPlaying());
        // While stopped the clock does not move.
        seconds(3);
        assertEquals("00:05", activity.timer.getTitle(CircularTimer.CENTER));
        activity.findViewById(R.id.startButton).performClick();
        // Restarting plays the prep start sound a second time.
        assertEquals(2, played(activity, Constants.sounds[0]));

        seconds(6);
        assertTrue(activity.workPlayer.isPlaying());
        // Tearing the activity down stops the music; the last idle runs whatever is still posted,
        // which must not fail after destroy.
        controller.pause().stop().destroy();
        assertFalse(activity.workPlayer.isPlaying());
        seconds(5);
    }
}
