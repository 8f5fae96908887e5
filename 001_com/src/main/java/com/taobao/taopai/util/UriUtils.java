/*
 * Resolves a file-system path from a file or content URI. Any other scheme, null input or failed
 * lookup gives null.
 */
package com.taobao.taopai.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.taobao.tixel.logging.Log;

public class UriUtils
{
    private static final String TAG = "UriUtils";

    public static String getFilePathFromUri(Context context, Uri uri)
    {
        // check whether valid
        if ((null == context) || (null == uri)) {
            return null;
        }

        // check "file" scheme
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // get file path info
            return uri.getPath();
        }

        // check "content" scheme
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Only the data column of the first row is read. An empty or null cursor falls through
            // to null, and any exception while querying or reading is logged and also yields null.
            Cursor cursor = null;
            try {
                // query content resolver
                String[] columnNames = new String[]{
                        MediaStore.Images.ImageColumns.DATA
                };
                cursor = context.getContentResolver().query(uri, columnNames, null, null, null);
                if ((null != cursor) && (cursor.moveToFirst())) {
                    // return defined column data
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                }
            } catch (Exception e) {
                Log.e(TAG, null, e);

            } finally {
                // close cursor
                if (null != cursor) {
                    // Closing in finally releases the cursor on every exit, including the early
                    // return of the column value.
                    cursor.close();
                }
            }
        }

        // return invalid
        return null;
    }
}
