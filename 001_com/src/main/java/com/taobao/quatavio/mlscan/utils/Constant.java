/*
 * Holds the app's shared constants: string keys and action names, agreement page addresses, and
 * integer result codes that come in small groups, each pairing a success value with error, no-data
 * or MTOPERROR values for one request. Nothing here runs; other code reads the fields directly
 * through the class name. Every static final field with a constant initializer is a compile-time
 * constant, so javac copies its value into each class that uses it, and a changed value only
 * reaches classes that are recompiled afterwards. The four fields without final (TTID,
 * soldNumberStr, CHANNEL_ID, isCloseComingSoon) are instead read at run time and can be reassigned
 * by any code, so every reader sees the latest assignment.
 */
package com.taobao.quatavio.mlscan.utils;

/**
 * The class declares no constructor, so Java supplies a public no-argument one; an instance would
 * carry no state of its own, since every field is static.
 */
public class Constant {

    /**
     * 端内跳入小程序扫码未生成码的情况下 ，标志已经生成过码
     **/
    public static final String FIRSAT_GENERATE_CODE = "is_first_generate_code";
    /**
     * The value "city_code" differs from "CITY_CODE_KEY", the value of LOCATION_CITY_CODE_KEY
     * further down; string keys are case-sensitive, so the two constants address separate entries,
     * and a value written under one is not found under the other.
     */
    public static final String CITY_CODE_KEY = "city_code";
    /**
     * Not final, so code can reassign it at run time and every later read gets the new value; the
     * string ends with an underscore, so any text concatenated onto it follows the underscore
     * directly.
     */
    public static String TTID = "@quatavio_android_";
    /**
     * If used as an Android Intent action, matching is an exact string comparison, so the sender
     * and every receiver must refer to this same constant; a hand-typed copy that differs by one
     * character would never match.
     */
    public static final String BROARDCAST_EXTI_APP = "com.taobao.quatavio.action.BROARDCAST_EXTI_APP";
    /**
     * A format pattern with one %s slot: String.format(Constant.soldNumberStr, 25) gives "已售25份".
     * Because the field is not final, a reassignment changes the pattern for every later call; a
     * replacement with two %s and one argument throws MissingFormatArgumentException, while one
     * with no %s silently drops the number.
     */
    public static String soldNumberStr = "已售%s份";
    public static final String SEARCH_TEXT_KEY = "search_text";
    /**
     * Unlike XIAOMI_CHANNEL_ID just below, this channel value is not final, so readers get
     * whatever was last assigned rather than the initial "701103".
     */
    public static String CHANNEL_ID = "701103";
    public static final String XIAOMI_CHANNEL_ID = "700502";
    public static final String VERSION_NAME = "last_version_code";
    public static final String GROUP_ID = "miaojie-android";
    public static final String APP_TAG_MJ = "MJ";
    /**
     * A prefix rather than a whole key: "MALL_FLOOR_" + "12" gives "MALL_FLOOR_12", so each
     * distinct suffix forms its own key, and a suffix of "" leaves just the prefix as a key of its
     * own.
     */
    public static final String MALL_FLOOR_KEY_PREFIX = "MALL_FLOOR_";

    public static final int EXCEPTION = 39312;
    public static final int NETWORK_UNAVAILABLE = 39313;

    /**
     * Result codes here sit in adjacent numbers per request, in this group 90001 for success,
     * 90002 for error and 90003 for no data, so each outcome of one request has its own distinct
     * value.
     */
    public static final int FIRST_SCREEN_GET_DATA_SUCCESS = 90001;
    public static final int FIRST_SCREEN_GET_DATA_ERROR = 90002;
    public static final int FIRST_SCREEN_GET_NOT_DATA = 90003;


