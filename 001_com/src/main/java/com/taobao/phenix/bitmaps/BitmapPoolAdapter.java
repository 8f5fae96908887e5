/*
 * Implements BitmapPool as a no-op. Each getter returns null or 0, put returns false, and every
 * other method does nothing, so callers always get the "nothing pooled, nothing available" answer
 * of each contract.
 */
package com.taobao.phenix.bitmaps;

import android.graphics.Bitmap;

import com.taobao.verify.Verifier;

/**
 * default empty BitmapPool adapter, not any operation is implemented
 */
public class BitmapPoolAdapter implements BitmapPool{
    public BitmapPoolAdapter() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public int getMaxSize() {
        // A max size of 0 tells callers that this pool holds nothing.
        return 0;
    }

    @Override
    public void setSizeMultiplier(float sizeMultiplier) {

    }

    @Override
    public boolean put(RecyclingBitmapDrawable drawable) {
        // False reports that the drawable was not put into the pool.
        return false;
    }

    @Override
    public void asyncPut(RecyclingBitmapDrawable drawable) {

    }

    @Override
    public void stopAsyncPutDispatcher() {

    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return null;
    }

    @Override
    public RecyclingBitmapDrawable getDrawable(int width, int height, Bitmap.Config config) {
        return null;
    }

    @Override
    public RecyclingBitmapDrawable getDirty(int width, int height, Bitmap.Config config, RecyclingBitmapDrawable oldDrawable) {
        // Returns null rather than oldDrawable, so callers must cope with getting no reusable
        // drawable at all.
        return null;
    }

    @Override
    public RecyclingBitmapDrawable get(String identity) {
        return null;
    }

    @Override
    public void clearMemory() {

    }

    @Override
    public void trimMemory(int level) {

    }
}
