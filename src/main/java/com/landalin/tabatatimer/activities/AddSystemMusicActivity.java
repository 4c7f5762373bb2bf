/*
 * Lists the music files on the device once storage access is confirmed and saves the chosen tracks
 * straight to the workout. initRecycledView loads the tracks at once when permission is held, and
 * otherwise shows a rationale dialog or requests WRITE_EXTERNAL_STORAGE.
 * onRequestPermissionsResult then either loads the list or closes the screen. savePlayList stores
 * the playlist without closing; the base menu handler closes the screen afterward.
 */
package com.landalin.tabatatimer.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.utils.Dialogs;
import com.landalin.tabatatimer.utils.MPermission;
import com.landalin.tabatatimer.utils.Utils;

public class AddSystemMusicActivity extends AddMusicActivity {
    @Override
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void initRecycledView(boolean incomingIntent) {
        super.initRecycledView(incomingIntent);
        MPermission mp = new MPermission(this);
        if (mp.checkPermissionForExternalStorage()) {
            allMusicList = Utils.getTracks(this);
            initAdapter();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Dialogs.storagePermissionDialog(this);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MPermission.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        // A cancelled request gives an empty grantResults, which counts as denied: a message is
        // shown and the screen closes.
        if (requestCode == MPermission.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            allMusicList = Utils.getTracks(this);
            initAdapter();
        } else {
            Toast.makeText(this, getString(R.string.perm_message), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void savePlayList() {
        // Unlike the internal screen, the workout is not selected again after the update.
        setResult(RESULT_OK);
        tabata.savePlayList(playList, playlistCategory);
        wda.update(tabata);
    }
}
