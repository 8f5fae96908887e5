/*
 * Reads feature switches, device and business lists, limits and URLs from the remote configuration
 * group "taopai" through the OrangeConfig singleton or a passed-in instance. It converts the
 * string values into booleans, numbers, lists or objects. Typed private readers request the raw
 * string with a null default, so a missing key falls back to the caller's default, and they also
 * fall back when parsing throws. Lists are JSON string arrays matched against Build.MODEL or a
 * business code. One static RuntimeConfiguration, set through setConfigurationn, overrides only
 * taopaiOpened.
 */
package com.taobao.taopai.business.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.android.os.BuildCompat;
import com.taobao.taopai.business.bizrouter.linkList.WorkflowParser;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.ArrayUtils;

import java.util.List;

public class OrangeUtil {
    private static final String TAG = "Orange";

    /**
     * Every read in this class goes through this group name.
     */
    private static String TP_ORANGE_GROUP_NAME = "taopai";
    private static final String TP_WHITE_LIST_1080_BIZSCENE = "whiteList1080BizScene";
    private static final String TP_WHITE_LIST_1080 = "whiteList1080";
    private static final String TP_RECORD_WHITE_LIST = "recordWhiteList";

    private static final String KEY_MUSIC_REPLACE = "music_replace";
    private static final String KEY_MATERIAL_CENTER_NEWREQUEST = "materialCenterNewrequest";
    public static final String KEY_MATERIAL_MAI_OPEN = "material_mai_open";
    private static final String KEY_LOCAL_FILE_SIZE_FOR_BIZ = "maxFileSizeForBiz";
    private static final String KEY_UPLOAD_FILE_SIZE_MAX = "uploadFileSizeMax";
    private static final String KEY_IMAGE_GALLERY_DOWNGRADE_API_LEVELS = "imageGalleryDowngradeApiLevels";
    private static final String KEY_IMAGE_GALLERY_PREFER_FILE_PATH = "imageGalleryPreferFilePath";
    private static final String KEY_MEDIA_IMAGE_PREFER_FILE_PATH = "mediaImagePreferFilePath";
    private static final String KEY_IMAGE_GALLERY_FALLBACK_USE_ACTION_GET_CONTENT = "imageGalleryFallbackUseActionGetContent";
    private static final String KEY_IMAGE_GALLERY_FALLBACK_PREFER_FILE_PATH = "imageGalleryFallbackPreferFilePath";
    private static final String KEY_IMAGE_GALLERY_FALLBACK_REQUIRE_IMAGE_SIZE = "imageGalleryFallbackRequireImageSize";
    private static final String KEY_IMAGE_GALLERY_DOWNGRADE = "imageGalleryDowngrade";

    private static final String KEY_CLOUD_COMPOSE_MAX_RETRY_COUNT = "cloud_compose_max_retry_count";
    private static final String KEY_CLOUD_COMPOSE_CHECK_TIME = "cloud_compose_check_time";
    private static final String KEY_CLOUD_COMPOSE_RESULT_URL = "cloud_compose_result_url";
    private static final String KEY_FIX_NEW_FILTER_DOWNLOAD_STATUS = "fixNewFilterDownloadStatus";

    private static final String TP_FORCE_CLOSE_MERGE_BYORIGINAL_VIDEO = "force_close_merge_byoriginal_video";
    private static final String TP_FORCE_CLOSE_HIGH_RES_PHOTO = "force_close_high_res_photo";


    /**
     * Checks the configured JSON array of business scenes for bizScene, ignoring case.
     */
    public static boolean isSupport1080BizScene(String bizScene) {
        String config = getConfig(TP_WHITE_LIST_1080_BIZSCENE);
        return isListContainStr(config, bizScene);
    }

    /**
     * Same check, against the device's Build.MODEL.
     */
    public static boolean isSupport1080Model() {
        String config = getConfig(TP_WHITE_LIST_1080);
        return isListContainStr(config, Build.MODEL);
    }

