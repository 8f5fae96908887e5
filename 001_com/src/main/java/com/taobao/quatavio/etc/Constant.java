/*
 * Holds the app-wide constants as static fields of one class with no methods: string keys and
 * action names, small integer codes that act as enumerations, and numeric result codes grouped
 * into success, error, no-data and MTOPERROR outcomes. Every final primitive or String field set
 * from a literal is a compile-time constant, so the Java compiler copies its value into each class
 * that reads it, and a change here only reaches those classes once they are recompiled. TTID, the
 * four count formats, isCloseComingSoon and CHANNEL_ID are not final, so they are shared mutable
 * state that any code in the process can reassign.
 */
package com.taobao.quatavio.etc;

/**
 * Only static members are declared; the implicit public no-argument constructor still exists, but
 * an instance carries no state, so members are read through the class name.
 */
public class Constant {
    /**
     * Not final, so it is read at run time on each access rather than copied into callers; the
     * value assigned here is what every reader sees until some code assigns a new one. It starts
     * with '@' and ends with '_', so text appended to it follows directly after the underscore.
     */
    public static String TTID = "@quatavio_android_";

    /**
     * 广播Action
     */
    public static final String ACTION_USER_CHANGED = "com.taobao.quatavio.user.changed";
    /**
     * The three action strings differ from one another, and action matching is an exact,
     * case-sensitive string comparison, so a receiver that filters on one of them does not receive
     * the other two.
     */
    public static final String ACTION_FEED_CHANGED = "com.taobao.quatavio.feed.changed";
    public static final String ACTION_SESSION_EXPIRED = "com.taobao.quatavio.mtop.sessionexpired";

    /**
     * Relative path with no leading slash; the single '/' separates the directory 'properties'
     * from the file name, so moving or renaming the file means changing this one string in both
     * parts.
     */
    public static final String F_CONFIG_PROPERTIES = "properties/config.properties";
    public static final String BROARDCAST_EXTI_APP = "com.taobao.quatavio.action.BROARDCAST_EXTI_APP";
    /**
     * Operation codes 0 and 1; a caller that branches with if/else on one of them must treat any
     * other int as matching neither.
     */
    public static final int BIND_CAR_OPERATION_CODE = 0;
    public static final int UNBIND_CAR_OPERATION_CODE = 1;
    /**
     * Lower-case 'city_code', which is not the same string as LOCATION_CITY_CODE_KEY
     * ('CITY_CODE_KEY'); key lookups are case-sensitive, so the two name separate entries.
     */
    public static final String CITY_CODE_KEY = "city_code";
    /**
     * 杭州的区号
     */
    public static final String CITY_CODE_STR = "0571";
    public static final String QUEUE_SHOP_TOP = "queue_shop_top";
    public static final String MALL_ID_KEY = "mall_id_key";
    public static final String MALL_SHOP_ID_KEY = "shop_id_key";
    /**
     * Format template with two %s slots filled in order: String.format(FEED_URL_MIDDLE, "12",
     * "34") gives "clmj/topic/fresh.html?feedId=12&&ownerId=34". Fewer than two arguments throws
     * MissingFormatArgumentException and extra ones are ignored. It has no scheme or host, so a
     * base must be prepended before it can be loaded.
     */
    public static final String FEED_URL_MIDDLE = "clmj/topic/fresh.html?feedId=%s&&ownerId=%s";

    public static final String MALL_CATEGORY_ID_KEY = "category_id_key";
    public static final String SHOP_CONTENT_KEY = "shop_type";
    /**
     * The values 'brandId' and 'cateId' are camel case, unlike the snake_case keys around them, so
     * code reading them must use this exact spelling.
     */
    public static final String NEW_SHOP_BRAND_ID_KEY = "brandId";
    public static final String NEW_SHOP_TAG_ID_KEY = "cateId";
    public static final String BRAND_ID_KEY = "brand_id_key";
    public static final String GAODE_POI_ID_KEY = "gd_poi_id_key";

    public static final String INTRODUCTION_MALL_NAME_KEY = "mall_name_key";
    /**
     * H5_URL_ADDRESS_KEY and H5_HTML_TEXT_KEY are different strings, so a value put under one is
     * not found by a lookup under the other.
     */
    public static final String H5_URL_ADDRESS_KEY = "load_url_key";
    public static final String WEEX_URL_ADDRESS_KEY = "weex_url_key";
    public static final String H5_HTML_TEXT_KEY = "load_data_key";
    public static final String H5_URL_LOADING_TITLE_KEY = "title_key";
    public static final String H5_URL_ADDRESS_MEIWEI = "h5_url_address_meiwei";
    public static final String H5_SEARCH_MODE_KEY = "h5_search_mode_key";
    public static final String H5_DISABLE_REFRESH = "h5_disable_refresh";

    /**
     * Action string in a different package namespace from the ACTION_* strings above; an intent
     * filter must declare this exact string to match it.
     */
    public static final String H5_OPEN_CROP_IMAGE_ACTION = "com.taobao.shoppingmanagement.CROP_IMAGE_ACTION";
    public static final String H5_CROP_IMAGE_KEY = "CROP_IMAGE";

    public static final String CATEGORY_NAME_KEY = "category_name_key";
    public static final String CATEGORY_LIST_KEY = "category_list_key";

    /**
     * Only the value 'snapshotId' is ever stored or sent, so renaming the constant changes nothing
     * at run time, while changing the string changes the key itself.
     */
    public static final String SNAPSHOPID = "snapshotId";

    public static final String TEMPLATE_ID = "templateId";
    /**
     * 最多可绑定的车辆数量
     */
    public static final int MAX_BINDED_CAR_NUMBER = 3;

    /**
     * Declared as byte, so in comparisons or arithmetic with an int they are widened and
     * CAR_BINDED == 0 holds; assigning an int expression back to a byte variable needs a cast.
     */
    public static final byte CAR_BINDED = 0;
    public static final byte CAR_UNBINDIND = 1;
    public static final byte CAR_UNBINDED = 2;

    /**
     * User type codes start at 1, so an int field left at its default of 0 matches none of the
     * three.
     */
    public static final int USER_TYPE_NORMAL = 1;
    public static final int USER_TYPE_TALENT = 2;
    public static final int USER_TYPE_MANAGER = 3;


    /**
     * 返回键双击退出的时间间隔
     */
    public static final long DOUBLE_CLICK_FINISH_TIME = 2000;
    /**
     * When passed to getSharedPreferences, the same name returns the same store within the app, so
     * every key read and written through it shares one namespace and two features using one key
     * string overwrite each other.
     */
    public static final String SHAREPREFERENCE_DB_NAME = "shopping_streets";
    public static final String IS_PARKINGCAR_GUIDE_HAS_SHOWN = "is_parkingcar_guide_has_shown";
    public static final String IS_FRESH_GUIDE_HAS_SHOWN = "is_fresh_guide_has_shown";
    public static final String IS_RIGHT_GUIDE_HAS_SHOWN = "is_right_guide_has_shown";
    public static final String IS_NEW_MALL_GUIDE_HAS_SHOWN = "is_new_mall_guide_has_shown";
    public static final String IS_INDOOR_GUIDE_HAS_SHOWN = "is_indoor_guide_has_shown";
    /**
     * The value 'is_new_parkingcar_has_shown' has no 'guide' in it, so the stored name does not
     * follow the constant's name; searching stored data by the constant name will not find it.
     */
    public static final String IS_NEW_PARKINGCAR_GUIDE_HAS_SHOWN = "is_new_parkingcar_has_shown";
    public static final String IS_NEW_MALL_CARD_GUIDE_HAS_SHOWN = "is_new_mall_card_guide_has_shown";
    public static final String IS_FREQUENTLY_MALLS_EDIT_GUIDE_HAS_SHOWN = "is_frequently_malls_edit_guide_has_shown";
    public static final String IS_FRESH_NEW_FUNCTION_GUIDE_HAS_SHOWN = "is_fresh_new_function_guide_has_shown";
    public static final String ALIPAY_ACCOUNT = "alipay_account";

