/*
 * Robolectric tests that build MainActivity, seed or add workout rows through
 * WorkoutsListDataAdapter, and then check what the activity shows and what it does when a row or a
 * drawer item is used. Two helpers carry most tests: start() builds and idles the activity, and
 * row() fetches the bound view of an adapter position. Each test reads the store back through the
 * same mlda field, so counts seen on screen and in storage can be compared directly. The row-menu
 * and drawer helpers drive the popup and the drawer's closing slide by running the main looper,
 * and each returns only after the chosen action has taken effect.
 */
package com.landalin.tabatatimer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.android.material.navigation.NavigationView;
import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.Ui;
import com.landalin.tabatatimer.data.TrackDataAdapter;
import com.landalin.tabatatimer.data.WorkoutData;
import com.landalin.tabatatimer.data.WorkoutDataAdapter;
import com.landalin.tabatatimer.data.WorkoutListItem;
import com.landalin.tabatatimer.data.WorkoutsListDataAdapter;
import com.landalin.tabatatimer.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The main list, deleting a workout, the navigation drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Rows added through this handle before start() are the ones the activity lists, and later
     * reads through it show any deletions the activity made.
     */
    private final WorkoutsListDataAdapter mlda = new WorkoutsListDataAdapter(app);

    private MainActivity start() {
        // setup() drives the activity through create, start, post-create, resume and visible; the
        // idle call follows so tests read the list only after that.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        return activity;
    }

    private View row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.mainListRV);
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // callers may only ask for rows the RecyclerView has laid out; a miss ends in a
        // NullPointerException here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowName(MainActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.workTitle)).getText().toString();
    }

    /**
     * Adds two rows in order: LEGS with a chosen color and icon 3, then ARMS with an icon index
     * five past the end of Constants.list_icons.
     */
    private void addWorkouts() {
        WorkoutListItem legs = new WorkoutListItem("LEGS");
        legs.setColor(Constants.material_colors[2]);
        legs.setIconIndex(3);
        mlda.add(legs);
        WorkoutListItem arms = new WorkoutListItem("ARMS");
        // This index lies outside list_icons, so assertRowShows can pass for ARMS only once that
        // index has been replaced by one inside the array.
        arms.setIconIndex(Constants.list_icons.length + 5);
        mlda.add(arms);
    }

    /**
     * Compares one row with its item: the title text, that the icon drawable was created from
     * list_icons[iconIndex], and that the icon background is a ColorDrawable of the item's color;
     * the cast throws if the background is any other drawable.
     */
    private void assertRowShows(MainActivity activity, int position, WorkoutListItem item) {
        ImageView icon = row(activity, position).findViewById(R.id.trackIcon);
        assertEquals(item.getWorkoutName(), rowName(activity, position));
        assertEquals(Constants.list_icons[item.getIconIndex()], shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(item.getColor(), ((ColorDrawable) icon.getBackground()).getColor());
    }

    @Test
    public void freshStartSeedsClassicWorkoutAndAdvisesUntilOk() {
        MainActivity activity = start();

        // Nothing was added before start(), so the single row is one the activity created itself.
        assertEquals(1, mlda.getCount());
        WorkoutListItem item = mlda.getAll().get(0);
        assertEquals(activity.getString(R.string.classic_tabata), item.getWorkoutName());
        assertRowShows(activity, 0, item);
        // The list item id leads to the linked WorkoutData; the seeded workout has 20 seconds of
        // work, the row's color, and one track in each of its work and rest play lists.
        WorkoutData wd = new WorkoutDataAdapter(app).getWorkoutData(item.getId());
        assertEquals(20, wd.workTime);
        assertEquals(item.getColor(), wd.color);
        TrackDataAdapter tracks = new TrackDataAdapter(app);
        assertEquals(1, tracks.getTracks(wd.id, WorkoutData.WORKOUT).size());
        assertEquals(1, tracks.getTracks(wd.id, WorkoutData.REST).size());

        assertEquals(activity.getString(R.string.advise), Ui.dialog().getTitleView().getText().toString());
        // Confirming the advice dialog clears the first-start flag in the settings file.
        Ui.click(DialogAction.POSITIVE);
        SharedPreferences prefs = app.getSharedPreferences("com.landalin.tabatatimerpro.settings", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("app_first_start", true));

        // Clearing recorded dialogs lets the null check prove a second start shows none, and the
        // count of 1 proves it seeds nothing more.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, mlda.getCount());
    }

    @Test
    public void rowsShowEachWorkoutAndAnIconOutOfRangeIsReplacedForGood() {
        // Rows are added before start() so the first bind already sees both.
        addWorkouts();
        MainActivity activity = start();

        assertRowShows(activity, 0, mlda.getAll().get(0));
        WorkoutListItem arms = mlda.getAll().get(1);
        // The item is re-read from storage, so the out-of-range index was written back there, not
        // just drawn differently.
        assertTrue(arms.getIconIndex() < Constants.list_icons.length);
        assertRowShows(activity, 1, arms);
    }

    @Test
    public void swipingRowDeletesItAndSnackbarNamesIt() {
        addWorkouts();
        MainActivity activity = start();

        // Swiping the first row (LEGS) removes it from storage and from the adapter; the snackbar
        // text puts the name between spaces before the removed message.
        Ui.swipe(activity.findViewById(R.id.mainListRV), 0);

        assertEquals(1, mlda.getCount());
        assertEquals("ARMS", mlda.getAll().get(0).getWorkoutName());
        assertEquals("ARMS", rowName(activity, 0));
        TextView snackbar = activity.findViewById(R.id.snackbar_text);
        assertEquals(" LEGS " + activity.getString(R.string.removed_from_mainlist), snackbar.getText().toString());
    }

    /**
     * Opens a row's options popup and clicks every entry whose menu item id matches; the popup
     * content is a ListView whose adapter items are MenuItems. If none matches, nothing is
     * clicked.
     */
    private void pickFromRowMenu(MainActivity activity, int position, int itemId) {
        row(activity, position).findViewById(R.id.optionsMenuView).performClick();
        Ui.idle();
        // Robolectric keeps the most recent PopupWindow on the application shadow, which is the
        // menu the click just opened.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, 0);
            }
        }
        Ui.idle();
    }

    @Test
    public void rowMenuDeleteRefusesTheFirstRowAndDeletesAnother() {
        addWorkouts();
        MainActivity activity = start();

        // The first row refuses deletion from its menu: a dialog says so and both rows stay.
        pickFromRowMenu(activity, 0, R.id.menu_delete_list);
        assertEquals(activity.getString(R.string.cant_delete_dialog_title), Ui.dialog().getTitleView().getText().toString());
        assertEquals(2, mlda.getCount());

        // The second row (ARMS) goes at once, with no confirmation, and the RecyclerView adapter
        // shrinks to match.
        pickFromRowMenu(activity, 1, R.id.menu_delete_list);
        assertEquals(1, mlda.getCount());
        assertEquals("LEGS", mlda.getAll().get(0).getWorkoutName());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.mainListRV)).getAdapter().getItemCount());
    }

    @Test
    public void rowMenuEditOpensDetailsWithBothIds() {
        MainActivity activity = start();
        // Read before the click, to be compared with the intent extra.
        int listItemId = mlda.getAll().get(0).getId();

        pickFromRowMenu(activity, 0, R.id.menu_edit);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsWorkoutActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(listItemId, intent.getIntExtra("workout_list_item_id", -1));
        assertEquals(new WorkoutDataAdapter(app).getWorkoutData(listItemId).id, intent.getIntExtra("workout_id", -1));
    }

    /**
     * Opens the drawer without animation, fires one navigation item, then steps 60 frames of 16 ms
     * (960 ms) so the drawer is shut before the started intent is read; returns null when the item
     * started nothing.
     */
    private Intent pickFromDrawer(MainActivity activity, int itemId) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        // the drawer slides shut frame by frame, as it is drawn
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // Every drawer item, including ones that start nothing, must leave the drawer closed.
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // getNextStartedActivity removes the intent it returns, so each pick sees only what it
        // started itself.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerItemsStartTheirIntentsAndCloseTheDrawer() {
        MainActivity activity = start();
        // The three store links are market URIs built from package constants; the rate item also
        // sets the rated flag.
        assertEquals("market://details?id=" + Constants.PRO_PACKAGE, pickFromDrawer(activity, R.id.pro_tabata).getDataString());
        assertEquals("market://details?id=" + Constants.WEAR_PACKAGE, pickFromDrawer(activity, R.id.wear_tabata).getDataString());
        assertEquals("market://details?id=" + Constants.APP_PACKAGE, pickFromDrawer(activity, R.id.nav_rate).getDataString());
        assertTrue(app.getSharedPreferences("com.landalin.tabatatimerpro.settings", Context.MODE_PRIVATE).getBoolean("rated", false));
        assertEquals(Intent.ACTION_VIEW, pickFromDrawer(activity, R.id.nav_landalin).getAction());

        // Share and feedback come wrapped in a chooser, so the real intent is read from
        // EXTRA_INTENT.
        Intent share = pickFromDrawer(activity, R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.share_message)));
        Intent feedback = pickFromDrawer(activity, R.id.nav_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(1, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL).length);

        // The old-app item asks in a dialog first, so nothing is started until the dialog is
        // confirmed.
        assertNull(pickFromDrawer(activity, R.id.old_tabata));
        Ui.click(DialogAction.POSITIVE);
        assertEquals("market://details?id=" + Constants.OLD_PACKAGE, shadowOf(activity).getNextStartedActivity().getDataString());

        // Exit finishes the activity.
        pickFromDrawer(activity, R.id.nav_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeLinksOnAPhoneWithoutAStoreSaySoInsteadOfCrashing() {
        // With checkActivities on, startActivity throws ActivityNotFoundException for intents
        // nothing can handle, as on a phone without a store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity activity = start();

        pickFromDrawer(activity, R.id.old_tabata);
        Ui.click(DialogAction.POSITIVE);
        // The failure shows the no_store toast instead of crashing; the drawer link likewise
        // starts nothing and the activity keeps running.
        assertEquals(activity.getString(R.string.no_store), ShadowToast.getTextOfLatestToast());
        assertNull(pickFromDrawer(activity, R.id.pro_tabata));
        assertFalse(activity.isFinishing());
    }
}
