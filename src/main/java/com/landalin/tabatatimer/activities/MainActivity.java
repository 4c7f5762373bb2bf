/*
 * Shows the saved workouts as a swipeable card list and lets the user open, edit, add or delete
 * them. A `List<WorkoutListItem>` loaded from `WorkoutsListDataAdapter` sits in the `mainList`
 * field and is shared with the inner `ListRVAdapter`. That adapter reads the field directly, so
 * list positions and adapter positions must stay in step. When the store reports it is not
 * created, `onCreate` stores one classic item together with its `WorkoutData` and play lists.
 * `onResume` reloads `mainList` and rebuilds the adapter when `onPause` has cleared it. Taps pass
 * the item id as `"workout_list_item_id"` to other activities; drawer items open store pages,
 * share or feedback choosers, or finish.
 */
package com.landalin.tabatatimer.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.navigation.NavigationView;
import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.data.WorkoutData;
import com.landalin.tabatatimer.data.WorkoutDataAdapter;
import com.landalin.tabatatimer.data.WorkoutListItem;
import com.landalin.tabatatimer.data.WorkoutsListDataAdapter;
import com.landalin.tabatatimer.utils.Advert;
import com.landalin.tabatatimer.utils.Constants;
import com.landalin.tabatatimer.utils.Dialogs;
import com.landalin.tabatatimer.utils.Markets;
import com.landalin.tabatatimer.utils.Utils;
import com.landalin.utilities.Graphics;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Receives drawer item selections through `onNavigationItemSelected`; the four ad listener
 * callbacks below are empty and do nothing.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        IUnityAdsListener {

    private RecyclerView mainListRV;

    /**
     * Cleared in `onPause`, and a `null` here is what makes `onResume` rebuild the list view and
     * its swipe helper.
     */
    ListRVAdapter adapter = null;
    /**
     * Indexed by adapter position everywhere in this class, so any removal must also notify the
     * adapter, as `deleteItem` does.
     */
    List<WorkoutListItem> mainList;
    WorkoutsListDataAdapter mlda;
    Advert advert;
    boolean isOnCreate;
    View relLayout;
    Random rnd;

    int market = Markets.GOOGLE;
    SharedPreferences prefs;
    boolean justStarting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOnCreate = true;
        rnd = new Random();
        // Uses the same store that `onCreate` reads `"app_first_start"` from and that the rate
        // drawer item writes `"rated"` into.
        prefs = this.getSharedPreferences("com.landalin.tabatatimerpro.settings", MODE_PRIVATE);

        setContentView(R.layout.main_activity);
        relLayout = findViewById(R.id.drawer_layout);

        initAds();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.main_activity_title));

        mlda = new WorkoutsListDataAdapter(this);
        // Seeding runs only when the workout list store reports it is not created, so it happens
        // on a fresh store.
        if(!mlda.isCreated()
        ) {
            WorkoutListItem wli = new WorkoutListItem(getString(R.string.classic_tabata));

            mlda.add(wli);
            // Reads the list back so the stored first item supplies the id, icon index and color
            // that the new item gets from the store; index 0 is taken as the item just added.
            mainList = mlda.getAll();

            WorkoutData wd = new WorkoutData(this, WorkoutData.CLASSIC_TABATA);

            Log.e("list_id= ", Integer.toString(mainList.get(0).getId()));

            wd.workoutListId = mainList.get(0).getId();
            wd.iconIndex = mainList.get(0).getIconIndex();
            wd.color = mainList.get(0).getColor();

            WorkoutDataAdapter wda = new WorkoutDataAdapter(this);
            wda.add(wd);
            // Reloads the workout by its list id so that `wd.id` holds the stored id, which
            // `initPlayLists` is then given.
            wd = wda.getWorkoutData(wd.workoutListId);
            wd.initPlayLists(wd.id);

            Log.e("workoutId= ", Integer.toString(wd.id));
        }

        // The drawer toggle and navigation listener are wired only when market is GOOGLE, the
        // value it is given above.
        if (market == Markets.GOOGLE) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
        }

        // On a store that already exists, `mainList` is still `null` here; `getItemCount` then
        // returns 0 until `onResume` fills the field, which the adapter reads on each call.
        initRecycledView(true);

        SharedPreferences settings = getSharedPreferences("com.landalin.tabatatimerpro.settings", MODE_PRIVATE);

        // The flag defaults to `true`, so the dialog appears whenever the key has never been
        // written.
        if (settings.getBoolean("app_first_start", true)) {
            Dialogs.firstStartDialog(this, this.getString(R.string.advise), this.getString(R.string.app_first_start_message));
        }
  }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.action_add) {
            // Passes -1 instead of the id of an existing list item, since the toolbar action adds
            // a new workout.
            startAddWorkoutActivity(-1);
        }
        // Returns `true` for every item, including ids not handled above.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_workout,menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        justStarting = true;

        // Reloads from the store on every resume; `getList` yields an empty list rather than
        // `null` when the store is not created.
        mainList = getList();

        // The adapter is `null` only after `onPause`, so returning to this screen rebuilds the
        // list without the entry animation.
        if (adapter == null)
            initRecycledView(false);

        advert.resumeAdmob();
    }

    @Override
    public void onPause() {
        advert.resumeAdmob();
        // Dropping the adapter forces the next `onResume` to create a new adapter and attach a new
        // swipe helper.
        adapter = null;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        advert.destroyAdmob();
        super.onDestroy();
    }

    /**
     * Creates the `Advert` first, then runs its general, banner and interstitial setup in that
     * order.
     */
    private void initAds(){
        advert = new Advert(this);
        advert.initAdmob();
        advert.initAdmobBanner();
        advert.initAdmobInterstitial();
    }

    @Override
    public void onUnityAdsReady(String s) {

    }

    @Override
    public void onUnityAdsStart(String s) {

    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

    }

    private void startAddWorkoutActivity(int listItemId){
        Intent addWorkoutIntent = new Intent(this, AddWorkoutActivity.class);
        addWorkoutIntent.putExtra("workout_list_item_id",listItemId);
        startActivity(addWorkoutIntent);
    }

    /**
     * Each call looks up the list view again and installs a fresh layout manager, adapter and
     * `ItemTouchHelper`; `animate` controls both the entry animation and the per-bind card
     * animations.
     */
    private void initRecycledView(boolean animate) {
        mainListRV = findViewById(R.id.mainListRV);

        // A staggered grid with a span count of 1 lays the cards out as a single vertical column.
        StaggeredGridLayoutManager sgllm = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        mainListRV.setLayoutManager(sgllm);

        this.mainListRV.setHasFixedSize(true);

        adapter = new ListRVAdapter(animate);
        mainListRV.setAdapter(adapter);

        // Slides each card in from one card width to the left over 200 ms; a delay of 0.5 of the
        // duration starts each child 100 ms after the previous one.
        if(animate) {
            AnimationSet set = new AnimationSet(true);
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(200);
            set.addAnimation(animation);
            LayoutAnimationController controller =
                    new LayoutAnimationController(set, 0.5f);
            mainListRV.setLayoutAnimation(controller);
        }

        // Drag directions are 0, so cards cannot be dragged to reorder; only left and right swipes
        // are enabled.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // The position and name are read before `deleteItem`, because that call removes
                // the entry from `mainList`.
                int position = viewHolder.getAdapterPosition();

                Utils.showSnackBar(MainActivity.this,relLayout, R.drawable.ic_cancel,
                        " " + mainList.get(position).getWorkoutName() + " " + getString(R.string.removed_from_mainlist));
                adapter.deleteItem(position);
            }

            // While a card is swiped, paints a white strip with a trash icon in the uncovered
            // area, then lets the superclass draw the card at its offset; for other action states
            // nothing is drawn and the superclass is not called.
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX/*deltaX*/,
                                    float dY /*deltaY*/,
                                    int actionState,
                                    boolean isCurrentlyActive) {

                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;

                    Paint p = new Paint();
                    p.setColor(Color.WHITE);

                    Bitmap bmp = Utils.getBitmapFromVectorDrawable(getApplicationContext(), R.drawable.ic_trash);
                    // The icon is scaled to half the card height and centered vertically. For a
                    // 200 px card and a 100 px icon, `top` = 100 − 50 = 50 below the card top.
                    bmp = Graphics.heightScaledBitmap(bmp, itemView.getHeight() / 2);
                    float top = (itemView.getHeight()/ 2  - bmp.getHeight() / 2);

                    // A positive `dX` means a swipe to the right, so the strip runs from the
                    // card's left edge to `dX` and the icon sits 64 px from the left.
                    if (dX > 0) {
                        // A negative position means the holder is no longer bound to an adapter
                        // item, so the method returns without drawing anything, including the
                        // superclass draw.
                        if (viewHolder.getAdapterPosition() < 0) {
                            return;
                        }

                        c.drawRect(itemView.getLeft(), itemView.getTop(),
                                dX,
                                itemView.getBottom(), p);

                        c.drawBitmap(bmp, 64 /* left */,itemView.getTop() + top, null);
                    } else {
                        top = itemView.getHeight() / 2  - bmp.getHeight() / 2;
                        float width = bmp.getWidth();

                        // For a left swipe `dX` is negative. With a right edge at 1080 and `dX` =
                        // −300, the strip covers 780 to 1080, and the icon ends 64 px inside the
                        // right edge.
                        c.drawRect(itemView.getRight()
                                        + dX,
                                itemView.getTop(),
                                itemView.getRight(),
                                itemView.getBottom(), p);

                        c.drawBitmap(bmp, itemView.getRight() - width - 64 /* right */,
                                itemView.getTop() + top, null);
                    }
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(mainListRV);
    }

    /**
     * Returns an empty list when the store is not created, so callers get a non-null list.
     */
    private List<WorkoutListItem> getList() {
        List<WorkoutListItem> main_list = new ArrayList<WorkoutListItem>();

        if (mlda.isCreated()) {
            main_list = mlda.getAll();
        }

        return main_list;
    }

    /**
     * Each store link uses a `market:` URI and catches `ActivityNotFoundException`, showing a
     * toast when no installed app handles that scheme.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.old_tabata) {
            Dialogs.oldVersionDialog(this);
        } else if (id == R.id.pro_tabata) {
            Uri uri = Uri.parse("market://details?id=" + Constants.PRO_PACKAGE);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.no_store, Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.wear_tabata) {
            Uri uri = Uri.parse("market://details?id=" + Constants.WEAR_PACKAGE);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.no_store, Toast.LENGTH_LONG).show();
            }
        }else if (id == R.id.nav_rate) {
            // The rated flag is committed synchronously before the store page is launched, so it
            // is set even when the launch fails.
            prefs.edit().putBoolean("rated", true).commit();

            Uri uri = Uri.parse("market://details?id=" + Constants.APP_PACKAGE);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.no_store, Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.nav_landalin) {
            Uri uri = Uri.parse("market://search?q=pub:ExampleDev");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.no_store, Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.nav_share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = getString(R.string.share_message) +
                    "\nhttps://play.google.com/store/apps/details?id=com.landalin.tabatatimerpro";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // Wrapping the intent in a chooser lets the user pick the sharing app each time.
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } else if (id == R.id.nav_feedback) {
            Intent feedbackIntent = new Intent(Intent.ACTION_SEND);
            feedbackIntent.setType("text/plain");
            feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            feedbackIntent.putExtra(Intent.EXTRA_TEXT, "");
            feedbackIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
            startActivity(Intent.createChooser(feedbackIntent, "Share via"));

        } else if (id == R.id.nav_exit) {
            finish();
        }

        // Every branch falls through to here, so the drawer is closed and `true` returned for any
        // item, including exit.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Holds no copy of the data: every count, bind and click reads `MainActivity.this.mainList`,
     * so replacing that field changes what the list shows.
     */
    class ListRVAdapter extends RecyclerView.Adapter<ListRVAdapter.ListViewHolder> {

        boolean animate;

        public ListRVAdapter(boolean animate) {
            this.animate = animate;
            // The font is loaded from assets once per adapter, and since `onResume` can rebuild
            // the adapter, it is loaded again on each rebuild.
            itemFace = Typeface.createFromAsset(getAssets(), Constants.MAIN_LIST_ITEM_FONT);
        }

        Typeface itemFace;

        /**
         * Click listeners are set once per holder and look up the position only when clicked, so a
         * recycled holder opens whichever item it currently shows.
         */
        public class ListViewHolder extends RecyclerView.ViewHolder {
            CardView my_cv;
            TextView title;
            ImageView icon;
            TextView optionsMenu;

            ListViewHolder(View v) {
                super(v);
                my_cv = v.findViewById(R.id.fcv);
                title = v.findViewById(R.id.workTitle);

                // This listener uses `icon`, which is assigned further down; that works because
                // the listener only runs after the constructor has finished.
                title.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  int mainListItemId = MainActivity.this.mainList
                                                          .get(ListViewHolder.this.getAdapterPosition()).getId();
                                                  Log.e("mainListItemId= ", Integer.toString(mainListItemId));
                                                  // The title opens `WorkoutActivity` and the icon
                                                  // opens `AddWorkoutActivity`, both using the icon as
                                                  // the shared transition element.
                                                  startActivityWithAnimation(WorkoutActivity.class,  icon, mainListItemId);
                                              }
                                          });

                icon = v.findViewById(R.id.trackIcon);
                icon.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 int mainListItemId = MainActivity.this.mainList
                                                         .get(ListViewHolder.this.getAdapterPosition()).getId();
                                                 startActivityWithAnimation(AddWorkoutActivity.class, icon, mainListItemId);
                                             }
                                         }
                );

                // Can be `null` when the inflated layout has no such view; `onBindViewHolder`
                // checks for this before wiring the menu.
                optionsMenu = v.findViewById(R.id.optionsMenuView);
           }
        }

        /**
         * Holds the last bound position to choose the animation direction. After binding 4,
         * binding 5 plays `up_from_bottom` and binding 2 plays `down_from_top`.
         */
        int lastPosition = -1;

        @Override
        public void onViewAttachedToWindow(ListViewHolder holder){
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_list_item, parent, false);
            return new ListViewHolder(v);
        }

        private void animate(boolean animate) {
        }

        public int getRandomIconIndex() {
            // nextInt's bound is exclusive, so this yields 0 to length - 1; with 10 icons, that is
            // 0 to 9.
            return MainActivity.this.rnd.nextInt(Constants.list_icons.length);
        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onBindViewHolder(ListViewHolder holder, int position) {
            if (animate) {
                // When `animate` is set, this runs on every bind, so cards also animate as they
                // scroll back into view.
                Animation animation = AnimationUtils.loadAnimation(MainActivity.this, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
                holder.itemView.startAnimation(animation);
                lastPosition = position;
            }

            // A `null` list leaves the holder unbound; `getItemCount` reports 0 in that case.
            if (MainActivity.this.mainList == null)
                return;

            WorkoutListItem li = MainActivity.this.mainList.get(position);
            holder.title.setText(li.getWorkoutName());

            Log.d("item.getIndex()= ", Integer.toString(li.getIndex()));

            // An icon is kept only when its index is below the icon count and its resource id is
            // non-negative. Otherwise a random icon is shown and stored through `update`, so later
            // binds reuse it; with 10 icons and an index of 12, a random index from 0 to 9
            // replaces it.
            if (li.getIconIndex() < Constants.list_icons.length && li.getIconResId() >= 0) {
                holder.icon.setImageResource(li.getIconResId());
            } else {
                int randomIndex = getRandomIconIndex();
                holder.icon.setImageResource(Constants.list_icons[randomIndex]);
                li.setIconIndex(randomIndex);
                MainActivity.this.mlda.update(li);
            }
            holder.icon.setBackgroundColor(li.getColor());

            holder.title.setTypeface(itemFace);

            if (holder.optionsMenu == null) {
                return;
            }

            // A new listener is set on each bind and replaces the one from the holder's previous
            // item.
            holder.optionsMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mainListItemID = MainActivity.this.mainList
                            .get(holder.getAdapterPosition()).getId();
                    PopupMenu popupMenu = new PopupMenu(MainActivity.this, holder.optionsMenu);
                    popupMenu.inflate(R.menu.main_list_options_menu);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem itm) {
                            Intent intent;
                            switch (itm.getItemId()) {
                                case R.id.menu_delete_list:
                                    // The card at adapter position 0 cannot be deleted from this
                                    // menu; a dialog is shown instead.
                                    if (holder.getAdapterPosition() == 0) {
                                        Dialogs.cantDeleteDialog(MainActivity.this,
                                                getString(R.string.cant_delete_dialog_title),
                                                getString(R.string.cant_delete_dialog_message));
                                    } else {
                                        deleteItem(holder.getAdapterPosition());
                                    }
                                    break;
                                case R.id.menu_edit:
                                    // Looks up the workout by its list item id so that both ids
                                    // can be passed to the details screen.
                                    int workoutId = new WorkoutDataAdapter(MainActivity.this).getWorkoutData(mainListItemID).id;

                                   Log.e("MAOCL.workoutId= ", Integer.toString(workoutId));

                                    intent = new Intent(MainActivity.this, DetailsWorkoutActivity.class);
                                    intent.putExtra("workout_list_item_id", mainListItemID);
                                    intent.putExtra("workout_id", workoutId);
                                    startActivity(intent);
                                    break;
                            }
                            return false;
                        }
                    });
                    // The menu is shown through `MenuPopupHelper` so its icons can be forced
                    // visible; that class is restricted API, which is why this method suppresses
                    // `"RestrictedApi"`.
                    MenuPopupHelper menuHelper = new MenuPopupHelper(MainActivity.this, (MenuBuilder) popupMenu.getMenu(), holder.optionsMenu);
                    menuHelper.setForceShowIcon(true);
                    menuHelper.show();
                }
            });
        }

        /**
         * Starts the activity with a scene transition in which `view` is the shared element named
         * `"profile"`; the target screen needs a view with that transition name for the
         * shared-element animation to apply. Below API 16 the activity is started without options.
         */
        public void startActivityWithAnimation(Class activityClass, View view, int listItemId) {
            Intent workoutIntent = new Intent(MainActivity.this, activityClass);
            workoutIntent.putExtra("workout_list_item_id", listItemId);

            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(MainActivity.this,
                    view, // Shared element
                    "profile" // Transition name
            );
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivity(workoutIntent, options.toBundle());
            } else {
                startActivity(workoutIntent);
            }
        }

        /**
         * The id must be read before the entry is removed from the list; the store row is deleted
         * first, then the list entry, and `notifyItemRemoved` lets the view animate the removal
         * and shift later positions.
         */
        public void deleteItem(int position) {
            MainActivity.this.mlda.delete(MainActivity.this.mainList.get(position).getId());
            MainActivity.this.mainList.remove(position);
            notifyItemRemoved(position);
        }

        public void toEnd(int position) {
            Collections.swap(MainActivity.this.mainList, MainActivity.this.mainList.size() - 1,
                    MainActivity.this.mainList.get(position).getId());
            MainActivity.this.mainList.notifyAll();
            notifyItemRemoved(position);
        }

        @Override
        public int getItemCount() {
            // Reports 0 while `mainList` is `null`, which happens before `onResume` first loads
            // it.
            return MainActivity.this.mainList != null ? MainActivity.this.mainList.size() : 0;
        }
    }
}
