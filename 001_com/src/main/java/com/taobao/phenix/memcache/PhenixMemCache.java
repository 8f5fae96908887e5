/*
 * Keeps decoded BitmapDrawables in an LRU cache keyed by URL and weighted by each bitmap's byte
 * size. On a miss, get falls back to an optional BitmapPool and puts any pool hit back into the
 * cache. When an entry leaves the cache, a RecyclingBitmapDrawable is handed back through
 * releaseFromCache. trimMemory halves or empties the cache depending on the level it is given.
 */
package com.taobao.phenix.memcache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import androidx.collection.LruCache;
import android.text.format.Formatter;

import com.taobao.phenix.bitmaps.BitmapPool;
import com.taobao.phenix.bitmaps.RecyclingBitmapDrawable;
import com.taobao.phenix.intf.IImageMemCache;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.toolbox.Logger;

/**
 * Memory cache using LruCache
 */
public class PhenixMemCache implements IImageMemCache {
    private Context mContext = null;
    private BitmapPool mBitmapPool;
    private final LruImageCache mMemCache;

    @SuppressLint("NewApi")
    public PhenixMemCache(Context context, int size) {
        // The limit is in bytes, because sizeOf weighs each entry by its bitmap's byte count.
        mMemCache = new LruImageCache(size);
        // Holds the application context rather than the caller's; it is used only for size
        // formatting and the limit lookup in setBitmapPool.
        mContext = context.getApplicationContext();
        Logger.i(Logger.COMMON_TAG, "[MemCache] init max memory cache size:%s", Formatter.formatFileSize(mContext, mMemCache.maxSize()));
    }

    /**
     * Set bitmap pool
     * Without a bitmap pool the memory cache is resized to the available limit
     */
    @Override
    public void setBitmapPool(BitmapPool bitmapPool) {
        mBitmapPool = bitmapPool;
        if (mBitmapPool == null) {
            int size = Phenix.getMaxAvailableSize(mContext, Phenix.Builder.MEM_CACHE_LIMIT_SIZE);
            // Resizes only when the computed limit differs from the current one, so an unchanged
            // limit leaves the contents untouched.
            if (size != mMemCache.maxSize()) {
                mMemCache.resize(size);
                Logger.i(Logger.COMMON_TAG, "[MemCache] re-init max memory cache size:%s", Formatter.formatFileSize(mContext, mMemCache.maxSize()));
            }
        }
    }

    /**
     * Call when activities need trim memory, like app.onTrimMemory
     */
    @Override
    public void trimMemory(int battleLevel) {
        report();
        // The target is half of the bytes in use now; with 8 MB cached, levels 40 to 59 trim to 4
        // MB, 60 and above evict everything, and levels below 40 change nothing.
        int targetSize = mMemCache.size()/2;
        if (battleLevel >= 60) {
            mMemCache.evictAll();
            Logger.w(Logger.COMMON_TAG, "[MemCache] evict all on critical memory!");
        } else if (battleLevel >= 40) {
            mMemCache.trimToSize(targetSize);
            Logger.w(Logger.COMMON_TAG, "[MemCache] trim to size %d on critical memory!", targetSize);
        }
    }

    @SuppressLint("NewApi")
    private static int drawableSizeof(BitmapDrawable bitmapDrawable) {
        int bitmapSize = 0;
        if (bitmapDrawable != null) {
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // may throw NullPointerException; fall back to row bytes then
                    try {
                        // Counts the whole backing allocation, which for a reused bitmap can be
                        // larger than its visible pixels.
                        return bitmap.getAllocationByteCount();
                    } catch (NullPointerException e) {
                    }
                }
                // Used before KitKat or after the exception; for example, 100 rows of 400 bytes
                // each give 40,000.
                bitmapSize = bitmap.getHeight() * bitmap.getRowBytes();
            }
        }
        return bitmapSize;
    }


    @Override
    public void set(String url, BitmapDrawable drawable) {
        Logger.d(Logger.COMMON_TAG, "[MemCache] set into memory value: %s, key:%s", drawable, url);
        // The size is measured once here, so sizeOf returns the same value for as long as the
        // entry is cached, as LruCache requires.
        Entry entry = new Entry(drawable);
        mMemCache.put(url, entry);
    }

    @Override
    public void get(String url, IGotDrawable gotDrawable) {
        Entry entry = mMemCache.get(url);
        BitmapDrawable value;
        boolean fromPool = false;
        // The cache is checked first and the pool only on a miss; fromPool records which source
        // answered.
        if (entry != null && entry.getBitmapDrawable() != null) {
            value = entry.getBitmapDrawable();
        } else if (mBitmapPool != null) {
            value = mBitmapPool.get(url);
            fromPool = true;
        } else {
            value = null;
            fromPool = false;
        }
        if (value instanceof RecyclingBitmapDrawable) {
            ((RecyclingBitmapDrawable)value).resetFreeMark();
        }
        // A recycled bitmap is removed from the cache and reported as a miss.
        if (value != null && value.getBitmap() != null && value.getBitmap().isRecycled()) {
            clear(url);
            value = null;
        }
        // A pool hit is stored in the cache so the next get for this URL finds it there.
        if (value != null && fromPool) {
            set(url, value);
        }
        Logger.d(Logger.COMMON_TAG, "[MemCache] get item from memory result: %b, value: %s, key: %s",
                value != null, value, url);
        report();
        // The callback runs on the calling thread before get returns.
        gotDrawable.gotDrawable(value);
    }

    @Override
    public String report() {
        Logger.i(Logger.COMMON_TAG, "[MemCache] %d/%d ,create:%d, hits:%d, evicts:%d",
                mMemCache.size(), mMemCache.maxSize(),
                mMemCache.createCount(), mMemCache.hitCount(), mMemCache.evictionCount());
        // Only logs; the returned string is always null.
        return null;
    }

    @Override
    public void clear(String url) {
        mMemCache.remove(url);
    }

    /**
     * Object for mMemCache
     */
    static class Entry {
        /**
         * Stays 0 when the drawable is null, so such an entry takes no space in the limit.
         */
        int mSize = 0;
        BitmapDrawable mBitmapDrawable;

        Entry(BitmapDrawable bitmapDrawable) {
            mBitmapDrawable = bitmapDrawable;
            if (mBitmapDrawable != null) {
                mSize = drawableSizeof(mBitmapDrawable);
            }
        }

        int getSize() {
            return mSize;
        }

        BitmapDrawable getBitmapDrawable() {
            return mBitmapDrawable;
        }
    }

    class LruImageCache extends androidx.collection.LruCache<String, Entry> {
        public LruImageCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, Entry oldValue, Entry newValue) {
            Logger.d(Logger.COMMON_TAG, "[MemCache] entryRemoved:%s, oldValue=%s", key, oldValue);
            super.entryRemoved(evicted, key, oldValue, newValue);
            if (oldValue != null && oldValue.getBitmapDrawable() instanceof RecyclingBitmapDrawable) {
                RecyclingBitmapDrawable recyclingBitmapDrawable = (RecyclingBitmapDrawable) oldValue.getBitmapDrawable();

                if (evicted) {
                    recyclingBitmapDrawable.setKey(key);
                }
                recyclingBitmapDrawable.releaseFromCache();
            }
        }

        @Override
        protected int sizeOf(String url, Entry entry) {
            return entry.getSize();
        }
    }
}