    public static final String SCAN_RESULT = "scan_result";
    public static final int XIAODIAN_TID_QUERY_SUCCESS = 90506;
    public static final int XIAODIAN_TID_QUERY_ERROR = 90507;
    public static final int CHECK_LOGOFF_STATUS_SUCCESS = 90516;
    public static final int CHECK_LOGOFF_STATUS_ERROR = 90517;
    public static final int GET_USERPHONE_SUCCESS = 11056;
    public static final int GET_USERPHPONE_FAILED = 11057;
    public static final int GET_MESSAGES_SUCCESS = 11052;
    public static final int GET_MESSAGES_FAILED = 11053;
    public static final int READ_MESSAGES_SUCCESS = 11058;
    public static final int READ_MESSAGES_FAILED = 11059;
    public static final int DELETE_MESSAGES_SUCCESS = 11072;
    public static final int DELETE_MESSAGES_FAILED = 11073;
    public static final int GET_ALIPAY_SUCCESS = 11074;
    public static final int GET_ALIPAY_FAILED = 11075;
    public static final int QUERY_ORDER_SUCCESS = 11076;
    public static final int QUERY_ORDER_FAILED = 11077;
    public static final int DO_PAY_SUCCESS = 11078;
    public static final int DO_PAY_FAILED = 11079;
    public static final int SCAN_QUEUE_SUCCESS = 11050;
    public static final int SCAN_QUEUE_FAILED = 11051;
    public static final int ALIVE_FLOAT_INFO_QUERY_SUCCESS = 90106;
    public static final int ALIVE_FLOAT_INFO_QUERY_ERROR = 90107;
    public static final int ADDRESS_AUTH_SUCCESS = 90111;
    public static final int ADDRESS_AUTH_ERROR = 90112;

    public static final String HTTP = "http://";
    public static final String USER_PUBLISH_AGREEMENT_URL = "https://pages.example/agreement/publish";
    public static final String MEMBER_AGREEMENT_SHORT_URL = "https://terms.example/agreement/member.html";
    public static final String PRIVATE_URL = "https://terms.example/agreement/privacy.html";
    /**
     * Equal to PRIVATE_URL character for character, so either constant currently opens the same
     * page; they are separate fields, so editing one leaves the other unchanged.
     */
    public static final String PRIVATE_SHORT_URL = "https://terms.example/agreement/privacy.html";
    public static final String USER_AGREEMENT_URL = "https://terms.example/agreement/user.html";
    /**
     * Stands to USER_AGREEMENT_URL as PRIVATE_SHORT_URL does to PRIVATE_URL: the text is identical
     * now, but each field is edited on its own.
     */
    public static final String USER_AGREEMENT_SHORT_URL = "https://terms.example/agreement/user.html";

    //页面第一次获取数据成功
    public static final int INSTANCE_CAN_USE_GET_DATA_SUCCESS = 90103;
    //获取短链接失败
    public static final int CREATE_SHORT_LINK_ERROR = 90104;
    //获取短链接成功但是没有数据
    public static final int CREATE_SHORT_LINK_NO_DATA = 90105;
    //小店，获取到config数据
    public static final int GET_CONFIG_SUCCESS = 61078;
    //获取config联网失败或者数据为空
    public static final int GET_CONFIG_ERROR = 61079;

    public static final int SHOW_SET_PACKAGE_SUCCESS = 61044;
    public static final int SHOW_SET_PACKAGE_ERROR = 61045;

    /**
     * Holds 90103, the same value as INSTANCE_CAN_USE_GET_DATA_SUCCESS above, so a comparison with
     * one also matches the other, and a single switch cannot list both as case labels because
     * javac rejects duplicate labels.
     */
    public static final int CREATE_SHORT_LINK_SUCCESS = 90103;

    public static final String TIP = "TIP";
    public static final String TIP_SECOND = "TIP_SECOND";
    public static final String HIDDEN_ALL = "HIDDEN_ALL";
    public static final String HIDDEN_MANAUAL_TIP = "HIDDEN_MANAUAL_TIP";
    public static final String HIDDEN_TIP_FIRST = "HIDDEN_TIP_FIRST";
    public static final String HIDDEN_TIP_SECOND = "HIDDEN_TIP_SECOND";

    public static final String NAV_TITLE = "NAV_TITLE";

    /**
     * The plain, SIMULATION_ and REAL_ location keys are all different strings, so a value saved
     * under the simulated key never overwrites or appears under the plain key; readers must choose
     * the key deliberately.
     */
    public static final String LOCATION_LONGITUDE_KEY = "LONGITUDE_KEY";
    public static final String LOCATION_LATITUDE_KEY = "LATITUDE_KEY";

    public static final String SIMULATION_LOCATION_LONGITUDE_KEY = "SIMULATION_LONGITUDE_KEY";
    public static final String SIMULATION_LOCATION_LATITUDE_KEY = "SIMULATION_LATITUDE_KEY";

