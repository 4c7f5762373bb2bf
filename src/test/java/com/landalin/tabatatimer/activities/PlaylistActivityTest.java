/*
 * Robolectric tests of PlaylistActivity for one workout's work or rest play list. A helper seeds a
 * workout whose work list holds two bundled tracks, another opens the activity on it through the
 * workout_id and category extras, and the tests then read rows, swipe, press done or back, and
 * load the saved list back from the WorkoutData. Edits made on screen reach storage only when done
 * is pressed or leaving with an empty list is confirmed; until then the stored list stays as it
 * was.
 */
package com.landalin.tabatatimer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.Ui;
import com.landalin.tabatatimer.data.TrackData;
import com.landalin.tabatatimer.data.WorkoutData;
import com.landalin.tabatatimer.data.WorkoutDataAdapter;
import com.landalin.tabatatimer.data.WorkoutListItem;
import com.landalin.tabatatimer.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * A workout's play list.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The seeded workout with the first two bundled work tracks in its work play list.
     */
    static WorkoutData workoutWithTwoTracks(Context context) {
        // The list item id from addWorkout is used to look up the linked WorkoutData.
        WorkoutListItem item = DetailsWorkoutActivityTest.addWorkout(context, true);
        WorkoutData tabata = new WorkoutDataAdapter(context).getWorkoutData(item.getId());
        ArrayList<TrackData> tracks = Utils.getInternalWorkTracks(context);
        // remove(2) drops the element at index 2, so the bundled list must hold at least three
        // tracks; the first two stay in order and show as Track 0 and Track 1.
        tracks.remove(2);
        // Each track is pointed at this workout before saving, so the play list belongs to it.
        for (TrackData track : tracks) track.workout_id = tabata.id;
        tabata.savePlayList(tracks, WorkoutData.WORKOUT);
        return tabata;
    }

    /**
     * Opens the screen for one workout and one category (WORKOUT or REST), idling so the rows and
     * any first-use dialog exist before it returns.
     */
    static PlaylistActivity open(WorkoutData tabata, int category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistActivity.class)
                .putExtra("workout_id", tabata.id).putExtra("category", category);
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        Ui.idle();
        return activity;
    }

    /**
     * Reads the title shown in a bound row; a position that is not laid out gives a null holder
     * and a NullPointerException.
     */
    static String rowTitle(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.trackTitle)).getText().toString();
    }

    @Test
    public void showsSavedTracksSwipeRemovesOneAndDoneSavesTheRest() {
        WorkoutData tabata = workoutWithTwoTracks(app);
        PlaylistActivity activity = open(tabata, WorkoutData.WORKOUT);
        // On first use a dialog explains removing tracks; confirming it clears the
        // remove_music_first_start flag.
        assertEquals(activity.getString(R.string.remove_track_message), Ui.dialog().getContentView().getText().toString());
        Ui.click(DialogAction.POSITIVE);
        assertFalse(app.getSharedPreferences("com.landalin.tabatatimerpro.settings", 0).getBoolean("remove_music_first_start", true));

        RecyclerView list = activity.findViewById(R.id.trackListRV);
        assertEquals("Track 0", rowTitle(list, 0));
        assertEquals("Track 1", rowTitle(list, 1));
        Ui.swipe(list, 0);
        // The snackbar names the removed track between spaces.
        assertEquals(" Track 0 " + activity.getString(R.string.removed_from_playlist),
                ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());

        // Done replaces the stored list with what remains and finishes; the survivor is the second
        // track, whose path is "1".
        shadowOf(activity).clickMenuItem(R.id.action_done);
        ArrayList<TrackData> saved = tabata.loadPlayList(WorkoutData.WORKOUT);
        assertEquals(1, saved.size());
        assertEquals("1", saved.get(0).path);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingWithAnEmptyListAsksFirst() {
        WorkoutData tabata = workoutWithTwoTracks(app);
        PlaylistActivity activity = open(tabata, WorkoutData.WORKOUT);
        RecyclerView list = activity.findViewById(R.id.trackListRV);
        Ui.swipe(list, 0);
        Ui.swipe(list, 0);
        // Reset so the dialog read next is the one back opens, not the first-use dialog from
        // opening.
        ShadowDialog.reset();

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.dialog_empty_list_title), Ui.dialog().getTitleView().getText().toString());
        // Declining keeps the activity open and storage still holds the original two tracks.
        Ui.click(DialogAction.NEGATIVE);
        assertFalse(activity.isFinishing());
        assertEquals(2, tabata.loadPlayList(WorkoutData.WORKOUT).size());

        activity.onBackPressed();
        // Confirming stores the empty list, which loads back as null rather than an empty list,
        // and finishes.
        Ui.click(DialogAction.POSITIVE);
        assertNull(tabata.loadPlayList(WorkoutData.WORKOUT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sourceButtonsOpenTheirScreenForThisPlayList() {
        WorkoutData tabata = workoutWithTwoTracks(app);
        PlaylistActivity activity = open(tabata, WorkoutData.REST);
        // buttons and screens pair up by index, and the source extra must equal
        // WorkoutData.INTERNAL plus that index, so the three source constants have to be
        // consecutive in this order.
        int[] buttons = {R.id.internalMusic, R.id.systemMusic, R.id.cloudMusic};
        Class<?>[] screens = {AddInternalMusicActivity.class, AddSystemMusicActivity.class, AddCloudMusicActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(WorkoutData.REST, intent.getIntExtra("category", 0));
            assertEquals(WorkoutData.INTERNAL + i, intent.getIntExtra("source", 0));
            assertEquals(tabata.id, intent.getIntExtra("workout_id", 0));
        }
    }
}
