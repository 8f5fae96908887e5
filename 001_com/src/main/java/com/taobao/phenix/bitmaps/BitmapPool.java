package com.taobao.phenix.bitmaps;

import android.graphics.Bitmap;

import com.taobao.verify.Verifier;

/**
 * bitmap pool for recycling
 */
public interface BitmapPool {

    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /**
     * get max size for pool
     */
    int getMaxSize();

    /**
     * set size multiplier for pool, adjust max size
     * @param sizeMultiplier
     */
    void setSizeMultiplier(float sizeMultiplier);

    /**
     * put bitmap drawable into pool synchronously
     * @param drawable
     * @return true if drawable was put into pool
     */
    boolean put(RecyclingBitmapDrawable drawable);

    /**
     * put bitmap drawable into pool asynchronously
     * @param drawable
     */
    void asyncPut(RecyclingBitmapDrawable drawable);

    /**
     * stop async put dispatcher thread
     */
    void stopAsyncPutDispatcher();

    /**
     * get output bitmap with specified dimens and inBitmap config
     * @param width
     * @param height
     * @param config
     */
    Bitmap get(int width, int height, Bitmap.Config config);

    /**
     * get dirty drawable for specified dimens and config
     * @param width expected width for decoding
     * @param height expected height for decoding
     * @param config expected bitmap config for decoding
     * @param oldDrawable expected recycling drawable to be reused, which must be invalid(on using)
     * @return the final available drawable, it could be oldDrawable if it could be reused, ohterwise it should be newly generated
     */
    RecyclingBitmapDrawable getDirty(int width, int height, Bitmap.Config config, final RecyclingBitmapDrawable oldDrawable);

    /**
     * get available drawble from pool for specified dimens and bitmap config, it is used for caculating decoding options
     * @param width target dimensions for decoding
     * @param height
     * @param config
     * @return an available drawable, which contains a bitmap properties with inSampleSize
     */
    RecyclingBitmapDrawable getDrawable(int width, int height, Bitmap.Config config);

    /**
     * get drawable from pool by its identity
     * @param identity
     */
    RecyclingBitmapDrawable get(String identity);

    /**
     * clear memory caching
     */
    void clearMemory();

    /**
     * trim memory according to the its available
     * @param level refer to {@see android.content.ComponentCallbacks2}
     */
    void trimMemory(int level);
}
