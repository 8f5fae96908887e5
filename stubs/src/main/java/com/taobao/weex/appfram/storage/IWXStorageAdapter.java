/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.appfram.storage;

import java.util.Map;

/** The key-value storage of pages. */
public interface IWXStorageAdapter {
    void setItem(String key, String value, OnResultReceivedListener listener);

    /** Gets the result of a storage call: "result" is "success" or "failed", "data" the value. */
    interface OnResultReceivedListener {
        void onReceived(Map<String, Object> data);
    }
}
