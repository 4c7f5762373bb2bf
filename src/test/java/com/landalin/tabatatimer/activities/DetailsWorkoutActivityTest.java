/*
 * Opens DetailsWorkoutActivity for a stored list item, with or without a stored workout, and
 * checks the times, sets and cycles it shows, the prep-only-once switch, the save prompt on back,
 * and the cue-sound dialogs. Tests raise values by clicking a number picker's plus child and read
 * the stored workout back with select. Each sound dialog is the AlertDialog of a fragment tagged
 * alert_dialog_radio: tapping a row plays it through that fragment's sound pool, and only the
 * positive button stores the choice. With workout id -1, the first sound-button tap creates the
 * workout.
 */
package com.landalin.tabatatimer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.Ui;
import com.landalin.tabatatimer.data.TrackDataAdapter;
import com.landalin.tabatatimer.data.WorkoutData;
import com.landalin.tabatatimer.data.WorkoutDataAdapter;
import com.landalin.tabatatimer.data.WorkoutListItem;
import com.landalin.tabatatimer.data.WorkoutsListDataAdapter;
import com.landalin.tabatatimer.utils.Constants;
import com.travijuu.numberpicker.library.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * A workout's details, and choosing its cue sounds.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsWorkoutActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Reads workouts straight from the store, to compare with what the screen saved.
     */
    private final WorkoutDataAdapter wda = new WorkoutDataAdapter(app);

    /**
     * A list item named LEGS and, when withWorkout, its workout with WorkoutData's defaults.
     */
    static WorkoutListItem addWorkout(Context context, boolean withWorkout) {
        // Stores "LEGS" with colour 3, then reads the last stored item back so the caller gets the
        // id the store gave it.
        WorkoutsListDataAdapter mlda = new WorkoutsListDataAdapter(context);
        WorkoutListItem item = new WorkoutListItem("LEGS");
        item.setColor(Constants.material_colors[3]);
        mlda.add(item);
        item = mlda.getLast();
        if (withWorkout) {
            // A WorkoutData built with 0 holds the defaults the first test expects: 10, 20, 10 and
            // 30 s, 8 sets and 1 cycle.
            WorkoutData wd = new WorkoutData(context, 0);
            wd.workoutListId = item.getId();
            WorkoutDataAdapter wda = new WorkoutDataAdapter(context);
            wda.add(wd);
            // Read back so wd.id holds the stored id before the play lists are set up under it.
            wd = wda.getWorkoutData(item.getId());
            wd.initPlayLists(wd.id);
        }
        return item;
    }

    /**
     * workoutId is the stored workout's id, or -1 when the item has no workout yet.
     */
    private DetailsWorkoutActivity open(WorkoutListItem item, int workoutId) {
        Intent intent = new Intent(app, DetailsWorkoutActivity.class)
                .putExtra("workout_list_item_id", item.getId())
                .putExtra("workout_id", workoutId);
        DetailsWorkoutActivity activity = Robolectric.buildActivity(DetailsWorkoutActivity.class, intent).setup().get();
        Ui.idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Child 2 of a picker's layout acts as its plus button in these tests; one click turns 8 into
     * 9.
     */
    private static void plus(Activity activity, int pickerId) {
        ((ViewGroup) activity.findViewById(pickerId)).getChildAt(2).performClick();
    }

    @Test
    public void showsTheWorkoutAndSaveStoresSetsAndCycles() {
        WorkoutListItem item = addWorkout(app, true);
        WorkoutData stored = wda.getWorkoutData(item.getId());
        DetailsWorkoutActivity activity = open(item, stored.id);

        Toolbar toolbar = activity.findViewById(R.id.detailsToolbar);
        assertEquals("LEGS", toolbar.getTitle().toString());
        assertEquals(item.getColor(), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(8, ((NumberPicker) activity.findViewById(R.id.number_picker)).getValue());
        assertEquals(1, ((NumberPicker) activity.findViewById(R.id.cyclesNumValue)).getValue());
        assertEquals("00:10", text(activity, R.id.prepTimeValue));
        assertEquals("00:20", text(activity, R.id.workTimeValue));
        assertEquals("00:10", text(activity, R.id.restTimeValue));
        assertEquals("00:30", text(activity, R.id.restCyclesValue));

        Switch prepOnlyOne = activity.findViewById(R.id.prepOnlyOne);
        assertTrue(prepOnlyOne.isChecked());
        assertEquals(activity.getString(R.string.prep_only_one_descrition_yes), text(activity, R.id.prepOnlyOneDescription));
        prepOnlyOne.performClick();
        assertFalse(app.getSharedPreferences("com.landalin.tabatatimerpro.settings", 0).getBoolean("only_one_prep", true));
        assertEquals(activity.getString(R.string.prep_only_one_descrition_no), text(activity, R.id.prepOnlyOneDescription));

        plus(activity, R.id.number_picker);
        plus(activity, R.id.cyclesNumValue);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        WorkoutData saved = wda.select(stored.id);
        assertEquals(9, saved.setsNumber);
        assertEquals(2, saved.cyclesNumber);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksOnlyWhenSomethingChangedAndDoesWhatTheAnswerSays() {
        WorkoutListItem item = addWorkout(app, true);
        int workoutId = wda.getWorkoutData(item.getId()).id;

        DetailsWorkoutActivity unchanged = open(item, workoutId);
        unchanged.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(unchanged.isFinishing());

        DetailsWorkoutActivity cancelled = open(item, workoutId);
        plus(cancelled, R.id.number_picker);
        cancelled.onBackPressed();
        assertEquals(cancelled.getString(R.string.save_dialog_title), Ui.dialog().getTitleView().getText().toString());
        Ui.click(DialogAction.NEGATIVE);
        assertEquals(8, wda.select(workoutId).setsNumber);
        assertTrue(cancelled.isFinishing());

        DetailsWorkoutActivity saved = open(item, workoutId);
        plus(saved, R.id.number_picker);
        saved.onBackPressed();
        Ui.click(DialogAction.POSITIVE);
        assertEquals(9, wda.select(workoutId).setsNumber);
        assertTrue(saved.isFinishing());
    }

    private static AlertDialog soundDialog(Activity activity, int buttonId) {
        // Clicks the sound button and idles so the dialog fragment is shown before the latest
        // dialog is taken.
        activity.findViewById(buttonId).performClick();
        Ui.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static SoundPool previewPool(Activity activity) {
        // Reaches through the fragment's voices field to its sound pool, so the test can check
        // which resource was played.
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("alert_dialog_radio");
        return ReflectionHelpers.getField(ReflectionHelpers.getField(fragment, "voices"), "soundPool");
    }

    @Test
    public void soundDialogPreviewsTheTappedSoundAndDoneStoresIt() {
        WorkoutListItem item = addWorkout(app, true);
        int workoutId = wda.getWorkoutData(item.getId()).id;
        DetailsWorkoutActivity activity = open(item, workoutId);

        AlertDialog dialog = soundDialog(activity, R.id.butRestHalf);
        assertEquals(Constants.half_sounds.length, dialog.getListView().getCount());
        assertEquals(activity.getString(R.string.sound) + " 1", dialog.getListView().getItemAtPosition(0).toString());
        assertEquals(activity.getString(R.string.no_sound), dialog.getListView().getItemAtPosition(2).toString());
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog.getListView()).performItemClick(1);
        assertTrue(shadowOf(previewPool(activity)).wasResourcePlayed(Constants.half_sounds[1]));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertEquals(1, wda.select(workoutId).restHalfTrackIndex);

        dialog = soundDialog(activity, R.id.addPrepSoundButton);
        shadowOf(dialog.getListView()).performItemClick(2);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Ui.idle();
        assertEquals(0, wda.select(workoutId).prepTrackIndex);
        assertEquals(1, wda.select(workoutId).restHalfTrackIndex);
    }

    @Test
    public void newWorkoutIsCreatedByTheFirstTapAndKeepsTheSoundChosenThen() {
        WorkoutListItem item = addWorkout(app, false);
        DetailsWorkoutActivity activity = open(item, -1);
        assertNull(wda.getWorkoutData(item.getId()));

        AlertDialog dialog = soundDialog(activity, R.id.butWorkStart);
        WorkoutData created = wda.getWorkoutData(item.getId());
        assertNotNull(created);
        assertEquals(1, new TrackDataAdapter(app).getTracks(created.id, WorkoutData.WORKOUT).size());
        shadowOf(dialog.getListView()).performItemClick(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertEquals(1, wda.select(created.id).workStartTrackIndex);

        activity.findViewById(R.id.workTimeValue).performClick();
        Intent setTime = shadowOf(activity).getNextStartedActivity();
        assertEquals("work_name", setTime.getStringExtra("time_name"));
        assertEquals(created.id, setTime.getIntExtra("workout_id", -1));
        assertEquals(1, wda.select(created.id).workStartTrackIndex);
    }
}