    public static final String LOCATION_CITY_CODE_KEY = "CITY_CODE_KEY";
    public static final String LOCATION_CITY_NAME_KEY = "CITY_NAME_KEY";
    public static final String LOCATION_CITY_ID_KEY = "CITY_ID_KEY";

    /**
     * Each REAL_ key is the matching LOCATION_CITY key's value with "REAL_" prepended, for example
     * "CITY_CODE_KEY" becomes "REAL_CITY_CODE_KEY", so the two sets of entries never collide.
     */
    public static final String LOCATION_REAL_CITY_CODE_KEY = "REAL_CITY_CODE_KEY";
    public static final String LOCATION_REAL_CITY_NAME_KEY = "REAL_CITY_NAME_KEY";
    public static final String LOCATION_REAL_CITY_ID_KEY = "REAL_CITY_ID_KEY";

    public static final String MESSAGE_CONTENT_URL = "message_content_url";
    public static final String COUPON_AUTH_CODE = "authCode";
    public static final String CHANNEL = "channel";
    public static final String COUPONCHANNEL = "couponChannel";
    public static final String RATIO = "ratio";
    public static final String SCAN_STOCK_CHECKING_URL = "embedUrl";
    public static final String SCAN_STOCK_BIZ_URL = "bizUrl";
    public static final String MESSAGE_ID = "message_id";
    //路由
    public static final String SNAPSHOPID = "snapshotId";
    public static final String SCAN_ROUTETYPE = "routeType";
    public static final String H5_HTML_TEXT_KEY = "load_data_key";
    public static final String H5_URL_LOADING_TITLE_KEY = "title_key";
    public static final String H5_CROP_IMAGE_KEY = "CROP_IMAGE";

    public static final String H5_OPEN_CROP_IMAGE_ACTION = "com.taobao.shoppingmanagement.CROP_IMAGE_ACTION";

    public static final int IMAGE_CROP_SIZE = 640;

    public static final int REQUEST_CODE_SCAN = 101;
    /**密码支付 返回码 **/
    public static final int RESULT_CODE = 10;
    /**
     * Holds the same 10 as RESULT_CODE above, so a check against either constant accepts the same
     * results; RETURN_PAY_REQUEST_CODE is 11, so the request and result values here differ by one.
     */
    public static final int RETURN_PAY_RESULT_CODE = 10;
    public static final int RETURN_PAY_REQUEST_CODE = 11;

    //扫码扣库存
    public static final String SCAN_PAY_FLAG = "scan_pay_flag";

    public static final String H5_SEARCH_MODE_KEY = "h5_search_mode_key";
    //扫码模式，0：二维码+文本模式，1：条形码模式，2：2维码+条形码模式
    public static final String SCAN_MODE = "scan_mode";
    /**
     * These three ints are the values listed for the SCAN_MODE key in the comment above; a stored
     * value outside 0 to 2 matches none of them.
     */
    public static final int SCAN_MODE_SELECT_QR = 0;
    public static final int SCAN_MODE_SELECT_BARCODE = 1;
    public static final int SCAN_MODE_SELECT_QRANDBARCODE = 2;
    //页面类型
    public static final String TAB_INFO = "TAB_INFO";

