/*
 * Serves MediaStore thumbnails to Phenix through a custom "taopai-thumb" URI scheme. The static
 * builders encode the media type and media id as path segments and the thumbnail kind as a query
 * parameter. handleScheme decodes such a URI in readThumbnail and returns the bytes. Below Android
 * Q it first looks for an existing thumbnail row and streams that file. Failing that, it asks
 * MediaStore for a bitmap, looks the row up again, and as a last resort JPEG-encodes the bitmap.
 */
package com.taobao.taopai.embed.phenix;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.loader.LocalSchemeHandler;
import com.taobao.taopai.android.os.BuildCompat;
import com.taobao.tixel.io.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ThumbnailHandler implements LocalSchemeHandler  {

    public static final String SCHEME = "taopai-thumb";

    private final Context context;

    public ThumbnailHandler(Context context) {
        this.context = context;
    }

    /**
     * Codes stored as the first path segment; readThumbnail maps them to the video or image
     * thumbnail table.
     */
    private static final int MEDIA_TYPE_VIDEO = 1;
    private static final int MEDIA_TYPE_IMAGE = 2;

    private static final String QUERY_PARAM_KIND = "kind";

    /**
     * Sentinel meaning "no thumbnail row found".
     */
    private static final long NO_ID = Long.MIN_VALUE;

    private static final String[] PROJECTION = {
            MediaStore.Video.VideoColumns._ID,
    };

    /**
     * Returns the id of the first thumbnail row of the given kind for mediaId, or NO_ID when none
     * matches. The cursor is used without a null check.
     */
    private static long findThumbnail(ContentResolver resolver, Uri thumbnailBaseUri, String mediaIdColumn, long mediaId, int kind) {
        // Matches rows by media id and kind; both values are bound as strings.
        final String selection = mediaIdColumn + " = ? AND " + MediaStore.Video.Thumbnails.KIND + " = ?";
        final Cursor cursor = resolver.query(thumbnailBaseUri, PROJECTION, selection, new String[] {
                "" + mediaId, "" + kind
        }, null);
        try {
            final int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID);
            if (cursor.moveToNext()) {
                return cursor.getLong(idColumn);
            } else {
                return NO_ID;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * For example, imageId 123 gives path segments "2" then "123" plus kind=<kind>, which
     * readThumbnail reads back as the image table and IMAGE_ID 123.
     */
    public static Uri getImageThumbnailUri(long imageId, int kind) {
        return new Uri.Builder()
                .scheme(SCHEME)
                .appendPath(""+ MEDIA_TYPE_IMAGE)
                .appendPath(""+ imageId)
                .appendQueryParameter(QUERY_PARAM_KIND, ""+ kind)
                .build();
    }

    public static Uri getVideoThumbnailUri(long videoId, int kind) {
        return new Uri.Builder()
                .scheme(SCHEME)
                .appendPath(""+ MEDIA_TYPE_VIDEO)
                .appendPath(""+ videoId)
                .appendQueryParameter(QUERY_PARAM_KIND, ""+ kind)
                .build();
    }

    private byte[] readThumbnail(String path) throws Exception {
        final Uri thumb = Uri.parse(path);
        final List<String> segments = thumb.getPathSegments();
        // A non-numeric or missing segment throws here; handleScheme turns that into an
        // IOException.
        final long mediaId = Long.parseLong(segments.get(1));
        final int mediaType = Integer.parseInt(segments.get(0));

        final Uri baseUri;
        final String mediaIdColumn;
        switch (mediaType) {
            case MEDIA_TYPE_VIDEO:
                baseUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
                mediaIdColumn = MediaStore.Video.Thumbnails.VIDEO_ID;
                break;
            case MEDIA_TYPE_IMAGE:
                baseUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
                mediaIdColumn = MediaStore.Images.Thumbnails.IMAGE_ID;
                break;
            default:
                throw new IllegalArgumentException("invalid media type: " + mediaType);
        }

        final String kindStr = thumb.getQueryParameter(QUERY_PARAM_KIND);
        // Without a kind parameter, Video MINI_KIND is used for both media types.
        final int kind = kindStr != null ? Integer.parseInt(kindStr) : MediaStore.Video.Thumbnails.MINI_KIND;
        // On Q and later thumbnailId stays NO_ID, so the code always goes to requestThumbnail.
        final boolean queryNeeded = !BuildCompat.isAtLeastQ();
        final ContentResolver resolver = context.getContentResolver();
        long thumbnailId = NO_ID;
        if (queryNeeded /** thumbnails are only looked up below Q */) {
            thumbnailId = findThumbnail(resolver, baseUri, mediaIdColumn, mediaId, kind);
        }

        if (NO_ID != thumbnailId) {
            final Uri result = ContentUris.withAppendedId(baseUri, thumbnailId);
            // If an existing row cannot be read, the id is reset so a new thumbnail is requested
            // below.
            try (final InputStream inputStream = resolver.openInputStream(result)) {
                return IOUtil.toByteArray(inputStream);
            } catch (IOException ignore) {
                thumbnailId = NO_ID;
            }
        }

        Bitmap bitmap = null;
        // If thumbnail doesn't exist, request it.
        if (NO_ID == thumbnailId) {
            // The bitmap comes from MediaStore's getThumbnail; below Q the table is queried again
            // for a row, and on Q and later the bitmap itself is used.
            bitmap = requestThumbnail(resolver, mediaType, kind, mediaId);
            if (null != bitmap && queryNeeded) {
                thumbnailId = findThumbnail(resolver, baseUri, mediaIdColumn, mediaId, kind);
            }
        }

        // Stored file bytes take priority over re-encoding; the bitmap is recycled because it is
        // not needed, and a read failure here propagates.
        if (NO_ID != thumbnailId) {
            if (null != bitmap) {
                bitmap.recycle();
            }
            final Uri result = ContentUris.withAppendedId(baseUri, thumbnailId);
            try (final InputStream inputStream = resolver.openInputStream(result)) {
                return IOUtil.toByteArray(inputStream);
            }
        } else if (null != bitmap) {
            try {
                final ByteArrayOutputStream os = new ByteArrayOutputStream();
                // Quality 100 JPEG; the finally recycles the bitmap even if compression throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                return os.toByteArray();
            } finally {
                bitmap.recycle();
            }
        } else  {
            // Neither a row nor a bitmap: FileNotFoundException passes through handleScheme
            // unchanged because it is an IOException.
            throw new FileNotFoundException();
        }
    }

    private static Bitmap requestThumbnail(ContentResolver resolver, int mediaType, int kind, long mediaId) {
        switch (mediaType) {
            case MEDIA_TYPE_VIDEO:
                return MediaStore.Video.Thumbnails.getThumbnail(resolver, mediaId, kind, null);
            case MEDIA_TYPE_IMAGE:
                return MediaStore.Images.Thumbnails.getThumbnail(resolver, mediaId, kind, null);
            default:
                // Unreachable from readThumbnail, which has already rejected unknown types.
                return null;
        }
    }

    @Override
    public ResponseData handleScheme(String path) throws IOException {
        final byte[] data;
        try {
            data = readThumbnail(path);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }

        return new ResponseData(data, 0, data.length);
    }

    @Override
    public boolean isSupported(String path) {
        final String scheme;
        try {
            // A path that cannot be parsed counts as unsupported instead of throwing.
            scheme = Uri.parse(path).getScheme();
        } catch (Exception e) {
            return false;
        }

        return SCHEME.equals(scheme);
    }
}
