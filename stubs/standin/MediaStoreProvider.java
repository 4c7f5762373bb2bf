/*
 * Stand-in for the device's media library, the MediaStore audio provider that a phone has and
 * Robolectric does not: it lists each file of one folder as a music track. The start and the
 * tests register it under MediaStore's authority.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;

public class MediaStoreProvider extends ContentProvider {
    private final File folder;

    public MediaStoreProvider(File folder) {
        this.folder = folder;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Every file is music, so the selection is not needed; rows come in file name order.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        File[] files = folder.listFiles(File::isFile);
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                row[c] = getColumn(projection[c], i + 1, files[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private Object getColumn(String column, int id, File file) {
        String name = file.getName();
        switch (column) {
            case MediaStore.Audio.Media._ID:
                return id;
            case MediaStore.Audio.Media.DATA:
                return file.getAbsolutePath();
            case MediaStore.Audio.Media.DISPLAY_NAME:
                return name;
            case MediaStore.Audio.Media.TITLE:
                return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            case MediaStore.Audio.Media.IS_MUSIC:
                return 1;
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
