/*
 * Base screen for picking tracks to add to a workout's playlist, where subclasses supply the
 * tracks and the way they are saved. onCreate reads the workout id, category and source from the
 * intent, loads the workout, builds the toolbar and calls initRecycledView, where a subclass fills
 * allMusicList and later calls initAdapter. initAdapter marks the tracks already in the stored
 * playlist and binds the list. Swiping a row either way appends a copy of that track to playList.
 * The done item calls savePlayList, and the play button switches a preview through the adapter and
 * PlaySound.
 */
package com.landalin.tabatatimer.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.adapters.TrackListRVAdapter;
import com.landalin.tabatatimer.data.TrackData;
import com.landalin.tabatatimer.data.WorkoutData;
import com.landalin.tabatatimer.data.WorkoutDataAdapter;
import com.landalin.tabatatimer.utils.Utils;
import com.landalin.utilities.Graphics;
import com.landalin.utilities.PlaySound;

import java.util.ArrayList;
import java.util.List;

public abstract class AddMusicActivity extends AppCompatActivity {
    /**
     * Category read from the intent, WORKOUT by default; it is stamped on each track added by
     * swiping.
     */
    int playlistCategory;
    /**
     * Source read from the intent, INTERNAL by default; it is passed to the adapter and copied
     * onto added tracks.
     */
    int source;
    public FloatingActionButton playButton;
    /**
     * True while the play button shows the stop icon, meaning a preview was started.
     */
    boolean clicked;
    RecyclerView trackListRV;
    TrackListRVAdapter adapter = null;
    RelativeLayout relLayout;
    /**
     * Every track shown on the screen, filled by the subclass.
     */
    ArrayList<TrackData> allMusicList;
    /**
     * Tracks to save: set by initPlayList from the stored playlist, or to a new empty list when
     * none is stored, then extended by swipes.
     */
    ArrayList<TrackData> playList;
    Typeface trackTitleTypeface;
    int workoutId;
    WorkoutDataAdapter wda;
    /**
     * Workout loaded in onCreate; initPlayList stops early when it is null.
     */
    WorkoutData tabata;

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // False when there is no active network; true while connected or connecting.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Marks each stored playlist entry, and the entry in allMusicList that matches it, as
     * inPlayList so the adapter can show what is already chosen. Matching goes through
     * getTrackIndex, which subclasses may override.
     */
    private void initPlayList(int category) {
        if (tabata == null) {
            Log.e("IPL.tabata= ", "null");
            return;
        }
        playList = tabata.loadPlayList(category);
        if (playList == null) {
            Log.e("IPL.playlist= ", "null");
            playList = new ArrayList<>();
            return;
        } else if (playList.isEmpty()) {
            Log.e("IPL.playlist= ", "empty");
            return;
        }
        if (allMusicList == null) {
            allMusicList = new ArrayList<>();
        }
        for (int i = 0; i < playList.size(); i++) {
            playList.get(i).inPlayList = true;
            TrackData tData = playList.get(i);
            int index = getTrackIndex(allMusicList, tData.path);
            // cloud tracks are matched by name
            if (tData.source == WorkoutData.CLOUD) {
                index = getTrackIndex(allMusicList, tData.name);
            }
            // An entry with no match (index -1) stays in playList but marks nothing in the list.
            if (index >= 0) {
                allMusicList.get(index).inPlayList = true;
            }
        }
    }

