/*
 * Turns one selected MediaImage into an Image whose path points at a file sized for later use,
 * running the work off the main thread as an AsyncTask. doInBackground reads the EXIF rotation and
 * measures the file's bounds. It keeps the original path for a GIF when GIFs are allowed, or for
 * an image that already fits the screen-derived limits, has a supported type and needs no
 * rotation. Otherwise it decodes a subsampled bitmap, rotates it, and stores it through
 * DiskLruCacheHelper. Every return goes through supportAndroidQ_CopyImage, which on Android Q
 * copies whatever the current path resolves to into the app cache.
 */
package com.taobao.taopai.business.image.task;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.edit.crop.util.BitmapLoadUtils;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.utils.NormalUtil;

import java.io.File;
import java.io.IOException;

public class CompressTask extends AsyncTask<MediaImage, Void, Image> {
    private Context mContext;
    private Config mConfig;

    public CompressTask(Context context) {
        mContext = context;
        mConfig = Pissarro.instance().getConfig();
    }

    @Override
    protected Image doInBackground(MediaImage... media) {
        // Only media[0] is processed; any further arguments are ignored.
        MediaImage mediaImage = media[0];
        String path = mediaImage.getPath();
        Image image = new Image();
        image.setPath(path);
        // The sequence is carried over so a caller can restore input order once parallel tasks
        // finish.
        image.setSequence(mediaImage.getSequence());
        image.id = mediaImage.getId() + "";

        // A nonzero EXIF degree forces the decode-and-store path below, even when the image
        // already fits.
        int degree = Utils.readExifInterface(path);
        if (mConfig.isSupportGif() && MimeTypeCompat.isGIFType(mediaImage.getMimeType())) {
            supportAndroidQ_CopyImage(image);
            return image;
        }

        int maxWidth;
        int maxHeight;

        BitmapSize bitmapSize = BitmapSizeUtil.getSize(mContext);
        maxWidth = bitmapSize.getWidth();
        maxHeight = bitmapSize.getHeight();

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // All four checks must pass to skip re-encoding; for example a 1080x1920 image against
        // 1080x1920 limits with degree 0 is returned unchanged, while one pixel over in either
        // dimension or any rotation sends it on to be decoded.
        if (options.outWidth <= maxWidth
                && options.outHeight <= maxHeight
                && MimeTypeCompat.isSupportType(mediaImage.getMimeType())
                && degree == 0) {
            supportAndroidQ_CopyImage(image);
            return image;
        }

        // The sample size comes from the measured bounds and the limits, so the real decode
        // allocates a reduced bitmap.
        options.inSampleSize = BitmapLoadUtils.calculateInSampleSize(options, maxWidth, maxHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // If decoding fails, the image keeps its original path.
            if (bitmap == null) {
                supportAndroidQ_CopyImage(image);
                return image;
            }

            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.reset();
                matrix.setRotate(degree);
                // With the rotation matrix, a 90 or 270 degree turn swaps the bitmap's width and
                // height.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            // The cache key is the numeric sum of the current time in milliseconds and this task's
            // hash code; the value syncStoreBitmap returns becomes the new path.
            String outPath = String.valueOf(System.currentTimeMillis() + hashCode());
            outPath = DiskLruCacheHelper.syncStoreBitmap(mContext, bitmap, outPath);
            image.setPath(outPath);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        //内部会做判断
        supportAndroidQ_CopyImage(image);
        return image;
    }

    /**
     * On Android Q the path is parsed as a Uri, opened read-only through the ContentResolver and
     * copied to cacheDir/q_copy/<millis>; the copy's absolute path then replaces the image path.
     * Any Throwable leaves the path unchanged, and the descriptor is closed in finally. On other
     * versions the image is returned untouched.
     */
    private Image supportAndroidQ_CopyImage(Image image) {
        if (NormalUtil.isAndroidQ()) {
            AssetFileDescriptor fd = null;
            try {
                //SAF处理
                fd = mContext.getContentResolver().openAssetFileDescriptor(Uri.parse(image.getPath()), "r");
                File dstFolder = mContext.getCacheDir();
                File f = new File(dstFolder, "q_copy/" + System.currentTimeMillis());
                f.getParentFile().mkdirs();
                FileUtil.copy(fd.getParcelFileDescriptor(), f);
                image.setPath(f.getAbsolutePath());
            } catch (Throwable e) {
                e.toString();
            } finally {
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        return image;
    }
}
