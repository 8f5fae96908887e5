/*
 * Static helpers shared across the app. The host getters and getEnvValue select values by
 * GlobalVar.mode (prod, test or dev). getEnvValue also replaces a leading placeholder with a host
 * read from OrangeConfigUtil or, when that is empty, from the matching getter. The other helpers
 * stand alone: version comparison, parsing that returns zero instead of throwing, empty checks,
 * JSON and query-string conversion to maps, number and city-name formatting, and finishing an
 * activity after a delay on the main thread.
 */
package com.taobao.quatavio.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.R;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.quanoto.android.miaojie_alipay_bundle.etc.IEnvEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;

public final class CommonUtil {
    /**
     * Serves both as the placeholder prefix and as the config key for the O2O host in getEnvValue.
     */
    public final static String EnvConstantsO2OMiaoStreetHost = "EnvConstantsO2OMiaoStreetHost";
    public  static final String TAG = "carlife CommonUtil";
    private volatile String versionName = null;

    /**
     * if mode isn't prod, test or dev, return "prod"
     */
    public static String getEnvString() {
        if ("prod".equalsIgnoreCase(GlobalVar.mode))
            return "prod";
        if ("test".equalsIgnoreCase(GlobalVar.mode))
            return "test";

        if ("dev".equalsIgnoreCase(GlobalVar.mode))
            return "dev";

        return "prod";
    }

    /**
     * A mode other than prod, test or dev gets a fourth host here and in getWdnHostName, while
     * getO2OMiaoStreetHostName falls back to its prod host.
     */
    public static String getNodeHostName() {
        if ("prod".equalsIgnoreCase(GlobalVar.mode))
            return "https://o2o.shop.example";
        if ("test".equalsIgnoreCase(GlobalVar.mode))
            return "http://o2o.daily.shop.example";
        if ("dev".equalsIgnoreCase(GlobalVar.mode))
            return "http://o2o.preview.shop.example";
        return "https://www.street.example";
    }

    public static String getWdnHostName() {
        if ("prod".equalsIgnoreCase(GlobalVar.mode))
            return "https://h5.shop.example";
        if ("test".equalsIgnoreCase(GlobalVar.mode))
            return "http://wapp.test.shop.example";
        if ("dev".equalsIgnoreCase(GlobalVar.mode))
            return "http://o2o.preview.shop.example";
        return "https://www.street.example";
    }

    public static String getO2OMiaoStreetHostName() {
        if ("prod".equalsIgnoreCase(GlobalVar.mode))
            return "https://o2o.street.example";
        if ("test".equalsIgnoreCase(GlobalVar.mode))
            return "https://o2o.preview.street.example";
        if ("dev".equalsIgnoreCase(GlobalVar.mode))
            return "https://o2o.preview.street.example";
        return "https://o2o.street.example";
    }

    public static String getEnvValue(IEnvEnum envEnum) {
        return getEnvValue(envEnum, null);
    }

    public static String getEnvValue(IEnvEnum envEnum, String defaultValue) {
        String value;
        if (defaultValue == null) {
            defaultValue = "";
        }
        value = null;
        if (envEnum != null) {
            if ("prod".equalsIgnoreCase(GlobalVar.mode))
                value = envEnum.prodValue();
            else if ("test".equalsIgnoreCase(GlobalVar.mode))
                value = envEnum.testValue();
            else if ("dev".equalsIgnoreCase(GlobalVar.mode))
                value = envEnum.devValue();

        }
        if (isNotEmpty(value)) {
            defaultValue = value;
        }
        MJLogUtil.logV("CommonUtil.getEnvValue", defaultValue);
        if(defaultValue.startsWith("PX_URLPREFIX")) {
            String newNodeHostName = OrangeConfigUtil.getConfig("PX_URLPREFIX_NEW_NODE", "");;
            if (newNodeHostName.isEmpty()) {
                newNodeHostName = getNodeHostName();
            }
            // replaceFirst treats the placeholder as a regex and the host as a replacement string,
            // so a dollar sign or backslash in a configured host would be interpreted rather than
            // copied.
            defaultValue = defaultValue.replaceFirst("PX_URLPREFIX", newNodeHostName);
        } else if (defaultValue.startsWith("WDN_URLPREFIX")) {
            String newWdnHostName = OrangeConfigUtil.getConfig("WDN_URLPREFIX", "");
            if (newWdnHostName.isEmpty()) {
                newWdnHostName = getWdnHostName();
            }
            defaultValue = defaultValue.replaceFirst("WDN_URLPREFIX", newWdnHostName);
        } else if(defaultValue.startsWith(EnvConstantsO2OMiaoStreetHost)){
            String newO20MiaoHostName = OrangeConfigUtil.getConfig(EnvConstantsO2OMiaoStreetHost,"");
            if(newO20MiaoHostName.isEmpty()){
                newO20MiaoHostName = getO2OMiaoStreetHostName();
            }
            defaultValue = defaultValue.replaceFirst(EnvConstantsO2OMiaoStreetHost, newO20MiaoHostName);
        } else if(envEnum == ApiEnvEnum.FEED_URL_PREFIX){
            String feedHost = OrangeConfigUtil.getConfig("FEED_URL_PREFIX","");
            if(feedHost != null && !feedHost.equals("")){
                defaultValue = feedHost;
            }
        }
        return defaultValue;
    }

