/*
 * Keeps RetailItemsInfo pages in memory, grouped by mall id and then by page index, through a
 * lazily created shared instance. Pages stay until clearCache drops a whole mall; there is no size
 * limit or per-page removal.
 */
package com.taobao.quatavio.manager;

import android.util.SparseArray;

import com.taobao.quatavio.business.datatype.RetailItemsInfo;

import java.util.HashMap;
import java.util.Map;

public class NewShopListCacheManager {

    /**
     * Outer key is the mall id and inner key is the page index; each page is kept until its mall
     * is cleared.
     */
    private Map<Long, SparseArray<RetailItemsInfo> > cacheMap = new HashMap<>();

    private static NewShopListCacheManager cacheManager;
    /**
     * Created lazily on first call.
     */
    public static NewShopListCacheManager getInstance(){
        if (cacheManager == null){
            cacheManager = new NewShopListCacheManager();
        }
        return cacheManager;
    }


    /**
     * Creates the mall's page array on its first page. Storing the same page index again replaces
     * the earlier page.
     */
    public void putCache(long mallId, int pageIndex, RetailItemsInfo info){
        SparseArray<RetailItemsInfo> mallCache = cacheMap.get(mallId);
        if (mallCache == null){
            mallCache = new SparseArray<>();
            cacheMap.put(mallId,mallCache);
        }
        mallCache.put(pageIndex,info);

    }


    /**
     * Returns null when the mall has no pages or that page index was never stored.
     */
    public RetailItemsInfo getCache(long mallId, int pageIndex){
        RetailItemsInfo info = null;
        SparseArray<RetailItemsInfo> mallCache = cacheMap.get(mallId);
        if (mallCache != null && mallCache.size()>0){//该mallId下存在缓存
            info = mallCache.get(pageIndex);
        }
        return info;
    }

    /**
     * 清空缓存
     * @param mallId
     */
    public void clearCache(long mallId){
        // Removes every page of that mall at once; an unknown mall id changes nothing.
        cacheMap.remove(mallId);
    }




}
