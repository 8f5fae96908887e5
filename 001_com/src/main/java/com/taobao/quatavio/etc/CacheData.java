/*
 * Keeps a shared search result in the static searchInfo field. getInstance lazily creates a single
 * CacheData object and returns it on every later call.
 */
package com.taobao.quatavio.etc;

import com.taobao.quatavio.business.datatype.SearchByKeyInfo;

public class CacheData {
    public static SearchByKeyInfo searchInfo;
    private static CacheData cacheData;
    public static CacheData getInstance(){
        if (cacheData == null)
            cacheData = new CacheData();
        return cacheData;
    }
}
