/*
 * Shows a list of tracks, marks the ones already in a playlist and lets the user pick one row,
 * whose track playTrack() later plays. A row tap asks the host activity to stop playback, stores
 * the row in lastSelectedPosition and rebinds every row. onBindViewHolder then sets each
 * TrackData.isPlay from that position, treating no pick (-1) as row 0, and, unless source is -1,
 * colours the picked card. The constructor copies the list it is given, while setList and getList
 * hand over the caller's list directly. The playlist methods change TrackData objects in place.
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
import com.landalin.tabatatimer.activities.AddCloudMusicActivity;
import com.landalin.tabatatimer.activities.AddInternalMusicActivity;
import com.landalin.tabatatimer.activities.AddSystemMusicActivity;
import com.landalin.tabatatimer.animation.PlayPauseView;
import com.landalin.tabatatimer.data.TrackData;
import com.landalin.tabatatimer.data.WorkoutData;
import com.landalin.tabatatimer.utils.Constants;
import com.landalin.utilities.PlaySound;

import java.util.ArrayList;
import java.util.Random;

public class TrackListRVAdapter extends RecyclerView.Adapter<TrackListRVAdapter.TrackListViewHolder> {

    ArrayList<TrackData> tdList;
    Activity activity;
    boolean animate;
    Typeface itemFace;
    int iconColors[] = new int[Constants.play_list_colors.length];
    PlayPauseView lastClicked = null;
    public int lastClickedPos = -1;
    int source;// track source of this screen, -1 for the default playlist
    int clickedPos = -1;
    int category = -1;
    int selectedTitleTextColor = Constants.RED;
    int selectedTitleBackColor = Constants.LIGHT_BLUE;
    int titleTextColor = Color.BLACK;
    int titleBackColor = Color.WHITE;
    int iconResId = R.drawable.audio_wave;
    Random rnd = new Random();
    int iconBackColor = Constants.YELLOW;
    int selectedIconResId = R.drawable.playlist;
    int selectedIconBackColor = Constants.BLUE;
    int viewCount = 0;
    int mLastPosition = -1;
    boolean clicked = false;
    /**
     * Row picked by the last tap. It stays -1 until a tap, and onBindViewHolder and playTrack()
     * read -1 as row 0.
     */
    int lastSelectedPosition = -1;

    public TrackListRVAdapter(Activity activity, int source, ArrayList<TrackData> tdList, boolean animate) {
        this.activity = activity;
        this.source = source;
        // The new list holds the same TrackData objects, so flag changes made here show in the
        // caller's items, but adding or removing rows here does not change the caller's list.
        this.tdList = new ArrayList<>(tdList);
        this.animate = animate;
        itemFace = Typeface.createFromAsset(activity.getAssets(), "fonts/AVA_TCUL.TTF");
    }

    /**
     * Unlike the constructor, this keeps the caller's list itself, so later removals here change
     * that list too.
     */
    public void setList(ArrayList<TrackData> list) {
        this.tdList = list;
        notifyDataSetChanged();
    }

    public ArrayList<TrackData> getList() {
        return tdList;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public TrackListRVAdapter.TrackListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.track, parent, false);
        TrackListRVAdapter.TrackListViewHolder holder = new TrackListRVAdapter.TrackListViewHolder(v);
        viewCount++;
        return holder;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onBindViewHolder(final TrackListViewHolder holder, final int position) {


        if (animate) {
            // mLastPosition starts at -1 and animate is cleared after one bind. So only the first
            // row bound after construction animates, and always with up_from_bottom.
            Animation animation = AnimationUtils.loadAnimation(activity, (position > mLastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
            holder.itemView.startAnimation(animation);
            mLastPosition = position;
            animate = false;
        }

        // Titles longer than 17 characters are cut. "Morning Run Mix Vol 2" (21 characters)
        // becomes "Morning Run Mix V...", while a title of 17 or fewer characters stays as it is.
        holder.title.setText(getShortTitle(tdList.get(position).name, 17));
        holder.title.setTypeface(itemFace);
        // Every bind recomputes isPlay, so the flag is true only on the picked row. With no pick,
        // binding any row also sets row 0 to true.
        tdList.get(position).isPlay = (lastSelectedPosition == position);
        if (lastSelectedPosition == -1) {
            tdList.get(0).isPlay = true;
        }
        // select does not set the card background. For sources other than -1, setChecked below
        // sets it.
        if (tdList.get(position).inPlayList) {
            holder.select();
        } else {
            holder.deselect();
        }

        // The default playlist (-1) draws no pick highlight.
        if (source != -1) {
            holder.setChecked(tdList.get(position).isPlay);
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
     * Starts activityClass with the id under "workout_list_item_id" and a shared-element
     * transition on v named "profile". Below API 16 the transition options are left out.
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
     * Sets the flag on the shared TrackData and sends no change notification, so the row keeps its
     * old look until the caller refreshes it.
     */
    public TrackData addTrackToPlayList(int position) {
        TrackData manuallyAddedTrackData = tdList.get(position);
        manuallyAddedTrackData.inPlayList = true;
        tdList.set(position, manuallyAddedTrackData);
        return manuallyAddedTrackData;
    }

    public boolean isInList(int position) {
        return tdList.get(position).inPlayList;
    }

    public TrackData removeFromPlayList(int position) {
        TrackData td = tdList.get(position);
        td.inPlayList = false;
        // The default playlist drops the row, shifting later rows up by one. Other sources keep
        // the row and only clear its flag. lastSelectedPosition is not changed, so after removing
        // row 2 while row 4 is picked, index 4 names the track that was at 5.
        if (source == -1) {
            tdList.remove(position);
        } else {
            tdList.set(position, td);
        }
        Log.e("td.source= ", Integer.toString(td.source));
        notifyItemRemoved(position);
        notifyItemChanged(position);
        notifyDataSetChanged();
        return td;
    }

    /**
     * Only sends notifications; the list itself is not changed here.
     */
    public void toEnd(int position) {
        notifyItemRemoved(position);
        notifyItemChanged(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // A null list, which setList can store, counts as empty.
        if (tdList != null) {
            return tdList.size();
        }
        return 0;

    }

    @Override
    public void onViewAttachedToWindow(TrackListRVAdapter.TrackListViewHolder holder) {
    }

    private void animate(boolean b) {
    }

    /**
     * Source codes as in stopTrack. SYSTEM and CLOUD both play `path` directly, and any other code
     * plays nothing.
     */
    public void playTrack(int source, int category, int position) {
        // Uses the source and category passed in, not the ones stored on the track.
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

    public void playTrack() {
        // With no pick, the first row plays. An empty list throws IndexOutOfBoundsException at
        // tdList.get.
        int position = 0;
        if (lastSelectedPosition != -1) {
            position = lastSelectedPosition;
        }
        TrackData td = tdList.get(position);
        Log.e("td.path " + Integer.toString(lastSelectedPosition), td.path);

        // Dispatches on the track's own source and category, so each track in a mixed list plays
        // according to where it comes from.
        switch (td.source) {
            case WorkoutData.INTERNAL:
                playInternalTrack(td.category, position);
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
        // For internal tracks `path` holds a decimal index into workMusic (WORKOUT) or restMusic
        // (REST). A non-numeric path throws NumberFormatException, and any other category plays
        // nothing.
        int trackIndex = Integer.parseInt(tdList.get(position).path);
        // trackIndex must also fall inside the chosen array, or ArrayIndexOutOfBoundsException is
        // thrown.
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
     * The host activity must match the source (INTERNAL, SYSTEM or CLOUD), otherwise the cast
     * throws ClassCastException.
     */
    public void stopTrack() {
        // Switches on the adapter's source, not on the playing track's source. For -1, the default
        // playlist, nothing is stopped and only a log line is written.
        switch (source) {
            case WorkoutData.INTERNAL:
                Log.e("INTERNAL", "true");
                ((AddInternalMusicActivity) activity).stop();
                break;
            case WorkoutData.SYSTEM:
                Log.e("SYSTEM", "true");
                ((AddSystemMusicActivity) activity).stop();
                break;
            case WorkoutData.CLOUD:
                ((AddCloudMusicActivity) activity).stop();
                break;
            default:
                Log.e("NOTHING", "true");
        }
    }

    public class TrackListViewHolder extends RecyclerView.ViewHolder {
        CardView my_cv;
        TextView title;
        ImageView icon;

        TrackListViewHolder(View v) {
            super(v);
            my_cv = v.findViewById(R.id.fcv);
            my_cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopTrack();
                    // getAdapterPosition returns NO_POSITION (-1) while the row is not laid out.
                    // onBindViewHolder then reads that as no pick and highlights row 0.
                    lastSelectedPosition = getAdapterPosition();
                    // Rebinding every row clears the highlight on the previous pick and draws it
                    // on the new one.
                    notifyDataSetChanged();
                }
            });

            title = v.findViewById(R.id.trackTitle);
            icon = v.findViewById(R.id.trackIcon);

        }

        /**
         * Only the title colour differs from deselect; the icon keeps its normal image and colour.
         */
        public void select() {

            title.setTextColor(selectedTitleTextColor);
            icon.setImageResource(iconResId);
            icon.setBackgroundColor(iconBackColor);
        }

        public void deselect() {

            my_cv.setBackgroundColor(titleBackColor);
            icon.setBackgroundColor(iconBackColor);
            icon.setImageResource(iconResId);
            title.setTextColor(titleTextColor);

        }

        /**
         * Checked cards get a fixed colour value, and unchecked cards go back to titleBackColor,
         * so a recycled card drops an earlier highlight.
         */
        public void setChecked(boolean checked) {
            int col = titleBackColor;
            if (checked) {

                col = -198175;
            }
            my_cv.setBackgroundColor(col);
        }
    }
}
