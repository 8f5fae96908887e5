/*
 * Keeps per-id degrade flags and degrade JSON objects in the cashier_sync_degrade preference
 * store, with an in-memory map in front of each kind. Each getter fills its map from preferences
 * on the first read of an id. Each setter writes preferences and the map together, so later reads
 * come from memory. All methods synchronize on the class, which guards both maps.
 */
package com.alipay.android.msp.framework.drm;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.framework.storage.PrefUtils;
import com.alipay.android.msp.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public final class DrmCompat {
    public static final String FILE_SYNC_DEGRADE = "cashier_sync_degrade";
    public static final String KEY_MSP_SWITCH_DEGRADE = "mspSwitchDegrade";

    public static Map<String, Boolean> sCache = new HashMap<String, Boolean>();
    public static Map<String, JSONObject> sCacheObj = new HashMap<String, JSONObject>();

    public static synchronized boolean isDegrade(String uniqueId, boolean defaultValue) {
        if (TextUtils.isEmpty(uniqueId)) {
            return defaultValue;
        }

        // Once an id is cached, reads come from the map, so changes to the preference store made
        // outside setDegrade are not seen.
        if (sCache.containsKey(uniqueId)) {
            return sCache.get(uniqueId);
        } else {
            boolean ret = PrefUtils
                .getBoolean(FILE_SYNC_DEGRADE, uniqueId, defaultValue);
            sCache.put(uniqueId, ret);
            return ret;
        }
    }

    public static synchronized void setDegrade(String uniqueId, int percent) {
        LogUtil.record(2, "DrmCompat::setDegrade", uniqueId, "degrade="
            + percent);
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }
        // randNum falls in 0 to 99, so percent 30 degrades with about a 30% chance; percent 0 or
        // below never degrades, and 100 or above always does.
        int randNum = (int) (Math.random() * 100);
        boolean degrade = false;
        if (randNum < percent) {
            degrade = true;
        }
        PrefUtils.putBoolean(FILE_SYNC_DEGRADE, uniqueId, degrade);
        sCache.put(uniqueId, degrade);
    }

    @Nullable
    public static synchronized JSONObject isDegrade(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) {
            return null;
        }
        if (sCacheObj.containsKey(uniqueId)) {
            return sCacheObj.get(uniqueId);
        } else {
            String defaultValue = "";
            String strObj = PrefUtils.getString(FILE_SYNC_DEGRADE, uniqueId, defaultValue);
            // A parse failure leaves obj null, and that null is cached too, so later calls return
            // null without reading preferences again.
            JSONObject obj = null;
            try {
                obj = JSON.parseObject(strObj);
            } catch (Exception e) {
                LogUtil.printExceptionStackTrace(e);
            }
            sCacheObj.put(uniqueId, obj);
            return obj;
        }
    }

    public static synchronized void setDegrade(String uniqueId, JSONObject content) {
        LogUtil.record(2, "DrmCompat::setDegrade", uniqueId, "content=" + content);
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }
        PrefUtils.putString(FILE_SYNC_DEGRADE, uniqueId, content.toJSONString());
        sCacheObj.put(uniqueId, content);
    }
}
