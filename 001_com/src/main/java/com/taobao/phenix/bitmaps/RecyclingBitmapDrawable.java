package com.taobao.phenix.bitmaps;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable that the memory cache hands back for reuse once it leaves the cache: on
 * {@link #releaseFromCache()} the listener is told (once), unless the drawable was taken from the
 * cache again since ({@link #resetFreeMark()}).
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    /** Told when a drawable's bitmap may be reused. */
    public interface BitmapDrawableRecycleListener {
        void onBitmapRecycling(RecyclingBitmapDrawable drawable);
    }

    private BitmapDrawableRecycleListener listener;
    private String key;
    private boolean freed;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void setBitmapDrawableRecycleListener(BitmapDrawableRecycleListener listener) {
        this.listener = listener;
    }

    /** The cache key it was evicted under, so a pool can find it again. */
    public void setKey(String key) {
        this.key = key;
    }

    /** Marks it in use again (taken from the cache or pool). */
    public synchronized void resetFreeMark() {
        freed = false;
    }

    /** Called when the memory cache drops it: hands it to the listener once. */
    public void releaseFromCache() {
        BitmapDrawableRecycleListener l;
        synchronized (this) {
            if (freed) {
                return;
            }
            freed = true;
            l = listener;
        }
        if (l != null) {
            l.onBitmapRecycling(this);
        }
    }
}
