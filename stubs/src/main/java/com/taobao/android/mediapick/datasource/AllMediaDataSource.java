/* Stand-in for the Taobao media picker (com.taobao.android.mediapick.*): a grid of the device's pictures or videos from MediaStore. See README. */
package com.taobao.android.mediapick.datasource;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.taobao.android.mediapick.media.ImageMedia;
import com.taobao.android.mediapick.media.VideoMedia;

/**
 * All pictures (type 1) or all videos (type 2) of the device, newest first, read from MediaStore.
 */
public class AllMediaDataSource extends MediaDataSource {
    private final int type;

    public AllMediaDataSource(int type) {
        this.type = type;
    }

    @Override
    public void load(Context context) {
        data.clear();
        boolean video = type == 2;
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                if (video) {
                    VideoMedia m = new VideoMedia();
                    m.id = c.getLong(0);
                    m.path = c.getString(1);
                    m.duration = c.getLong(2);
                    data.add(m);
                } else {
                    ImageMedia m = new ImageMedia();
                    m.id = c.getLong(0);
                    m.path = c.getString(1);
                    m.width = c.getInt(2);
                    m.height = c.getInt(3);
                    data.add(m);
                }
            }
        } catch (RuntimeException e) {
            data.clear();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
