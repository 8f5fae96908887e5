package com.taobao.quatavio.photo.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.taobao.quatavio.photo.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's pictures grouped by album (media bucket), newest first, read from the media store.
 * One helper for the app; {@link #init(Context)} must run before the first query.
 */
public class AlbumHelper {

    private static AlbumHelper instance;

    private ContentResolver resolver;
    private final Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
    private boolean loaded;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        if (resolver == null && context != null) {
            resolver = context.getContentResolver();
        }
    }

    /**
     * The albums, each with its pictures. A list read before is given again unless
     * {@code refresh} asks to read the media store anew. Without init, or without storage access,
     * the list is empty.
     */
    public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !loaded) {
            buckets.clear();
            loadBuckets();
        }
        return new ArrayList<ImageBucket>(buckets.values());
    }

    private void loadBuckets() {
        if (resolver == null) {
            return;
        }
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String bucketId = cursor.getString(2);
                ImageBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketID = bucketId;
                    bucket.bucketName = cursor.getString(3);
                    bucket.imageList = new ArrayList<ImageItem>();
                    buckets.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.setImageId(cursor.getLong(0));
                item.setImagePath(cursor.getString(1));
                bucket.imageList.add(item);
                bucket.count = bucket.imageList.size();
            }
            loaded = true;
        } catch (SecurityException e) {
            // No storage access: no albums.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