    public static final String H5_URL_ADDRESS_KEY = "load_url_key";
    public static final String H5_URL_ADDRESS_MEIWEI = "h5_url_address_meiwei";
    /**
     * A String holding "1", not a boolean and not final; compare it with equals, since == compares
     * references and a "1" built at run time, such as one parsed from input, can be a different
     * object with the same text.
     */
    public static String isCloseComingSoon = "1";
    public static final String WIFI_CONNECT_INTENT_KEY = "wifi_status_key";
    public static final String WIFI_STATUS = "com.android.net.WIFI_STATUS";
    /**
     * Declared long rather than int, so it can be added to or compared with other long values
     * without a cast; the code attaches no unit to 2000.
     */
    public static final long DOUBLE_CLICK_FINISH_TIME = 2000;
    //小店，获取收费规则返回数据
    public static final int GET_CHARGERULE_SUCCESS = 90025;
    //小店，获取收费规则接口错误
    public static final int GET_CHARGERULE_ERROR = 90026;
    //小店，获取收费规则数据为空
    public static final int GET_CHARGERULE_NOT_DATA = 90027;
    //优惠劵,打折
    public static final int DISCOUNT_RULE_SUCESS = 90047;
    //获取折扣规则失败
    public static final int DISCOUNT_RULE_ERROR = 90048;
    //付款码返回数据
    public static final int DISCOUNT_CODE_SUCCESS = 90016;
    //付款码返回错误
    public static final int DISCOUNT_CODE_ERROR = 90017;
    //付款码返回成功但没有具体数据
    public static final int DISCOUNT_CODE_NOT_DATA = 90018;
    //会员码返回返回数据
    public static final int DISCOUNT_MEMBER_SUCCESS = 90013;
    //会员码返回错误
    public static final int DISCOUNT_MEMBER_ERROR = 90014;
    //会员码返回成功但没有具体数据
    public static final int DISCOUNT_MEMBER_NOT_DATA = 90015;
    public static final int APPLICABLE_STORES_GET_DATA_SUCCESS = 90094;
    public static final int APPLICABLE_STORES_GET_DATA_ERROR = 90095;
    public static final int APPLICABLE_STORES_GET_NOT_DATA = 90096;
    /**
     * 80096 and 80097 are reused by SAVE_USERCONFIG_MALLLIST_SUCCESS and
     * SAVE_USERCONFIG_MALLLIST_FAILED further down, so a check for 80097 is true for either
     * meaning, and one switch cannot hold both groups as case labels.
     */
    public static final int QUERY_CONFIRMORDER_MTOPERROR = 80096;
    public static final int QUERY_CONFIRMORDER_SUCCESS = 80097;
    public static final int QUERY_CONFIRMORDER_ERROR = 80098;
    public static final int CONFIRM_PAY_MTOPERROR = 80099;
    public static final int CONFIRM_PAY_ERROR = 800100;
    public static final int CONFIRM_PAY_SUCCESS = 800101;
    public static final int WAIT_CONFIRMORDER_MTOPERROR = 80105;
    public static final int WAIT_CONFIRMORDER_ERROR = 80106;
    public static final int WAIT_CONFIRMORDER_SUCCESS = 80107;
    public static final int RECAL_RIGHTS_MTOPERROR = 80108;
    public static final int RECAL_RIGHTS_ERROR = 80109;
    public static final int RECAL_RIGHTS_SUCCESS = 80110;
    public static final int QUERYORDER_AFTERPAID_MTOPERROR = 80111;
    public static final int QUERYORDER_AFTERPAID_ERROR = 80112;
    public static final int QUERYORDER_AFTERPAID_SUCCESS = 80113;
    public static final int QUERY_GOODS_BYCONDITIONS_SUCCESS = 80238;
    public static final int QUERY_GOODS_BYCONDITIONS_FAILED = 80239;
    /**
     * Its partner BOUGHT_LIST_MTOPERROR is declared further down with 80119; no constant in this
     * class holds 80118.
     */
    public static final int BOUGHT_LIST_SUCCESS = 80117;
    //停车记录
    public static final int PAID_PARKING_SUCCESS = 11068;
    public static final int PAID_PARKING_FAILED = 11069;
    public static final int GET_MYINFO_SUCCESS = 11070;
    public static final int GET_MYINFO_FAILED = 11071;

