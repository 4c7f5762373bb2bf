/*
 * Drives AddWorkoutActivity, reached from MainActivity's add item and from a row's icon, and
 * checks the default name, the colour and icon selectors, what done stores, and where it goes
 * next. Adding stores a new list item and opens DetailsWorkoutActivity with workout id -1. Saving
 * there creates the workout from the times, sets and cycles it showed. Editing changes the same
 * item and its workout's colour without adding a row. The settings file's auto_name_key decides
 * the default name, and both selectors slide out and back through ToolBar animations that run
 * while the main looper is idled.
 */
package com.landalin.tabatatimer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.Ui;
import com.landalin.tabatatimer.adapters.ToolBar;
import com.landalin.tabatatimer.data.WorkoutData;
import com.landalin.tabatatimer.data.WorkoutDataAdapter;
import com.landalin.tabatatimer.data.WorkoutListItem;
import com.landalin.tabatatimer.data.WorkoutsListDataAdapter;
import com.landalin.tabatatimer.utils.Constants;
import com.landalin.tabatatimer.utils.MyDate;
import com.travijuu.numberpicker.library.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormat;
import java.time.Duration;
import java.util.Arrays;

/**
 * Adding a workout, with its details' defaults, and editing its name, colour and icon.
 */
@RunWith(RobolectricTestRunner.class)
public class AddWorkoutActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Reads the list-item store directly, to check what the screens wrote to it.
     */
    private final WorkoutsListDataAdapter mlda = new WorkoutsListDataAdapter(app);

    /**
     * Clicks the selector row at position; the stored colour or icon index is that position.
     */
    private static void tap(AddWorkoutActivity activity, int selectorId, int position) {
        RecyclerView selector = activity.findViewById(selectorId);
        selector.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int background(View view) {
        // Colours are applied as ColorDrawable backgrounds; any other background would fail this
        // cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int iconResId(AddWorkoutActivity activity) {
        // Identifies the shown icon by the drawable resource it was created from.
        return shadowOf(((ImageView) activity.findViewById(R.id.trackIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void plusAddsNamedColouredWorkoutAndOpensItsDetails() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Ui.idle();
        // Opening MainActivity shows a dialog; answering it positive clears it before the add item
        // is tapped.
        Ui.click(DialogAction.POSITIVE);
        shadowOf(main.get()).clickMenuItem(R.id.action_add);
        AddWorkoutActivity activity = Ui.next(main.get(), AddWorkoutActivity.class);

        EditText name = activity.findViewById(R.id.listName);
        // Under the default auto-name setting, the name is the list prefix plus today's date in
        // short form.
        assertEquals(activity.getString(R.string.workout_list_prefix) + " " + MyDate.getNowDate(DateFormat.SHORT),
                name.getText().toString());
        // Colour 4 tints both the name field and the toolbar.
        tap(activity, R.id.color_selector, 4);
        assertEquals(Constants.material_colors[4], background(name));
        assertEquals(Constants.material_colors[4], background(activity.findViewById(R.id.addListItemToolbar)));
        tap(activity, R.id.icon_selector, 5);
        assertEquals(Constants.list_icons[5], iconResId(activity));
        // Lower-case input is stored upper-case: "legs day" becomes "LEGS DAY".
        name.setText("legs day");
        activity.findViewById(R.id.doneFAB).performClick();

        WorkoutListItem added = mlda.getLast();
        assertEquals("LEGS DAY", added.getWorkoutName());
        assertEquals(Constants.material_colors[4], added.getColor());
        assertEquals(5, added.getIconIndex());
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsWorkoutActivity.class.getName(), details.getComponent().getClassName());
        // Details gets the new item's id and workout id -1, since no workout is stored for it yet.
        assertEquals(added.getId(), details.getIntExtra("workout_list_item_id", 0));
        assertEquals(-1, details.getIntExtra("workout_id", 0));
        assertTrue(activity.isFinishing());

        // Opened from that intent, details shows 20, 30, 20 and 45 s with 8 sets and 1 cycle,
        // unlike the 10, 20, 10 and 30 s of a WorkoutData stored directly in
        // DetailsWorkoutActivityTest. Done stores exactly these values as the item's workout.
        DetailsWorkoutActivity detailsActivity = Robolectric.buildActivity(DetailsWorkoutActivity.class, details).setup().get();
        int[] times = {R.id.prepTimeValue, R.id.workTimeValue, R.id.restTimeValue, R.id.restCyclesValue};
        String[] shown = {"00:20", "00:30", "00:20", "00:45"};
        for (int i = 0; i < times.length; i++)
            assertEquals(shown[i], ((TextView) detailsActivity.findViewById(times[i])).getText().toString());
        assertEquals(8, ((NumberPicker) detailsActivity.findViewById(R.id.number_picker)).getValue());
        assertEquals(1, ((NumberPicker) detailsActivity.findViewById(R.id.cyclesNumValue)).getValue());
        shadowOf(detailsActivity).clickMenuItem(R.id.action_done);
        WorkoutData stored = new WorkoutDataAdapter(app).getWorkoutData(added.getId());
        assertEquals(Arrays.asList(20, 30, 20, 45, 8, 1), Arrays.asList(stored.prepTime, stored.workTime,
                stored.restTime, stored.cyclesRestTime, stored.setsNumber, stored.cyclesNumber));

        // Pausing and resuming makes MainActivity refresh its list; the new item is row 1, after
        // the row already there.
        main.pause().resume();
        Ui.idle();
        RecyclerView list = main.get().findViewById(R.id.mainListRV);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("LEGS DAY", ((TextView) row.findViewById(R.id.workTitle)).getText().toString());
        assertEquals(Constants.material_colors[4], background(row.findViewById(R.id.trackIcon)));
    }

    @Test
    public void autoNameFollowsTheSetting() {
        // With two items stored, the "none" setting leaves the name empty and the list-number
        // setting gives the prefix followed by 2.
        mlda.add(new WorkoutListItem("ONE"));
        mlda.add(new WorkoutListItem("TWO"));
        String[] settings = {app.getString(R.string.none), app.getString(R.string.list_num)};
        String[] names = {"", app.getString(R.string.workout_list_prefix) + " 2"};
        for (int i = 0; i < settings.length; i++) {
            app.getSharedPreferences("com.landalin.tabatatimerpro.settings", 0).edit()
                    .putString("auto_name_key", settings[i]).commit();
            AddWorkoutActivity activity = Robolectric.buildActivity(AddWorkoutActivity.class).setup().get();
            assertEquals(names[i], ((EditText) activity.findViewById(R.id.listName)).getText().toString());
        }
    }

    @Test
    public void rowIconEditsNameColourAndIconOfThatWorkout() {
        // Tapping row 0's icon opens the editor for that item, with the edit title and the item's
        // name and colour filled in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        WorkoutListItem item = mlda.getAll().get(0);
        RecyclerView list = main.findViewById(R.id.mainListRV);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.trackIcon).performClick();
        AddWorkoutActivity activity = Ui.next(main, AddWorkoutActivity.class);

        assertEquals(activity.getString(R.string.edit_workout_title),
                ((Toolbar) activity.findViewById(R.id.addListItemToolbar)).getTitle().toString());
        EditText name = activity.findViewById(R.id.listName);
        assertEquals(item.getWorkoutName(), name.getText().toString());
        assertEquals(item.getColor(), background(name));
        tap(activity, R.id.color_selector, 2);
        tap(activity, R.id.icon_selector, 3);
        name.setText("morning");
        activity.findViewById(R.id.doneFAB).performClick();

        WorkoutListItem edited = mlda.select(item.getId());
        assertEquals("MORNING", edited.getWorkoutName());
        assertEquals(Constants.material_colors[2], edited.getColor());
        assertEquals(3, edited.getIconIndex());
        // The new colour is also written to the item's workout, not only to the list item.
        assertEquals(Constants.material_colors[2], new WorkoutDataAdapter(app).getWorkoutData(item.getId()).color);
        // Still a single item: editing replaces and does not add.
        assertEquals(1, mlda.getCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectorsSlideOutAndBackIn() {
        // Each selector is initialised as visible in its own slide direction (VERTICAL for
        // colours, VERTICAL_LEFT for icons), then hidden and switched back. A second of idling
        // lets each animation end, and after returning the selector sits at translationX 0.
        AddWorkoutActivity activity = Robolectric.buildActivity(AddWorkoutActivity.class).setup().get();
        ToolBar[] selectors = {activity.findViewById(R.id.color_selector), activity.findViewById(R.id.icon_selector)};
        int[] directions = {ToolBar.VERTICAL, ToolBar.VERTICAL_LEFT};
        for (int i = 0; i < selectors.length; i++) {
            ToolBar selector = selectors[i];
            selector.init(selector.getAdapter(), directions[i], View.VISIBLE);
            selector.hide();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.GONE, selector.getVisibility());
            selector.switching();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, selector.getVisibility());
            assertEquals(0f, selector.getTranslationX(), 0f);
        }
    }
}
