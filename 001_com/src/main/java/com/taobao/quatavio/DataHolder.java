/*
 * Process-wide store that passes objects between callers by string key. It holds each object only
 * through a soft reference, so the collector may clear it under memory pressure.
 */
package com.taobao.quatavio;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class DataHolder {
    private static volatile DataHolder instance;
    private Map<String, SoftReference<Object>> dataList = new HashMap<>();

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

    public <T> T getData(String key) {

        // remove makes each value readable only once. A second call, an unknown key or a cleared
        // reference all return null.
        SoftReference<Object> reference = dataList.remove(key);
        if(reference != null) {
            try {
                return (T)reference.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public void setData(String key, Object data) {
        SoftReference<Object> reference = new SoftReference<>(data);
        dataList.put(key, reference);
    }
}
