/*
 * Converts between JSONObject, string maps and Bundle, and hashes strings to lowercase hex MD5.
 * Each converter swallows its exceptions and returns an empty or partial container instead of
 * failing. md5 returns null on failure and relies on byte2Hex for its hex step.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.utils;

import android.os.Bundle;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类型转换工具类
 */

public class ConvertUtils {

    /**
     * 将JSONObject转成Map
     * @param jsonObject 需要转成map的json
     * @return map
     */
    public static HashMap<String, String> jsonToMap(JSONObject jsonObject) {
        // 传入为null，初始容量为1
        if (jsonObject == null) {
            return new HashMap<>(1);
        }
        // 传入数据不为null，初始化元素个数为json长度
        HashMap<String, String> mapResult = new HashMap<>(jsonObject.length());
        Iterator<String> iterator = jsonObject.keys();
        String key;
        String value;
        while (iterator.hasNext()) {
            key = iterator.next();
            try {
                // getString turns non-string values into text; a key whose read throws is skipped,
                // so the map can end up with fewer entries than the JSON.
                value = jsonObject.getString(key);
                mapResult.put(key, value);
            } catch (JSONException e) {
            }
        }
        return mapResult;
    }

    public static JSONObject mapToJson(Map<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If building from the map throws, the empty object created above is returned instead.
            jsonObject = new JSONObject(map);
        } catch (Throwable tr) {
        }
        return jsonObject;
    }

    /**
     * bundle 转换为JSONObject
     *
     * @param bundle 需要转换为json的bundle
     * @return json
     */
    public static JSONObject bundleToJson(Bundle bundle) {
        JSONObject jsResult = new JSONObject();
        if (bundle == null) {
            return jsResult;
        }
        try {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                // getString yields null for a value that is not a String, and putOpt drops null
                // values, so only String entries reach the JSON.
                String value = bundle.getString(key);
                jsResult.putOpt(key, value);
            }
        } catch (JSONException e) {
        }
        return jsResult;
    }

    private static final char[] HEX = "0123456789abcdef".toCharArray();
    public static final String md5(String input) {
        try {
            MessageDigest mdEnc = MessageDigest.getInstance("MD5");
            byte[] digest = mdEnc.digest(input.getBytes("UTF-8"));
            return byte2Hex(digest);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * byte[] 转换为十六进制字符串
     *
     * @param digest 需要转换的byte数组
     * @return 转换后string值
     */
    public static final String byte2Hex(byte[] digest) {
        StringBuffer hex = new StringBuffer();
        if (digest != null) {
            for (byte b : digest) {
                // Each byte gives two digits, high nibble first, and masking with 0x0f removes the
                // sign extension of negative bytes. For example, (byte)0xA5 is -91: -91 >> 4 is
                // -6, -6 & 0x0f is 10, giving 'a'; -91 & 0x0f is 5, giving '5'; the result is
                // "a5".
                hex.append(HEX[(b >> 4) & 0x0f]);
                hex.append(HEX[b & 0x0f]);
            }
        }
        return hex.toString();
    }

}