    public static final int BOUGHT_LIST_MTOPERROR = 80119;
    /**
     * Here the numbering runs downward, 80211 for MTOPERROR, 80210 for error and 80209 for
     * success, and the detail, refund and cancel groups below also give success the lowest value,
     * while the confirm-order groups above do not; the position of a value within its group
     * therefore says nothing about its meaning, so always compare against the named constant.
     */
    public static final int QUERY_FLASHPAYRIGHTS_MTOPERROR = 80211;
    public static final int QUERY_FLASHPAYRIGHTS_ERROR = 80210;
    public static final int QUERY_FLASHPAYRIGHTS_SUCCESS = 80209;
    public static final int BOUGHT_DETAIL_ERROR = 80201;
    public static final int BOUGHT_DETAIL_MTOPERROR = 80202;
    public static final int BOUGHT_DETAIL_SUCCESS = 80200;
    public static final int REFUND_RIGHTSORDER_MTOPERROR = 80231;
    public static final int REFUND_RIGHTSORDER_ERROR = 80230;
    public static final int REFUND_RIGHTSORDER_SUCCESS = 80229;
    public static final int CANCEL_RIGHTSORDER_MTOPERROR = 80228;
    public static final int CANCEL_RIGHTSORDER_ERROR = 80227;
    public static final int CANCEL_RIGHTSORDER_SUCCESS = 80226;
    /**
     * Unlike the refund and cancel groups just above, this group counts upward and gives success
     * the highest value, 80234.
     */
    public static final int QUERYRIGHTSREFUND_AFTERPAID_MTOPERROR = 80232;
    public static final int QUERYRIGHTSREFUND_AFTERPAID_ERROR = 80233;
    public static final int QUERYRIGHTSREFUND_AFTERPAID_SUCCESS = 80234;
    public static final int GOOD_CONFIRM_LOGISTIC_SUCCESS = 80250;
    public static final int GOOD_CONFIRM_LOGISTIC_FAILED = 80251;
    public static final int GOOD_CONFIRM_LOGISTIC_MTOPERROR = 80252;
    public static final int GETTRADE_PAYSIGN_MTOPERROR = 80222;
    public static final int GETTRADE_PAYSIGN_SUCCESS = 80220;
    public static final int GETTRADE_PAYSIGN_NODATA = 80221;

    public static final int HAS_ATTENTION_SHOP_ITEM_SUCCESS = 80003;
    public static final int HAS_ATTENTION_SHOP_ITEM_ERROR = 80004;
    public static final int ATTENTION_MALL_ITEM_SUCCESS = 80009;
    public static final int ATTENTION_MALL_ITEM_ERROR = 80010;
    public static final int ATTENTION_STAR_ITEM_SUCCESS = 80015;
    public static final int ATTENTION_STAR_ITEM_ERROR = 80016;
    public static final int LIKE_FEED_SUCCESS = 80030;
    public static final int LIKE_FEED_ERROR = 80031;
    public static final int LIKE_FEED_DELETED = 80033;

    public static final int ATTENTION_LEAD_LIST_SUCCESS = 80047;
    public static final int ATTENTION_LEAD_LIST_ERROR = 80048;

    public static final int USER_PROFILE_SUCCESS = 80064;
    public static final int USER_PROFILE_FAILED = 80065;

    public static final int PRIVILEGE_USER_SUCCESS = 80057;
    public static final int PRIVILEGE_USER_FAILED = 80058;
    public static final int PRIVILEGE_USER_NO_DATA = 80059;


    public static final int MALL_DETAIL_GETALL_ERROR = 61013;
    public static final int MALL_DETAIL_GETALL_SUCCESS = 61012;
    public static final int QUERY_MALLLIST_SUCCESS = 61035;
    public static final int QUERY_MALLLIST_FAILED = 61036;
    public static final int QUERY_USERCONFIG_MALLLIST_SUCCESS = 70012;
    public static final int QUERY_USERCONFIG_MALLLIST_FAILED = 70013;
    public static final int SAVE_USERCONFIG_MALLLIST_SUCCESS = 80096;
    public static final int SAVE_USERCONFIG_MALLLIST_FAILED = 80097;

    public static final int MALL_SEARCH_CATEGORY_SUCCESS = 61037;
    public static final int MALL_SEARCH_CATEGORY_ERROR = 61038;
    public static final int MALL_SEARCH_CATEGORY_NOT_DATA = 61039;
    public static final int SEARCH_DATA_SUCCESS = 61027;
    public static final int SEARCH_DATA_ERROR = 61028;
    public static final int SEARCH_NOT_DATA = 61029;


    public static final int SHOP_LIST_DATA_SUCCESS = 61030;
    public static final int SHOP_LIST_DATA_ERROR = 61031;
    public static final int SHOP_LIST_NOT_DATA = 61032;
    public static final int BRAND_DETAIL_GET_DATA_SUCCESS = 61033;
    public static final int BRAND_DETAIL_GET_DATA_ERROR = 61034;


    public static final int BRAND_FEEDS_MORE_ERROR = 61047;
    public static final int BRAND_FEEDS_MORE_SUCCESS = 61046;
    public static final int BRAND_FEEDS_MORE_NOT_DATA = 61048;

    public static final String SHAREPREFERENCE_DB_NAME = "shopping_streets";
    public static final String MALL_ID_KEY = "mall_id_key";
    public static final String BRAND_ID_KEY = "brand_id_key";