    /**
     * Upper-case keys that end in '_KEY'; LOCATION_CITY_CODE_KEY and LOCATION_REAL_CITY_CODE_KEY
     * are distinct strings, so storing a value under one leaves the other unchanged, and the same
     * holds for the city-name pair.
     */
    public static final String LOCATION_LATITUDE_KEY = "LATITUDE_KEY";
    public static final String LOCATION_LONGITUDE_KEY = "LONGITUDE_KEY";
    /**
     * The simulated coordinates use keys separate from LOCATION_LATITUDE_KEY and
     * LOCATION_LONGITUDE_KEY, so writing a simulated position never overwrites the real one.
     */
    public static final String SIMULATION_LOCATION_LONGITUDE_KEY = "SIMULATION_LONGITUDE_KEY";
    public static final String SIMULATION_LOCATION_LATITUDE_KEY = "SIMULATION_LATITUDE_KEY";
    public static final String LOCATION_CITY_CODE_KEY = "CITY_CODE_KEY";
    public static final String LOCATION_CITY_NAME_KEY = "CITY_NAME_KEY";
    public static final String LOCATION_REAL_CITY_NAME_KEY = "REAL_CITY_NAME_KEY";
    public static final String LOCATION_REAL_CITY_CODE_KEY = "REAL_CITY_CODE_KEY";

    /**
     * 获取URL黑名单配置的key
     */
    public static final String GET_CONFIG_NAV_KEY = "androidUrlBlackList";

    public static final String EXTERNAL_NAV_URL = "external_nav_url";

    /**
     * Lower-case environment names; String.equals is case-sensitive, so 'Prod' or 'PROD' matches
     * none of these, while equalsIgnoreCase would match them.
     */
    public static final String V_DEV = "dev";
    public static final String V_TEST = "test";
    public static final String V_PROD = "prod";
    /**
     * 'enable' is a plain string, not a boolean, so a stored 'true' is not equal to it.
     */
    public static final String V_ENABLE = "enable";
    public static final String GUIDE_IS_OPEN = "GUIDE_IS_OPEN";
    public static final String WEEX_CACHE_MANAGER_KEY = "WEEX_CACHE_MANAGER_KEY_1";

    /**
     * Codes 1 to 3 with no 0, so an int left at its default selects none of the three.
     */
    public static final int SHOP_DETAIL_MAP_TYPE_VALEU = 1;
    public static final int SHOP_DETAIL_MALL_TYPE_VALUE = 2;
    public static final int SHOP_DETAIL_SHOP_TYPE_VALEU = 3;

    /**
     * Prefix only: a key is built by appending an id, so "MALL_FLOOR_" + 42 gives "MALL_FLOOR_42";
     * because the prefix is fixed, two different id strings always give two different keys.
     */
    public static final String MALL_FLOOR_KEY_PREFIX = "MALL_FLOOR_";

    /**
     * 999 and 998 are three-digit values, below every SUCCESS, ERROR and NO_DATA code in this
     * class, so they cannot collide with one of those when both travel in the same int field.
     */
    public static final int DO_ELEVATOR_DATA = 999;
    public static final int UPDATE_ELEVATOR_DATA = 998;

    public static final String IS_OUT_DOOR = "is_out_door";
    public static final String IS_DIRECT_MODE = "is_direct";

    public static final String CACHED_COVER = "cached_cover";

    /**
     * Format template with one %s: String.format(surplusNumberStr, 5) yields '剩余5份'. The field is
     * not final, so text assigned at run time replaces it for every later caller; a replacement
     * without a %s silently drops the number.
     */
    public static String surplusNumberStr = "剩余%s份";
    /**
     * Same one-slot pattern as surplusNumberStr, each taking the number as the first argument:
     * String.format(allNumberStr, 12) gives '共12份'.
     */
    public static String soldNumberStr = "已售%s份";
    public static String allNumberStr = "共%s份";
    public static String selledNumberStr = "售罄%s份";

    public static final String TITLE_KEY = "title_key";

    /**
     * Tool codes are compared as whole strings; 'zd' and 'zdnav' share a prefix, so a
     * startsWith("zd") test would accept both, while equals tells them apart.
     */
    public static final String MALL_SERVICE_TOOLS_AR_CODE = "ar";
    public static final String MALL_SERVICE_TOOLS_FIND_CAR_CODE = "parksrchcar";
    public static final String MALL_SERVICE_TOOLS_FIND_SHOP_CODE = "zd";
    public static final String MALL_SERVICE_TOOLS_MAP_AND_FIND_SHOP_CODE = "zdnav";
    public static final String MALL_SERVICE_TOOLS_FREE_CAR_CODE = "parkfee";
    public static final String MALL_SERVICE_TOOLS_NEW_FREE_CAR_CODE = "srchcarfee";
    public static final String MALL_SERVICE_TOOLS_KUAIDI_CODE = "kdtax";
    public static final String MALL_SERVICE_TOOLS_INDOOR_MAP_CODE = "navin";
    public static final String MALL_SERVICE_TOOLS_OUT_MAP_CODE = "navout";
    public static final String MALL_SERVICE_TOOLS_QUEUE_UP_NUMBERS_CODE = "qatno";
    public static final String MALL_SERVICE_TOOLS_MOVIE_CODE = "mvseat";
    public static final String MALL_SERVICE_TOOLS_WIFI_CODE = "freewifi";
    public static final String MALL_SERVICE_TOOLS_QUEUE_KTV_CODE = "ktvpre";
    public static final String MALL_SERVICE_TOOLS_HELPER = "helpdesk";

    /**
     * 'shopInfo' is camel case while the other three are lower case, and equals is case-sensitive,
     * so 'shopinfo' matches none of them.
     */
    public static final String MALL_SERVICE_TOOLS_INFO = "shopInfo";
    public static final String MALL_SERVICE_TOOLS_PAY = "pay";
    public static final String MALL_SERVICE_TOOLS_PAY_BILL = "paybill";
    public static final String MALL_SERVICE_TOOLS_LEAGUER = "member";


    public static final String SEARCH_TEXT_KEY = "search_text";

    /**
     * The key string is 'channel'; CHANNEL_KEY ('channel_key'), CHANNEL_ID and XIAOMI_CHANNEL_ID
     * are separate constants with different values.
     */
    public static final String CHANNEL = "channel";

    public static final String WIFI_CONNECT_INTENT_KEY = "wifi_status_key";
    /**
     * Action string in the com.android.net namespace but declared by the app here; a receiver must
     * filter on this exact string to get it.
     */
    public static final String WIFI_STATUS = "com.android.net.WIFI_STATUS";

    public static final String INPUT_PLACEHOLDER = "INPUT_PLACEHOLDER";
    public static final String SEARCH_ORIGIN = "search_origin";
    public static final String MANUAL_TIP = "MANUAL_TIP";
    public static final String TIP = "TIP";

    public static final String INPUT_TIP = "INPUT_TIP";


    /**
     * Contains a dot, unlike most keys here; the dot is part of the stored name, so a lookup must
     * include it.
     */
    public static final String LEAGUER_DETAIL_SHOW_CASE = "leaguer.detail_showcase";

    /**
     * HOTPATCH_GROUPNAME is this value with '_hotpatch' appended, so a startsWith test against
     * GROUPNAME_KEY matches both names while equals matches only this one.
     */
    public static final String GROUPNAME_KEY = "android_miaojie";
    /**
     * The string "1", not a boolean or int, and not final: "1".equals(isCloseComingSoon) is true
     * until some code assigns another value, and if null is assigned then calling
     * isCloseComingSoon.equals(...) throws NullPointerException.
     */
    public static String isCloseComingSoon = "1";
    public static final String CARD_NO = "card_no";
    public static final String ACTIVE_STATUS_DESC = "active_status_desc";
    public static final String PAGE_NAME_KEY = "page_name";



    /**
     * 单位是秒
     */
    public static final long ONE_DAY_SECONDS = 24 * 60 * 60;


    public static final String DAILY_IP_ADDRESS = "DAILY_IP_ADDRESS";

