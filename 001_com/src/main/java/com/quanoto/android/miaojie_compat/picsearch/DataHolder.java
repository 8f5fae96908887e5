/*
 * A process-wide singleton that hands objects from one screen to the next by string key. setData
 * wraps each value in a SoftReference, so the runtime may clear a large value under memory
 * pressure. getData removes the entry, so each value can be read at most once.
 */
package com.quanoto.android.miaojie_compat.picsearch;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于存放key：value形式的数据，如果没有提前调用setData，则getData 返回null
 */
public class DataHolder {
    private static volatile DataHolder instance;
    //如果单个value很大，使用SoftReference防止OOM
    private Map<String, SoftReference<Object>> dataList = new HashMap<>();

    /**
     * Double-checked locking on the volatile field creates exactly one instance, even when threads
     * race on first use.
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            synchronized (DataHolder.class) {
                if (instance == null) {
                    instance = new DataHolder();
                }
            }
        }
        return instance;
    }


    /**
     * 用于存储过度页面要传给下个页面的数据
     */
    public void setData(String key, Object params) {
        SoftReference<Object> reference = new SoftReference<>(params);
        // Storing again under the same key replaces the earlier reference.
        dataList.put(key, reference);
    }

    public <T> T getData(String key) {
        // Removing the entry makes the read one-shot. A second call returns null, and so does a
        // value the collector already cleared.
        SoftReference<Object> reference = dataList.remove(key);
        if (reference != null) {
            try {
                // The cast is unchecked. A wrong T is not caught here and throws at the caller's
                // assignment instead.
                return (T) reference.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