    public static String getTTID(Context context) {
        // Joins the ttid string resource with getVersion, giving the ttid followed by
        // @alicarmanager_android_6.8.28.
        return String.format("%s@alicarmanager_android_%s", context.getString(R.string.ttid), getVersion(context));
    }

    public static String getVersion(Context context) {
        String versionName = "1.0.0";
        try {
            versionName = "6.8.28";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns true when v1 is newer than v0, or when v0 is empty. The first three dot-separated
     * parts compare as numbers, so 6.8.28 against 6.8.27 gives true. A fourth part compares as
     * text, so 9 ranks above 10, and the loop stops after it. A part that is not a number is
     * logged, and the method returns false.
     */
    public static boolean checkNeedUpdate(Context context, String v0, String v1) {
        if (TextUtils.isEmpty(v0)) {
            return true;
        }
        boolean result = false;
        String[] arr0 = v1.split("\\.");
        String[] arr1 = v0.split("\\.");
        int len0 = arr0.length;
        int len1 = arr1.length;
        int len = len0 < len1 ? len0 : len1;
        try{
            for (int ii = 0; ii < len; ii++) {
                if(ii > 2) {
                    String currStr = arr0[ii];
                    String lastStr = arr1[ii];
                    if(currStr.compareTo(lastStr) > 0){
                        result = true;
                    } else if(currStr.compareTo(lastStr) < 0){
                        return false;
                    }
                    break;
                } else {
                    long currInt = Long.parseLong(arr0[ii]);
                    long lastInt = Long.parseLong(arr1[ii]);
                    if (currInt > lastInt) {
                        result = true;
                        break;
                    } else if (currInt < lastInt) {
                        return false;
                    }
                }
            }
            if (!result && len0 > len1) {
                result = true;
            }
        } catch(Exception e){
            MJLogUtil.logE(TAG,e.toString());
        }
        return result;
    }

    public static boolean isNotEmpty(byte[] bytes) {
        return bytes != null && bytes.length > 0;
    }

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    public static boolean isNotEmpty(List list) {
        return list != null && list.size() > 0;
    }

    public static boolean isNotEmpty(Map map) {
        return map != null && map.size() > 0;
    }

    public static boolean isNotEmpty(String[] strs) {
        return strs != null && strs.length > 0;
    }

    /**
     * Any failure, including null, non-numeric text or overflow, yields 0, so 0 cannot be told
     * apart from a parse error.
     */
    public static int parseInteger(String value) {
        int result = 0;
        try {
            result = Integer.valueOf(value);
        } catch (Exception e) {

        }
        return result;
    }

    public static long parseLong(String value) {
        long result = 0;
        try {
            result = Long.parseLong(value);
        } catch (Exception e) {

        }
        return result;
    }

    public static double parseDouble(String value) {
        double result = 0.0;
        try {
            result = Double.parseDouble(value);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Null or empty text gives 0 without logging; other bad text is logged and also gives 0.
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

    public static long securityrLongValueOf(String value) {
        if (!isNotEmpty(value)) {
            return 0L;
        }
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            MJLogUtil.logE("TAG", e.getMessage());
            return 0L;
        }
    }

    public static String getPropertyValue(Properties properties, String key, String defaultValue) {
        // The isNotEmpty check keeps a null key away from containsKey; a key mapped to a
        // non-String value still yields defaultValue through getProperty.
        if (properties != null && isNotEmpty(key) && properties.containsKey(key)) {
            return properties.getProperty(key, defaultValue);
        }
        return defaultValue;
    }

    public static long getTimestamp() {
        // Seconds since the epoch, truncated.
        return System.currentTimeMillis() / 1000;
    }

    public static boolean mkdirs(String dirPath) {
        boolean result = false;
        // Returns true only when the directory is created here; an existing directory or an empty
        // path gives false.
        if (isNotEmpty(dirPath)) {
            File file = new File(dirPath);
            if (!file.exists()) {
                result = file.mkdirs();
            }
        }
        return result;
    }


    public static List<String> reverseList(List<String> list) {
        if (null == list) return null;
        // Returns a new reversed copy and leaves the input list unchanged.
        List<String> newList = new ArrayList<String>();
        for (int i = list.size() - 1; i >= 0; i--) {
            newList.add(list.get(i));
        }
        return newList;
    }


    public static Map<String, Object> getHashMapFromJson(String jsonStr) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(jsonStr)) {
            // The text must be a JSON object; for arrays or primitives JSON.parse returns another
            // type and the cast fails.
            map = (Map<String, Object>) JSON.parse(jsonStr);
        }
        return map;
    }


    public static String getFansNumString(Context context, String fans) {
        long fansLong = 0;
        if (fans != null && !fans.equals("")) {
            // Non-numeric text throws NumberFormatException here; null or empty text counts as
            // zero.
            fansLong = Long.parseLong(fans);
        }
        // Below 100000 the number is shown as is. From 100000 up it is divided by 10000, shown
        // with one decimal and followed by the resource suffix, so 123456 becomes 12.3 plus that
        // suffix. The decimal separator follows the default locale.
        if (fansLong < 100000) {
            return String.valueOf(fansLong);
        }
        return String.format("%.1f", fansLong / 10000f) + context.getString(R.string.common_wan);
    }

    public static String getFansNumString(Context context, long fans) {
        if (fans < 100000) {
            return String.valueOf(fans);
        }
        return String.format("%.1f", fans / 10000f) + context.getString(R.string.common_wan);
    }


    public static String formatterCityName(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return cityName;
        }
        // Removes every occurrence of the character, not only a trailing one.
        return cityName.replace("\u5e02", "");
    }

