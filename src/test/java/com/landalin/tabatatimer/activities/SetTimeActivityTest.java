/*
 * Robolectric tests of SetTimeActivity that set a time by sending synthetic touch events along the
 * ring of a CirclePicker, then check the picker values, the mm:ss text and what Done or Cancel
 * writes to the workout row. The screen is opened either with the intent DetailsWorkoutActivity
 * itself started, or with one built here from a time_name and a workout_id, and the time_name
 * decides which stored field changes. The drag helper reads the picker's geometry each time, so it
 * works for both the seconds and the minutes ring.
 */
package com.landalin.tabatatimer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.landalin.graphics.CirclePicker;
import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.Ui;
import com.landalin.tabatatimer.data.WorkoutData;
import com.landalin.tabatatimer.data.WorkoutDataAdapter;
import com.landalin.tabatatimer.data.WorkoutListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Setting a time by dragging the pointers of the seconds and minutes rings.
 */
@RunWith(RobolectricTestRunner.class)
public class SetTimeActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final WorkoutDataAdapter wda = new WorkoutDataAdapter(app);

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0 and meta state is 0; only the action and the
        // coordinates reach the touch view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Drags the picker's pointer round its ring to where the value time stands, one unit per move
     * event, each half a unit past the unit's start so the touch angle's rounding keeps it there.
     */
    private static void drag(SetTimeActivity activity, CirclePicker picker, int time) {
        // Touches are placed on the ring itself, at distance r from the picker's centre.
        float x = picker.getCenterX(), y = picker.getCenterY(), r = picker.getRadius();
        // Half of one unit's angle; for instance, if a unit spans 6 degrees, each move lands 3
        // degrees past the unit's start.
        float half = (picker.timeToAngle(1) - picker.timeToAngle(0)) / 2;
        // The down event goes at the pointer's current angle, which is in degrees and converted
        // for cos and sin.
        double a = Math.toRadians(picker.getAngle());
        touch(activity.tView, MotionEvent.ACTION_DOWN, x + r * (float) Math.cos(a), y + r * (float) Math.sin(a));
        // Steps one unit at a time from the current time toward the target in either direction and
        // breaks after the move for the target itself, so a target equal to the current time sends
        // a single move.
        for (int t = picker.getTime(), step = t < time ? 1 : -1; ; t += step) {
            a = Math.toRadians(picker.timeToAngle(t) + half);
            touch(activity.tView, MotionEvent.ACTION_MOVE, x + r * (float) Math.cos(a), y + r * (float) Math.sin(a));
            if (t == time) break;
        }
        // Up is sent where the last move was, on the target unit.
        touch(activity.tView, MotionEvent.ACTION_UP, x + r * (float) Math.cos(a), y + r * (float) Math.sin(a));
    }

    private SetTimeActivity setTime(Intent intent) {
        SetTimeActivity activity = Robolectric.buildActivity(SetTimeActivity.class, intent).setup().get();
        Ui.idle();
        return activity;
    }

    @Test
    public void draggedTimeIsShownStoredByDoneAndShownInDetails() {
        WorkoutListItem item = DetailsWorkoutActivityTest.addWorkout(app, true);
        int workoutId = wda.getWorkoutData(item.getId()).id;
        Intent details = new Intent(app, DetailsWorkoutActivity.class)
                .putExtra("workout_list_item_id", item.getId()).putExtra("workout_id", workoutId);
        DetailsWorkoutActivity detailsActivity = Robolectric.buildActivity(DetailsWorkoutActivity.class, details).setup().get();
        // Tapping the work time value starts SetTimeActivity, and that same intent is reused so
        // the test runs the screen DetailsWorkoutActivity asked for.
        detailsActivity.findViewById(R.id.workTimeValue).performClick();
        Intent intent = shadowOf(detailsActivity).getNextStartedActivity();
        SetTimeActivity activity = setTime(intent);
        // The seeded 20-second work time splits into 20 on the seconds ring and 0 on the minutes
        // ring.
        assertEquals(20, activity.secondsPicker.getTime());
        assertEquals(0, activity.minutesPicker.getTime());

        drag(activity, activity.secondsPicker, 45);
        drag(activity, activity.minutesPicker, 2);
        assertEquals("02:45", activity.strTimeValue);
        // a second layout pass, as when a banner loads, keeps what was dragged
        ((View) activity.tView).requestLayout();
        Ui.idle();
        assertEquals(45, activity.secondsPicker.getTime());
        activity.findViewById(R.id.doneButton).performClick();

        // Done stores 2 × 60 + 45 = 165 seconds in workTime.
        assertEquals(165, wda.select(workoutId).workTime);
        assertTrue(activity.isFinishing());
        // The result handed back is RESULT_CANCELED with no data, so the 02:45 shown afterwards
        // comes from the stored workout, not from the result.
        shadowOf(detailsActivity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals("02:45", ((TextView) detailsActivity.findViewById(R.id.workTimeValue)).getText().toString());
    }

    @Test
    public void withoutMinutesSecondsStopAtFiveAndCancelStoresNothing() {
        WorkoutListItem item = DetailsWorkoutActivityTest.addWorkout(app, true);
        int workoutId = wda.getWorkoutData(item.getId()).id;
        // time_name chooses the field; rest_cycles_name targets the cycles rest time, as the title
        // shows.
        Intent intent = new Intent(app, SetTimeActivity.class)
                .putExtra("time_name", "rest_cycles_name").putExtra("workout_id", workoutId);

        SetTimeActivity activity = setTime(intent);
        assertEquals(activity.getString(R.string.set) + " " + activity.getString(R.string.cycles_rest_time), activity.title);
        // With minutes at 0, dragging seconds down to 2 stops at 5.
        drag(activity, activity.secondsPicker, 2);
        assertEquals(5, activity.secondsPicker.getTime());
        assertEquals("00:05", activity.strTimeValue);
        drag(activity, activity.minutesPicker, 1);
        // Once minutes are 1, seconds may go below 5, giving 01:02.
        drag(activity, activity.secondsPicker, 2);
        assertEquals("01:02", activity.strTimeValue);
        // Dropping minutes back to 0 lifts the 2 seconds up to 5 again.
        drag(activity, activity.minutesPicker, 0);
        assertEquals("00:05", activity.strTimeValue);
        activity.findViewById(R.id.cancelButton).performClick();
        // Cancel leaves the stored cycles rest time at its seeded 30.
        assertEquals(30, wda.select(workoutId).cyclesRestTime);

        activity = setTime(intent);
        drag(activity, activity.secondsPicker, 2);
        // Done writes only cyclesRestTime; workTime keeps its 20.
        activity.findViewById(R.id.doneButton).performClick();
        WorkoutData stored = wda.select(workoutId);
        assertEquals(5, stored.cyclesRestTime);
        assertEquals(20, stored.workTime);
    }
}
