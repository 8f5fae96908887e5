/*
 * Holds shared keys, business type names, prefixes and engine result codes as static constants,
 * with no logic or state beyond those values.
 */
package com.taobao.quatavio.dinamicx.constants;

public class DXConstants {

    public static final int MAIN_TAB_INDEX = -1;


    /* Global or custom key */
    public static final String KEY_GLOBAL = "global";
    public static final String KEY_FIELDS = "fields";

    /**
     * These three business type names are not final, so any code can reassign them at runtime and
     * later readers see the new value.
     */
    public static String BIZ_TYPE_GUIDER = "recommend_shopping";
    public static String BIZ_TYPE_HOME = "homepage";
    public static String SUB_BIZ_TYPE = "miaojie";
    /* Data op */
    public static final String KEY_DATA = "data";


    /* Prefix */
    public static final String PAGE_CONFIG_PREFIX = "page_config";
    public static final String RESULT_VERIFY_PREFIX = "result_verify";
    public static final String TAG = "DXConstants";

    /**
     * DXEngine render success
     */
    public static final int RENDER_SUCCESS = 1001;
    /**
     * DXEngine render error
     */
    public static final int RENDER_ERROR = 1002;

    /**
     * Load-more result codes use their own 1010 range, apart from the 1001 and 1002 render codes.
     */
    public static final int LOAD_MORE_SUCCESS = 1010;
    public static final int LOAD_MORE_ERROR = 1011;
}
