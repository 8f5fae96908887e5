/* Stand-in for the app's debug file helpers (com.quanoto.android.megability_playground.oss.file.UriUtils), not in the tree. See README. */
package com.quanoto.android.megability_playground.oss.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked content address into a file path.
 */
public final class UriUtils {
    /**
     * The file path of {@code uri}: its path for a file address, the media store's data column for
     * a content address; null when neither knows it.
     */
    public static String uri2FileRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] columns = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
