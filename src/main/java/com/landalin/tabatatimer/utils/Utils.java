/*
 * Builds TrackData lists for the timer's music pickers from three sources: music found through
 * MediaStore, bundled work and rest sounds indexed by position in Constants arrays, and cloud file
 * names turned into download URLs or local paths in the app folder on external storage. Track
 * choices are stored as comma-separated index strings. getValues parses them into integers and
 * getStrValue joins them back, and the URL, path and file-name builders all read through
 * getValues. The rest of the class reads a raw resource's duration, downloads a file with progress
 * on a background task, shows a styled Snackbar and draws a drawable into a bitmap.
 */
package com.landalin.tabatatimer.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.snackbar.Snackbar;
import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.data.TrackData;
import com.landalin.tabatatimer.data.WorkoutData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Reads every music entry from external MediaStore. Each track gets the system source and no
     * workout or category (-1).
     */
    public static ArrayList<TrackData> getTracks(Context ctx){
        ContentResolver contentResolver = ctx.getContentResolver();
        Uri songUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ArrayList<TrackData> tracks = new ArrayList<>();
        String[] audioFilesIdText = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION
        };
        // The selection keeps only rows whose IS_MUSIC flag is non-zero. The projection's order
        // fixes the column indexes read below: 0 is _ID, 3 is DATA, the file path, and 4 is
        // DISPLAY_NAME.
        Cursor cursor = contentResolver.query(songUri, audioFilesIdText, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);

        while (cursor.moveToNext())
        {
            TrackData track = new TrackData();
            // _ID is read as a string and parsed, so item_id holds the MediaStore row id of the
            // song.
            track.item_id = Integer.parseInt(cursor.getString(0));
            track.workout_id = -1;
            track.category = -1;
            track.source = WorkoutData.SYSTEM;
            track.path = cursor.getString(3);
            track.name = cursor.getString(4);
            tracks.add(track);
        }
        cursor.close();
        return tracks;
    }

    /**
     * WORKOUT gives work tracks and REST gives rest tracks. Any other value returns an empty list.
     */
    public static ArrayList<TrackData> getInternalTracks(Context ctx, int category){
        ArrayList<TrackData> tracks = new ArrayList<>();
        switch (category) {
            case WorkoutData.WORKOUT:
                tracks = getInternalWorkTracks(ctx);
                break;
            case WorkoutData.REST:
                tracks = getInternalRestTracks(ctx);
                break;
        }
        return tracks;
    }

    public static ArrayList<TrackData> getSortedAZ(ArrayList<TrackData> tracks){
        ArrayList<TrackData> trackList = new ArrayList<TrackData>();
        return trackList;
    }

    /**
     * Adds one entry per element of Constants.workMusic, with item_id and path both set to that
     * index, so callers find the sound by position and not by file. The last element is labelled
     * with the no_sound string, and each earlier one with the track string followed by its index.
     * A three-element array gives labels ending in 0 and 1, then the no-sound label.
     */
    public static ArrayList<TrackData> getInternalWorkTracks(Context ctx) {
        ArrayList<TrackData> tracks = new ArrayList<TrackData>();
        for (int i = 0; i < Constants.workMusic.length; i++){
            TrackData track = new TrackData();
            track.item_id = i;
            track.workout_id = -1;
            track.category = WorkoutData.WORKOUT;
            track.source = WorkoutData.INTERNAL;
            track.path = Integer.toString(i);
            if ( i == Constants.workMusic.length - 1 ){
                track.name = ctx.getString(R.string.no_sound);
            } else {
                track.name = getTrackLabel(ctx.getString(R.string.track), i);
            }
            tracks.add(track);
        }
        return tracks;
    }

    /**
     * Joins with one space, so ("Track", 4) gives "Track 4".
     */
    public static String getTrackLabel(String track, int id) {
        return track + " " + id;
    }

    /**
     * Same layout as the work list, but built from Constants.restMusic with category REST.
     */
    public static ArrayList<TrackData> getInternalRestTracks(Context ctx){
        ArrayList<TrackData> tracks = new ArrayList<TrackData>();
        for (int i = 0; i < Constants.restMusic.length; i++){
            TrackData track = new TrackData();
            track.item_id = i;
            track.workout_id = -1;
            track.category = WorkoutData.REST;
            track.source = WorkoutData.INTERNAL;
            track.path = Integer.toString(i);
            // As in the work list, the final slot is the no-sound choice, so a rest array of n
            // entries gives n-1 numbered tracks.
            if ( i == Constants.restMusic.length - 1 ){
                track.name = ctx.getString(R.string.no_sound);
            } else {
                track.name = getTrackLabel(ctx.getString(R.string.track), i);
            }
            tracks.add(track);
        }
        return tracks;
    }

    /**
     * Each file name's position in the list becomes item_id. The name is appended unchanged to the
     * cloud tracks base URL to form path, and it is also used as the label. Category stays -1
     * here, while getCloudTrack sets REST.
     */
    public static ArrayList<TrackData> getCloudTracks(ArrayList<String> fileNames){
        ArrayList<TrackData> trackList = new ArrayList<>();
        for (int i = 0; i < fileNames.size(); i ++){
            TrackData track = new TrackData();
            track.item_id = i;
            track.workout_id = -1;
            track.category = -1;
            track.source = WorkoutData.CLOUD;
            track.path = "https://music-host.example/tracks/" + fileNames.get(i);
            track.name = fileNames.get(i);
            trackList.add(track);
        }
        return trackList;
    }

    /**
     * Category is always REST here, whatever the file.
     */
    public static TrackData getCloudTrack(int id, String fileName){
        TrackData track = new TrackData();
        track.item_id = id;
        track.workout_id = -1;
        track.category = WorkoutData.REST;
        track.source = WorkoutData.CLOUD;
        track.path = "https://music-host.example/tracks/" + fileName;
        track.name = fileName;
        return track;
    }

    /**
     * Returns early when the app folder on external storage exists and already holds fileName. If
     * the folder is missing, mkdir creates it, one level only. In both other cases the folder name
     * is logged.
     */
    private void checkTrackOnSD(String fileName){
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File sdDir = new File(sdPath + "/" + Constants.APP_DIR_NAME);
        if (sdDir.exists() && sdDir.isDirectory()){
            File trackFile = new File(sdDir + "/" + fileName);
            if ( trackFile.exists() ){
                return;
            }
        } else {
            sdDir.mkdir();
        }
        Log.e("sdPath", sdDir.getName());
    }

    /**
     * Each parsed index is appended to prefix after the base URL, with no extension. Prefix "work"
     * with "2,5" gives the base followed by work2, then the base followed by work5.
     */
    public static ArrayList<String> getCloudUrl(String prefix, String strValues){
        ArrayList<String> cloudTracks = new ArrayList<>();
        ArrayList<Integer> values = getValues(strValues);
        for (int i = 0; i < values.size(); i ++){
            cloudTracks.add("https://music-host.example/tracks/" + prefix + values.get(i));
        }
        return cloudTracks;
    }

    /**
     * Uses the same indexes as getCloudUrl, but maps them to local .mp3 files in the app folder.
     * Prefix "rest" with "1,3" gives <app folder>/rest1.mp3 and <app folder>/rest3.mp3. The files
     * are not checked for existence.
     */
    public static ArrayList<String> getCloudPlaylist(String prefix, String strValues){
        ArrayList<Integer> values = getValues(strValues);
        ArrayList<String> cloudPlaylist = new ArrayList<>();
        File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Constants.APP_DIR_NAME);
        for (int i = 0; i < values.size(); i ++){
            int val = values.get(i);
            // Concatenating sdDir calls File.toString, which gives the path the File was built
            // from.
            String path = sdDir + "/" + prefix + val + ".mp3";
            Log.e("path= ", path);
            cloudPlaylist.add(path);
        }
        return cloudPlaylist;
    }

    /**
     * Builds the same local path shape as getCloudPlaylist, for a single track. A REST track with
     * id 4 resolves to <app folder>/rest4.mp3.
     */
    public static String getCloudTrackPath(TrackData track){
        File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Constants.APP_DIR_NAME);
        // REST maps to "rest" and every other category to "work". The number comes from track.id,
        // not item_id.
        String prefix = track.category == WorkoutData.REST ? "rest" : "work";
        String path = sdDir + "/" + prefix + track.id + ".mp3";
        Log.e("path= ", path);
        return path;
    }

    /**
     * Maps each parsed index to the matching entry of Constants.workMusicFileNames, keeping order
     * and duplicates, so "0,2,0" gives the names at 0, 2 and 0 again. Every index must lie within
     * that array, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static ArrayList<String> getWorkTracksFileNames(String strValues){
        ArrayList<String> workTrackFileNames = new ArrayList<>();
        ArrayList<Integer> values = getValues(strValues);
        for (int i = 0; i < values.size(); i ++){
            int val = values.get(i);
            workTrackFileNames.add(Constants.workMusicFileNames[val]);
        }
        return workTrackFileNames;

    }

    /**
     * Rest counterpart of the work version: it indexes Constants.restMusicFileNames and follows
     * the same range rule.
     */
    public static ArrayList<String> getRestTracksFileNames(String strValues){
        ArrayList<String> restTrackFileNames = new ArrayList<>();
        ArrayList<Integer> values = getValues(strValues);
        for (int i = 0; i < values.size(); i ++){
            int val = values.get(i);
            restTrackFileNames.add(Constants.restMusicFileNames[val]);
        }
        return restTrackFileNames;
    }

    /**
     * Opens a raw resource through the package/type/name form of an android.resource Uri, so
     * fileName is the resource name without extension. Returns the METADATA_KEY_DURATION value as
     * the retriever gives it: milliseconds as a decimal string, or null when the file carries no
     * duration.
     */
    public static String getDuration(Context context, String fileName) throws IOException {
        String resourcePath = "android.resource://" + context.getPackageName() + "/raw/" + fileName;
        Uri resourceUri = Uri.parse(resourcePath);
        // getPath drops the scheme and package authority, leaving "/raw/<fileName>", which is no
        // file: the retriever reads the resource through the whole Uri.
        String mediaPath = resourceUri.getPath();
        Log.e("mediaPath= ", mediaPath);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(context, resourceUri);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        retriever.release();
        return time;
    }

    /**
     * Parses a comma-separated list of integers. It gathers characters into val until a comma and
     * then parses them, and it parses the last number on reaching the final character, since no
     * comma follows it. "3,12,5" gives [3, 12, 5], a trailing comma as in "3," still gives [3],
     * and an empty string gives an empty list. A single character such as "7" takes the first
     * branch and gives [7].
     */
    public static ArrayList<Integer> getValues(String strValues){
        ArrayList<Integer> values = new ArrayList<>();
        int pos1 = 0;
        if (strValues.length() == 1){
            try {
                values.add(Integer.parseInt(strValues.substring(pos1, pos1 + 1)));
            } catch (NumberFormatException ne) {
                values = null;
            }
        } else {
            String val = "";
            for (int i = 0; i < strValues.length(); i++){
                char ch = strValues.charAt(i);
                if (ch == ','){
                    try {
                        int value = Integer.parseInt(val);
                        Log.e("val= ", Integer.toString(value));
                        values.add(value);
                    } catch (NumberFormatException ne) {
                        values = null;
                    }
                    val = "";
                } else {
                    // The final character completes the last number. In "3,12" the closing 2
                    // finishes "12" here.
                    if (i == strValues.length() - 1){
                        val += ch;
                        try {
                            values.add(Integer.parseInt(val));
                        } catch (NumberFormatException ne) {
                            values = null;
                        }
                    } else {
                        val += ch;
                    }
                }
            }
        }
        return values;
    }

    /**
     * Joins the values with commas, for example [3, 12, 5] gives "3,12,5" and [4] gives "4". An
     * empty list gives "".
     */
    public static String getStrValue(ArrayList<Integer> values){
        String strValue = "";
        if (values.size() == 1){
            return Integer.toString(values.get(0));
        } else {
            for (int i = 0; i < values.size(); i++) {
                String val = Integer.toString(values.get(i));
                if (i == values.size() - 1) {
                    strValue += val;
                } else {
                    strValue += val + ",";
                }
            }
        }
        Log.e("sValue= ", strValue);
        return strValue;
    }

    /**
     * Delegates to List.contains, so matching uses each element's equals. An Integer item matches
     * an equal boxed value, not only the same object.
     */
    public static boolean isInList(List<?> list, Object item) {
        return list.contains(item);
    }

    /**
     * Starts an AsyncTask and returns at once. The task streams the URL into the app folder on
     * external storage, under the last segment of the URL path. Percent progress goes to
     * progressBar through onProgressUpdate, which AsyncTask runs on the UI thread.
     */
    public void downloadTrack(final ProgressBar progressBar, String url) {
        class DownloadFile extends AsyncTask<String, Integer, String> {
            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                progressBar.setProgress(values[0]);
            }
            @Override
            protected String doInBackground(String... params) {
                try {
                    URL url = new URL(params[0]);
                    URLConnection urlConnection = url.openConnection();
                    urlConnection.connect();
                    int lengthOfFile = urlConnection.getContentLength();

                    InputStream input = new BufferedInputStream(url.openStream());
                    // the track keeps its file name, in the app folder on external storage
                    String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    OutputStream output = new FileOutputStream(sdPath + "/" + Constants.APP_DIR_NAME
                            + "/" + new File(url.getPath()).getName());
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    System.out.println("downloading.............");
                    while ((count = input.read(data)) != -1){
                        total += count;
                        // Percent of the reported length read so far: 512 KB of a 2048 KB file
                        // gives 25.
                        float val = (total/ (float) lengthOfFile) * 100;
                        publishProgress((int) val);
                        // Only the first count bytes are written, because a read, most often the
                        // last one, can fill just part of the buffer.
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                } catch (Exception e) {
                }
                return null;
            }
        }
        new DownloadFile().execute(url);
    }

    /**
     * Shows a short Snackbar with a yellow background and black, vertically centred text. The
     * idIcon drawable sits left of the message, with padding from R.dimen.snackbar_icon_padding,
     * and an idIcon of 0 shows no icon. The message view is found by the Material library's
     * snackbar_text id.
     */
    public static void showSnackBar(Context ctx, View v, int idIcon, String text){
        Snackbar snackBar = Snackbar.make(v, text, Snackbar.LENGTH_SHORT);
        View view = snackBar.getView();
        view.setBackgroundColor(Color.YELLOW);
        TextView textView = view.findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.BLACK);
        textView.setCompoundDrawablesWithIntrinsicBounds(idIcon, 0, 0, 0);
        textView.setCompoundDrawablePadding(ctx.getResources().getDimensionPixelOffset(R.dimen.snackbar_icon_padding));
        snackBar.show();
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap by setting its bounds to
     * the whole canvas. The drawable must report a positive intrinsic width and height, since
     * createBitmap rejects zero or negative sizes. Below Lollipop it is wrapped with
     * DrawableCompat and mutated, so that drawing it does not change the shared state of other
     * drawables from the same resource.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = (DrawableCompat.wrap(drawable)).mutate();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }
}