    /**
     * Absolute HTTPS address used as it stands; its query string already holds parameters, so any
     * further parameter must be appended with '&', not '?'.
     */
    public static final String PRIVATE_URL = "https://o2o.m.taobao.com/clmj/hybrid/miaojieWeex?pageName=tms-page&wh_weex=true&id=13798";


    //团队listtype value
    public static final int TALENT_TYPE_NORMAL = 1;
    /**
     * Values 1 and 2 equal USER_TYPE_NORMAL and USER_TYPE_TALENT, so an int alone does not tell
     * which set it came from; the reader must know the context.
     */
    public static final int TALENT_TYPE_EMPLOYEES = 2;


    public static final String CHANNEL_KEY = "channel_key";
    //小米用
    public static final String XIAOMI_ID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAOMI_KEY = "YOUR_XIAOMI_APP_KEY";
    /**
     * A string of digits, not an int, so it compares with equals and keeps any leading zeros; it
     * is a different value from CHANNEL_ID.
     */
    public static final String XIAOMI_CHANNEL_ID = "700502";

    //虚拟币的数量和人民币的比例
    public static final String RATIO = "ratio";

    /**
     * Not final, so a value assigned at run time replaces '701103' for all later readers; as a
     * String it compares with equals, and Integer.parseInt on the default gives 701103.
     */
    public static String CHANNEL_ID = "701103";


    /**
     * Camel-case identifiers matched exactly; 'UserIntro' and 'MyIntro' share the suffix 'Intro'
     * but are unequal strings.
     */
    public static final String HOME_PAGE_HEADER_ICON = "UserIntro";
    public static final String MY_EDIT = "MyIntro";

    public static final String PHONE_BIND = "PhoneBind";

    public static final String IS_SUPPORTMULTISHOPPINGCODE = "IS_SUPPORTMULTISHOPPINGCODE";

    public static final String FILE_UPLOAD_BIZCODE = "guangjieshenqi";

    /**
     * Custom-scheme URI: Uri.parse gives the scheme before '://' and 'orderlist' as the host with
     * an empty path, so a component reached through it must register that scheme and host.
     */
    public static final String callBack_Url = "miaojie://orderlist";

    /**
     * 图片截取的长和宽的尺寸，为square
     */
    public static final int IMAGE_CROP_SIZE = 640;
    /**
     * Fixed file name, so any two writes of it into the same directory target the same file and
     * the later one replaces the earlier.
     */
    public static final String IMAGE_CROP_CACHE_NAME = "crop_cache.jpg";

    /**
     * 卡片相关
     */
    //周卡ID为1
    public static final int WEEKLY_CARD = 1;
    //月卡ID为2
    public static final int MONTHLY_CARD = 2;
    //长期卡
    public static final int LONG_TERM_CARD = 3;
    //临时卡
    public static final Long TEMPORARY_CARD = 4L;

    /**
     * Coupon type codes 3 and 4, the same numbers as LONG_TERM_CARD and TEMPORARY_CARD, so the
     * value alone does not identify which set it belongs to.
     */
    public static final int QUAN_TYPE_DISCOUNT = 3;
    public static final int QUAN_TYPE_REDUCE = 4;


    /**
     * Starts and ends with "/". Joined to a base without a trailing slash and a file name without
     * a leading one, it gives single separators: "/data" + this + "a.jpg" is
     * "/data/quatavio/a.jpg".
     */
    public static final String CACHE_BLURED_IMAGE_PATH = "/quatavio/";
    public static final String GROUP_ID = "miaojie-android";
    /**
     * Scheme prefix that ends in '//': concatenating a host gives a full address prefix, and a
     * value that already starts with a scheme would get it twice.
     */
    public static final String HTTP = "http://";
    public static final String HOTPATCH_GROUPNAME = "android_miaojie_hotpatch";


    /**
     * Feed change kinds run from 0 to 7 with no gaps, so a value v is one of them exactly when 0
     * <= v && v <= 7. Additions and removals sit in adjacent pairs, even then odd: 0/1, 2/3 and
     * 4/5.
     */
    public static final int FEED_CREATED = 0;
    public static final int FEED_DELETED = 1;
    public static final int FEED_COMMENT_ADDED = 2;
    public static final int FEED_COMMENT_DELETED = 3;
    public static final int FEED_LIKE_ADDED = 4;
    public static final int FEED_LIKE_DELETED = 5;
    public static final int FEED_VIEW_ADDED = 6;
    public static final int FEED_LIST_NEW = 7;

    //消息模板类型
    //谁赞了您
    public static final int MSG_TEMPLATE_WHO_LIKE_YOU = 1;
    //谁赞了你的逛街神器
    public static final int MSG_TEMPLATE_WHO_LIKE_YOUR_FEED = 2;
    //谁回答了你的逛街神器
    public static final int MSG_TEMPLATE_WHO_ANSWER_YOUR_FEED = 3;
    //谁回答了你的评论
    public static final int MSG_TEMPLATE_WHO_ANSWER_YOUR_COMMENT = 4;
    //市场活动
    public static final int MSG_TEMPLATE_MARKET_CAMPAIGN = 7;
    //即时优惠
    public static final int MSG_TEMPLATE_INSTANT_DISCOUNTS = 8;
    //订单状态
    public static final int MSG_TEMPLATE_ORDER_STATUS = 9;
    //队列状态
    public static final int MSG_TEMPLATE_QUEUE_STATUS = 10;

    /**
     * 基础权益发放成功
     */
    public static final int MSG_TEMPLATE_BASIC_PRIVILEGE_SENT = 11;
    /**
     * 基础权益过期提醒
     */
    public static final int MSG_TEMPLATE_ETICKET_OVERDUE = 12;
    /**
     * 电影出票状态变化提醒
     */
    public static final int MSG_TEMPLATE_MOVIE_ORDER_STATUS = 13;
    //谁点赞了你的发现
    public static final int MSG_TEMPLATE_WHO_LIKE_YOUR_FANGLE = 14;

    //谁回答了你的发现
    public static final int MSG_TEMPLATE_WHO_ANSWER_YOUR_FANGLE = 15;

    //谁评论了你的发现
    public static final int MSG_TEMPLATE_WHO_ANSWER_YOUR_FANGLE_COMMENT = 16;

    //店铺状态变更消息
    public static final int MSG_TEMPLATE_MJ_STORE_ORDER_STATUS = 20;

    //用户订单状态消息
    public static final int MSG_TEMPLATE_MJ_USER_ORDER_STATUS = 21;

    public static final String FEED_CHANGED_TYPE = "feed_changed_type";
    public static final String FEED_CHANGED_ID = "feed_changed_id";

    public static final String USER_CHANGED_TYPE = "user_changed_type";


    public static final String USER_CHANGED_ID = "user_changed_id";

    /**
     * Result codes here come in pairs in which the failure code is the success code plus one:
     * 11034 and 11035, 11036 and 11037, and so on to 11032 and 11033.
     */
    public static final int REQUEST_SMS_SUCCESS = 11034;//申请验证码
    public static final int REQUEST_SMS_FAILED = 11035;
    public static final int SMS_VERIFY_SUCCESS = 11036;//校验验证码
    public static final int SMS_VERIFY_FAILED = 11037;
    public static final int FOLLOW_LIST_SUCCESS = 11038;//关注列表
    public static final int FOLLOW_LIST_FAILED = 11039;
    public static final int FANS_LIST_SUCCESS = 11040; //粉丝列表
    public static final int FANS_LIST_FAILED = 11041;
    public static final int DOWNLOAD_PIC_SUCCESS = 11030; //下载图片
    public static final int DOWNLOAD_PIC_FAILED = 11031;
    public static final int QUEUE_ORDER_SUCCESS = 11032;//立即排号请求
    public static final int QUEUE_ORDER_FAILED = 11033;

    /**
     * 10107 and 10108 lie outside the 110xx block around them, but still follow the
     * success-then-plus-one pattern.
     */
    public static final int GET_CITY_LIST_SUCCESS = 10107;//获取城市列表
    public static final int GET_CITY_LIST_FAILED = 10108;

