/*
 * Holds shared string keys, configuration group names, render type labels, error codes and size
 * limits as public static constants. Nested classes group the constants by topic and hold no
 * state. Some names repeat across nested classes with different types or meanings, so callers must
 * qualify them by their nested class.
 */
package com.taobao.themis.kernel;

public class TMSConstants {
    /**
     * Names of common configuration groups; each is matched as an exact string, so a spelling
     * change breaks any lookup by the old name.
     */
    public static final String GROUP_TRIVER_COMMON_CONFIG = "triver_common_config";
    public static final String GROUP_ARIVER_COMMON_CONFIG = "ariver_common_config";
    public static final String GROUP_THEMIS_COMMON_CONFIG = "themis_common_config";
    public static final String GROUP_THEMIS_GAME_CONFIG = "themis_game_config";
    public static final String GROUP_WIDGET_COMMOM_CONFIG = "widget_common_config";
    public static final String GROUP_HU_DONG_COMMON_CONFIG = "hudong_common_config";

    /**
     * Names of white-list configuration groups. GROUP_WINDMILL_COMMON further down follows the
     * same naming pattern.
     */
    public static final String ORANGE_GROUP_TRIVER_WHITE_LIST_CONFIG = "triver_white_list_config";

    public static final String ORANGE_GROUP_IMPORTANT_CONFIG = "triver_important_config";

    public static final String ORANGE_GROUP_THEMIS_WHITE_LIST_CONFIG = "themis_white_list_config";
    public static final String ORANGE_GROUP_THEMIS_FRAGMENT_WHITE_LIST_CONFIG = "themis_fragment_white_list";
    public static final String ORANGE_GROUP_THEMIS_STD_POP_EMBED_WHITE_LIST_CONFIG = "themis_std_pop_embed_white_list";
    public static final String ORANGE_GROUP_THEMIS_GRAPHICS_COMMON = "themis_graphics_android";

    public static final String ORANGE_GROUP_WINDMILL_COMMON = "group_windmill_common";

    public static final String IS_WH_WEEX   = "wh_weex";
    public static final String H5_JST_PREFIX = "H5_JST";

    public static final String GROUP_PHA_SWITCH_THEMIS_CONFIG = "pha_switch_themis_config";

    public static final String GROUP_THEMIS_MINI_KERNEL_WHITE = "themis_mini_kernel_white_config";

    public static final String GROUP_THEMIS_PREFETCH_WHITE_LIST = "themis_prefetch_white_list";

    /**
     * Keys here starting with an underscore are distinct from the plain names that follow, so both
     * spellings must be kept as written.
     */
    public static final String CONTAINER_TYPE = "_container_type";

    public static final String APP_ID = "_ariver_appid";
    public static final String TMS_SESSION_ID = "tms_session_id";
    public static final String IS_TMS_MINI_KERNEL = "is_tms_afc_mini_kernel";
    public static final String IS_INSTANCE_PRERENDER = "is_tms_instance_prerender";
    public static final String IS_LAUNCHER_NG = "is_tms_launcher_ng";
    //缓存share_info
    public static final String SHARE_INFO = "share_info";
    //缓存share_info 时间戳
    public static final String SHARE_INFO_TIME = "share_info_time";

    /**
     * A fixed literal, not read from BuildConfig, so changing the build version leaves this value
     * unchanged.
     */
    public static final String REQUEST_SDK_VERSION  = "1.2.0";
    public static final String TMS_INSTANCE_ID = "tms_instance_id";

    public static final String MIX_RENDER_TYPE = "mixRenderType";
    public static final String WEEX_ASYNC_CREATE = "tms_weex_async_create";

    public static final String WEEX_MODE = "weex_mode";

    /**
     * Framework IDs are kept as strings, so their digits are compared as text and are never parsed
     * into numbers.
     */
    public static final String CANVAS_FRAMEWORK_ID = "3000000079517433";

    public static final String WIDGET_FRAMEWORK_ID = "3000000069082854";
    public static final String IS_CLUSTER_WIDGET = "isClusterCanal";
    public static final String KEY_OPEN_MODEL = "openModel";
    public static final String CDN_REQUEST_TYPE = "requestType";
    public static final String IS_WIDGET = "isCanal";
    public static String KEY_HAS_ADD_ICON = "hasAddToIcon";
    /**
     * Holds the same string as openMode.KEY_AFC_OPEN_LINK, so comparing against either one gives
     * the same result.
     */
    public static final String KEY_AFC_OPEN_LINK = "afc_open_link";
    public static final String KEY_DOWNGRADE_UNI_APP = "downgrade_uni_app";

