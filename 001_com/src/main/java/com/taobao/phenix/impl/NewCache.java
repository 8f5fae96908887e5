/*
 * Stores encoded image bytes in a MultiNBCache block and reads them back as EncodedImage objects.
 * Each entry is addressed by an image's cache key plus a catalog int, which packs the width into
 * the high 16 bits and the height into the low 16 bits. The index block gives the catalogs stored
 * for a key. initialize starts the library if needed and configures the image block once. Reads
 * fetch the exact catalog or, when Phenix allows lower or larger images, the nearest stored size
 * chosen by getAdaptBestLevelInfo; writes take a byte array or stream into a memory item that is
 * then committed.
 */
package com.taobao.phenix.impl;

import android.content.Context;

import com.taobao.nbcache.ConfigObject;
import com.taobao.nbcache.MultiNBCache;
import com.taobao.phenix.decode.EncodedImage;
import com.taobao.phenix.decode.ImageFormatChecker;
import com.taobao.phenix.intf.ImageInfo;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.UrlImageInfo;
import com.taobao.phenix.toolbox.Logger;
import com.taobao.phenix.volley.Cache;
import com.taobao.phenix.volley.requests.Request;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Image cache for phenix, backed by MultiNBCache blocks
 */
public class NewCache implements Cache {

    /**
     * Set only when the block configuration call succeeds, so a failed setup is tried again on the
     * next initialize.
     */
    private boolean mInitConfig = false;
    public static final String blockNameIndex = "imageBlockIndex";
    public static final String blockName = "imageBlock";
    Context context;

    public NewCache(Context context) {
        if (context != null)
            this.context = context.getApplicationContext();
        Logger.i("PHENIX.ALL", "[NewCache] context external cache dir:%s", this.context.getExternalCacheDir());
    }

    @Override
    public synchronized void initialize() {
        boolean isInit = MultiNBCache.isInited();
        if (!isInit) {
            // Starts the library only when it does not already report being inited.
            isInit = MultiNBCache.init("apiCache", context);
        }
        if (isInit && !mInitConfig) {
            ConfigObject configObj = new ConfigObject();
            configObj.blockSize = 30;
            // Compressed, unencrypted and removable; reads use readWithNoEncrypt to match the
            // unencrypted setting.
            configObj.isCompress = true;
            configObj.isEncrypt = false;
            configObj.isRemovable = true;
            mInitConfig = MultiNBCache.setBlockConfig(blockName, configObj);
        }
        if (!mInitConfig) {
            Logger.e("PHENIX.ALL", "[NewCache] init block %s failed", blockName);
        } else {
            Logger.i("PHENIX.ALL", "[NewCache] init block %s success", blockName);
        }
    }

    @Override
    public synchronized void clear() {
        // Drops both the index and the data block, so every stored size of every image is removed.
        MultiNBCache.removeBlock(blockNameIndex);
        MultiNBCache.removeBlock(blockName);
    }

    @Override
    public synchronized void remove(String key) {
        // Passes the single catalog derived from key, so only that size entry of the image is
        // targeted.
        UrlImageInfo imgInfo = new UrlImageInfo(key);
        MultiNBCache.removeCatalog(blockName, imgInfo.getCacheKey(), imgInfo.getCacheCatalog());
    }

