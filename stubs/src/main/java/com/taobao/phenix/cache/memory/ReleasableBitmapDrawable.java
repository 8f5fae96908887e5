/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.cache.memory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** A loaded image. Its bitmap stays with the image cache, which lets it go with the cache. */
public class ReleasableBitmapDrawable extends BitmapDrawable {
    public ReleasableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /** Lets the caller keep the bitmap past the cache: it is never recycled here, so nothing to do. */
    public void downgrade2Passable() {
    }
    public void release() {}
}
