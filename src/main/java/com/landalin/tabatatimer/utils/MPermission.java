/*
 * Checks and requests runtime permissions for the one Activity it was built with. The check
 * methods ask ContextCompat whether a permission is granted right now. The request methods either
 * show a toast when the system says a rationale is due, or start the system request with a fixed
 * code. Results arrive later in the Activity's onRequestPermissionsResult, where the request code
 * identifies the request and verifyPermissions reads the grant array. A boolean return from a
 * request method tells only whether the request was sent, not whether it was granted.
 */
package com.landalin.tabatatimer.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class MPermission {

    /**
     * Codes must stay distinct so the result handler can tell requests apart.
     */
    public static final int RECORD_PERMISSION_REQUEST_CODE = 1;
    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 3;
    public static final int EXTERNAL_STORAGE_PERMISSION_FOR_CAMERA_REQUEST_CODE = 4;
    public static final int PHONE_STATE_PERMISSION_REQUEST_CODE = 5;
    public static final int READ_CONTACTS_PERMISSION_REQUEST_CODE = 6;
    public static final int WRITE_CONTACTS_PERMISSION_REQUEST_CODE = 7;
    public static final int CALLDORADO_PERMISSION_REQUEST_CODE = 8;
    public static final int GPS_PERMISSION_REQUEST_CODE = 9;
    public static final int MULTI_PERMISSION_REQUEST_CODE = 10;
    /**
     * These two codes sit well apart from 1 to 10, so they cannot clash with the codes above.
     */
    public static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
    public static final int ACTION_NOTIFICATION_PERMISSION_REQUEST_CODE = 5470;

    /**
     * A group of four permissions, meant to be passed together to checkMultiPermission or
     * requestMultiPermissions.
     */
    public static final String[] CalldoradoPermissions ={
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };


    /**
     * Serves both as the context for permission checks and as the target Activity that receives
     * request results and hosts the toasts.
     */
    Activity activity;

    public MPermission(Activity context) {
        this.activity = context;
    }

    public boolean checkPermissionPhoneState()//проверяем разрешено ли нам читать состояние телефона
    {
        boolean boolPermitted;
        // checkSelfPermission returns PERMISSION_GRANTED or PERMISSION_DENIED, so comparing with
        // GRANTED gives the boolean result.
        int audiocheck_v= ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        boolPermitted = audiocheck_v == PackageManager.PERMISSION_GRANTED;
        return boolPermitted;
    }

    public boolean checkPermissionForRecord()//проверяем разрешено ли нам записывать аудио
    {
        boolean boolPermitted;
        int audiocheck_v= ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        boolPermitted = audiocheck_v == PackageManager.PERMISSION_GRANTED;//проверка разрешения на запись аудио
        return boolPermitted;
    }

    public boolean checkPermissionForGPS()//проверяем разрешено ли нам получать точное местоположение
    {
        boolean boolPermitted;
        int GPScheck_v= ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        boolPermitted = GPScheck_v == PackageManager.PERMISSION_GRANTED;
        return boolPermitted;
    }

    public boolean checkPermissionForExternalStorage()//проверяем разрешено ли нам записывать в память телефона
    {
        boolean boolPermitted;
        int writecheck_v=ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolPermitted = writecheck_v == PackageManager.PERMISSION_GRANTED;
        return boolPermitted;
    }

    public boolean checkPermissionForCamera()//проверяем разрешено ли нам использовать камеру телефона
    {
        boolean boolPermitted;
        int camera_v=ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        boolPermitted = camera_v == PackageManager.PERMISSION_GRANTED;
        return boolPermitted;
    }

    /**
     * Returns false at the first permission that is not granted; an empty array returns true.
     */
    public boolean checkMultiPermission(String[] permissions)//принимаем массив разрешений и возвращаем true если все разрешения получены
    {
        for(String permission : permissions)
        {
            if(ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * When a rationale is due, only a toast is shown and no request is sent. The method returns
     * nothing, so the caller cannot tell which path was taken.
     */
    public void requestPermissionPhoneState() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE))
        {
            Toast.makeText(activity, "Read phone state permission needed for Caller ID module. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        }
        else
        {
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.READ_PHONE_STATE }, PHONE_STATE_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Follows the same pattern as requestPermissionPhoneState, using RECORD_AUDIO and
     * RECORD_PERMISSION_REQUEST_CODE.
     */
    public void requestPermissionForRecord() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO))
        {
            Toast.makeText(activity, "Microphone permission needed for recording. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        }
        else
        {
                ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.RECORD_AUDIO }, RECORD_PERMISSION_REQUEST_CODE);
        }
    }

    public boolean requestPermissionForExternalStorage() {//запрашиваем разрешение на доступ к памяти устройства
        if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(activity, "External Storage permission needed for expot data to SD card. Please allow in App Settings for this functionality.", Toast.LENGTH_LONG).show();
            // Returns false when only the toast was shown, and true once the system request has
            // started; true does not mean granted.
            return false;
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
            return true;
        }
    }

    /**
     * Like requestPermissionForExternalStorage but with no toast, and it uses its own code so the
     * result handler can tell camera-related storage requests apart.
     */
    public boolean requestPermissionExternalStorageForCamera() {//запрашиваем разрешение на доступ к памяти устройства для камеры
        if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        } else {
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_FOR_CAMERA_REQUEST_CODE);
            return true;
        }
    }

    public boolean requestPermissionForCamera() {//запрашиваем разрешение на доступ к камере устройства
        // boolPermitted stays false, so this returns false on the rationale path and true when the
        // request is sent.
        boolean boolPermitted = false;

        if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            return boolPermitted;
        } else {
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.CAMERA }, CAMERA_PERMISSION_REQUEST_CODE);
            return !boolPermitted;
        }
    }

    public boolean requestPermissionForGPS() {//запрашиваем разрешение на доступ к точному местоположению устройства
        boolean boolPermitted = false;

        if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The toast path sends no request; the user then has to grant the permission from App
            // Settings.
            Toast.makeText(activity, "GPS permission needed. Please allow in App Settings for weather function.", Toast.LENGTH_LONG).show();
            return boolPermitted;
        } else {
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, GPS_PERMISSION_REQUEST_CODE);
            return !boolPermitted;
        }
    }

    /**
     * Sends the request without checking anything first; the caller chooses the code, e.g.
     * MULTI_PERMISSION_REQUEST_CODE.
     */
    public void requestMultiPermissions(String[] permissions, int requestCode)
    {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean verifyPermissions(int[] grantResult)
    {
        // An interrupted permission request delivers an empty results array, which counts here as
        // not granted.
        if(grantResult.length < 1)
        {
            return false;
        }else{
            for (int result : grantResult)
            {
                // One denial fails the whole set; for example, {GRANTED, DENIED} returns false.
                if(result != PackageManager.PERMISSION_GRANTED)
                {
                    return false;
                }
            }
        }
        return true;
    }

}