    public static final String INSTANCE_ID_KEY = "instanceId";
    public static final String EXTERNAL_NAV_URL = "external_nav_url";

    public static final int SHOP_LIST_GET_POI_INFO_SUCCESS = 20000;
    public static final int SHOP_LIST_GET_POI_INFO_ERROR = 20001;

    public static final int MERCHANT_ONE_INFO_SUCCESS = 11010;
    public static final int MERCHANT_ONE_INFO_FAILED = 11011;
    public static final int QUEUE_NUMBER_SUCCESS = 11012;
    public static final int QUEUE_NUMBER_FAILED = 11013;
    public static final int CANCEL_QUEUE_SUCCESS = 11014;
    public static final int CANCEL_QUEUE_FAILED = 11015;

    public static final int UPDATE_USER_SUCCESS = 11020;
    public static final int UPDATE_USER_FAILED = 11021;
    public static final int UPDATE_USER_ERROR = 11022;

    public static final int QUEUE_ORDER_SUCCESS = 11032;
    public static final int QUEUE_ORDER_FAILED = 11033;
    public static final int REQUEST_SMS_SUCCESS = 11034;
    public static final int REQUEST_SMS_FAILED = 11035;
    public static final int SMS_VERIFY_SUCCESS = 11036;
    public static final int SMS_VERIFY_FAILED = 11037;


    public static final int GET_CITY_LIST_SUCCESS = 10107;
    public static final int GET_CITY_LIST_FAILED = 10108;

    /**
     * Both ends carry a slash, so a file name appended directly becomes its own path segment.
     * Removing the trailing slash would join the name onto "quatavio".
     */
    public static final String CACHE_BLURED_IMAGE_PATH = "/quatavio/";

    public static final int FANS_LIST_SUCCESS = 11040;
    public static final int FANS_LIST_FAILED = 11041;


    public static final String FROM_CASHIER = "FROM_CASHIER";

    public static final String WEEX_CACHE_MANAGER_KEY = "WEEX_CACHE_MANAGER_KEY_1";

    public static final String DAILY_WEEX_DEBUG_MODE = "DAILY_WEEX_DEBUG_MODE";
    public static final String DAILY_IP_ADDRESS = "DAILY_IP_ADDRESS";

    /**
     * Same slash rule as CACHE_BLURED_IMAGE_PATH, and it sits under the same "/quatavio/"
     * segment.
     */
    public static final String UC_ZIP_SO_PATCH = "/quatavio/ucso/";

    public static final String FROM_PUSH_MESSAGE = "from_push_message";

    public static final String USER_CHANGED_ID = "user_changed_id";
    public static final String USER_CHANGED_TYPE = "user_changed_type";
    public static final String FEED_CHANGED_ID = "feed_changed_id";
    public static final String FEED_CHANGED_TYPE = "feed_changed_type";
    public static final String ACTION_USER_CHANGED = "com.taobao.quatavio.user.changed";
    public static final String ACTION_FEED_CHANGED = "com.taobao.quatavio.feed.changed";

    public static final String MJ_Notification_InBackGround = "mj_notification_inBackground";

    public static final String INTIME_MERCHANT = "INTIME-MERCHANT";
    /**
     * The escaped quotes make the run-time value the JSON text {"type":8}, an object with a single
     * "type" field holding the number 8, not the string "8", so a reader that expects a string
     * there has to convert it.
     */
    public static final String INTIME_MERCHANT_VALUE = "{\"type\":8}";

    //bizcode
    public static final String FILE_UPLOAD_BIZCODE = "guangjieshenqi";

    //首页，浮条获取到数据
    public static final int HOME_FLOAT_STRIPE_SUCCESS = 90656;
    //首页，浮条获取数据联网没有数据
    public static final int HOME_FLOAT_STRIPE_NO_DATA = 90657;
    //首页，浮条获取数据联网失败
    public static final int HOME_FLOAT_STRIPE_GET_ERROR = 90658;

    public static final int GUIDER_TAB_BAR_IMG_GET_SUCCESS = 90556;
    public static final int GUIDER_TAB_BAR_IMG_GET_NO_DATA = 90557;
    public static final int GUIDER_TAB_BAR_IMG_GET_ERROR = 90558;

