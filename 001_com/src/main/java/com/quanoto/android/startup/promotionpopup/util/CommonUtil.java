/*
 * Static helpers for emptiness checks, directory creation, property and JSON lookups, number
 * parsing that falls back to zero, dotted version comparison, URI query extraction and a delayed
 * activity finish. The methods keep no shared state, and only mkdirs and getPropertyValue call
 * another helper here, isNotEmpty.
 */
package com.quanoto.android.startup.promotionpopup.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CommonUtil {
    public static final String TAG = "carlife CommonUtil";

    public static final String EnvConstantsO2OMiaoStreetHost="EnvConstantsO2OMiaoStreetHost";
    private volatile String versionName = null;

    public static boolean isNotEmpty(Map<?, ?> map) {

        return map != null && map.size() > 0;
    }

    public static boolean isNotEmpty(String str) {

        return str != null && str.length() > 0;
    }

    public static boolean isNotEmpty(List<?> list) {

        return list != null && list.size() > 0;
    }

    public static boolean isNotEmpty(byte[] bytes) {

        return bytes != null && bytes.length > 0;
    }

    public static boolean isNotEmpty(String[] args) {

        return args != null && args.length > 0;
    }

    /**
     * Returns true only when it created the directory; a null or empty path, an existing path or a
     * failed mkdirs all give false.
     */
    public static boolean mkdirs(String path) {
        if (isNotEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                return file.mkdirs();
            }
        }
        return false;
    }

    public static String getPropertyValue(Properties props, String key, String defaultValue) {

        String value = defaultValue;
        // Because containsKey checks only the table itself, a key found only in the Properties
        // defaults returns defaultValue rather than its default entry.
        if (props != null && isNotEmpty(key) && props.containsKey(key)) {
            value = props.getProperty(key, defaultValue);
        }
        return value;
    }

    public static long getTimestamp() {

        // Seconds since the epoch, truncated by integer division.
        return System.currentTimeMillis() / 1000;
    }

    public static JSONArray optJsonArray(JSONObject jsonObject, String propertyName) {
        // Also returns a new empty array when the key holds something other than an array;
        // jsonObject itself must be non-null.
        JSONArray ret = jsonObject.optJSONArray(propertyName);
        if (ret == null) {
            ret = new JSONArray();
        }
        return ret;
    }

    /**
     * 版本号比较
     *
     * @return versionA为空或versionB大于versionA时，true，否则false
     */
    public static boolean checkNeedUpdate(Context context, String versionA, String versionB) {
        // Only versionA is checked for empty, so versionB must be non-null; context is never read.
        if (TextUtils.isEmpty(versionA)) {
            return true;
        }

        // versionAU holds versionB's parts and versionBU holds versionA's, so the loop asks
        // whether versionB is newer than versionA.
        String[] versionAU = versionB.split("\\.");
        String[] versionBU = versionA.split("\\.");

        int len_A = versionAU.length;
        int len_B = versionBU.length;

        boolean ret = false;

        int len = len_A < len_B ? len_A : len_B;
        for (int index = 0; index < len; index++) {
            try {
                long a = 0;
                long b = 0;
                if (index > 2) {
                    if (versionAU[index].compareTo(versionBU[index]) > 0) {
                        ret = true;
                    } else if (versionAU[index].compareTo(versionBU[index]) < 0) {
                        return false;
                    }
                    break;
                } else {
                    // The first three parts compare as numbers: versionA "1.2.3" against versionB
                    // "1.2.10" gives 10 > 3 at index 2, so the result is true.
                    a = Long.parseLong(versionAU[index]);
                    b = Long.parseLong(versionBU[index]);
                }

                if (a > b) {
                    ret = true;
                    break;
                }

                if (a < b) {
                    return false;
                }


            } catch (Exception e) {
                // A non-numeric part among the first three ends the comparison with false, because
                // ret is still false whenever the loop goes on.
                return ret;
            }
        }

        // When all shared parts are equal, more parts in versionB counts as newer: versionA "1.2"
        // against versionB "1.2.0" gives true.
        ret = ret ? ret : (len_A > len_B);

        return ret;
    }

    public static Map<String, Object> getHashMapFromJson(String data) {
        Map<String, Object> map = new HashMap<String, Object>();
        if(!TextUtils.isEmpty(data)) {
            // JSON.parse yields a map only for object text; data that holds an array or a plain
            // value fails this cast.
            map = (Map<String, Object>) JSON.parse(data);
        }

        return map;
    }

    public static String formatterCityName(String cityName) {
        if(TextUtils.isEmpty(cityName))
            return cityName;
        // Removes every occurrence of 市, not just a trailing one.
        return cityName.replace("市", "");
    }

    public static List<String> reverseList(List<String> forwardList ) {
        if(forwardList == null) {
            return null;
        }

        List<String> backList = new ArrayList<String>();
        // Copies backwards into a new list and leaves forwardList unchanged; a null input gives
        // null.
        for(int i = forwardList.size() - 1 ; i >= 0 ; i --) {
            backList.add(forwardList.get(i));
        }
        return backList;
    }

    public static void delayFinishActivity(final Context context, long time) {
        if(context == null)
            return;

        // The runnable keeps the context until it runs and finishes it only if it is an Activity;
        // other contexts are left alone.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(context != null && context instanceof Activity) {
                    ((Activity)context).finish();
                }
            }
        }, time);
    }

    // 解析异常时返回默认值
    public static long parseLong(String s) {
        long result = 0;
        try {
            // A null string also lands in the catch and yields 0, so a 0 result cannot be told
            // apart from a failed parse.
            result = Long.parseLong(s);
        } catch (Exception e) {
        }
        return result;
    }

    public static int parseInteger(String s) {
        int ret = 0;
        try {
            // Integer.valueOf is unboxed here; text outside the int range fails and gives 0.
            ret = Integer.valueOf(s);
        } catch (Exception e) {

        }
        return ret;
    }

    public static double parseDouble(String s) {
        double result = 0;

        try {
            result = Double.parseDouble(s);
        } catch (Exception e) {
        }
        return result;
    }

    public static LinkedHashMap<String, String> getQueryParameters(Uri uri) {
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        Set<String> keySet = uri.getQueryParameterNames();
        for (String key : keySet) {
            // Keys keep their query order, and for a repeated key only its first value, decoded,
            // is kept.
            param.put(key, uri.getQueryParameter(key));
        }
        return param;
    }


    public static HashMap<String, String> jsonObj2Map(com.alibaba.fastjson.JSONObject jsonParams) {
        HashMap<String, String> params = new HashMap<String, String>();

        if (jsonParams == null) {
            return params;
        }

        Set<String> keySet = jsonParams.keySet();
        for (String key : keySet) {
            Object value = jsonParams.get(key);
            // Null values are dropped instead of being stored as the text "null"; other values are
            // kept as their toString text.
            if (value != null) {
                params.put(key, value.toString());
            }
        }
        return params;
    }

}