    /**
     * Expects list to be a JSON string array. An empty list or str, a logged parse error, or no
     * match gives false. Example: ["A1","B2"] with str "a1" returns true.
     */
    private static boolean isListContainStr(String list, String str) {
        if (TextUtils.isEmpty(list) || TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            List<String> jsonArray = JSON.parseArray(list, String.class);
            for (String item : jsonArray) {
                if (str.equalsIgnoreCase(item)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.fe("Taopai", e, "");
        }
        return false;
    }

    /**
     * A RuntimeConfiguration set through setConfigurationn takes precedence. Otherwise only the
     * exact string "false" disables, and a missing key, read as the empty default, counts as
     * opened.
     */
    public static boolean taopaiOpened() {
        if (sConfig != null) {
            return sConfig.isOpened();
        }
        String openTaoPai = getConfig("openTaoPai");
        return !openTaoPai.equals("false");
    }

    public static boolean isUseNewMusic() {
        return getBooleanConfig(KEY_MUSIC_REPLACE, true);
    }

    /**
     * Only the exact, case-sensitive "true" enables this, so "TRUE" or a missing key gives false.
     */
    public static Boolean getOnionImageEditCustomDegrade() {
        String onionImageEditCustomDegrade = getConfig("onionImageEditCustomDegrade");
        if (TextUtils.isEmpty(onionImageEditCustomDegrade)) {
            return false;
        } else {
            return TextUtils.equals(onionImageEditCustomDegrade, "true");
        }
    }

    /**
     * Reads key.name from the shared instance, with key.value as the fallback.
     */
    public static boolean getBoolean(Context context, RuntimeConfiguration.Key<Boolean> key) {
        return getBooleanConfig(OrangeConfig.getInstance(), key.name, key.value);
    }

    public static boolean isInKitKatWhiteList() {
        String config = getConfig(TP_RECORD_WHITE_LIST);
        return isListContainStr(config, Build.MODEL);
    }

    /**
     * A missing key reads as "true", so this is on by default. Any other value, even "TRUE", turns
     * it off.
     */
    public static Boolean replacePissarro() {
        String orangeValue = getConfig("pissarro_replace", "true");
        return TextUtils.equals(orangeValue, "true");
    }

    /**
     * Follows the same default-on rule as replacePissarro, for its own key.
     */
    public static Boolean useNewMaterial() {
        String orangeValue = getConfig("materialCenterRequestEnable", "true");
        return TextUtils.equals(orangeValue, "true");
    }

    /**
     * Empty or missing means true. Otherwise only the exact "true" enables.
     */
    public static Boolean useLauncherPage() {
        String orangeValue = getConfig("launcherPageEnable");
        if (TextUtils.isEmpty(orangeValue)) {
            return true;
        } else {
            return TextUtils.equals(orangeValue, "true");
        }
    }

    /**
     * Unlike the model lists, biz is matched case-sensitively. Parse errors, and a null biz
     * checked against a non-empty list, are logged and give false.
     */
    public static Boolean useOldRecord(String biz) {
        String orangeValue = getConfig("oldRecordList");
        if (TextUtils.isEmpty(orangeValue)) {
            return false;
        }
        try {
            List<String> jsonArray = JSON.parseArray(orangeValue, String.class);
            for (String item : jsonArray) {
                if (biz.equals(item)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.fe("Taopai", e, "");
        }
        return false;
    }

    @Deprecated
    public static int maxLocalFileSize() {
        // Stays -1 when the key is missing, empty or not an integer.
        int size = -1;
        try {
            size = Integer.parseInt(getConfig("maxLocalFileSize"));
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * Returns null when the value cannot be parsed as a JSON string array, so callers must handle
     * null.
     */
    public static List<String> getRecordBlackList() {
        String blackListString = getConfig("recordBlackList");
        List<String> blackList = null;
        try {
            blackList = JSON.parseArray(blackListString, String.class);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return blackList;
    }

    private static List<String> getImportBlackList() {
        String blackListString = getConfig("importBlackList");
        List<String> blackList = null;
        try {
            blackList = JSON.parseArray(blackListString, String.class);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return blackList;
    }

    /**
     * Compares each entry with Build.MODEL, ignoring case. A null list counts as not listed.
     */
    public static boolean isInRecordBlackList() {
        List<String> blackList = getRecordBlackList();
        if (blackList == null) {
            return false;
        }

        for (String item : blackList) {
            if (item.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same rule as isInRecordBlackList, using the import list.
     */
    public static boolean isInImportBlackList() {
        List<String> blackList = getImportBlackList();
        if (blackList == null) {
            return false;
        }

        for (String item : blackList) {
            if (item.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }

        return false;
    }

    public static boolean getSmartRecommendStateV2() {
        String smartRecommendState = getConfig("smartRecommendStateV2");
        if (TextUtils.isEmpty(smartRecommendState)) {
            return false;
        } else {
            return TextUtils.equals(smartRecommendState, "true");
        }
    }

    /**
     * Parses a JSON array of WorkflowParser.Parser objects. On failure it prints the stack trace
     * and returns null.
     */
    public static List<WorkflowParser.Parser> getWorkFlowParse() {
        String parseString = getConfig("workflowparse");
        List<WorkflowParser.Parser> list = null;
        try {
            list = JSON.parseArray(parseString, WorkflowParser.Parser.class);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return list;
    }

    public static String getWorkFlowDsl() {
        return getConfig("workflowdsl");
    }

    public static String getNewWorkFlowDsl() {
        return getConfig("newWorkflowdsl");
    }


    public static String getInterceptLaunchData() {
        return getConfig("interceptLaunchData");
    }

    public static boolean importTaopaiVideoOnly() {
        // Empty means false. Otherwise the result is true only for "true" in any letter case, as
        // Boolean.parseBoolean decides.
        String importTaopaiVideoOnly = getConfig("importTaopaiVideoOnly");
        if (TextUtils.isEmpty(importTaopaiVideoOnly)) {
            return false;
        } else {
            boolean result = true;
            try {
                result = Boolean.parseBoolean(importTaopaiVideoOnly);
            } catch (Exception e) {
            }
            return result;
        }
    }

    public static String getImageStickerUrl() {
        // Falls back to a built-in address when the key is empty or missing.
        String config = getConfig("newStickerUrl");
        if (TextUtils.isEmpty(config)) {
            return "https://h5.example/app/sticker/config/mapping.js";
        }
        return config;
    }

    public static String getImageRefactorList() {
        // Returns "-" rather than an empty string when nothing is configured.
        String config = getConfig("imageRefactorList");
        if (TextUtils.isEmpty(config)) {
            return "-";
        }
        return config;
    }

    public static boolean isUseNewMaterialRequest() {
        return getBooleanConfig(KEY_MATERIAL_CENTER_NEWREQUEST, false);
    }

    /**
     * Uses an empty-string default, so callers of this form test with TextUtils.isEmpty rather
     * than for null.
     */
    private static String getConfig(String key) {
        return getConfig(key, "");
    }

    private static String getConfig(String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME, key, defaultValue);
    }

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        return getBooleanConfig(OrangeConfig.getInstance(), key, defaultValue);
    }

    /**
     * A missing key yields defaultValue. Boolean.parseBoolean never throws, so any present value
     * other than "true" in some case gives false, even when defaultValue is true. For example, "1"
     * or "yes" reads as false.
     */
    private static boolean getBooleanConfig(OrangeConfig config, String key, boolean defaultValue) {
        String StringValue = getConfig(config, key, null);
        if (StringValue == null) {
            return defaultValue;
        }
        try {
            return Boolean.parseBoolean(StringValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * A missing key, or text that Long.parseLong rejects such as "12.5" or "abc", yields
     * defaultValue.
     */
    private static long getLongConfig(OrangeConfig config, String key, long defaultValue) {
        String StringValue = getConfig(config, key, null);
        if (StringValue == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(StringValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static String getConfig(OrangeConfig config, String key, String defaultValue) {
        return config.getConfig(TP_ORANGE_GROUP_NAME, key, defaultValue);
    }

    /**
     * Same rules as getLongConfig. Values outside int range also fall back.
     */
    private static int getIntConfig(OrangeConfig config, String key, int defaultValue) {
        String StringValue = getConfig(config, key, null);
        if (StringValue == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(StringValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static float getFloatConfig(OrangeConfig config, String key, float defaultValue) {
        String StringValue = getConfig(config, key, null);
        if (StringValue == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(StringValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }


    @Nullable
    private static int[] getIntArrayConfig(@NonNull OrangeConfig config, @NonNull String key, @Nullable int[] defaultValue) {
        // Expects a JSON number array such as [28,29]. A missing or unparsable value gives
        // defaultValue.
        int[] list = getObjectConfig(config, key, int[].class);
        return list == null ? defaultValue : list;
    }

    @Nullable
    private static <T> T getObjectConfig(@NonNull OrangeConfig config, @NonNull String key, @NonNull Class<? extends T> clazz) {
        // A missing key gives null. A parse error is logged with the key and also gives null, so
        // callers cannot tell the two cases apart.
        String value = getConfig(config, key, null);
        if (value == null) {
            return null;
        } else {
            try {
                return JSON.parseObject(value, clazz);
            } catch (Exception e) {
                Log.fe(TAG, e, "failed to parse object config: %s", key);
                return null;
            }

        }
    }

    public static boolean getImageGalleryDowngrade(String flag) {
        return getImageGalleryDowngrade(OrangeConfig.getInstance(), flag);
    }

    public static boolean getImageGalleryDowngrade(OrangeConfig config, String flag) {
        // The per-flag switch is read only when the configured API-level list, by default {29},
        // passes the ArrayUtils.contains check against SDK_INT. The key is the base key, an
        // underscore and the flag, so flag "x" reads imageGalleryDowngrade_x, which defaults to
        // false.
        int[] apiLevels = getIntArrayConfig(config, KEY_IMAGE_GALLERY_DOWNGRADE_API_LEVELS, new int[]{29});
        if(!ArrayUtils.contains(apiLevels, Build.VERSION.SDK_INT)) {
            return false;
        }
        return getBooleanConfig(config, KEY_IMAGE_GALLERY_DOWNGRADE + "_" + flag, false);
    }

    public static boolean getImageGalleryPreferFilePath() {
        OrangeConfig config = OrangeConfig.getInstance();
        // The && short-circuits, so below Android Q this returns false without reading config.
        // From Q on, a missing key means true.
        return BuildCompat.isAtLeastQ() && getBooleanConfig(config, KEY_IMAGE_GALLERY_PREFER_FILE_PATH, true);
    }

    public static boolean getMediaImagePreferFilePath() {
        OrangeConfig config = OrangeConfig.getInstance();
        // Follows the same Android Q gate and default-true rule as getImageGalleryPreferFilePath.
        return BuildCompat.isAtLeastQ() && getBooleanConfig(config, KEY_MEDIA_IMAGE_PREFER_FILE_PATH, true);
    }

    public static boolean getImageGalleryFallbackUseActionGetContent() {
        OrangeConfig config = OrangeConfig.getInstance();
        return getBooleanConfig(config, KEY_IMAGE_GALLERY_FALLBACK_USE_ACTION_GET_CONTENT, false);
    }

    public static boolean getImageGalleryFallbackPreferFilePath() {
        OrangeConfig config = OrangeConfig.getInstance();
        // Defaults to true, while the two neighbouring fallback switches default to false.
        return getBooleanConfig(config, KEY_IMAGE_GALLERY_FALLBACK_PREFER_FILE_PATH, true);
    }

    public static boolean getImageGalleryFallbackRequireImageSize() {
        OrangeConfig config = OrangeConfig.getInstance();
        return getBooleanConfig(config, KEY_IMAGE_GALLERY_FALLBACK_REQUIRE_IMAGE_SIZE, false);
    }

    /**
     * Set through setConfigurationn and read only by taopaiOpened. Setting null restores the
     * remote lookup there.
     */
    private static RuntimeConfiguration sConfig;

    public static void setConfigurationn(RuntimeConfiguration configuration) {
        sConfig = configuration;
    }

    /**
     * 云合成检查间隔时长
     */
    public static long getCloudComposeCheckTime(long defaultValue) {
        // Returns the caller's default unchanged when the value is missing or not a whole number.
        return getLongConfig(OrangeConfig.getInstance(), KEY_CLOUD_COMPOSE_CHECK_TIME, defaultValue);
    }

    /**
     * 云合成最大重试次数
     */
    public static int getCloudComposeMaxCount(int defaultValue) {
        return getIntConfig(OrangeConfig.getInstance(), KEY_CLOUD_COMPOSE_MAX_RETRY_COUNT, defaultValue);
    }

    /**
     * 云合成任务状态查询接口
     */
    public static String getCloudComposeResultUrl(String defaultValue) {
        // Returns the raw string, or the caller's default when the key is absent.
        return getConfig(OrangeConfig.getInstance(), KEY_CLOUD_COMPOSE_RESULT_URL, defaultValue);
    }

    public static boolean shouldFixNewFilterDownloadStatus() {
        return getBooleanConfig(KEY_FIX_NEW_FILTER_DOWNLOAD_STATUS, true);
    }

   public static long getUploadFileSizeMax(String bizCode,@NonNull OrangeConfig config) {
       // Without a bizCode, the limit comes from the given config and defaults to 128,000,000.
       // With a bizCode, the list of "code|size" entries is read from the shared instance, not
       // from the config argument. Later matches override earlier ones. Example:
       // ["ab|5000","ab|7000"] with "ab" gives 7000.
       if (TextUtils.isEmpty(bizCode)) {
           //如果bizCode为空，则取下面的配置
           long fileMaxSize = 128 * 1000 * 1000L;
           fileMaxSize = getLongConfig(config, KEY_UPLOAD_FILE_SIZE_MAX, fileMaxSize);
           return fileMaxSize;
       } else {
           //如果bizCode有值 则取bizCode对应的值
           String value  = getConfig(KEY_LOCAL_FILE_SIZE_FOR_BIZ);
           if (!TextUtils.isEmpty(value)) {
               List<String> entries = null;
               try {
                   entries = JSON.parseArray(value, String.class);
               } catch (Exception e) {
                   Log.fe(TAG, e, "failed to parse config: %s", KEY_LOCAL_FILE_SIZE_FOR_BIZ);
               }
               if (entries == null) {
                   // An unparsable list returns the same 128,000,000 default as a missing list or
                   // one with no match.
                   return 128 * 1000 * 1000L;
               }
               long maxSize = 128 * 1000 * 1000L;
               for (String s : entries) {
                   // The separator is part of the prefix, so code "ab" does not match the entry
                   // "abc|9000".
                   if (s.startsWith(bizCode + "|")) {
                       String[] keyAndValues = s.split("\\|");
                       // An entry such as "ab|5|x" splits into three parts and is skipped, and a
                       // non-numeric size keeps the previous value.
                       if (keyAndValues != null && keyAndValues.length == 2) {
                           try {
                               maxSize = Long.parseLong(keyAndValues[1]);
                           } catch (NumberFormatException e) {
                               //不处理
                           }
                       }
                   }
               }
               return maxSize;
           }
           return 128 * 1000 * 1000L;
       }
    }

    /**
     * 强制关闭TP低清视频与原视频合并
     */
    public static boolean isCloseMergeByOrgVideo() {
        return getBooleanConfig(TP_FORCE_CLOSE_MERGE_BYORIGINAL_VIDEO, false);
    }

    /**
     * 强制关闭高清照片
     */
    public static boolean isCloseHighResPhoto() {
        return getBooleanConfig(TP_FORCE_CLOSE_HIGH_RES_PHOTO,false);
    }

    public static boolean getUpdateArchRoundOneDowngrade() {
        // Off by default, since a missing key reads as "false", and on only for the exact "true".
        String smartRecommendState = OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME, "update_arch_round_one_downgrade", "false");
        return TextUtils.equals(smartRecommendState, "true");
    }

    /**
     * Defaults to 200 here and to 100 for images when the value is missing or not an integer.
     */
    public static int getVideoAvailableSize(OrangeConfig config) {
        return getIntConfig(config, "videoEditDiskCapacity", 200);
    }

    public static int getImageAvailableSize(OrangeConfig config) {
        return getIntConfig(config, "imageEditDiskCapacity", 100);
    }

    public static boolean getImageDraftEnable() {
        // On by default, since a missing key reads as "true". Any value other than the exact
        // "true" turns it off.
        String smartRecommendState = OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME, "imageDraftEnable", "true");
        return TextUtils.equals(smartRecommendState, "true");
    }

    public static int getExportMaxBitRate() {
        // Falls back to 4,000,000 when the value is missing or not an integer.
        return getIntConfig(OrangeConfig.getInstance(), "export_max_bit_rate", 4000_000);
    }

    /**
     * Both HD sticker getters return raw strings, empty when missing, and leave their meaning to
     * callers.
     */
    public static String getEnableHDStickerStr() {
        return OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME, "enableHDSticker", "");
    }
    public static String getHDStickerMemLevelStr() {
        return OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME, "enableHDStickerMemLevel", "");
    }

    public static float getBeautyWhiten(float defaultVal) {
        // The float fallback comes from the caller, and unparsable text also returns it.
        return getFloatConfig(OrangeConfig.getInstance(), KEY_BEAUTY_WHITEN, defaultVal);
    }

    public static float getBeautyBuffing(float defaultVal) {
        return getFloatConfig(OrangeConfig.getInstance(), KEY_BEAUTY_BUFFING, defaultVal);
    }

    private static final String KEY_BEAUTY_WHITEN = "beauty_whiten";
    private static final String KEY_BEAUTY_BUFFING = "beauty_buffing";

}