    /**
     * Pairs again, success then success + 1; the block is not in numeric order (11060 is listed
     * before 11052), so sorting these constants by value gives a different order from the listing.
     */
    public static final int GET_APP_UPDATE_SUCCESS = 11060;//获取APP升级
    public static final int GET_APP_UPDATE_FAILED = 11061;
    public static final int GET_PARK_SUCCESS = 11062;//获取停车费用
    public static final int GET_PARK_FAILED = 11063;
    public static final int PARK_CAR_SUCCESS = 11064;//支付停车费用
    public static final int PARK_CAR_FAILED = 11065;
    public static final int GOT_HONGBAO_SUCCESS = 11066; //领红包
    public static final int GOT_HONGBAO_FAILED = 11067;
    public static final int PAID_PARKING_SUCCESS = 11068; //支付停车费用
    public static final int PAID_PARKING_FAILED = 11069;
    public static final int GET_MYINFO_SUCCESS = 11070;//查询我的信息
    public static final int GET_MYINFO_FAILED = 11071;
    public static final int GET_MESSAGES_SUCCESS = 11052;//获取推送消息
    public static final int GET_MESSAGES_FAILED = 11053;

    public static final int SCAN_QUEUE_SUCCESS = 11050;//扫码排号
    public static final int SCAN_QUEUE_FAILED = 11051;

    public static final int READ_MESSAGES_SUCCESS = 11058;//已读消息
    public static final int READ_MESSAGES_FAILED = 11059;
    public static final int GET_USERPHONE_SUCCESS = 11056;//查询用户号码
    public static final int GET_USERPHPONE_FAILED = 11057;
    public static final int DELETE_MESSAGES_SUCCESS = 11072;//删除消息
    public static final int DELETE_MESSAGES_FAILED = 11073;
    public static final int GET_ALIPAY_SUCCESS = 11074;//申请支付宝信息
    public static final int GET_ALIPAY_FAILED = 11075;
    public static final int QUERY_ORDER_SUCCESS = 11076;//查询订单
    public static final int QUERY_ORDER_FAILED = 11077;
    public static final int DO_PAY_SUCCESS = 11078;//支付
    public static final int DO_PAY_FAILED = 11079;

    public static final int READ_GLOBALMESSAGE_SUCCESS = 11080;//公共消息推送的已读回执
    public static final int READ_GLOBALMESSAGE_FAILED = 11081;

    public static final int USER_EXTRA_PROFILE_SUCCESS = 11018;//业务完善信息查询
    public static final int USER_EXTRA_PROFILE_FAILED = 11019;
    public static final int USER_EXTRA_PROFILE_CANCEL = 11020;
    public static final int UPDATE_USER_SUCCESS = 11020; //用户信息更新
    public static final int UPDATE_USER_FAILED = 11021;
    public static final int UPDATE_USER_ERROR = 11022;
    /**
     * 12001 and 12002 are the only values in the 12xxx range in this class.
     */
    public static final int USER_CONFIG_SUCCESS = 12001;
    public static final int USER_CONFIG_FAILED = 12002;

    public static final int QUEUE_NUMBER_SUCCESS = 11012;//是否可以排号查询
    public static final int QUEUE_NUMBER_FAILED = 11013;
    public static final int CANCEL_QUEUE_SUCCESS = 11014; //取消排号
    public static final int CANCEL_QUEUE_FAILED = 11015;

    public static final int MERCHANT_ONE_INFO_SUCCESS = 11010;//单个门店信息查询
    public static final int MERCHANT_ONE_INFO_FAILED = 11011;
    /**
     * Triples of success, error and no-data: 90001, 90002, 90003. No-data has its own value apart
     * from error, so a handler that covers only success and error sends 90003 to its default
     * branch.
     */
    public static final int FIRST_SCREEN_GET_DATA_SUCCESS = 90001;//首屏数据获取
    public static final int FIRST_SCREEN_GET_DATA_ERROR = 90002;
    public static final int FIRST_SCREEN_GET_NOT_DATA = 90003;
    /**
     * Triples in the 901xx range go up in steps of three: 90100–90102, 90103–90105, 90106–90108,
     * and onward to 90118–90120.
     */
    public static final int PRE_INTIME_GET_DATA_SUCCESS = 90100;//即时预排号
    public static final int PRE_INTIME_GET_DATA_ERROR = 90101;
    public static final int PRE_INTIME_GET_NOT_DATA = 90102;
    public static final int INSTANCE_CAN_USE_GET_DATA_SUCCESS = 90103;//可使用权益实例查询
    public static final int INSTANCE_CAN_USE_GET_DATA_ERROR = 90104;
    public static final int INSTANCE_CAN_USE_GET_NO_DATA = 90105;

    public static final int GET_USER_CARD_DATA_SUCCESS = 90106;
    public static final int GET_USER_CARD_DATA_ERROR = 90107;
    public static final int GET_USER_CARD_NO_DATA = 90108;

    public static final int GET_USER_CARD_INFO_DATA_SUCCESS = 90109;
    public static final int GET_USER_CARD_INFO_DATA_ERROR = 90110;
    public static final int GET_USER_CARD_INFO_NO_DATA = 90111;

    /**
     * 领权益接口相关
     */
    public static final int RECEIVE_RIGHT_DATA_SUCCESS = 90112;
    public static final int RECEIVE_RIGHT_DATA_ERROR = 90113;
    public static final int RECEIVE_RIGHT_NO_DATA = 90114;
    /**
     * 可领权益部分
     */
    public static final int GET_CARD_TEMPLETE_RIGHT_DATA_SUCCESS = 90115;
    public static final int GET_CARD_TEMPLETE_RIGHT_DATA_ERROR = 90116;
    public static final int GET_CARD_TEMPLETE_RIGHT_NO_DATA = 90117;
    /**
     * 获得权益实例接口
     */
    public static final int GET_CARD_INSTANCE_RIGHT_DATA_SUCCESS = 90118;
    public static final int GET_CARD_INSTANCE_RIGHT_DATA_ERROR = 90119;
    public static final int GET_CARD_INSTANCE_RIGHT_NO_DATA = 90120;

    /**
     * 90064–90066 fall between the OUT_DOOR_INFO codes 90061–90063 and the GET_TOPICS codes
     * 90067–90069 further down, so the 900xx triples are numbered consecutively across the file
     * rather than in listing order.
     */
    public static final int FRESH_THINGS_LIST_GET_DATA_SUCCESS = 90064;
    public static final int FRESH_THINGS_LIST_GET_DATA_ERROR = 90065;
    public static final int FRESH_THINGS_LIST_GET_NOT_DATA = 90066;


    /**
     * 扫码请求跳转码
     */
    public static final int REQUEST_CODE_SCAN = 101;
    /**
     * 返回码
     */
    public static final int RESULT_CODE = 10;

    /**
     * 支付结果返回码
     */
    public static final int RETURN_PAY_REQUEST_CODE = 11;
    public static final int RETURN_PAY_RESULT_CODE = 10;

    /**
     * 扫码相关信息
     */
    public static final String SCAN_MODE = "scan_mode";
    public static final String SCAN_RESULT = "scan_result";
    public static final String TAGID_KEY = "tagid_key";
    public static final String GD_MALL_ID_KEY = "GD_MALL_ID_KEY";
    public static final String SCAN_PAY_FLAG = "scan_pay_flag";
    public static final String INSTANCE_ID_KEY = "instanceId";
    /**
     * Scan modes 0, 1 and 2, where 2 is the combined mode; any value outside 0–2 matches none of
     * them, so code choosing a decoder from this value needs its own default branch.
     */
    public static final int SCAN_MODE_SELECT_QR = 0;
    public static final int SCAN_MODE_SELECT_BARCODE = 1;
    public static final int SCAN_MODE_SELECT_QRANDBARCODE = 2;
    /**
     * The dot in 'rights.is_confirm_showed' is part of the key, not a path separator, when stored
     * in a preference store.
     */
    public static final String KEY_IS_PAY_CONFIRM_SHOWED = "rights.is_confirm_showed";


    /**
     * 自定义异常，提示网络异常相关的
     */
    public static final int NETWORK_UNAVAILABLE = 39313;
    /**
     * 39312 and 39313 lie in a 393xx range that no other code in this class uses, so they stay
     * distinct from every SUCCESS, ERROR and NO_DATA value.
     */
    public static final int EXCEPTION = 39312;

