/*
 * Shared keys and settings for the Weex layer: intent category and argument names, drawer tip
 * state flags, scroll distance keys, URL filter parts and common page parameters. Most fields are
 * public static but not final, so any code may reassign them at runtime. The static block fills
 * the route map once, when the class is first loaded.
 */
package com.taobao.quatavio.aliweex;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constants {

    public static String WEEX_CATEGORY = "com.taobao.android.intent.category.WEEX";
    public static String WEEX_BUNDLE_URL = "arg_bundle_url";
    public static String WEEX_RENDER_URL = "arg_render_url";

    public static String WEEX_ACTIVITY_NAME = "ActivityName";
    public static String FORBID_PRESS_BACK = "forbidPressBack";


    /**
     *========================drawer开关=========================*
     */
    public static final String MAIN_TIP_APPEAR = "main_tip_appear";
    /**
     * MAIN_TIP_APPEAR names the value; these two are its only defined states, 1 shown and 0
     * hidden.
     */
    public static final int MAIN_TIP_APPEARED = 1;
    public static final int MAIN_TIP_DISAPPEARED = 0;


    /**
     *========================滑动列表=========================*
     */
    public static final String DISTANCE = "distance";
    public static final String DISTANCEX = "dx";
    public static final String DISTANCEY = "dy";
    public static final String TYPE = "type";


    /* 白名单过滤 */
    public static String WX_TPL = "_wx_tpl";
    public static String WH_WX = "wh_weex";
    public static String UNIVERSALLINK = "nativeurl";
    public static String WH_PAGENAME = "pageName";
    public static String MIAOJIESCHEMA = "miaojie";
    /** A path with this part is a Rax page, not a Weex bundle, and is opened as a web page. */
    public static String RAX = "rax";




    // weex url 进来后需要转换的路由
    public static Map<String, String> TO_WEEX_MIAOJIE_URL = new HashMap<>();


    /***************************************通用参数****************************************************/
    public static String WX_DEVTOOL = "_wx_devtool"; // 是否开启本地接口模拟工具
    // 支持从 url 加载 weex bundle 的环境
    public static List WX_RENDER_BY_URL_ENVS = Arrays.asList("test", "dev");

    /* 刷新当前页面 */
    public static String WX_REFRESH_PAGE = "_refreshPage";

    /* 自动刷新的页面 */
    public static String WEEX_AUTO_REFRESH_PAGES = "WEEX_AUTO_REFRESH_PAGES";
    public static String WEEX_USE_CACHE_SWITCH_1 = "WEEX_USE_CACHE_SWITCH_1";// 总开关

    static {
        // This is the only route put into the map, so any other scheme URL finds no entry and gets
        // null.
        TO_WEEX_MIAOJIE_URL.put("miaojie://orderlist", "order-list");
    }

}