    /**
     * Matches the path, ignoring case, and returns the first hit or -1; for example the key
     * /a/B.mp3 matches the path /A/b.mp3.
     */
    protected int getTrackIndex(List<TrackData> tracks, String key) {
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).path.equalsIgnoreCase(key)) {
                return i;
            }
        }
        return -1;
    }

    public void initAdapter() {
        // Runs after allMusicList is filled; it reloads playList from storage, replacing any
        // tracks swiped in before.
        initPlayList(playlistCategory);
        adapter = new TrackListRVAdapter(this, source, allMusicList, true);
        adapter.setCategory(playlistCategory);
        trackListRV.setAdapter(adapter);
    }

    /**
     * Rebinds the existing adapter with a new layout manager, so initAdapter must have run first,
     * since adapter starts null.
     */
    protected void setList() {
        adapter.setList(allMusicList);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        trackListRV.setLayoutManager(staggeredGridLayoutManager);
        trackListRV.setHasFixedSize(true);
        trackListRV.setAdapter(adapter);
    }

    protected void initRecycledView(boolean incomingIntent) {
        trackTitleTypeface = Typeface.createFromAsset(getAssets(), "fonts/AVA_TCUL.TTF");
        trackListRV = findViewById(R.id.trackListRV);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        trackListRV.setLayoutManager(staggeredGridLayoutManager);
        trackListRV.setHasFixedSize(true);
        // The slide-in runs only for a screen opened by an intent: each row moves in one width
        // from the left over 200 ms, and each next row starts 0.5 × 200 = 100 ms later.
        if (incomingIntent) {
            AnimationSet set = new AnimationSet(true);
            Animation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(200);
            set.addAnimation(animation);
            LayoutAnimationController controller =
                    new LayoutAnimationController(set, 0.5f);
            trackListRV.setLayoutAnimation(controller);
        }
        // No drag directions are set, and a swipe either left or right adds the track instead of
        // removing it.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                int position = viewHolder.getAdapterPosition(); //swiped item
                // Any preview is stopped first; getTrackData then stores a new object rather than
                // the adapter's own item.
                stop();
                TrackData track = adapter.addTrackToPlayList(position); // add track to playlist
                playList.add(getTrackData(track));
                Utils.showSnackBar(AddMusicActivity.this, relLayout, R.drawable.ic_checking, " " +
                        allMusicList.get(position).name + " " + getString(R.string.added_to_playlist));
                // Rebinds every row, including the one just swiped.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                    View itemView = viewHolder.itemView;
                    Paint p = new Paint();
                    int position = viewHolder.getAdapterPosition();
                    p.setColor(Color.WHITE);
                    // Gap in pixels between the icon and the edge of the row.
                    int margin = 64;
                    Bitmap icon = Utils.getBitmapFromVectorDrawable(getApplicationContext(), R.drawable.ic_plus);
                    // The plus icon is scaled to half the row height.
                    icon = Graphics.heightScaledBitmap(icon, itemView.getHeight() / 2);
                    // A positive dX is a right swipe: white fills from the left edge to dX with
                    // the icon at the left margin; otherwise the fill and icon sit at the right.
                    if (dX > 0) {
                        if (position < 0) {
                            return;
                        }
                        // Example: a 120 px row and a 60 px icon give y = 60 − 30 = 30.
                        float y = itemView.getHeight() / 2 - icon.getHeight() / 2; //vertical center of the icon
                        c.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), p);

                        c.drawBitmap(icon,
                                margin,
                                itemView.getTop() + y,
                                null);
                    } else {
                        float y = itemView.getHeight() / 2 - icon.getHeight() / 2; //vertical center of the icon
                        float iconWidth = icon.getWidth();
                        c.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), p);


                        c.drawBitmap(icon,
                                itemView.getRight() - iconWidth - margin,
                                itemView.getTop() + y,
                                null);
                    }
                    // The default drawing runs only for swipes, and not after the early return for
                    // a row with no adapter position.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(trackListRV);
    }

    /**
     * Logs each track's fields; a null list logs nothing.
     */
    public void printPlayListToLog(ArrayList<TrackData> playList) {
        if (playList == null) {
            return;
        }
        for (TrackData td : playList) {
            Log.e("list" + Integer.toString(td.id), td.path + " workout_id: " + Integer.toString(td.workout_id) + " source: " + Integer.toString(td.source) + " category: " + Integer.toString(td.category));
        }
    }

    /**
     * Copies only the identifying fields and stamps this workout's id, category and source,
     * whatever td held; tabata must be non-null.
     */
    private TrackData getTrackData(TrackData td) {
        TrackData track = new TrackData();
        track.item_id = td.item_id;
        track.workout_id = tabata.id;
        track.path = td.path;
        track.category = playlistCategory;
        track.source = source;
        track.name = td.name;
        return track;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.OnClickListener playListener;
        Intent i = getIntent();
        // Defaults: workout -1, the work category and the internal source. The workout is loaded
        // before initRecycledView, since subclasses read tabata there.
        workoutId = i.getIntExtra("workout_id", -1);
        wda = new WorkoutDataAdapter(this);
        tabata = wda.select(workoutId);
        playlistCategory = i.getIntExtra("category", WorkoutData.WORKOUT);
        source = i.getIntExtra("source", WorkoutData.INTERNAL); //default value
        // The layout must be set before the findViewById calls and before initRecycledView.
        setContentView(R.layout.add_music_activity_layout);
        relLayout = findViewById(R.id.add_music_layout);
        Typeface.createFromAsset(getAssets(), "fonts/AVA_TCUL.TTF");
        playButton = findViewById(R.id.playButton);
        playListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        };

        playButton.setOnClickListener(playListener);
        Toolbar myToolbar = findViewById(R.id.musicToolbar);
        setSupportActionBar(myToolbar);