    public static boolean isXiaoMiChannel() {
        if (!TextUtils.isEmpty(Constant.CHANNEL_ID)) {
            // Compares the channel id ignoring case; a null or empty id gives false.
            return Constant.CHANNEL_ID.equalsIgnoreCase("700502");
        }
        return false;
    }


    public static JSONArray optJsonArray(org.json.JSONObject jsonObject, String key) {
        // Never returns null, so callers can iterate the result directly; jsonObject itself must
        // not be null.
        JSONArray jsonArray = jsonObject.optJSONArray(key);
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }

    /**
     * 根据url解析参数
     *
     * @param uri
     * @return
     */
    public static LinkedHashMap<String, String> getQueryParameters(Uri uri) {
        // getQueryParameterNames throws for opaque URIs such as mailto:x. A key repeated in the
        // query keeps only its first value, and map order follows the name set's iteration order.
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        for (String key : queryParameterNames) {
            paramMap.put(key, uri.getQueryParameter(key));
        }
        return paramMap;
    }

    public static HashMap<String, String> jsonObj2Map(JSONObject json) {
        HashMap<String, String> map = new HashMap<>();
        if (json == null) return map;
        for (Iterator iterator = json.keySet().iterator(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            Object valueObj = json.get(key);
            // Keys with null values are dropped; nested objects and arrays are stored as their
            // toString text.
            if (valueObj != null) {
                map.put(key, valueObj.toString());
            }
        }
        return map;
    }

    public static boolean isRNNotSupportCurrentSystem(){
        // True only for API 23 or higher when the release string is exactly 6.0.1.
        if(Build.VERSION.SDK_INT >= 23 &&
                Build.VERSION.RELEASE.equalsIgnoreCase("6.0.1")){
            return true;
        }else{
            return false;
        }
    }

    public static String GetAllAppVersion(Context context) {
        String versionName = null;
        try {
            versionName = "6.8.28";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 在主线程延迟结束 Activity
     * @param mContext
     * @param time
     */
    public static void delayFinishActivity(final Context mContext,long time){
        if(mContext == null){
            return ;
        }
        // Posting to the main looper lets callers use this from any thread. The context stays
        // referenced until the runnable runs, and a non-Activity context is ignored.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext != null && mContext instanceof  Activity) {
                    ((Activity) mContext).finish();
                }
            }
        },time);
    }

}
