/*
 * Holds a device blacklist for the calorie feature, read once from the remote config key
 * CALORIE_BLACK_LIST as a JSON array of PhoneType. The list is loaded in the constructor, so it is
 * fetched only on the first getInstance call and kept for the process's life. isInBlackList builds
 * a PhoneType from the current manufacturer and model and looks it up in that list.
 */
package com.taobao.quatavio.kaluli;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.taobao.quatavio.model.PhoneType;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class KaluliConfig {

    private static final String CALORIE_BLACK_LIST_KEY ="CALORIE_BLACK_LIST";

    private static KaluliConfig config;

    private static List<PhoneType> blackList;

    private KaluliConfig () {
        blackList = getCalorieBlackList();
    };

    public static KaluliConfig getInstance() {
        if (config == null) {
            config = new KaluliConfig();
        }
        return config;
    }

    private List<PhoneType> getCalorieBlackList() {
        // The default "[]" means a missing key yields an empty list, so no device is blocked.
        String blackListString = OrangeConfigUtil.getConfig(CALORIE_BLACK_LIST_KEY, "[]");
        List<PhoneType> list = null;
        try {
            list = JSON.parseArray(blackListString, PhoneType.class);
        } catch (JSONException e) {
            // Malformed JSON is treated like an empty blacklist instead of failing startup.
            list = new ArrayList<PhoneType>();
        }
        return list;
    }

    public boolean isInBlackList() {
        PhoneType phoneType = new PhoneType(android.os.Build.MANUFACTURER, android.os.Build.MODEL);
        if (null != blackList && blackList.size() > 0) {
            // Matching uses the list's contains, so it depends on PhoneType's own equality.
            return blackList.contains(phoneType);
        } else {
            return false;
        }
    }
}
