/*
 * Static helpers that turn a content Uri into a filesystem path string, one method per Android API
 * range. Three of them query MediaStore for the DATA column and return the first row's value. The
 * last one returns the Uri's own path with no lookup. The caller chooses the method that matches
 * the running API level.
 */
package com.landalin.tabatatimer.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class RealPathUtils {

    //######### FOR API 11-18 #############
    @SuppressLint("NewApi")
    public static String getRealPathFromURI_API11to18(Context context,
                                                      Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        String result = null;

        CursorLoader cursorLoader = new CursorLoader(
                context, contentUri, proj, null, null, null);
        // loadInBackground runs the query synchronously on the calling thread.
        Cursor cursor = cursorLoader.loadInBackground();

        if (cursor != null) {
            int column_index =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read, so the cursor must contain at least one row.
            cursor.moveToFirst();
            result = cursor.getString(column_index);
            cursor.close();
        }
        return result;
    }

    //######### API below 11 ####################
    public static String getRealPathFromURI_BelowAPI11(Context context, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        String result = "";
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    //############## API from 19 ###################
    @SuppressLint("NewApi")
    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        String filePath = "";
        String[] projection = {MediaStore.Audio.Media.DATA};

        // Document ids have the form "type:id"; for example, "audio:42" yields "42" below.
        String wholeID = DocumentsContract.getDocumentId(uri);

        // Split at colon, use second item in the array
        String id = wholeID.split(":")[1];

        // Looks up the audio row whose _ID equals the extracted id, in external storage.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Audio.Media._ID + "=?", new String[]{id}, null);

        int column_index = cursor.getColumnIndex(projection[0]);

        // With no matching row the method returns the empty string.
        if (cursor.moveToFirst())
            filePath = cursor.getString(column_index);
        cursor.close();

        return filePath;
    }

    /**
     * Returns the Uri's path component as it is, without querying any provider.
     */
    public static String getRealPathFromURI_API25(Context context, Uri uri) {
        return uri.getPath();
    }

}
