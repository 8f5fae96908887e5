/*
 * Reads search feature switches and the template cache size from Orange config. Each switch
 * compares the config string with "true" and uses "true" as its default, so a switch stays on
 * unless some other value is configured. The cache size returns the caller's default when the
 * value is empty and otherwise hands both the value and the default to ParseUtil.parseLong.
 */
package com.taobao.quatavio.xsl.utils;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.quatavio.utils.ParseUtil;

public class SearchOrangeUtil {

    public static final String SEARCH_GROUP_NAME = "search";

    //orange biz name
    public static final String SEARCH_BIZ_NAME = "search_biz";
    //key
    public static final String ENABLE_NEW_SECTION = "enableNewSectionV1";

    private static final String TEMPLATE_CACHE_SIZE = "templateCacheSize";

    // 获取长整型橙色配置
    public static long getTemplateCacheSize(long defaultSize) {
        // The empty-string default lets a missing key return defaultSize without any parsing.
        String config = OrangeConfig.getInstance().getConfig(SEARCH_GROUP_NAME, TEMPLATE_CACHE_SIZE, "");
        if (TextUtils.isEmpty(config)) {
            return defaultSize;
        }
        return ParseUtil.parseLong(config, defaultSize);
    }

    // 是否开启新分块
    public static boolean isNewSectionEnabled() {
        // TextUtils.equals compares exactly, so "TRUE" or "1" turns the switch off.
        return TextUtils.equals(
                OrangeConfig.getInstance().getConfig(
                        SearchOrangeUtil.SEARCH_BIZ_NAME, SearchOrangeUtil.ENABLE_NEW_SECTION, "true"),
                "true");
    }

    // 是否开启过滤Muise字符
    private static final String KEY_FILTER_MUISE_CHARS = "muiseFilterChars";

    public static boolean isMuiseFilterCharsEnabled() {
        final String VALUE_DEFAULT = "true";
        // Any configured value other than exactly "true", such as "false", disables filtering.
        return VALUE_DEFAULT.equals(
                OrangeConfig.getInstance().getConfig(SEARCH_BIZ_NAME, KEY_FILTER_MUISE_CHARS, VALUE_DEFAULT));
    }

    // 是否去掉平滑滚动效果
    private static final String KEY_SMOOTH_SCROLL = "removeSmoothScroll";

    public static boolean isRemoveSmoothScrollFeature() {

        final String DEFAULT_VALUE = "true";
        // Same rule: only a missing key or the exact value "true" keeps this feature removed.
        return DEFAULT_VALUE.equals(
            OrangeConfig.getInstance().getConfig(SEARCH_BIZ_NAME, KEY_SMOOTH_SCROLL, DEFAULT_VALUE));
    }
}
