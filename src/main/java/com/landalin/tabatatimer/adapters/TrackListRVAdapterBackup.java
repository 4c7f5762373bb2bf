/*
 * Lists tracks with a play/pause button on each row and draws rows that are in a playlist with a
 * separate set of selected colours. Tapping a button toggles it, then either plays that row's
 * track, dispatched on the track's own source and category, or stops playback. The adapter then
 * records the one playing button and its position in lastClicked and lastClickedPos. Because
 * holders are reused across rows, onBindViewHolder tags each button with its position for the
 * click handler and restores its played state from lastClickedPos. The playlist methods change
 * TrackData objects in place, and none of them removes a row.
 */
package com.landalin.tabatatimer.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.animation.PlayPauseView;
import com.landalin.tabatatimer.data.TrackData;
import com.landalin.tabatatimer.data.WorkoutData;
import com.landalin.tabatatimer.utils.Constants;
import com.landalin.utilities.PlaySound;

import java.util.ArrayList;
import java.util.Random;

/**
 * Variant with a play/pause button on every row. `source` defaults to INTERNAL until
 * setSource is called.
 */
public class TrackListRVAdapterBackup extends RecyclerView.Adapter<TrackListRVAdapterBackup.TrackListViewHolder> {

    ArrayList<TrackData> tdList;
    Activity activity;
    boolean animate;
    Typeface itemFace;
    int iconColors[] = new int[Constants.play_list_colors.length];
    PlayPauseView lastClicked = null;
    /**
     * Position whose button was last started, or -1 when no button is being tracked.
     */
    int lastClickedPos = -1;
    /**
     * Play dispatch takes each track's own source rather than this field.
     */
    int source = WorkoutData.INTERNAL;
    int category = -1;
    int selectedTitleTextColor = Constants.BLUE_GRAY;
    int selectedTitleBackColor = Constants.LIGHT_BLUE;
    int titleTextColor = Color.BLACK;
    int titleBackColor = Color.WHITE;
    int iconResId = R.drawable.audio_wave;
    Random rnd = new Random();
    /**
     * Chosen once per adapter instance, from any of the colours.
     */
    int iconBackColor = Constants.play_list_colors[rnd.nextInt(Constants.play_list_colors.length)];
    int selectedIconResId = R.drawable.playlist;
    int selectedIconBackColor = Constants.BLUE;
    int mLastPosition = -1;
    int clickedPlayTag = -1;




    public TrackListRVAdapterBackup(Activity activity, ArrayList<TrackData> tdList, boolean animate) {
        this.activity = activity;
        // Holds the same TrackData objects as the caller's list, so flags set here change the
        // caller's items.
        this.tdList = new ArrayList<>(tdList);
        this.animate = animate;
        itemFace = Typeface.createFromAsset(activity.getAssets(), "fonts/AVA_TCUL.TTF");
    }