// Get a support ActionBar corresponding to this toolbar
        myToolbar.setVisibility(View.VISIBLE);
        ActionBar ab = getSupportActionBar();
        // The support action bar exists here because the toolbar was just set as the action bar.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        myToolbar.setTitle(getString(R.string.add_music));
        // Subclass hook: it fills the list and may start a load, a permission request or a dialog.
        initRecycledView(true);
        SharedPreferences prefManager = getSharedPreferences("com.landalin.tabatatimerpro.settings", MODE_PRIVATE);
        // The hint dialog appears on every start until its OK button stores false under this key.
        boolean is_first_start = prefManager.getBoolean("add_music_first_start", true);

        if (is_first_start) {
            firstStartDialog(this, getString(R.string.advise), getString(R.string.add_track_message));
        }
    }

    public void toggle() {
        // Flips the state, then either starts the adapter's preview or stops PlaySound, with the
        // icon set to match.
        clicked = !clicked;
        if (clicked) {
            playButton.setImageResource(R.drawable.ic_stop);
            adapter.playTrack();
        } else {
            playButton.setImageResource(R.drawable.ic_play);
            stopTrack();
        }
    }

    public void stop() {
        // Forces the stopped state whatever clicked was; it is called before swipes, menu actions
        // and back.
        clicked = false;
        playButton.setImageResource(R.drawable.ic_play);
        stopTrack();
    }

    /**
     * Only the positive button stores the flag, so closing the dialog any other way leaves the
     * hint showing on the next start.
     */
    public static void firstStartDialog(final Activity activity, String msgTitle, String msgText) {
        MaterialStyledDialog dialog = new MaterialStyledDialog.Builder(activity)
                .setTitle(msgTitle)
                .setDescription(msgText)
                .setIcon(R.drawable.ic_notification)
                .withIconAnimation(true)
                .withDialogAnimation(true, Duration.FAST)
                .setHeaderDrawable(R.drawable.header)
                .setPositiveText(activity.getString(R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        SharedPreferences prefManager = activity.getSharedPreferences("com.landalin.tabatatimerpro.settings", MODE_PRIVATE);
                        // commit writes to disk before returning, on the UI thread.
                        prefManager.edit().putBoolean("add_music_first_start", false).commit();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        stop();
        super.onBackPressed();
    }

    /**
     * Each subclass decides how the playlist is stored; onOptionsItemSelected calls this before
     * closing the screen.
     */
    public abstract void savePlayList();

    /**
     * Stop step shared by stop and toggle, which subclasses may override.
     */
    protected void stopTrack() {
        PlaySound.stop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_workout_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item stops the preview first: done saves and then closes, home closes without
        // saving, and the method returns true on every path.
        stop();
        int id = item.getItemId();
        if (id == R.id.action_done) {
            savePlayList();
            supportFinishAfterTransition();
        } else if (id == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return true;
    }
}
