package com.valtarex.ndcs.youtech.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Resolves the file behind a uri.
 */
public class UriHelper {

    /**
     * The file path of a file uri, or the data column of a content uri when its provider gives
     * one. Otherwise the uri's path.
     */
    public static String getPath(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0 && !cursor.isNull(index)) {
                        return cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                // Providers that know no data column fall back to the uri's path
            }
        }
        return uri.getPath();
    }
}
