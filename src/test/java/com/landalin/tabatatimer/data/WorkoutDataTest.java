/*
 * Checks under Robolectric that isDifferent ignores a change to the name's letter case, either id,
 * or a replaced work play list, and reports a difference once rest time, cycle count, rest end
 * track index, colour or the name text changes.
 */
package com.landalin.tabatatimer.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WorkoutDataTest {
    /**
     * Robolectric's application context, which the WorkoutData(Context, int) constructor needs to
     * build the stored workout.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void isDifferentIgnoresNameCaseIdsAndPlayListsButNotSettings() {
        WorkoutData stored = new WorkoutData(app, 0);
        WorkoutData copy = new WorkoutData(stored);
        copy.name = stored.name.toLowerCase();
        copy.id = 7;
        copy.workoutListId = 9;
        copy.workPlayList = new ArrayList<>();
        assertFalse(copy.isDifferent(stored));

        copy.restTime++;
        assertTrue(copy.isDifferent(stored));
        // Each case restarts from a fresh copy, so only one field differs from stored when
        // isDifferent is asked.
        copy = new WorkoutData(stored);
        copy.cyclesNumber++;
        assertTrue(copy.isDifferent(stored));
        copy = new WorkoutData(stored);
        copy.restEndTrackIndex = 2;
        assertTrue(copy.isDifferent(stored));
        copy = new WorkoutData(stored);
        copy.color = 0;
        assertTrue(copy.isDifferent(stored));
        copy = new WorkoutData(stored);
        copy.name = "other";
        assertTrue(copy.isDifferent(stored));
    }
}