    /**
     * Reads one stored size and wraps it even on a miss; a negative read result becomes a null
     * array with length 0. The read key is the cache key with the catalog int appended in decimal.
     * For example, key "abc" with catalog 0x01900190 (400x400) gives "abc26214800".
     */
    private EncodedImage getWrapEntry(UrlImageInfo urlImageInfo, int exactCataList, int adpat) {
        int infoCatalog = urlImageInfo.getCacheCatalog();
        String catalogKey = urlImageInfo.getCacheKey() + exactCataList;
        int readLen = 0;
        byte dataBuf[] = null;
        if (Phenix.instance().getByteArrayPool() != null) {
            dataBuf = Phenix.instance().getByteArrayPool().getMaxBuf();
            readLen = MultiNBCache.readWithNoEncrypt(blockName, catalogKey, dataBuf);
            Logger.d("PHENIX.ALL", "[NewCache] new-cache read result %d%s, with pool buffer %dB, redundancy %dB, key:%s", readLen, (readLen < 0) ? " err-code" : "B", dataBuf.length, dataBuf.length - readLen, catalogKey);
            // A result larger than the buffer is taken as the size needed: the pool buffer goes
            // back and the read is repeated into a buffer requested for that size.
            if (readLen > dataBuf.length) {
                Logger.i("PHENIX.ALL", "[NewCache] pool buffer size(%dB) not enough, take %dB retry, key:%s", dataBuf.length, readLen, catalogKey);
                Phenix.instance().getByteArrayPool().putBuf(dataBuf);
                dataBuf = Phenix.instance().getByteArrayPool().getBuf(readLen);
                readLen = MultiNBCache.readWithNoEncrypt(blockName, catalogKey, dataBuf);
            }
        } else {
            // Without a pool the library allocates the array, so readLen is the array length and
            // never negative here.
            dataBuf = MultiNBCache.readWithNoEncrypt(blockName, catalogKey);
            if (dataBuf != null)
                readLen = dataBuf.length;
        }
        // Only the pool path can give a negative length, so the pool is present for putBuf here.
        if (readLen < 0) {
            Logger.w("PHENIX.ALL", "[NewCache] cache size negative %d, invalid cache, reset, key:%s", readLen, catalogKey);
            readLen = 0;
            Phenix.instance().getByteArrayPool().putBuf(dataBuf);
            dataBuf = null;
        }
        // On success the pool buffer is not returned here; it stays with the EncodedImage, and
        // readLen, not the array length, marks the valid bytes.
        EncodedImage encodedImage = new EncodedImage(urlImageInfo.getUrl());
        encodedImage.setImageExt(urlImageInfo.getImageExt());
        encodedImage.setDataMode(2);
        encodedImage.setInputByteArray(dataBuf);
        encodedImage.setInputLength(readLen);
        encodedImage.setWebpWithAlpha(ImageFormatChecker.isExtendedWebpHeaderWithAlpha(dataBuf, encodedImage.getInputLength()));
        EncodedImage.CacheInfo cacheInfo = new EncodedImage.CacheInfo();
        cacheInfo.adaptLevel = adpat;
        encodedImage.setCacheInfo(cacheInfo);
        // For a larger hit the requested size, not the stored one, becomes the scale target; for
        // example, requested catalog 0x00C80096 gives 200x150.
        if (adpat == STATE_LARGER) {
            EncodedImage.ScaleInfo scaleInfo = new EncodedImage.ScaleInfo();
            scaleInfo.targetWidth = (infoCatalog & 0xFFFF0000) >> 16;
            scaleInfo.targetHeight = infoCatalog & 0x0000FFFF;
            encodedImage.setScaleInfo(scaleInfo);
        }
        return encodedImage;
    }