    public static final String KEY_AFC_LINK = "_afc_link";
    public static final String KEY_AFC_OPEN_LAUNCH = "is_tms_afc_link_launch";
    public static final String KEY_TMS_AFC_REDIRECT_TIME = "tms_afc_redirect_time";
    public static final String KEY_TMS_AFC_REDIRECT = "tms_afc_redirect";
    public static final String KEY_HDKF_FROM = "hdkf_from";
    public static final String KEY_BROWSER_LINK = "browser_link";

    public static final String PUSH_PAGE_WINDOW_TYPE = "pushWindowInfoNotNull";

    public static final String MEGA_BRIDGE_PAGE_KEY = "themis_page";

    public static final String MEGA_BRIDGE_BUSINESS_ID = "businessId";

    /**
     * Values used to tell a normal link from an AFC open link.
     */
    public static class openMode {
        public static final String KEY_NORMAL_LINK = "normal_link";
        public static final String KEY_AFC_OPEN_LINK = "afc_open_link";
    }

    /**
     * Query parameter names, read as keys on a page URL.
     */
    public static class QueryConstant {
        public static final String QUERY_KEY_RENDER_TYPE = "uniapp_renderer";
        public static final String QUERY_KEY_AUTO_RELOAD = "tms_auto_reload";
    }

    /**
     * The labels differ in letter case ("WEB" against "Weex"), and equals compares case by case,
     * so callers must use these constants rather than retyped strings.
     */
    public static class RenderType {
        public static final String WEB = "WEB";
        public static final String WEEX = "Weex";
        public static final String PHA = "PHA";
        public static final String FCANVAS = "FANVAS";
    }

    /**
     * Names of APM points, used as recorded keys.
     */
    public static class APMPointName {
        public static final String ENABLE_PRE_CREATE_WEB_VIEW = "enablePreCreateWebview";
        public static final String DELAY_PRE_CREATE_WEB_VIEW_TO_HOME_SECOND_REFRESH_END = "DelayPreCreateWebViewToHomeSecondRefreshEnd";
    }

    public static class AppInfo {
        public static final String KEY_FRAME_TYPE = "frameTempType";
        public static final String KEY_BIZ_TYPE = "bizType";
        public static final String KEY_SUB_BIZ_TYPE = "subBizType";
        /**
         * A String, unlike Package.ERR_TIMEOUT_CODE, which is the int -1; the two share a name but
         * not a type.
         */
        public static final String ERR_TIMEOUT_CODE = "ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT";
    }

    public static class Canvas {
        /**
         * Kept as the string "2", not an int, so it must be compared with equals.
         */
        public static final String TYPE_ENGINE_PLUGIN = "2";
    }
    public static class NetWork {
        /**
         * One positive and one negative int code, so callers cannot tell them apart by sign checks
         * alone.
         */
        public static final int TMS_NETWORK_REDIRECT = 502; // code 502
        public static final int TMS_NETWORD_RELOAD = -205; // code -205
    }

    /**
     * Event names, matched as exact strings.
     */
    public static class Event {
        public static final String WINDOW_RESIZE = "windowResize";
        public static final String ON_ADD_ICON = "userActiveAddIcon";
    }

    public static class Package {
        /**
         * Each Package error code is paired with a message: timeout with -1, decompression with
         * -90004, download with 1 and parse with 2.
         */
        public static final int ERR_TIMEOUT_CODE = -1;
        public static final String ERR_TIMEOUT_MSG = "package请求超时";
        // 包解压错误码
        public static final int ERR_COMPRESS = -90004;
        public static final String ERR_COMPRESS_MSG = "package解压错误";

        public static final String DOWNLOAD_ERROR = "download error";
        public static final int DOWNLOAD_ERROR_CODE = 1;

        public static final String PARSE_ERROR = "parse error";
        public static final int PARSE_ERROR_CODE = 2;
    }

    public static class AppType{
        /**
         * App type held as the string "1", so it compares by text rather than by number.
         */
        public static final String TINY_APP         = "1";
    }

    /**
     * The limits are in bytes: 100 * 1024 * 1024 = 104,857,600 for a directory and 10 * 1024 *
     * 1024 = 10,485,760 for a file. Both products are computed in int, which they fit, and then
     * widened to long.
     */
    public static class FileSize {
        //最大存储目录100M
        public static long MAX_DIR_SIZE = 100 * 1024 * 1024;

        //最大存储文件10M
        public static long MAX_FILE_SIZE = 10 * 1024 * 1024;

        //文件长度超过限制
        public static int ERROR_FILE_EXCEEDS_LIMIT = 10028;
    }

    /**
     * Encoding labels: a charset name, plus a marker for binary content passed as an ArrayBuffer.
     */
    public static class FileEncoding{
        //编码
        public static final String UTF_8        = "utf-8";
        public static final String ARRAY_BUFFER = "ArrayBuffer";
    }
}