    /**
     * 获取黑名单的错误信息
     */
    public static final int GET_CONFIG_SUCCESS = 61078;
    public static final int GET_CONFIG_ERROR = 61079;

    /**
     * 图片浏览框dialog显示标题
     */
    public static final String NAV_TITLE = "NAV_TITLE";


    /**
     * 20000 and 20001 are round numbers outside the ranges used by every other group of codes
     * here.
     */
    public static final int SHOP_LIST_GET_POI_INFO_SUCCESS = 20000;
    public static final int SHOP_LIST_GET_POI_INFO_ERROR = 20001;

    /**
     * Groups in the 800xx range mostly go success, failure, no-data upward by one;
     * USER_LIFE_CIRCLE_INFO differs, with SUCCESS 80076 above FAILED 80075.
     */
    public static final int PRIVILEGE_USER_SUCCESS = 80057;
    public static final int PRIVILEGE_USER_FAILED = 80058;
    public static final int PRIVILEGE_USER_NO_DATA = 80059;
    public static final int PRIVILEGE_DETAIL_SUCCESS = 80060;
    public static final int PRIVILEGE_DETAIL_FAILED = 80061;
    public static final int PRIVILEGE_DETAIL_NO_DATA = 80062;
    public static final int WELCOME_ACTIVITY_INIT_SUCCESS = 80063;
    public static final int USER_PROFILE_SUCCESS = 80064;
    public static final int USER_PROFILE_FAILED = 80065;
    public static final int TAGS_LIST_SUCCESS = 80069;
    public static final int TAGS_LIST_ERROR = 80070;
    public static final int TAGS_LIST_NO_DATA = 80071;
    public static final int USER_LIFE_CIRCLE_INFO_SUCCESS = 80076;
    public static final int USER_LIFE_CIRCLE_INFO_FAILED = 80075;
    /**
     * ATTENTION 关注部分
     */
    public static final int ATTENTION_LEAD_LIST_SUCCESS = 80047;
    /**
     * ATTENTION groups are success/error pairs, except the star group, which adds NO_DATA at
     * 80017; the mall, shop and star groups start three apart at 80009, 80012 and 80015.
     */
    public static final int ATTENTION_LEAD_LIST_ERROR = 80048;
    public static final int ATTENTION_MALL_ITEM_SUCCESS = 80009;
    public static final int ATTENTION_MALL_ITEM_ERROR = 80010;
    public static final int ATTENTION_SHOP_ITEM_SUCCESS = 80012;
    public static final int ATTENTION_SHOP_ITEM_ERROR = 80013;
    public static final int ATTENTION_STAR_ITEM_SUCCESS = 80015;
    public static final int ATTENTION_STAR_ITEM_ERROR = 80016;
    public static final int ATTENTION_STAR_ITEM_NO_DATA = 80017;
    public static final int ATTENTION_BRAND_SUCCESS = 80077;
    public static final int ATTENTION_BRAND_ERROR = 80078;
    public static final int ATTENTION_TAG_SUCCESS = 80079;
    public static final int ATTENTION_TAG_ERROR = 80080;
    /**
     * 其他
     */
    public static final int SAVE_USERCONFIG_MALLLIST_SUCCESS = 80096;
    /**
     * In listing order the group bases drop (80096, 70012, 70010, 70006), but within each pair the
     * failure value is the success value plus one.
     */
    public static final int SAVE_USERCONFIG_MALLLIST_FAILED = 80097;
    public static final int QUERY_USERCONFIG_MALLLIST_SUCCESS = 70012;
    public static final int QUERY_USERCONFIG_MALLLIST_FAILED = 70013;
    public static final int ADD_PARK_LOCUS_SUCCESS = 70010;
    public static final int ADD_PARK_LOCUS_ERROR = 70011;
    public static final int QUERY_PARK_LOCUS_SUCCESS = 70006;
    public static final int QUERY_PARK_LOCUS_ERROR = 70007;
    /**
     * 优惠码使用
     */
    public static final int DISCOUNT_CODE_SUCCESS = 90016;
    public static final int DISCOUNT_CODE_ERROR = 90017;
    public static final int DISCOUNT_CODE_NOT_DATA = 90018;

    /**
     * Values 1 and 2 equal SHOP_DETAIL_MAP_TYPE_VALEU and SHOP_DETAIL_MALL_TYPE_VALUE numerically,
     * though the constants belong to different sets, so an int by itself does not say which set it
     * is.
     */
    public static final int FEED_DETAIL_SHOP_TYPE = 1;
    public static final int FEED_DETAIL_MALL_TYPE = 2;


    /**
     * 停车类型的code
     */
    public static final int GET_PARKINGFLAG_SUCCESS = 90055;
    /**
     * A triple with DATA_ERROR in place of NO_DATA at 90057, so a handler for this group sees two
     * distinct failure values, 90056 and 90057.
     */
    public static final int GET_PARKINGFLAG_ERROR = 90056;
    public static final int GET_PARKINGFLAG_DATA_ERROR = 90057;
    public static final String PARK_CHARGE_PARAM = "park_charge_param";

    public static final int OUT_DOOR_BRANDS_GET_DATA_SUCCESS = 90058;
    public static final int OUT_DOOR_BRANDS_GET_DATA_ERROR = 90059;
    public static final int OUT_DOOR_BRANDS_GET_NOT_DATA = 90060;

    public static final int GET_HISTORYFLAG_SUCCESS = 90040;
    public static final int GET_HISTORYFLAG_ERROR = 90041;


    /**
     * Listed failure first, but FAILED is 80269 and SUCCESS 80268, so success is still the lower
     * value of the pair.
     */
    public static final int QUERY_FRESH_FANS_FAILED = 80269;//查询博主列表失败
    public static final int QUERY_FRESH_FANS_SUCCESS = 80268;//查询博主列表成功

    public static final int OUT_DOOR_INFO_GET_DATA_SUCCESS = 90061;
    public static final int OUT_DOOR_INFO_GET_DATA_ERROR = 90062;
    public static final int OUT_DOOR_INFO_GET_NOT_DATA = 90063;

    /**
     * Success, no-data and MTOPERROR run upward from 80214 to 80216; in groups like this MTOPERROR
     * takes the third slot that other groups give to ERROR.
     */
    public static final int CONFIRM_RIGHTSORDER_SUCCESS = 80214;
    public static final int CONFIRM_RIGHTSORDER_NODATA = 80215;
    public static final int CONFIRM_RIGHTSORDER_MTOPERROR = 80216;

    /**
     * The fresh-message codes end in 23 and 24 across different thousands (67023, 68023, 69023),
     * so the last digits alone do not identify a group.
     */
    public static final int FRESH_MESSAGE_GET_DATA_SUCCESS = 67023;
    public static final int FRESH_MESSAGE_GET_DATA_ERROR = 67024;

    /**
     * This group varies the hundreds digit instead: 68123 success, 68223 error, 68423 no data.
     */
    public static final int FRESH_MESSAGE_GET_COMMENTS_SUCCESS = 68123;
    public static final int FRESH_MESSAGE_GET_COMMENTS_ERROR = 68223;
    public static final int FRESH_MESSAGE_GET_COMMENTS_NO_DATA = 68423;

    public static final int DELETE_ALL_MESSAGE_SUCCESS = 68023;
    public static final int DELETE_ALL_MESSAGE_ERROR = 68024;

    public static final int DELETE_MESSAGE_SUCCESS = 69023;
    public static final int DELETE_MESSAGE_ERROR = 69024;

    public static final int GET_STORE_PROMOTION_DATA_SUCCESS = 91070;
    public static final int GET_STORE_PROMOTION_DATA_FAIL = 91071;
    public static final int GET_STORE_PROMOTION_DATA_NO_DATA = 91072;

    /**
     * A success code with no paired failure constant; 80240 sits one below the
     * PRECALL_REBATE_ITEMS group that starts at 80241.
     */
    public static final int GET_FREE_WIFI_STATUS_SUCCESS = 80240;


