/*
 * Static helpers: resolving a picked image's uri to a path, closing a stream that may be null, and
 * the after-save step of a toast followed by the callback.
 */
package com.brivator.name.on.photo.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.brivator.name.on.photo.interfaces.AdsCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;

public class Utils {

    /**
     * The file path behind a file: uri, or the DATA column of a content: uri; null when there is
     * none.
     */
    public static String getFilePath(Context context, Uri uri) throws URISyntaxException {
        // The scheme comparison ignores case. A uri with no scheme fails both checks and returns
        // null.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // Only the DATA column is requested. A provider without it gives column −1, and the
            // method falls through to null.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // An empty cursor makes moveToFirst false, which also ends in null.
                    if (column >= 0 && cursor.moveToFirst()) {
                        return cursor.getString(column);
                    }
                } finally {
                    // The finally block closes the cursor even when the value is returned from
                    // inside the try.
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Closes a stream that may be null, printing a failure.
     */
    public static void close(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once the picture is written: tells the person, then goes on to the next screen.
     */
    public static void onClickSave(Context context, AdsCallback callback) {
        Toast.makeText(context, "Image Saved", Toast.LENGTH_SHORT).show();
        // The callback runs right after the toast is queued, not after it disappears.
        callback.startNextScreen();
    }
}
