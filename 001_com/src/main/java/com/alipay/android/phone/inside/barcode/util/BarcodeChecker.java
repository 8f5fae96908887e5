/*
 * Builds the storage keys and the JSON check-parameter string used for one-time codes, reading
 * values from the running, outside and static configuration. getStoreKey picks between two key
 * formats depending on the static degrade flag. getCheckParams serializes pushKey, appKey and tid
 * into a JSON object string.
 */
package com.alipay.android.phone.inside.barcode.util;

import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BarcodeChecker {
    public static String getCheckKey() {
        return "otp_check_params_" + RunningConfig.getStoreKey();
    }

    private static Map<String, String> getCheckMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("pushKey", OutsideConfig.getPushKey());
        map.put("appKey", OutsideConfig.getAppKey());
        map.put("tid", RunningConfig.getTid(true));
        return map;
    }

    public static String getCheckParams() {
        JSONObject jsonObject = new JSONObject();
        Map<String, String> checkMap = getCheckMapParams();
        if (checkMap != null) {
            for (String key : checkMap.keySet()) {
                // Each put is guarded separately, so a failing entry is logged and skipped while
                // the other entries still reach the JSON.
                try {
                    jsonObject.put(key, checkMap.get(key));
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().print("inside", e);
                }
            }
        }
        return jsonObject.toString();
    }

    private static String getDegradeStoreKey() {
        return "otp_token_" + RunningConfig.getUserId() + "_" + RunningConfig.getTid(true);
    }

    public static String getStoreKey() {
        // In degrade mode the key is built from the user id and tid, giving
        // "otp_token_<userId>_<tid>", rather than from the running store key.
        if (StaticConfig.isBarcodeDegrade()) {
            return getDegradeStoreKey();
        }
        return "otp_token_" + RunningConfig.getStoreKey();
    }
}
