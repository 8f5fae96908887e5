package com.taobao.phenix.intf;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.bitmaps.BitmapPool;

public interface IImageMemCache {

    void setBitmapPool(BitmapPool bitmapPool);

    /**
     * Implementations may call back later or not at all; SPhenixMemCache never calls it.
     */
    interface IGotDrawable {
        void gotDrawable(BitmapDrawable drawable);
    }

    /**
     * Calling image memCache to find cache,
     * the result is delivered through {@code IGotDrawable}
     */
    void get(String baseUrl, IGotDrawable callback);

    /**
     * set image in memCache
     */
    void set(String baseUrl, BitmapDrawable bitmapDrawable);

    /**
     * trim memory buffer of Bitmap
     */
    void trimMemory(int rate);

    /**
     * sometimes we want to clear the custom image from our memCache
     */
    void clear(String baseUrl);

    /**
     * May return null, as SPhenixMemCache does.
     */
    String report();
}
