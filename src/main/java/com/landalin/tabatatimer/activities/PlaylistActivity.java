/*
 * Edits the playlist of one workout for one category. onCreate reads workout_id and category from
 * the intent, loads the workout through WorkoutDataAdapter, and shows its tracks in a RecyclerView
 * backed by TrackListRVAdapter. Three floating buttons save the current list, then open picker
 * activities with request code 0; a successful result reloads the list from the loaded workout.
 * Swiping a row removes that track. Back, done and home save and close unless the list is empty,
 * in which case a dialog asks first. All methods share adapter, tabata, wda and category, which
 * only onCreate sets, so every other handler depends on it having run.
 */
package com.landalin.tabatatimer.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;
import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.adapters.TrackListRVAdapter;
import com.landalin.tabatatimer.data.TrackData;
import com.landalin.tabatatimer.data.WorkoutData;
import com.landalin.tabatatimer.data.WorkoutDataAdapter;
import com.landalin.tabatatimer.utils.Utils;
import com.landalin.utilities.Graphics;

import java.util.ArrayList;

public class PlaylistActivity extends AppCompatActivity {
    /**
     * Stays null until onCreate assigns it; onResume, onBackPressed, the menu handlers and
     * savePlayList all dereference it without a check.
     */
    TrackListRVAdapter adapter = null;
    RecyclerView trackListRV;
    WorkoutDataAdapter wda;
    /**
     * The workout row loaded in onCreate; savePlayList writes the edited list into it before
     * persisting it through wda.
     */
    WorkoutData tabata;
    FloatingActionMenu sourceMusicMenu;
    FloatingActionButton internalButton, systemButton, cloudButton;
    View relLayout;
    /**
     * Read from the intent, with -1 if the extra is absent; the same value is used for loading,
     * saving, the adapter and every picker intent, so one category's list is edited throughout.
     */
    int category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playlist_activity_layout);
        relLayout = findViewById(R.id.playlist_layout);

        Toolbar toolbar = findViewById(R.id.playlistToolbar);
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.VISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setTitle(getString(R.string.choose_soundtracks));

        sourceMusicMenu = findViewById(R.id.sourceMusicMenu);
        internalButton = findViewById(R.id.internalMusic);
        systemButton = findViewById(R.id.systemMusic);
        cloudButton = findViewById(R.id.cloudMusic);

        Intent i = getIntent();
        // Declared final so the three click listeners can capture it; it is -1 when the extra is
        // missing.
        final int workoutId = i.getIntExtra("workout_id", -1);
        category = i.getIntExtra("category", -1);
        Log.e("A1.category", Integer.toString(category));

        wda = new WorkoutDataAdapter(this);
        tabata = wda.select(workoutId);
        ArrayList<TrackData> loadedPlayList = tabata.loadPlayList(category);
        // A null playlist becomes an empty list, so the adapter and the isEmpty checks always get
        // a list object.
        ArrayList<TrackData> list = loadedPlayList == null ? new ArrayList<TrackData>() : loadedPlayList;
        // Must run before setAdapter because it is what assigns trackListRV.
        initRecycledView(true);
        // Шаг 2. Создаём адаптер
        adapter = new TrackListRVAdapter(this, -1, list, true);
        adapter.setCategory(category);
        // Шаг 3. Определяем для RecyclerView адаптер
        trackListRV.setAdapter(adapter);

        // Обработка нажатий
        internalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves first so that removals made on this screen are stored before the picker
                // opens.
                savePlayList();
                Intent intent = new Intent(PlaylistActivity.this, AddInternalMusicActivity.class);
                intent.putExtra("category", category);
                intent.putExtra("source", WorkoutData.INTERNAL);
                intent.putExtra("workout_id", workoutId);
                // Request code 0 is the only code onActivityResult reacts to.
                startActivityForResult(intent, 0);
            }
        });

        systemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePlayList();
                Intent intent = new Intent(PlaylistActivity.this, AddSystemMusicActivity.class);
                intent.putExtra("category", category);
                intent.putExtra("source", WorkoutData.SYSTEM);
                intent.putExtra("workout_id", workoutId);
                startActivityForResult(intent, 0);
            }
        });

        cloudButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePlayList();
                Intent intent = new Intent(PlaylistActivity.this, AddCloudMusicActivity.class);
                intent.putExtra("category", category);
                intent.putExtra("source", WorkoutData.CLOUD);
                intent.putExtra("workout_id", workoutId);
                startActivityForResult(intent, 0);
            }
        });
        SharedPreferences sharedPreferences = getSharedPreferences("com.landalin.tabatatimerpro.settings", MODE_PRIVATE);
        // The flag defaults to true, so the hint appears on every start until its OK button writes
        // false.
        if (sharedPreferences.getBoolean("remove_music_first_start", true)) {
            firstStartDialog(this, getString(R.string.advise), getString(R.string.remove_track_message));
        }
    }

    /**
     * Static and parameterised by an Activity so it needs no instance of this class. Only the
     * positive button clears the first-start flag.
     */
    public static void firstStartDialog(final Activity activity, String title, String content) {
        new MaterialStyledDialog.Builder(activity)
                .setTitle(title)
                .setDescription(content)
                .setIcon(R.drawable.ic_notification)
                .withIconAnimation(true)
                .withDialogAnimation(true, Duration.FAST)
                .setHeaderDrawable(R.drawable.header)
                .setPositiveText(activity.getString(R.string.ok))
                .onPositive((dialog, which) -> {
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("com.landalin.tabatatimerpro.settings", MODE_PRIVATE);
                    // commit writes synchronously, so the next onCreate already reads false and
                    // skips the hint.
                    sharedPreferences.edit().putBoolean("remove_music_first_start", false).commit();
                    dialog.dismiss();
                })
                .show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 0 with RESULT_OK reloads; a cancelled picker leaves the current list
        // untouched.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            ArrayList<TrackData> loadedPlayList = tabata.loadPlayList(category);
            ArrayList<TrackData> list = loadedPlayList == null ? new ArrayList<TrackData>() : loadedPlayList;
            adapter.setList(list);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws every row each time the screen returns to the foreground, including after a
        // picker closes.
        adapter.notifyDataSetChanged();
    }

    // Инициализация RecyclerView
    protected void initRecycledView(boolean load) {
        Typeface.createFromAsset(getAssets(), "fonts/AVA_TCUL.TTF");
        trackListRV = findViewById(R.id.trackListRV);
        // Шаг 1. Определяем Layout
        StaggeredGridLayoutManager gridLayoutManager =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        trackListRV.setLayoutManager(gridLayoutManager);
        // Определяем фиксированность размера RecyclerView. Это может привести к более высокой
        // производительности, если изменение содержимого RecyclerView не меняет его размер.
        trackListRV.setHasFixedSize(true);
        // эффекты загрузки
        if (load) {
            AnimationSet set = new AnimationSet(true);

            // Each row slides in from one full width of itself to the left to its resting place.
            Animation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
            );
            animation.setDuration(200);
            set.addAnimation(animation);
            // A delay of 0.5 starts each next row after half of the 200 ms animation, so rows
            // begin 100 ms apart.
            LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
            trackListRV.setLayoutAnimation(controller);
        }

        // Swipe
        ItemTouchHelper.SimpleCallback touchHelperCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // Вызывается, когда пользователь смахивает элемент
                int position = viewHolder.getAdapterPosition();
                // The name is read before removal, because afterwards this position holds a
                // different item or none.
                Utils.showSnackBar(
                        PlaylistActivity.this,
                        relLayout,
                        R.drawable.ic_cancel,
                        " " + adapter.getList().get(position).name + " " + getString(R.string.removed_from_playlist)
                );
                adapter.removeFromPlayList(position);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Only swipe drawing is handled; for any other state super.onChildDraw is not
                // called.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    int position = viewHolder.getAdapterPosition();
                    View itemView = viewHolder.itemView;

                    Paint p = new Paint();
                    p.setColor(Color.WHITE);

                    Bitmap bitmap = Utils.getBitmapFromVectorDrawable( getApplicationContext(), R.drawable.ic_cancel );
                    // The icon is scaled to half the row height; for example, a 120 px row gives a
                    // 60 px tall icon.
                    bitmap = Graphics.heightScaledBitmap( bitmap, itemView.getHeight()/2 );
                    float xOffset = bitmap.getWidth();
                    // Centres the icon vertically with integer halves: a 120 px row and a 60 px
                    // icon give an offset of 30.
                    float yOffset = (itemView.getHeight() / 2) - (bitmap.getHeight() / 2);

                    // Positive dX means a swipe to the right; the white strip runs from the item's
                    // left edge to x = dX.
                    if (dX > 0) {
                        if (position < 0) {
                            // Returning here skips super, so the row is not moved on a frame where
                            // it has no adapter position.
                            return;
                        }
                        // Лево
                        float xPos = 64;

                        c.drawRect( itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), p);
                        c.drawBitmap(bitmap, xPos, itemView.getTop() + yOffset, null);
                    } else {
                        // Право
                        float xPos = itemView.getRight() - xOffset - 64;

                        // dX is negative here, so the strip covers the area the row has slid away
                        // from on the right.
                        c.drawRect( itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), p);
                        c.drawBitmap(bitmap, xPos, itemView.getTop() + yOffset, null);

                    }
                    // The default implementation applies the dX offset to the row after the
                    // background and icon are drawn.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }
        };

        // Запуск помощника
        ItemTouchHelper helper = new ItemTouchHelper(touchHelperCallback);
        helper.attachToRecyclerView(trackListRV);
    }

    @Override
    public void onBackPressed() {
        // With an empty list the dialog decides; otherwise the list is saved before the default
        // back handling closes the screen.
        if (adapter.getList().isEmpty()) {
            emptyListDialog(this);
        } else {
            savePlayList();
            super.onBackPressed();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save_workout_details, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Done and home run identical logic: an empty list shows the dialog, otherwise save and
        // close.
        if (id == R.id.action_done) {
            if (adapter.getList().isEmpty()) {
                emptyListDialog(this);
            } else {
                savePlayList();
                supportFinishAfterTransition();
            }
        } else if (id == android.R.id.home) {
            if (adapter.getList().isEmpty()) {
                emptyListDialog(this);
            } else {
                savePlayList();
                supportFinishAfterTransition();
            }

            return true;
        }

        // Every item reports handled, including ones not matched above, so none falls through to
        // the superclass.
        return true;
    }


    /**
     * Writes the adapter's current list into tabata under category, then persists the whole
     * workout with update.
     */
    public void savePlayList() {
        tabata.savePlayList(adapter.getList(), category);
        wda.update(tabata);
        wda.select(tabata.id);
    }

    /**
     * Yes saves the list as it is, which is empty when called from this class, and closes the
     * screen; No only dismisses, keeping the user here.
     */
    public void emptyListDialog(final Activity activity) {
        new MaterialStyledDialog.Builder(activity)
                .setTitle(activity.getString(R.string.dialog_empty_list_title))
                .setDescription(activity.getString(R.string.dialog_empty_list_message))
                .setIcon(R.drawable.ic_notification)
                .withIconAnimation(true)
                .withDialogAnimation(true, Duration.FAST)
                .setHeaderDrawable(R.drawable.header)
                .setPositiveText(activity.getString(R.string.dialog_yes))
                .onPositive((dialog, which) -> {
                    // save
                    savePlayList();
                    finish();
                })
                .setNegativeText(activity.getString(R.string.dialog_no))
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }
}