    /**
     * Returns null for local paths, for an empty catalog list, and when the best stored size is of
     * a kind the flags forbid. The direct exact read instead always returns an EncodedImage,
     * possibly without data.
     */
    private EncodedImage get(UrlImageInfo urlImageInfo, boolean needPreloadPreLoader, boolean needPreloadScaleLarge) {
        int exactCataList, targetWidth;
        EncodedImage encodedImage = null;
        if (urlImageInfo.isLocalPath()) {
            return encodedImage;
        }
        String catalogIndex = urlImageInfo.getCacheKey();
        exactCataList = urlImageInfo.getCacheCatalog();
        targetWidth = (exactCataList & 0xFFFF0000) >> 16;
        // If the format check fails, or both flags are off, the index is skipped and only the
        // exact size is read.
        if (!urlImageInfo.isFormatCorrect() || (!needPreloadPreLoader && !needPreloadScaleLarge)) {
            encodedImage = getWrapEntry(urlImageInfo, exactCataList, STATE_BASE);
            Logger.i("PHENIX.ALL", "[NewCache] direct exact cache result:%b for key:%s", encodedImage.isAvailable(), catalogIndex);
            return encodedImage;
        }
        int[] exactCataListTmp = MultiNBCache.getCatalog(blockNameIndex, catalogIndex);
        if (exactCataListTmp == null || exactCataListTmp.length == 0) {
            Logger.i("PHENIX.ALL", "[NewCache] cache catalogs miss, key:%s", catalogIndex);
            return encodedImage;
        }
        int[] adaptBestLevelInfo = getAdaptBestLevelInfo(exactCataList, exactCataListTmp);
        int adapType = adaptBestLevelInfo[0];
        int targetCacheItem = adaptBestLevelInfo[1];
        // An exact match is always used. A larger size is used only when scaling from large images
        // is allowed, and a lower size only when preloading with low images is allowed.
        if (adapType == STATE_BASE || (adapType == STATE_LARGER && needPreloadScaleLarge) || (adapType == STATE_LOWER && needPreloadPreLoader)) {
            encodedImage = getWrapEntry(urlImageInfo, targetCacheItem, adapType);
            if (!encodedImage.isAvailable()) {
                Logger.w("PHENIX.ALL", "[NewCache] exist cache index(%d) but no data:%s", targetCacheItem, urlImageInfo.getUrl());
            } else if (adapType == STATE_LARGER) {
                Logger.i("PHENIX.ALL", "[NewCache] find higher cache(actual:%d target:%d):%s", (targetCacheItem & 0xFFFF0000) >> 16, targetWidth, urlImageInfo.getUrl());
            } else if (adapType == STATE_LOWER) {
                Logger.i("PHENIX.ALL", "[NewCache] find lower cache(actual:%d target:%d):%s", (targetCacheItem & 0xFFFF0000) >> 16, targetWidth, urlImageInfo.getUrl());
            } else {
                Logger.i("PHENIX.ALL", "[NewCache] find exact cache(target:%d):%s", targetWidth, urlImageInfo.getUrl());
            }
        } else {
            Logger.w("PHENIX.ALL", "[NewCache] cache data miss, key:%s", catalogIndex);
        }
        return encodedImage;
    }

    private static final int STATE_BASE = 0; //the grid which matches the request target exactly
    private static final int STATE_LARGER = 1; //a grid larger than the request target was found
    private static final int STATE_LOWER = -1; //no larger grid found, the closest one is used


    /**
     * Returns {state, catalog}, and an exact size returns at once. Until a size larger in both
     * dimensions appears, the closest by |dw|+|dh| wins. The first such larger size switches the
     * state to STATE_LARGER, and after that only closer sizes not smaller in either dimension
     * replace it. For target 400x300 over 200x150, 800x600 and 500x400: 200x150 is taken (350),
     * 800x600 switches to larger (700), and 500x400 replaces it (200), giving {STATE_LARGER,
     * 500x400}.
     */
    private int[] getAdaptBestLevelInfo(int exactCataList, int[] catalogs) {
        int targetWidth = (exactCataList & 0xFFFF0000) >> 16;
        int targetHeight = exactCataList & 0x0000FFFF;
        int state = STATE_LOWER;
        int lastDiffTotal = 0x7FFFFFFF;
        int diffTotal, diffWidth, diffHeight;
        // Stays -1 only for an empty array, because the first entry's sum is always below the
        // starting value and is taken.
        int targetCacheItem = -1;
        for (int catalog : catalogs) {
            diffWidth = ((catalog & 0xFFFF0000) >> 16) - targetWidth;
            diffHeight = (catalog & 0x0000FFFF) - targetHeight;
            diffTotal = Math.abs(diffWidth) + Math.abs(diffHeight);
            if (diffTotal == 0) {
                return new int[]{STATE_BASE, catalog};
            }
            if (state == STATE_LOWER && diffWidth > 0 && diffHeight > 0) {//found the first item that large than target
                // Only a size strictly larger in both dimensions counts; for a 400x300 target,
                // 400x400 stays in the lower branch.
                state = STATE_LARGER;
            } else if (state == STATE_LARGER && (diffWidth < 0 || diffHeight < 0)) {// exist larger grid already and this one is lower the target
                continue;
            } else if (diffTotal >= lastDiffTotal) {
                continue;
            }
            lastDiffTotal = diffTotal;
            targetCacheItem = catalog;
        }
        return new int[]{state, targetCacheItem};
    }