    public static final int PRECALL_REBATE_ITEMS_SUCCESS = 80241;
    public static final int PRECALL_REBATE_ITEMS_NODATA = 80242;
    public static final int PRECALL_REBATE_ITEMS_MTOPERROR = 80243;

    public static final int PAY_CONSUMPTION_SUCCESS = 80235;
    public static final int PAY_CONSUMPTION_NODATA = 80236;
    public static final int PAY_CONSUMPTION_MTOPERROR = 80237;

    public static final int QUERY_GOODS_BYCONDITIONS_SUCCESS = 80238;
    public static final int QUERY_GOODS_BYCONDITIONS_FAILED = 80239;


    /**
     * The rights-order groups fill 80211 to 80234 in threes: create, confirm, query-after-paid,
     * paysign, then cancel, refund and refund query, with 80223–80225 unused.
     */
    public static final int CREATE_RIGHTSORDER_SUCCESS = 80211;//创建订单
    public static final int CREATE_RIGHTSORDER_NODATA = 80212;
    public static final int CREATE_RIGHTSORDER_MTOPERROR = 80213;

    public static final int REFUND_RIGHTSORDER_SUCCESS = 80229;//退款申请
    public static final int REFUND_RIGHTSORDER_ERROR = 80230;
    public static final int REFUND_RIGHTSORDER_MTOPERROR =80231;

    /**
     * Numbered downward: SUCCESS 80234, ERROR 80233, MTOPERROR 80232, the reverse of the create
     * and refund groups, so each outcome must be matched by its own constant rather than by an
     * offset from a base.
     */
    public static final int QUERYRIGHTSREFUND_AFTERPAID_SUCCESS = 80234;//查询退款申请结果
    public static final int QUERYRIGHTSREFUND_AFTERPAID_ERROR = 80233;
    public static final int QUERYRIGHTSREFUND_AFTERPAID_MTOPERROR =80232;

    /**
     * Also numbered downward, with success the highest value: 80219, 80218, 80217.
     */
    public static final int QUERYRIGHTSORDER_AFTERPAID_SUCCESS = 80219;//查询支付结果
    public static final int QUERYRIGHTSORDER_AFTERPAID_ERROR = 80218;
    public static final int QUERYRIGHTSORDER_AFTERPAID_MTOPERROR =80217;

    public static final int GETTRADE_PAYSIGN_SUCCESS = 80220;//获取支付宝调起信息
    public static final int GETTRADE_PAYSIGN_NODATA = 80221;
    public static final int GETTRADE_PAYSIGN_MTOPERROR = 80222;

    public static final int QUERY_MYWALLET_FAILED = 80210;//我的钱包
    public static final int QUERY_MYWALLET_SUCCESS = 80209;

    public static final int QUERY_FLASHPAYRIGHTS_SUCCESS = 80209;//条码核销确认
    public static final int QUERY_FLASHPAYRIGHTS_ERROR = 80210;
    public static final int QUERY_FLASHPAYRIGHTS_MTOPERROR =80211;

    /**
     * 通用二次封装页
     */
    public static final String COUPON_AUTH_CODE = "authCode";

    public static final int CANCEL_RIGHTSORDER_SUCCESS = 80226;//取消订单
    public static final int CANCEL_RIGHTSORDER_ERROR = 80227;
    public static final int CANCEL_RIGHTSORDER_MTOPERROR =80228;

    public static final int QUERY_CONFIRMORDER_ERROR = 80098;//预下单
    public static final int QUERY_CONFIRMORDER_SUCCESS = 80097;
    public static final int QUERY_CONFIRMORDER_MTOPERROR =80096;

    public static final int CONFIRM_PAY_SUCCESS = 800101;//支付
    public static final int CONFIRM_PAY_ERROR = 800100;
    public static final int CONFIRM_PAY_MTOPERROR = 80099;

    /**
     * WAIT_CONFIRMORDER, RECAL_RIGHTS and QUERYORDER_AFTERPAID count down too: success is the
     * highest value of each triple.
     */
    public static final int WAIT_CONFIRMORDER_SUCCESS = 80107;//待支付订单
    public static final int WAIT_CONFIRMORDER_ERROR = 80106;
    public static final int WAIT_CONFIRMORDER_MTOPERROR =80105;

    public static final int RECAL_RIGHTS_SUCCESS = 80110;//取消核销
    public static final int RECAL_RIGHTS_ERROR = 80109;
    public static final int RECAL_RIGHTS_MTOPERROR =80108;

    public static final int QUERYORDER_AFTERPAID_SUCCESS = 80113;//查询物流支付结果
    public static final int QUERYORDER_AFTERPAID_ERROR = 80112;
    public static final int QUERYORDER_AFTERPAID_MTOPERROR =80111;


    /**
     * Counts upward: success 80114, error 80115, MTOPERROR 80116, directly after the 80111–80113
     * triple above.
     */
    public static final int FASTBUY_CREATEORDER_SUCCESS = 80114;//秒杀下单
    public static final int FASTBUY_CREATEORDER_ERROR = 80115;
    public static final int FASTBUY_CREATEORDER_MTOPERROR =80116;

    public static final int QUERY_FORWARD_SHOP_MANAGER_LIST_BYKEY_SUCCESS = 80102;//转交店长列表带关键字
    public static final int QUERY_FORWARD_SHOP_MANAGER_LIST_BYKEY_FAILED = 80103;

    /**
     * PopLayer配置查询
     */
    public static final int QUERY_POPLAYER_CONFIGS_SUCCESS = 80094;
    public static final int QUERY_POPLAYER_CONFIGS_FAILED = 80095;

    public static final int QUERY_FORWARD_SHOP_MANAGER_LIST_SUCCESS = 80102;//转交店长列表
    public static final int QUERY_FORWARD_SHOP_MANAGER_LIST_FAILED = 80103;
    public static final int QUERY_FORWARD_SHOP_MANAGER_LIST_NODATA = 80104;

    public static final int QUERY_USERINFO_BY_TBNICK_SUCCESS = 80098;//TbNickName查询用户信息
    public static final int QUERY_USERINFO_BY_TBNICK_FAILED = 80099;

    /**
     * 获取秒杀商品
     */
    public static final int GET_MIAOJIE_ITEMS_WITH_TAGS_SUCCESS = 80260;
    public static final int GET_MIAOJIE_ITEMS_WITH_TAGS_FAILED = 80261;
    public static final int GET_MIAOJIE_ITEMS_WITH_TAGS_MTOPERROR = 80262;

    public static final int QUERY_MALLLIST_SUCCESS = 61035;//获取商场列表
    public static final int QUERY_MALLLIST_FAILED = 61036;

    public static final int CHECK_PARKING_SUCCESS = 90045;//校验车牌
    public static final int CHECK_PARKING_ERROR = 90046;

    public static final int BRAND_DETAIL_GET_DATA_SUCCESS = 61033;
    public static final int BRAND_DETAIL_GET_DATA_ERROR = 61034;

    /**
     * Triple 61046–61048, just above SHOW_SET_PACKAGE at 61044 and 61045.
     */
    public static final int BRAND_FEEDS_MORE_SUCCESS = 61046;
    public static final int BRAND_FEEDS_MORE_ERROR = 61047;
    public static final int BRAND_FEEDS_MORE_NOT_DATA = 61048;

    /**
     * Ordered success, no-data, error, not success, error, no-data as in most triples: 71302 is no
     * data and 71303 the error.
     */
    public static final int QUERY_FRESH_BY_KEYWORD_DATA_SUCCESS = 71301;
    public static final int QUERY_FRESH_BY_KEYWORD_NOT_DATA = 71302;
    public static final int QUERY_FRESH_BY_KEYWORD_DATA_ERROR = 71303;


    /**
     * 查询发现详情
     */
    public static final int FANGLE_DETAIL_SUCCESS = 80090;
    /**
     * Four outcomes, 80090 to 80093: success, no-data, failure and deleted; deleted has its own
     * value, distinct from failure and from empty.
     */
    public static final int FANGLE_DETAIL_NOTADA = 80091;
    public static final int FANGLE_DETAIL_FAILED = 80092;
    public static final int FANGLE_DETAIL_DELETED = 80093;

