/*
 * Collects static helpers: emptiness checks, number parsing that falls back to zero, JSON and URI
 * conversions, a dotted version comparison and environment-dependent URL resolution. getEnvValue,
 * getEnvString and the host-name methods all read the shared GlobalVar.mode, so its value at call
 * time picks prod, test or dev endpoints. Unknown modes fall back to defaults that differ from
 * method to method.
 */
package com.quanoto.android.miaojie_alipay_bundle.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.common.utils.MJLogUtil;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.quanoto.android.miaojie_alipay_bundle.etc.GlobalVar;
import com.quanoto.android.miaojie_alipay_bundle.etc.IEnvEnum;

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
    private volatile String versionName = null;

    /**
     * Each isNotEmpty overload is false for null and for zero size or length, and true otherwise.
     */
    public static boolean isNotEmpty(Map m) {
        return (m != null && m.size() > 0);
    }

    public static boolean isNotEmpty(String str) {
        return (str != null && str.length() > 0);
    }

    public static boolean isNotEmpty(List list) {
        return (list != null && list.size() > 0);
    }

    public static boolean isNotEmpty(byte[] bs) {
        return (bs != null && bs.length > 0);
    }

    public static boolean isNotEmpty(String[] ss) {
        return (ss != null && ss.length > 0);
    }

    /**
     * Returns true only when this call created the directory; an empty path, an existing file or
     * directory, or a failed creation all give false.
     */
    public static boolean mkdirs(String dir) {
        if (isNotEmpty(dir)) {
            File file = new File(dir);
            if (!file.exists()) {
                return file.mkdirs();
            }
        }
        return false;
    }

    /**
     * Falls back to defaultValue when props is null or key is empty or absent; a present key
     * returns its stored value.
     */
    public static String getPropertyValue(Properties props, String key, String defaultValue) {
        String result = defaultValue;
        if (props != null) {
            if (isNotEmpty(key) && props.containsKey(key)) {
                result = props.getProperty(key, defaultValue);
            }
        }
        return result;
    }


    public static String getEnvValue(IEnvEnum env) {
        return getEnvValue(env, null);
    }

    public static final String EnvConstantsO2OMiaoStreetHost = "EnvConstantsO2OMiaoStreetHost";

    public static String getEnvValue(IEnvEnum env, String defaultValue) {
        String URI = "";
        if (null == defaultValue) {
            defaultValue = "";
        }
        if (env != null) {
            if ("prod".equalsIgnoreCase(GlobalVar.mode)) {
                URI = env.prodValue();
            } else if ("test".equalsIgnoreCase(GlobalVar.mode)) {
                URI = env.testValue();
            } else if ("dev".equalsIgnoreCase(GlobalVar.mode)) {
                URI = env.devValue();
            }
        }
        if (isNotEmpty(URI)) {
            defaultValue = URI;
        }
        MJLogUtil.logV("CommonUtil.getEnvValue", defaultValue);

        // Only the first matching placeholder is replaced, and only once; FEED_URL_PREFIX is
        // checked only when no placeholder matched, and a non-empty config value then replaces the
        // whole result.
        if (defaultValue.startsWith("PX_URLPREFIX")) {
            String prefix = OrangeConfigUtil.getConfig("PX_URLPREFIX_NEW_NODE", "");
            String hostName;
            if (prefix.isEmpty()) {
                hostName = CommonUtil.getNodeHostName();
            } else {
                hostName = prefix;
            }
            defaultValue = defaultValue.replaceFirst("PX_URLPREFIX", hostName);
        } else if (defaultValue.startsWith("WDN_URLPREFIX")) {
            String prefix = OrangeConfigUtil.getConfig("WDN_URLPREFIX", "");
            String hostName;
            if (prefix.isEmpty()) {
                hostName = CommonUtil.getWdnHostName();
            } else {
                hostName = prefix;
            }
            defaultValue = defaultValue.replaceFirst("WDN_URLPREFIX", hostName);

        } else if (defaultValue.startsWith(EnvConstantsO2OMiaoStreetHost)) {
            String prefix = OrangeConfigUtil.getConfig(EnvConstantsO2OMiaoStreetHost, "");
            String hostName;
            if (prefix.isEmpty()) {
                hostName = CommonUtil.getO2OMiaoStreetHostName();
            } else {
                hostName = prefix;
            }
            defaultValue = defaultValue.replaceFirst(EnvConstantsO2OMiaoStreetHost, hostName);

        } else if (env == ApiEnvEnum.FEED_URL_PREFIX) {
            String feedUrlPrefix = OrangeConfigUtil.getConfig("FEED_URL_PREFIX", "");
            if (feedUrlPrefix != null && !feedUrlPrefix.equals("")) {
                defaultValue = feedUrlPrefix;
            }
        }
        return defaultValue;
    }

    /**
     * Normalizes the mode to lower-case prod, test or dev; anything else, including null, reports
     * prod.
     */
    public static String getEnvString() {
        if ("prod".equalsIgnoreCase(GlobalVar.mode)) {
            return "prod";
        } else if ("test".equalsIgnoreCase(GlobalVar.mode)) {
            return "test";
        } else if ("dev".equalsIgnoreCase(GlobalVar.mode)) {
            return "dev";
        } else {
            return "prod";
        }
    }

    /**
     * Unknown or null modes get the default host rather than a prod one.
     */
    public static String getNodeHostName() {
        String hostName = "";
        if ("prod".equalsIgnoreCase(GlobalVar.mode)) {
            hostName = "https://node.prod.example";
        } else if ("test".equalsIgnoreCase(GlobalVar.mode)) {
            hostName = "http://node.test.example";
        } else if ("dev".equalsIgnoreCase(GlobalVar.mode)) {
            hostName = "http://node.dev.example";
        } else {
            hostName = "https://www.default.example";
        }
        return hostName;
    }

    public static String getWdnHostName() {
        String hostName = "";
        if ("prod".equalsIgnoreCase(GlobalVar.mode)) {
            hostName = "https://web.prod.example";
        } else if ("test".equalsIgnoreCase(GlobalVar.mode)) {
            hostName = "http://web.test.example";
        } else if ("dev".equalsIgnoreCase(GlobalVar.mode)) {
            hostName = "http://node.dev.example";
        } else {
            hostName = "https://www.default.example";
        }
        return hostName;
    }

    /**
     * Test and dev share the pre host, and unknown modes use the prod host, unlike the two methods
     * above.
     */
    public static String getO2OMiaoStreetHostName() {
        String hostName = "";
        if ("prod".equalsIgnoreCase(GlobalVar.mode)) {
            hostName = "https://local.prod.example";
        } else if ("test".equalsIgnoreCase(GlobalVar.mode) || "dev".equalsIgnoreCase(GlobalVar.mode)) {
            hostName = "https://local.pre.example";
        } else {
            hostName = "https://local.prod.example";
        }
        return hostName;
    }

    /**
     * Whole seconds, truncated; e.g. 12,999 ms gives 12.
     */
    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Never returns null: a missing key or a non-array value yields a new empty array that is not
     * attached to jsonObject.
     */
    public static JSONArray optJsonArray(JSONObject jsonObject, String arrayName) {
        JSONArray array = jsonObject.optJSONArray(arrayName);
        if (array == null) {
            array = new JSONArray();
        }
        return array;
    }

    /**
     * Returns true when serverVersion is newer than clientVersion; clientVersionArray holds the
     * server's parts and versionNameArray the client's. Only as many parts as the shorter version
     * has are compared, the first three as numbers. An empty clientVersion always means update,
     * and a non-numeric part among the first three returns false.
     */
    public static boolean checkNeedUpdate(Context context, String clientVersion, String serverVersion) {
        if (TextUtils.isEmpty(clientVersion)) {
            return true;
        }
        boolean updateFlag = false;
        //0.初始化
        String clientVersionArray[] = serverVersion.split("\\.");
        String versionNameArray[] = clientVersion.split("\\.");
        int length = (versionNameArray.length > clientVersionArray.length ? clientVersionArray.length : versionNameArray.length);

        //1.循环判断
        try {
            for (int i = 0; i < length; i++) {
                if (i > 2) {
                    if (clientVersionArray[i].compareTo(versionNameArray[i]) < 0) {
                        return updateFlag;
                    }
                    if (clientVersionArray[i].compareTo(versionNameArray[i]) == 0) {
                        break;
                    }
                    updateFlag = true;
                    break;
                }
                long serverVersionNumber = Long.parseLong(clientVersionArray[i]);//服务端返回版本号：客户端需要升级到的版本号；
                long clientVersionNumber = Long.parseLong(versionNameArray[i]);//本地app版本号：当前App客户端的版本号；
                // e.g. server 2.0 against client 1.9.9 stops at the first part with true, and
                // server 1.1 against client 1.2 returns false at the second.
                if (serverVersionNumber > clientVersionNumber) {
                    updateFlag = true;
                    break;
                }
                if (serverVersionNumber < clientVersionNumber) {
                    return updateFlag;
                }
            }
        } catch (Exception e) {
            MJLogUtil.logE(TAG, e.toString());
            return updateFlag;
        }

        //2.某种特殊情况的额外判断；
        if (!updateFlag && clientVersionArray.length > versionNameArray.length) {
            // When the compared parts are equal, a server version with more parts means
            // update, e.g. server 1.2.1 over client 1.2.
            updateFlag = true;
        }

        //3.返回结果；
        return updateFlag;
    }


    /**
     * Blank input gives an empty mutable map; otherwise fastjson parses the text, which must be a
     * JSON object for the cast to hold.
     */
    public static Map<String, Object> getHashMapFromJson(String json) {
        Map<String, Object> hashMap = new HashMap();
        if (!TextUtils.isEmpty(json)) {
            hashMap = (Map<String, Object>) JSON.parse(json);
        }
        return hashMap;
    }

    /**
     * Removes every occurrence of 市, e.g. "杭州市" gives "杭州"; null and empty names come back
     * unchanged.
     */
    public static String formatterCityName(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return cityName;
        }
        return cityName.replace("市", "");
    }

    /**
     * Returns a new list in reverse order and leaves the input untouched; null stays null and
     * empty gives an empty list.
     */
    public static List<String> reverseList(List<String> imgs) {
        if (imgs == null) {
            return null;
        }

        List<String> newImgs = new ArrayList<>();
        for (int i = imgs.size() - 1; i >= 0; i--) {
            newImgs.add(imgs.get(i));
        }
        return newImgs;
    }

    /**
     * True only on API 23 or later when the release string is 6.0.1, ignoring case.
     */
    public static boolean isRNNotSupportCurrentSystem() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.RELEASE.equalsIgnoreCase("6.0.1");
    }

    /**
     * Null, empty, unparseable or out-of-range text gives 0 after logging; e.g. "2147483648" gives
     * 0.
     */
    public static int securityrIntegerValueOf(String value) {
        if (!isNotEmpty(value)) {
            return 0;
        }
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            MJLogUtil.logE("TAG", e.getMessage());
            return 0;
        }
    }

    /**
     * Same contract as securityrIntegerValueOf, for long values.
     */
    public static long securityrLongValueOf(String value) {
        if (!isNotEmpty(value)) {
            return 0;
        }
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            MJLogUtil.logE("TAG", e.getMessage());
            return 0;
        }
    }

    ///延时关闭activity
    public static void delayFinishActivity(final Context mContext, long delay) {
        if (null == mContext) {
            return;
        }
        // Posts to the main looper so finish runs on the UI thread after delay ms; a context that
        // is not an Activity is ignored when the timer fires.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext != null && mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        }, delay);
    }

    /**
     * 辅助string转long
     */
    public static long parseLong(String retVal) {
        // Null, empty or invalid text gives 0; an empty string is filtered here before parsing,
        // while parseInteger and parseDouble reach 0 for it through the catch.
        try {
            if (!TextUtils.isEmpty(retVal)) {
                return Long.parseLong(retVal);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static int parseInteger(String retVal) {
        try {
            if (retVal != null) {
                return Integer.valueOf(retVal);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Invalid text gives 0.0; Double.parseDouble also accepts forms such as "1e3", which gives
     * 1000.0.
     */
    public static double parseDouble(String retVal) {
        try {
            if (retVal != null) {
                return Double.parseDouble(retVal);
            }
        } catch (Exception e) {
        }
        return 0.00;
    }

    /**
     * Keys keep the URI's parameter order, and a repeated key maps to its first value, as
     * Uri.getQueryParameter returns.
     */
    public static LinkedHashMap<String, String> getQueryParameters(Uri uri) {
        final Set<String> keys = uri.getQueryParameterNames();
        final LinkedHashMap<String, String> map = new LinkedHashMap();
        for (final String key : keys) {
            map.put(key, uri.getQueryParameter(key));
        }
        return map;
    }

    /**
     * Null gives an empty map; null values are dropped and the rest are stored via toString, so
     * nested objects become their JSON text.
     */
    public static HashMap<String, String> jsonObj2Map(com.alibaba.fastjson.JSONObject jsonObject) {
        HashMap<String, String> map = new HashMap<>();
        if (jsonObject == null) {
            return map;
        }
        Set<String> keySet = jsonObject.keySet();
        for (String key : keySet) {
            Object value = jsonObject.get(key);
            if (value != null) {
                map.put(key, value.toString());
            }
        }
        return map;
    }
}
