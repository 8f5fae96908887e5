/* Stand-in for the Taobao media picker (com.taobao.android.mediapick.*): a grid of the device's pictures or videos from MediaStore. See README. */
package com.taobao.android.mediapick;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.Media;
import com.taobao.android.mediapick.media.VideoMedia;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Decodes small previews of media files off the main thread into image views. */
public class ThumbnailLoader {
    private static final int SIZE = 256;
    private final ExecutorService pool = Executors.newFixedThreadPool(2);

    public void load(final Media media, final ImageView view) {
        if (view == null) {
            return;
        }
        view.setImageDrawable(null);
        if (!(media instanceof LocalMedia) || ((LocalMedia) media).path == null) {
            return;
        }
        final String path = ((LocalMedia) media).path;
        view.setTag(path);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(media, path);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(Media media, String path) {
        try {
            if (media instanceof VideoMedia) {
                return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = Math.max(1, Math.max(bounds.outWidth, bounds.outHeight) / SIZE);
            return BitmapFactory.decodeFile(path, options);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
