/*
 * Reads a string from remote config group android_miaojie. It returns the caller's default when
 * the value is null or empty or the read throws. readMjPassword uses it for its marker string.
 */
package com.quanoto.android.megability_sharepanel_kit.utils;

import com.quanoto.android.abilityidl.abilitynative.MegaOrange;
import com.quanoto.android.runtime.utils.StringUtil;

public class ShareOrangeConfigUtil {

    private static final String defaultGroup = "android_miaojie";
    public static String getConfig(String key, String defaultValue){
        try {
            String result = MegaOrange.createInstance().get(defaultGroup, key).getData();
            if(StringUtil.isNotEmpty(result)){
                return result;
            }
        } catch (Exception e){
            // 读取失败时使用默认值
        }
        return defaultValue;
    }
}