    public static final int KELUDE_FEEDBACK_SUCCESS = 80100;//反馈
    public static final int KELUDE_FEEDBACK_FAILED = 80101;

    public static final int BOUGHT_LIST_SUCCESS = 80117;
    public static final int BOUGHT_LIST_NODATA = 80118;
    public static final int BOUGHT_LIST_MTOPERROR = 80119;

    public static final int BOUGHT_DETAIL_SUCCESS = 80200;
    public static final int BOUGHT_DETAIL_ERROR = 80201;
    public static final int BOUGHT_DETAIL_MTOPERROR = 80202;

    /**
     * Listed as success, no-data, error, deleted, but numerically success is 80034, error 80035,
     * no-data 80036 and deleted 80037.
     */
    public static final int FEED_DETAIL_SUCCESS = 80034;//查询神器详情
    public static final int FEED_DETAIL_NO_DATA = 80036;
    public static final int FEED_DETAIL_ERROR = 80035;
    public static final int FEED_DETAIL_DELETED = 80037;

    /**
     * Like the feed-detail group, a fourth DELETED value (80033) follows success, error and
     * no-data.
     */
    public static final int LIKE_FEED_SUCCESS = 80030;//发神器点赞
    public static final int LIKE_FEED_ERROR = 80031;
    public static final int LIKE_FEED_NO_DATA = 80032;
    public static final int LIKE_FEED_DELETED = 80033;

    /**
     * The report and delete comment groups list error first, yet success is the lowest value of
     * each, 80038 and 80041.
     */
    public static final int REPORT_COMMENT_ERROR = 80039;//评论举报
    public static final int REPORT_COMMENT_NO_DATA = 80040;
    public static final int REPORT_COMMENT_SUCCESS = 80038;

    public static final int DELETE_COMMENT_ERROR = 80042;//评论删除
    public static final int DELETE_COMMENT_NO_DATA = 80043;
    public static final int DELETE_COMMENT_SUCCESS = 80041;

    /**
     * 90007 to 90015 run consecutively through PARKING_STATE, EMPTY_SLOT and DISCOUNT_MEMBER in
     * threes, each group going success, error, no-data.
     */
    public static final int EMPTY_SLOT_SUCCESS = 90010;//车位状态充电量
    public static final int EMPTY_SLOT_ERROR = 90011;
    public static final int EMPTY_SLOT_NOT_DATA = 90012;

    public static final int SHOW_MALL_BRANDS_SUCCESS = 90049;//查询商场品牌列表
    public static final int SHOW_MALL_BRANDS_ERROR = 90050;
    public static final int SHOW_MALL_BRANDS_NOT_DATA = 90051;

    /**
     * 65023 and 65024 share the xx023/xx024 endings of the other KALULI pairs (62023, 63023,
     * 64023, 66023), so only the leading digits tell these groups apart.
     */
    public static final int DUI_KALULI_SUCCESS = 65023;
    public static final int DUI_KALULI_FAIL = 65024;

    public static final int DISCOUNT_MEMBER_SUCCESS = 90013;//查询折扣详情
    public static final int DISCOUNT_MEMBER_ERROR = 90014;
    public static final int DISCOUNT_MEMBER_NOT_DATA = 90015;

    public static final int PAY_PARK_SUCCESS = 90019;//支付车费
    public static final int PAY_PARK_ERROR = 90020;

    public static final int SHORT_STORE_INFO_SUCCESS = 90052;//查询当前门店简要信息
    public static final int SHORT_STORE_INFO_ERROR = 90053;

    public static final int DISCOUNT_RULE_SUCESS = 90047;//查询缴费规则
    public static final int DISCOUNT_RULE_ERROR = 90048;

    public static final int SHOP_DETAIL_GET_DATA_SUCCESS = 61040;//店铺详情数据获取
    public static final int SHOP_DETAIL_GET_DATA_ERROR = 61041;
    public static final int SHOP_DETAIL_GET_NOT_DATA = 61042;


    /**
     * Two triples back to back, 90034–90036 and 90037–90039, each going success, error, no-data.
     */
    public static final int PAYMENT_COMPLETE_SUCCESS = 90034;//缴费完成
    public static final int PAYMENT_COMPLETE_ERROR = 90035;
    public static final int PAYMENT_COMPLETE_NOT_DATA = 90036;

    public static final int GET_OTHERCAR_SUCCESS = 90037;
    public static final int GET_OTHERCAR_ERROR = 90038;
    public static final int GET_OTHERCAR_NOT_DATA = 90039;

    public static final int APPLICABLE_STORES_GET_DATA_SUCCESS = 90094;//适用门店
    public static final int APPLICABLE_STORES_GET_DATA_ERROR = 90095;
    public static final int APPLICABLE_STORES_GET_NOT_DATA = 90096;

    public static final int RIGHTS_DETAIL_GET_DATA_SUCCESS = 90073;//获取权益详情
    public static final int RIGHTS_DETAIL_GET_DATA_ERROR = 90074;
    public static final int RIGHTS_DETAIL_GET_NOT_DATA = 90075;

    /**
     * The pair 90043/90044 fills the space between GET_HISTORYFLAG (90040/90041) and CHECK_PARKING
     * (90045/90046); 90042 has no constant.
     */
    public static final int REMOVE_PARK_LOCUS_SUCCESS = 90043;//删除车辆信息缓存
    public static final int REMOVE_PARK_LOCUS_ERROR = 90044;

    /**
     * The park charge, charge rule, pay detail and pay record triples run from 90022 to 90033 in
     * steps of three, success first in each.
     */
    public static final int PARK_CHARGE_SUCCESS = 90022;//查询车费
    public static final int PARK_CHARGE_ERROR = 90023;
    public static final int PARK_CHARGE_NOT_DATA = 90024;

    public static final int INTIME_GET_DATA_SUCCESS = 90097;//即时预排号
    public static final int INTIME_GET_DATA_ERROR = 90098;
    public static final int INTIME_GET_NOT_DATA = 90099;

    public static final int GET_CHARGERULE_SUCCESS = 90025;//规则
    public static final int GET_CHARGERULE_ERROR = 90026;
    public static final int GET_CHARGERULE_NOT_DATA = 90027;

    public static final int PARK_PAYDETAIL_SUCCESS = 90028;//支付详情
    public static final int PARK_PAYDETAIL_ERROR = 90029;
    public static final int PARK_PAYDETAIL_NOT_DATA = 90030;

    public static final int PARK_PAYRECORD_SUCCESS = 90031;//支付记录
    public static final int PARK_PAYRECORD_ERROR = 90032;
    public static final int PARK_PAYRECORD_NOT_DATA = 90033;


    public static final int GET_TOPICS_GET_DATA_SUCCESS = 90067;//主题树
    public static final int GET_TOPICS_GET_DATA_ERROR = 90068;
    public static final int GET_TOPICS_GET_NOT_DATA = 90069;

    public static final int FILTER_GD_ID_SUCCESS = 67023;
    public static final int FILTER_GD_ID_FAIL = 67024;
    public static final int FILTER_GD_ID_NO_DATA = 67025;

    public static final int PARKING_STATE_SUCCESS = 90007;//停车状态查询
    public static final int PARKING_STATE_ERROR = 90008;
    public static final int PARKING_STATE_NOT_DATA = 90009;

    public static final int INSTANCE_DETAIL_GET_DATA_SUCCESS = 90076;
    public static final int INSTANCE_DETAIL_GET_DATA_ERROR = 90077;
    public static final int INSTANCE_DETAIL_GET_NOT_DATA = 90078;

    /**
     * Listed error first, but success is 90082, error 90083 and no-data 90084; the same numeric
     * order holds for the rights-receive triple below, whose NOT_DATA 90087 is listed before ERROR
     * 90086.
     */
    public static final int MY_WALLET_HISTORY_GET_DATA_ERROR = 90083;
    public static final int MY_WALLET_HISTORY_GET_DATA_SUCCESS = 90082;
    public static final int MY_WALLET_HISTORY_GET_NOT_DATA = 90084;

