/*
 * Implements the image memory cache contract while storing nothing: set discards the drawable, get
 * never calls the listener back, clear and trimMemory do nothing, and report returns null.
 */
package com.taobao.phenix.impl;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.bitmaps.BitmapPool;
import com.taobao.phenix.intf.IImageMemCache;

/**
 * Memory cache that stores nothing; every operation is a no-op.
 */
public class SPhenixMemCache implements IImageMemCache {

    public SPhenixMemCache() {
    }

    @Override
    public void setBitmapPool(BitmapPool bitmapPool) {
    }

    @Override
    public void get(String key, IGotDrawable listener) {
    }

    @Override
    public void set(String key, BitmapDrawable drawable) {
    }

    @Override
    public String report() {
        return null;
    }

    @Override
    public void trimMemory(int level) {
    }

    @Override
    public void clear(String baseUrl) {
    }

}
