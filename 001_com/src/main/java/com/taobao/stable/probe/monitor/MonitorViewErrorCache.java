/*
 * Stores view error records in a static map keyed by trace id, and drops any record whose text is
 * already covered by one stored under the same key. Records are fetched back by trace id, and
 * clearCache empties every key.
 */
package com.taobao.stable.probe.monitor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MonitorViewErrorCache {
    /**
     * The map is static, so every instance of this class shares the same cache. Only the map
     * itself is concurrent; the lists inside it are plain ArrayLists.
     */
    private static Map<String, List<ViewErrorInfo>> mViewErrorCache = new ConcurrentHashMap<>();
    private static MonitorViewErrorCache sMonitorViewErrorCache = new MonitorViewErrorCache();

    public static MonitorViewErrorCache getInstatnce() {
        return sMonitorViewErrorCache;
    }

    public MonitorViewErrorCache() {
    }

    /**
     * An empty key or a null record is ignored. A key's list is created the first time that key is
     * used.
     */
    public void addError(String key, ViewErrorInfo viewErrorInfo) {
        if (!TextUtils.isEmpty(key) && viewErrorInfo != null) {
            List<ViewErrorInfo> list = mViewErrorCache.get(key);
            if (null == list) {
                list = new ArrayList<>();
                mViewErrorCache.put(key, list);
            }
            boolean isRepeater = false;
            for(ViewErrorInfo temp : list){
                // Duplicates are found by substring, not by equality. For example, with "load
                // timeout at page" already stored, a new "timeout" is dropped, but adding
                // "timeout" first and the longer text second keeps both.
                if(temp.errorInfo.contains(viewErrorInfo.errorInfo)){
                    isRepeater = true;
                    break;
                }
            }
            if(!isRepeater){
                list.add(viewErrorInfo);
            }
        }
    }

    public void clearCache() {
        mViewErrorCache.clear();
    }

    /**
     * Returns null both for an empty trace id and for a key that has no errors.
     */
    public List<ViewErrorInfo> getError(String traceID) {
        if (TextUtils.isEmpty(traceID)) {
            return null;
        }
        return mViewErrorCache.get(traceID);
    }

}