    public static final int RIGHTS_RECEIVE_GET_DATA_SUCCESS = 90085;//权益领取
    public static final int RIGHTS_RECEIVE_GET_NOT_DATA = 90087;
    public static final int RIGHTS_RECEIVE_GET_DATA_ERROR = 90086;

    public static final int RIGHTS_CONSUME_GET_DATA_SUCCESS = 90088;//权益消费
    public static final int RIGHTS_CONSUME_GET_DATA_ERROR = 90089;
    public static final int RIGHTS_CONSUME_GET_NOT_DATA = 90090;

    /**
     * The rights and wallet triples together fill 90070 to 90096 in steps of three, though the
     * listing order differs from the numeric one.
     */
    public static final int MY_WALLET_CURRENT_GET_DATA_SUCCESS = 90079;//我的钱包当前帐户
    public static final int MY_WALLET_CURRENT_GET_DATA_ERROR = 90080;
    public static final int MY_WALLET_CURRENT_GET_NOT_DATA = 90081;

    public static final int COUPON_RIGHTS_BY_STORE_GET_DATA_SUCCESS = 90091;
    public static final int COUPON_RIGHTS_BY_STORE_GET_DATA_ERROR = 90092;
    public static final int COUPON_RIGHTS_BY_STORE_GET_NOT_DATA = 90093;

    public static final int SIGNINFO_GET_DATA_SUCCESS = 90070;//签到感召
    public static final int SIGNINFO_GET_DATA_ERROR = 90071;
    public static final int SIGNINFO_GET_NOT_DATA = 90072;

    /**
     * Start and upload follow the same xx023/xx024 pattern as the other KALULI pairs, at
     * 63023/63024 and 64023/64024.
     */
    public static final int START_KALULI_SUCCESS = 63023;
    public static final int START_KALULI_ERROR = 63024;

    public static final int UPLOAD_KALULI_SUCCESS = 64023;
    public static final int UPLOAD_KALULI_ERROR = 64024;

    public static final int GET_KALULI_HISTORY_SUCCESS = 62023;
    public static final int GET_KALULI_HISTORY_ERROR = 62024;

    public static final int GET_KALULI_ACTIVITY_SUCCESS = 66023;
    public static final int GET_KALULI_ACTIVITY_FAIL = 66024;

    /**
     * Triple 61022–61024, lower than the red-money and search codes that start at 61025.
     */
    public static final int GET_KALULI_LOG_DATA_SUCCESS = 61022;
    public static final int GET_KALULI_LOG_DATA_ERROR = 61023;
    public static final int GET_KALULI_LOG_NOT_DATA = 61024;

    public static final int SHOW_SET_PACKAGE_SUCCESS = 61044;
    public static final int SHOW_SET_PACKAGE_ERROR = 61045;
    /**
     * 61043 belongs to no pair and sits between SHOP_DETAIL (61040–61042) and SHOW_SET_PACKAGE
     * (61044/61045).
     */
    public static final int MALL_SELECT_NOT_DATA = 61043;

    public static final int MALL_SEARCH_CATEGORY_SUCCESS = 61037;
    public static final int MALL_SEARCH_CATEGORY_ERROR = 61038;
    public static final int MALL_SEARCH_CATEGORY_NOT_DATA = 61039;

    /**
     * REPETITIVE is a third outcome beside success and error; it is listed second but is the
     * highest value, 80056.
     */
    public static final int REPORT_FEED_SUCCESS = 80054;
    public static final int REPORT_FEED_REPETITIVE = 80056;
    public static final int REPORT_FEED_ERROR = 80055;

    public static final int RED_MONEY_URL_SUCCESS = 61025;
    public static final int RED_MONEY_URL_FAILED = 61026;

    /**
     * Triple 61027–61029, between the red-money pair (61025/61026) and the shop-list triple at
     * 61030.
     */
    public static final int SEARCH_DATA_SUCCESS = 61027;
    public static final int SEARCH_DATA_ERROR = 61028;
    public static final int SEARCH_NOT_DATA = 61029;

    /**
     * A lone error code at 80053, one below REPORT_FEED_SUCCESS.
     */
    public static final int UPLOAD_FILE_ERROR = 80053;

    /**
     * Pairs in which the error is success plus one: 80024/80025 for create and 80050/80051 for
     * delete.
     */
    public static final int CREATE_FEED_SUCCESS = 80024;
    public static final int CREATE_FEED_ERROR = 80025;

    public static final int DELETE_FEED_SUCCESS = 80050;
    public static final int DELETE_FEED_ERROR = 80051;

    public static final int SHOP_LIST_DATA_SUCCESS = 61030;
    public static final int SHOP_LIST_DATA_ERROR = 61031;
    public static final int SHOP_LIST_NOT_DATA = 61032;

    /**
     * 61012 and 61013 are the lowest pair in the 610xx range here.
     */
    public static final int MALL_DETAIL_GETALL_SUCCESS = 61012;
    public static final int MALL_DETAIL_GETALL_ERROR = 61013;

    public static final int MIAOCARD_GETPROFILE_SUCCESS = 80241;
    public static final int MIAOCARD_GETPROFILE_NODATA = 80242;
    public static final int MIAOCARD_GETPROFILE_MTOPERROR = 80243;

    public static final int MIAOCARD_UPDATEPROFILE_SUCCESS = 80250;
    public static final int MIAOCARD_UPDATEPROFILE_NODATA = 80251;
    public static final int MIAOCARD_UPDATEPROFILE_MTOPERROR = 80252;

    /**
     * The balance, balance-detail, template-level and before-sign groups go upward in threes from
     * 80253 to 80264, each going success, no-data, MTOPERROR.
     */
    public static final int MIAOCARD_GETBALANCE_SUCCESS = 80253;
    public static final int MIAOCARD_GETBALANCE_NODATA = 80254;
    public static final int MIAOCARD_GETBALANCE_MTOPERROR = 80255;

    public static final int MIAOCARD_GETBALANCEDETAIL_SUCCESS = 80256;
    public static final int MIAOCARD_GETBALANCEDETAIL_NODATA = 80257;
    public static final int MIAOCARD_GETBALANCEDETAIL_MTOPERROR = 80258;

    public static final int MIAOCARD_TEMPLATELEVEL_SUCCESS = 80259;
    public static final int MIAOCARD_TEMPLATELEVEL_NODATA = 80260;
    public static final int MIAOCARD_TEMPLATELEVEL_MTOPERROR = 80261;

    public static final int MIAOCARD_BEFORESIGN_SUCCESS = 80262;
    public static final int MIAOCARD_BEFORESIGN_NODATA = 80263;
    public static final int MIAOCARD_BEFORESIGN_MTOPERROR = 80264;

    /**
     * This triple counts down: success 80267, error 80266, MTOPERROR 80265, the reverse of the
     * groups just above it.
     */
    public static final int MIAOCARD_QUERYORDER_AFTERPAID_ERROR = 80266;
    public static final int MIAOCARD_QUERYORDER_AFTERPAID_MTOPERROR = 80265;
    public static final int MIAOCARD_QUERYORDER_AFTERPAID_SUCCESS = 80267;

    public static final int GOOD_CONFIRM_LOGISTIC_SUCCESS = 80250;
    public static final int GOOD_CONFIRM_LOGISTIC_FAILED = 80251;
    public static final int GOOD_CONFIRM_LOGISTIC_MTOPERROR = 80252;

    /**
     * Sign-and-top-up takes 80244–80246, below the profile groups, although it is listed after
     * them.
     */
    public static final int MIAOCARD_SIGNANDTOPUP_SUCCESS = 80244;
    public static final int MIAOCARD_SIGNANDTOPUP_NODATA = 80245;
    public static final int MIAOCARD_SIGNANDTOPUP_MTOPERROR = 80246;

    /**
     * Success 80247, no-data 80248, MTOPERROR 80249, the last group listed, following
     * sign-and-top-up numerically.
     */
    public static final int MIAOCARD_TOPUP_SUCCESS = 80247;
    public static final int MIAOCARD_TOPUP_NODATA = 80248;
    public static final int MIAOCARD_TOPUP_MTOPERROR = 80249;

}
