/*
 * Builds the add-music screen from a track list on a remote server, then downloads the chosen
 * tracks to external storage when the playlist is saved. After the base screen is set up,
 * initRecycledView checks the network and storage permission, and LoadCloudMusic reads the remote
 * list line by line into allMusicList before calling initAdapter on the UI thread. On save,
 * DownloadFile copies playList into an array and downloads each cloud track while driving the
 * progress dialog. It writes each local path back into playList at the same index, then stores the
 * playlist, updates the workout and closes the screen.
 */
package com.landalin.tabatatimer.activities;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.data.TrackData;
import com.landalin.tabatatimer.data.WorkoutData;
import com.landalin.tabatatimer.utils.Constants;
import com.landalin.tabatatimer.utils.Dialogs;
import com.landalin.tabatatimer.utils.MPermission;
import com.landalin.tabatatimer.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class AddCloudMusicActivity extends AddMusicActivity {
    /**
     * Progress dialog for downloads. It is assigned only after the base onCreate has already
     * started the track load, so LoadCloudMusic checks it for null.
     */
    ProgressDialog pd;

    @Override
    protected void initRecycledView(boolean incomingIntent) {
        super.initRecycledView(incomingIntent);
        // The network is checked before the permission; on either failure a dialog is shown and no
        // adapter is created.
        if (isOnline()) {
            MPermission mp = new MPermission(this);
            if (mp.checkPermissionForExternalStorage()) {
                getCloudTracks();
            } else {
                Dialogs.storagePermissionDialog(this);
            }
        } else {
            Dialogs.noInternetDialog(this);
        }
    }

    private void getCloudTracks() {

        // The single URL is wrapped in an array because LoadCloudMusic takes varargs and reads
        // only params[0].
        String workMusicsURL = "https://music.example/work_music.txt";
        String[] workMusArr = {workMusicsURL};
        String restMusicsURL = "https://music.example/rest_music.txt";
        String[] restMusArr = {restMusicsURL};
        // Created before the task starts because LoadCloudMusic appends to it from the background
        // thread.
        if (allMusicList == null) {
            allMusicList = new ArrayList<>();
        }

        if (playlistCategory == WorkoutData.WORKOUT) {
            // Any category other than WORKOUT or REST starts no task, so the list stays empty.
            new LoadCloudMusic().execute(workMusArr);
        } else if (playlistCategory == WorkoutData.REST) {
            new LoadCloudMusic().execute(restMusArr);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        // Tracks load only for the storage request with the first permission granted. Any other
        // result, including the empty array from a cancelled request, shows a message and closes
        // the screen.
        if (requestCode == MPermission.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getCloudTracks();
        } else {
            Toast.makeText(this, getString(R.string.perm_message), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pd = new ProgressDialog(this);
        pd.setTitle("Title");
        pd.setMessage("Message");
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A maximum of 100 matches the percentage that downloadTrack publishes.
        pd.setMax(100);
        pd.setIndeterminate(false);
    }

    @Override
    public void onBackPressed() {
        // The super call is AddMusicActivity.onBackPressed, which calls stop again before the
        // screen closes.
        stop();
        super.onBackPressed();
    }

    @Override
    public void savePlayList() {
        // A null or empty playlist saves nothing and leaves the screen open, since only
        // DownloadFile.onPostExecute finishes it.
        if (playList != null && playList.size() > 0) {
            // The task reads this snapshot but writes results into playList by index, so both must
            // keep the same order while it runs.
            TrackData[] tdArray = new TrackData[playList.size()];
            playList.toArray(tdArray);
            new AddCloudMusicActivity.DownloadFile().execute(tdArray);
        }
    }

    @Override
    protected int getTrackIndex(List<TrackData> tracks, String key) {
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).name.equalsIgnoreCase(key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike the base version, done does not close the screen at once;
        // DownloadFile.onPostExecute closes it after the downloads.
        stop();
        int id = item.getItemId();
        if (id == R.id.action_done) {
            savePlayList();
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return true;
    }

    class DownloadFile extends AsyncTask<TrackData, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
        }

        @Override
        protected String doInBackground(TrackData... tdArray) {
            for (int i = 0; i < tdArray.length; i++) {
                Log.e("DOINB.inPlayList" + Integer.toString(i), Boolean.toString(tdArray[i].inPlayList));
                // Only cloud tracks are downloaded; tracks from other sources keep their path and
                // flag as they are.
                if (tdArray[i].source == WorkoutData.CLOUD) {
                    Log.e("DOINB.tdArray" + Integer.toString(i), tdArray[i].path);
                    String path = downloadTrack(tdArray[i]);
                    Log.e("DOINB.path" + Integer.toString(i), path);
                    // The literal "error" marks a failed download, and the entry then keeps its
                    // remote path.
                    if (!path.equalsIgnoreCase("error")) {
                        // Index i names the same track in tdArray and playList because
                        // savePlayList built the array from playList in order.
                        playList.get(i).path = path;
                        playList.get(i).inPlayList = true;
                    }
                } else {
                    Log.e("DOINB.else.tdArray" + Integer.toString(i), Integer.toString(tdArray[i].source));
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Each track restarts its byte count, so the bar climbs to 100 once per downloaded
            // file.
            pd.setProgress(progress[0]);

        }

        @Override
        protected void onPostExecute(String unused) {
            // The playlist is saved even when some downloads failed; then RESULT_OK is returned
            // and the screen closes.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            tabata.savePlayList(playList, playlistCategory);
            for (TrackData td : playList) {
                Log.e("playlist.path_", td.path);
            }
            wda.update(tabata);
            setResult(RESULT_OK);
            finish();
        }

        private String downloadTrack(TrackData td) {
            try {
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                File sdPath = new File(root + "/" + Constants.APP_DIR_NAME);
                File sdFile = new File(sdPath + "/" + td.name);
                // The canonical path must stay inside the app folder, so a name such as ../x is
                // rejected before anything is written.
                if (!sdFile.getCanonicalPath().startsWith(sdPath.getCanonicalPath() + File.separator)) {
                    Log.e("ERROR", "invalid track name: " + td.name);
                    return "error";
                }
                // A file of the same name that already exists is reused without a new download.
                if (sdPath.exists() && sdPath.isDirectory()) {
                    if (sdFile.exists()) {
                        return sdFile.getPath();
                    }
                } else {
                    // If the folder cannot be made, opening the output stream throws and the catch
                    // returns "error".
                    sdPath.mkdir();
                }
                Log.e("sdPath", sdPath.getName());
                URL url = new URL(td.path);
                URLConnection connection = url.openConnection();
                connection.connect();
                // The length is used only to scale progress.
                int fileLength = connection.getContentLength();

                // The bytes come from a second stream opened on the URL, not from connection.
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(sdPath + "/" + td.name);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                System.out.println("downloading.............");

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Example: 2048 of 4096 bytes read gives 2048 / 4096 × 100 = 50.
                    publishProgress((int) ((float) total / fileLength * 100.0f));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                // The returned path is the same one the stream wrote to.
                return sdPath + "/" + td.name;
            } catch (Exception e) {
                // Any failure, whether a bad URL, the network or disk I/O, ends in the "error"
                // result below.
                Log.e("ERROR", e.toString());
            }
            return "error";

        }
    }

    //loads the cloud track list in a background thread
    private class LoadCloudMusic extends AsyncTask<String, Integer, Void> {
        //Before running code in separate thread
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Each line of the remote text becomes one track through Utils.getCloudTrack, with i
            // as its zero-based line index.
            try {
                //Create a URL for the desired page
                URL url = new URL(params[0]); //My text file location
                URLConnection urlConnection = url.openConnection();
                HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                // Only the connect timeout is set; reads wait for the default time.
                httpURLConnection.setConnectTimeout(20000); //set the timeout to 20 seconds
                BufferedReader in = new BufferedReader(new InputStreamReader((urlConnection.getInputStream())));

                String strLine = "";
                int i = 0;
                while ((strLine = in.readLine()) != null) {
                    // The adapter is created only in onPostExecute, after every line has been
                    // added.
                    allMusicList.add(Utils.getCloudTrack(i, strLine));
                    i++;
                }
                in.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                // On failure the lines already read stay in the list and onPostExecute still runs,
                // so the adapter shows a partial or empty list.
                if (pd != null) {
                    pd.dismiss();
                }
            }
            return null;
        }

        //after executing the code in the thread
        @Override
        protected void onPostExecute(Void result) {
            //initialize the View
            initAdapter();
        }
    }
}
