package com.taobao.android.weex_framework.module.builtin.storage;

import java.util.Map;

/** Where the storage module keeps a page's items; each call answers through the listener. */
public interface IMUSStorageAdapter {

    /** Hears a storage call's result map. */
    interface OnResultReceivedListener {
        void onReceived(Map<String, Object> data);
    }

    void getItem(String key, OnResultReceivedListener listener);

    void setItem(String key, String value, OnResultReceivedListener listener);

    /** As setItem, kept beyond the storage's size limit. */
    void setItemPersistent(String key, String value, OnResultReceivedListener listener);

    void removeItem(String key, OnResultReceivedListener listener);

    void length(OnResultReceivedListener listener);

    void getAllKeys(OnResultReceivedListener listener);

    void close();
}