    public static final int GUIDER_TAB_BAND_IMG_GET_SUCCESS = 90561;
    public static final int GUIDER_TAB_BAND_IMG_GET_NO_DATA = 90562;
    public static final int GUIDER_TAB_BAND_IMG_GET_ERROR = 90563;


    public static final int HOME_HEADER_GET_SUCCESS = 90666;

    public static final int HOME_HEADER_GET_ERROR = 90668;
    public static final String INPUT_TIP = "INPUT_TIP";
    public static final String INPUT_PLACEHOLDER = "INPUT_PLACEHOLDER";
    public static final String MANUAL_TIP = "MANUAL_TIP";
    public static final String XIAODIAN_DIALOG = "XIAODIAN_DIALOG";

    public static final String IS_DIRECT_MODE = "is_direct";



    public static final String NATIVE_CACHE_BARCODE_KEY = "NATIVE_CACHE_BARCODE_KEY";
    public static final String IS_SUPPORTMULTISHOPPINGCODE = "IS_SUPPORTMULTISHOPPINGCODE";
    public static final String PARK_CHARGE_PARAM = "park_charge_param";

    public static final String MALL_ID = "mall_id";

    public static final int FORM_PUSH = 1;

    public static final String H5_DISABLE_REFRESH = "h5_disable_refresh";

    public static final int MY_WALLET_CURRENT_GET_DATA_SUCCESS = 90079;
    public static final int MY_WALLET_CURRENT_GET_DATA_ERROR = 90080;
    public static final int MY_WALLET_HISTORY_GET_DATA_SUCCESS = 90082;
    public static final int MY_WALLET_HISTORY_GET_DATA_ERROR = 90083;
    public static final int RIGHTS_RECEIVE_GET_DATA_SUCCESS = 90085;
    public static final int RIGHTS_RECEIVE_GET_DATA_ERROR = 90086;
    public static final int RIGHTS_CONSUME_GET_DATA_SUCCESS = 90088;
    public static final int RIGHTS_CONSUME_GET_DATA_ERROR = 90089;
    public static final int OUT_DOOR_BRANDS_GET_DATA_SUCCESS = 90058;
    public static final int OUT_DOOR_BRANDS_GET_DATA_ERROR = 90059;
    public static final int OUT_DOOR_BRANDS_GET_NOT_DATA = 90060;
    public static final int OUT_DOOR_INFO_GET_DATA_SUCCESS = 90061;
    public static final int OUT_DOOR_INFO_GET_DATA_ERROR = 90062;
    public static final int OUT_DOOR_INFO_GET_NOT_DATA = 90063;

    /**
     * The message template values form one block from 7 to 13, split over two runs of
     * declarations; each template has its own number, so all seven can serve as distinct case
     * labels in one switch.
     */
    public static final int MSG_TEMPLATE_ORDER_STATUS = 9;
    public static final int MSG_TEMPLATE_QUEUE_STATUS = 10;
    public static final int MSG_TEMPLATE_BASIC_PRIVILEGE_SENT = 11;
    public static final int MSG_TEMPLATE_ETICKET_OVERDUE = 12;
    public static final int MSG_TEMPLATE_MOVIE_ORDER_STATUS = 13;

    public static final int MSG_TEMPLATE_INSTANT_DISCOUNTS = 8;
    public static final int MSG_TEMPLATE_MARKET_CAMPAIGN = 7;


    public static final int XLIFE_ENCRYPT_DATA_SUCCESS = 100001;
    public static final int XLIFE_ENCRYPT_DATA_FAIL = 100002;


    //绑定车牌后状态为0，未绑定为1
    public static final byte CAR_BINDED = 0;
    /**
     * Declared byte like CAR_BINDED; comparing it with an int such as 1 promotes the byte and
     * works, and both 0 and 1 fit the byte range, so assigning them to a byte variable needs no
     * cast.
     */
    public static final byte CAR_UNBINDIND = 1;

    public static final String MALL_SHOP_ID_KEY = "shop_id_key";


    /**
     * These four are plain lowercase strings, and string comparison is case-sensitive, so "Prod"
     * or "PROD" is not equal to V_PROD.
     */
    public static final String V_DEV = "dev";
    public static final String V_TEST = "test";
    public static final String V_PROD = "prod";
    public static final String V_ENABLE = "enable";

}
