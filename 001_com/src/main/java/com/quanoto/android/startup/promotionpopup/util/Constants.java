/*
 * Shared string keys and values, two int flags and one lookup map, all static. The fields from
 * WEEX_ACTIVITY_NAME down are public but not final, so any code can reassign them at run time.
 */
package com.quanoto.android.startup.promotionpopup.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Constants definition
 */
public class Constants {

    // home tip appear
    public static final String MAIN_TIP_APPEAR = "main_tip_appear";
    /**
     * MAIN_TIP_APPEARED and MAIN_TIP_DISAPPEARED are compile-time int constants, so their values
     * are copied into the code that uses them, and that code must be recompiled after a change.
     */
    public static final int MAIN_TIP_APPEARED = 1;
    public static final int MAIN_TIP_DISAPPEARED = 0;

    public static final String TYPE = "type";
    public static final String DISTANCEX = "dx";
    public static final String DISTANCEY = "dy";
    public static final String DISTANCE = "distance";

    public static final String V_ENABLE = "enable";
    // test value open status
    public static final String V_TEST = "test";
    // dev value open status
    public static final String V_DEV = "dev";
    // prod value open status
    public static final String V_PROD = "prod";


    public static String WEEX_ACTIVITY_NAME = "ActivityName";
    public static String WEEX_BUNDLE_URL = "arg_bundle_url";
    public static String WEEX_RENDER_URL = "arg_render_url";
    public static String WEEX_CATEGORY = "com.taobao.android.intent.category.WEEX";
    public static String UNIVERSALLINK = "nativeurl";

    public static String WH_WX = "wh_weex";
    public static String WH_PAGENAME = "pageName";

    public static String WX_DEVTOOL = "_wx_devtool";
    public static String WX_TPL = "_wx_tpl";
    //允许按URL渲染的环境列表
    public static List WX_RENDER_BY_URL_ENVS = Arrays.asList("test", "dev");
    public static String WX_REFRESH_PAGE = "_refreshPage";
    public static String WX_CLOSE_PAGE = "weex-picker-close";
    //自动刷新页面的列表开关
    public static String WEEX_AUTO_REFRESH_PAGES = "WEEX_AUTO_REFRESH_PAGES";
    public static String WEEX_USE_CACHE_SWITCH_1 = "WEEX_USE_CACHE_SWITCH_1";

    public static Map<String, String> TO_WEEX_MIAOJIE_URL = new HashMap<>();
    static {
        TO_WEEX_MIAOJIE_URL.put("miaojie://orderlist", "order-list");
    }
    // miaojie
    public static String MIAOJIESCHEMA = "miaojie";

    public static String RAX = "miaojieRax";

    // 页面防止返回事件的配置
    public static String FORBID_PRESS_BACK = "forbidPressBack";

}