    public void setList(ArrayList<TrackData> list) {
        // Keeps the caller's list itself, not a copy of it.
        this.tdList = list;
        notifyDataSetChanged();
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public TrackListRVAdapterBackup.TrackListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.track, parent, false);
        return new TrackListRVAdapterBackup.TrackListViewHolder(v);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onBindViewHolder(final TrackListViewHolder holder, int position) {


        if (animate) {
            // Only the first bind after construction animates. Since mLastPosition starts at -1,
            // that animation is always up_from_bottom.
            Animation animation = AnimationUtils.loadAnimation(activity, (position > mLastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
            holder.itemView.startAnimation(animation);
            mLastPosition = position;
            animate = false;
        }

        // Guards against a list that setList has set to null.
        if (tdList != null) {

            TrackData item = tdList.get(position);
            // the play button's click handler reads its list position from the tag
            holder.playPauseView.setTag(position);
            // a recycled holder shows play unless its new row is the one playing
            holder.playPauseView.setPlayed(position == lastClickedPos);
            // With the 17-character limit, "Evening Stretch Session" becomes "Evening Stretch
            // S...".
            holder.title.setText(getShortTitle(item.name, 17));
            holder.title.setTypeface(itemFace);
            // The TrackData passed to select and deselect does not affect the colours; only
            // inPlayList decides which colour set is used.
            if (item.inPlayList) {
                holder.select(item);
            } else {
                holder.deselect(item);
            }
            Log.e("DATA" + Integer.toString(position), item.name);
        }
    }

    private String getShortTitle(String title, int length) {
        if (title.length() > length) {
            return title.substring(0, length) + "...";
        } else {
            return title;
        }
    }

    /**
     * Passes the id as "workout_list_item_id" and animates v as the shared element "profile".
     * Below API 16 the activity starts without the transition.
     */
    public void startActivityWithAnimation(Class activityClass, View v, int id) {
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra("workout_list_item_id", id);
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(activity, v, "profile");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Changes the shared TrackData and sends no notification, so the caller must refresh the row.
     */
    public TrackData addTrackToPlayList(int position) {
        TrackData td = tdList.get(position);
        td.inPlayList = true;
        tdList.set(position, td);
        return td;
    }

    public boolean isInList(int position) {
        return tdList.get(position).inPlayList;
    }

    /**
     * The row always stays in the list with its flag cleared, and then every row is rebound.
     */
    public TrackData removeFromPlayList(int position) {
        TrackData td = tdList.get(position);
        td.inPlayList = false;
        tdList.set(position, td);
        Log.e("td.source= ", Integer.toString(td.source));
        notifyItemChanged(position);
        notifyDataSetChanged();
        return td;
    }

    /**
     * Sends notifications only; tdList is left as it is.
     */
    public void toEnd(int position) {
        notifyItemRemoved(position);
        notifyItemChanged(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        if (tdList != null) {
            return tdList.size();
        }
        return 0;

    }

    @Override
    public void onViewAttachedToWindow(TrackListRVAdapterBackup.TrackListViewHolder holder) {
    }

    private void animate(boolean b) {
    }


    /**
     * SYSTEM and CLOUD both play `path` directly. Any other code plays nothing.
     */
    private void playTrack(int source, int category, int position) {
        switch (source) {
            case WorkoutData.INTERNAL:
                playInternalTrack(category, position);
                break;
            case WorkoutData.SYSTEM:
                playSystemTrack(tdList, position);
                break;
            case WorkoutData.CLOUD:
                playSystemTrack(tdList, position);
                break;

            default:
        }
    }

    private void playInternalTrack(int category, int position) {
        // `path` must be a decimal index into workMusic (WORKOUT) or restMusic (REST). Any other
        // category plays nothing.
        int trackIndex = Integer.parseInt(tdList.get(position).path);
        // A trackIndex outside the chosen array throws ArrayIndexOutOfBoundsException.
        switch (category) {
            case WorkoutData.WORKOUT:
                PlaySound.play(activity, Constants.workMusic[trackIndex], true);
                break;
            case WorkoutData.REST:
                PlaySound.play(activity, Constants.restMusic[trackIndex], true);
                break;
        }
    }

    private void playSystemTrack(ArrayList<TrackData> list, int position) {
        PlaySound.play(list.get(position).path, true);
    }

    /**
     * Makes the same call as playSystemTrack; playTrack sends CLOUD tracks to playSystemTrack.
     */
    private void playCloudTrack(ArrayList<TrackData> list, int position) {
        PlaySound.play(list.get(position).path, true);
    }

    /**
     * stopTrack and stopPlaying both just stop PlaySound, and the click handler calls stopTrack.
     */
    public void stopTrack() {
        PlaySound.stop();
    }

    public void stopPlaying() {
        PlaySound.stop();
    }

    public class TrackListViewHolder extends RecyclerView.ViewHolder {
        CardView my_cv;
        TextView title;
        ImageView icon;
        public PlayPauseView playPauseView;

        TrackListViewHolder(View v) {
            super(v);
            my_cv = v.findViewById(R.id.fcv);

            title = v.findViewById(R.id.trackTitle);
            icon = v.findViewById(R.id.trackIcon);
            playPauseView = v.findViewById(R.id.playView);
            playPauseView.toggle();
            // Calling setPlayed(false) after the toggle leaves each new button in the not-playing
            // state.
            playPauseView.setPlayed(false);
            playPauseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayPauseView view = (PlayPauseView) v;
                    // The tag is the position set at bind time, so it points at the row this
                    // holder last showed.
                    int position = (int) view.getTag();

                    // A true result from toggle plays the tapped track, and a false one stops
                    // playback.
                    if (view.toggle()) {
                        playTrack(tdList.get(position).source, tdList.get(position).category, position);
                    } else {
                        stopTrack();
                    }

                    // lastClicked and lastClickedPos are always set together, so lastClicked is
                    // non-null whenever the position is not -1. Tapping a different row, which
                    // started above, shows play again on the previous button unless a recycled
                    // holder made it this one. Tapping the same row again clears the tracking.
                    if (lastClickedPos != -1) {
                        // Example: tap row 2 with nothing tracked, and 2 is stored. Tap row 5, and
                        // row 2's button is set back to play while 5 is stored. Tap row 5 again,
                        // and the position goes back to -1.
                        if (lastClickedPos != position) {
                            if (lastClicked != view) {
                                lastClicked.setPlayed(false);
                            }
                            lastClicked = view;
                            lastClickedPos = position;
                        } else {
                            lastClickedPos = -1;
                        }
                    } else {
                        lastClicked = view;
                        lastClickedPos = position;
                    }
                }
            });

        }

        /**
         * The card, icon image, icon background and title all take the selected colour set.
         */
        public void select(TrackData item) {
            my_cv.setBackgroundColor(selectedTitleBackColor);
            icon.setBackgroundColor(selectedIconBackColor);
            icon.setImageResource(selectedIconResId);
            title.setTextColor(selectedTitleTextColor);
        }

        public void deselect(TrackData item) {

            my_cv.setBackgroundColor(titleBackColor);
            // iconBackColor is drawn once for this adapter, so every row outside the playlist
            // shares the same icon colour.
            icon.setBackgroundColor(iconBackColor);
            icon.setImageResource(iconResId);
            title.setTextColor(titleTextColor);

        }


    }


}
