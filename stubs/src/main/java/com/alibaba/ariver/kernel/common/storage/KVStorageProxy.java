/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The kernel's key-value store, by group and key; the stand-in keeps it in memory for the process. */
public class KVStorageProxy {
    private final Map<String, String> values = new ConcurrentHashMap<>();

    private static String key(String group, String key) {
        return (group == null ? "" : group) + "\u0000" + key;
    }

    public String getString(String group, String key) {
        return key == null ? null : values.get(key(group, key));
    }

    public void remove(String group, String key) {
        if (key != null) {
            values.remove(key(group, key));
        }
    }

    public void putString(String group, String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            values.remove(key(group, key));
        } else {
            values.put(key(group, key), value);
        }
    }
}
