/* Stand-in for the Wi-Fi connect SDK parts not in the tree (com.taobao.wifi.wificonnect.*): plain working replacements. */
package com.taobao.wifi.wificonnect.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.wifi.wificonnect.common.Result;

import java.util.UUID;

/** The device's id for the Wi-Fi service: made once and kept in the app's preferences. */
public class EquipIdManager {
    private static final String PREFS = "taowifi_equip";
    private static final String KEY = "equipId";

    private final Context context;

    public EquipIdManager(Context context) {
        this.context = context;
    }

    /** The id, made on first use; always a success. */
    public synchronized Result<String> getEquipId() {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY, id).apply();
        }
        return Result.success(id);
    }
}
