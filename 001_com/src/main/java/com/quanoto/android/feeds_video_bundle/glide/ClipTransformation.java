/*
 * A Glide bitmap transformation that crops a fixed rectangle out of the source bitmap. The
 * rectangle is given as two corners and stored as an origin and a size. equals, hashCode and
 * updateDiskCacheKey all use those same four values, so Glide's memory and disk caches keep
 * different crops apart. A rectangle that does not fit the source gives back the source unchanged.
 */
package com.quanoto.android.feeds_video_bundle.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class ClipTransformation extends BitmapTransformation {

    private static final String ID = "com.yourpackage.glidetransformations.ClipTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    //The location and size of the the original bitmap which will be displayed to the user.
    private final int x1;
    private final int y1;
    private final int width;
    private final int height;

    /**
     * Rejecting x1 >= x2 or y1 >= y2 keeps width and height positive. Example: (10, 20, 110, 70)
     * stores origin 10,20 with width 100 and height 50.
     */
    public ClipTransformation(int x1, int y1, int x2, int y2) {
        if ((x1 >= x2) || (y1 >= y2)) {
            throw new IllegalArgumentException("x1 must be less than x2, and y1 must be less than y2");
        }

        this.x1 = x1;
        this.y1 = y1;
        this.width = x2 - x1;
        this.height = y2 - y1;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        //Bounds check the image.
        if ((x1 < 0) || (y1 < 0)
                || (width <= 0) || (height <= 0)
                || ((x1 + width) > toTransform.getWidth())
                || ((y1 + height) > toTransform.getHeight())) {
            // A negative origin, or a rectangle that runs past the source edge, leaves the bitmap
            // uncropped; pool, outWidth and outHeight play no part in the result.
            return toTransform;
        }

        return Bitmap.createBitmap(toTransform, x1, y1, width, height);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ClipTransformation) {
            ClipTransformation other = (ClipTransformation) o;
            return (x1 == other.x1)
                    && (y1 == other.y1)
                    && (width == other.width)
                    && (height == other.height);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (-1038205766
                + (x1 * 10000)
                + (y1 * 1000)
                + (width * 100)
                + (height * 10));
    }

    /**
     * The key is the ID bytes followed by "x1,y1,width,height", for example "10,20,100,50", so
     * each distinct crop gets its own disk cache entry.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);

        String locationText = String.valueOf(x1)
                + "," + y1
                + "," + width
                + "," + height;

        messageDigest.update(locationText.getBytes(CHARSET));
    }
}
