/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.appfram.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** The storage of pages when the app gives none: the shared preferences "weex_storage". */
public class DefaultWXStorage implements IWXStorageAdapter {
    private final SharedPreferences prefs;

    public DefaultWXStorage(Context context) {
        prefs = context.getSharedPreferences("weex_storage", Context.MODE_PRIVATE);
    }

    @Override
    public void setItem(String key, String value, OnResultReceivedListener listener) {
        boolean ok = key != null && value != null && prefs.edit().putString(key, value).commit();
        answer(listener, ok, null);
    }

    private static void answer(OnResultReceivedListener listener, boolean ok, String data) {
        if (listener == null) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("result", ok ? "success" : "failed");
        if (data != null) {
            result.put("data", data);
        }
        listener.onReceived(result);
    }
}