    @Override
    public EncodedImage getEntry(UrlImageInfo urlImageInfo) {
        return get(urlImageInfo, false, false);
    }

    @Override
    public EncodedImage getEntry(Request request) {
        return getEntry(request.getUrlImageInfo());
    }

    @Override
    public EncodedImage getBestEntry(Request request) {
        return get(request.getUrlImageInfo(), Phenix.instance().isPreloadWithLowImage(), Phenix.instance().isScaleWithLargeImage());
    }

    @Override
    public boolean put(Request request, byte[] datas, int dataLen, int rawLen) {
        UrlImageInfo urlImageInfo = request.getUrlImageInfo();
        // Local files are never cached; false tells the caller nothing was written.
        if (urlImageInfo.isLocalPath()) {
            return false;
        }
        boolean result = MultiNBCache.writeCatalog(blockName, urlImageInfo.getCacheKey(), urlImageInfo.getCacheCatalog(), datas, rawLen, true, -1);
        Logger.d("PHENIX.ALL", "[NewCache] put with byte array(bufferLen:%d, dataLen:%d) result:%b key:%s", (datas != null) ? datas.length : 0, rawLen, result, urlImageInfo.getCacheKey());
        return result;
    }

    @Override
    public boolean put(Request request, InputStream inputStream) throws Exception {
        UrlImageInfo urlImageInfo = request.getUrlImageInfo();
        int readLen = -1;
        byte[] tmp = null;
        try {
            if (Phenix.instance().getByteArrayPool() != null) {
                tmp = Phenix.instance().getByteArrayPool().getBuf(4096);
            } else {
                tmp = new byte[4096];
            }
            while ((readLen = inputStream.read(tmp)) != -1) {
                MultiNBCache.appendMemCatalogCacheItem(blockName, urlImageInfo.getCacheKey(), urlImageInfo.getCacheCatalog(), tmp, readLen);
            }
        } catch (IOException e) {
            MultiNBCache.releaseMemCacheItem(blockName, urlImageInfo.getCacheKey() + urlImageInfo.getCacheCatalog());
            throw (new Exception("NewCache read stream from network error at " + request.getUrl()));
        } finally {
            inputStream.close();
            if (tmp != null && Phenix.instance().getByteArrayPool() != null) {
                Phenix.instance().getByteArrayPool().putBuf(tmp);
            }
        }
        boolean result = MultiNBCache.commitMemCacheItemIntoCatalogCacheDB(blockName, urlImageInfo.getCacheKey(), urlImageInfo.getCacheCatalog(), true, -1);
        Logger.d("PHENIX.ALL", "[NewCache] put with input stream result:%s key:%s", result, urlImageInfo.getCacheKey());
        //release memory cache hold
        String key = urlImageInfo.getCacheKey() + urlImageInfo.getCacheCatalog();
        // Uses the same cache key plus catalog string as the read path in getWrapEntry.
        MultiNBCache.getCacheDataIntoMemCacheItem(blockName, key);
        MultiNBCache.releaseMemCacheItem(blockName, key);
        return result;
    }

    @Override
    public Object hasCategorys(String key) {
        UrlImageInfo urlImageInfo = new UrlImageInfo(key);
        int[] resultList = MultiNBCache.getCatalog(blockNameIndex, urlImageInfo.getCacheKey());
        ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
        if (resultList != null) {
            for (int item : resultList) {
                infos.add(new ImageInfo((item & 0xFFFF0000) >> 16, item & 0x0000FFFF));
            }
        }
        return infos;
    }
}
