/* Stand-in for the video SDK's content helpers (com.taobao.taopai.android.content): queries of the media store. See README. */
package com.taobao.taopai.android.content;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * A content query that answers null instead of failing when the app may not read the content.
 */
public final class ContentSupport {

    /** The resolver's query; null when it fails (no permission, no provider). */
    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection,
                               String selection, String[] selectionArgs, String sortOrder) {
        try {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
