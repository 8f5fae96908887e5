/*
 * Gathers the module's shared literals in one place: string keys for passing values between
 * screens, storage and broadcasts; integer codes that tag each remote call's outcome as success,
 * failure, no data or, for some calls, an MTOPERROR variant; and a few fixed paths, modes and text
 * templates. The class holds no logic, and callers read its static fields directly. Each static
 * final field set from a literal is a compile-time constant, so Java copies its value into every
 * class that reads it, and changing one means recompiling those readers. The four fields not
 * declared final (CHANNEL_ID, TTID, isCloseComingSoon and soldNumberStr) are read at run time and
 * can be reassigned by any code; String.format(soldNumberStr, 5) puts 5 where %s stands.
 */
package com.quanoto.android.miaojie_alipay_bundle.etc;

/**
 * 全局常量
 */
public class Constant {

    //MJ—Notification inBackGround
    public static final String MJ_Notification_InBackGround = "mj_notification_inBackground";
    /**
     * Starts and ends with a slash, so it can be placed directly between a base directory without
     * a trailing slash and a file name: "/data/x" + this + "f" gives "/data/x/quatavio/ucso/f".
     */
    public static final String UC_ZIP_SO_PATCH = "/quatavio/ucso/";

    // 三方调试相关
    public static String CHANNEL_ID = "701103";
    /**
     * Not final, so its value can differ at run time from the literal shown. It ends in an
     * underscore, so text appended directly after it stays visually separated.
     */
    public static String TTID = "@quatavio_android_";
    public static final String CHANNEL = "channel";
    /**
     * Channel identifiers here are strings of digits, not ints. Compare them with equals: == on
     * Strings checks identity, and a value built at run time, for example one parsed from input,
     * would not match.
     */
    public static final String XIAOMI_CHANNEL_ID = "700502";

    /**
     * Shares the "/quatavio/" directory prefix with UC_ZIP_SO_PATCH, so under the same base
     * directory the ucso folder sits inside this one.
     */
    public static final String CACHE_BLURED_IMAGE_PATH = "/quatavio/";

    /**
     * Declared long, so sums and comparisons with other long values stay in long arithmetic
     * without a cast.
     */
    public static final long DOUBLE_CLICK_FINISH_TIME = 2000;

    public static final String MANUAL_TIP = "MANUAL_TIP";

    public static final String FIRSAT_GENERATE_CODE = "is_first_generate_code";

    public static final String INPUT_PLACEHOLDER = "INPUT_PLACEHOLDER";

    /**
     * Includes both slashes of the scheme, so it is prepended directly to a host name with no
     * separator between them.
     */
    public static final String HTTP = "http://";

    /******* 处理三方传入的优惠券码 start*********/
    public static final String COUPONCHANNEL = "couponChannel";//channel渠道
    /**
     * These key strings use different naming styles ("authCode" against "is_direct"), and lookups
     * are case-sensitive. Readers and writers should refer to the constant rather than retyping
     * its text.
     */
    public static final String COUPON_AUTH_CODE = "authCode";
    public static final String IS_DIRECT_MODE = "is_direct";

    /******* 处理三方传入的优惠券码 end*********/
    public static final int QUERY_MALLLIST_SUCCESS = 61035;

    /**
     * Result codes here mostly come in pairs or triples one apart, such as 61035 for success and
     * 61036 for failure. A handler tells outcomes apart only by these int values, so a new code
     * must not equal another code handled by the same receiver. Java also rejects two equal
     * constants used as case labels in one switch.
     */
    public static final int QUERY_MALLLIST_FAILED = 61036;

    public static final String MESSAGE_CONTENT_URL = "message_content_url";

    public static final String NAV_TITLE = "NAV_TITLE";

    public static final String EXTERNAL_NAV_URL = "external_nav_url";

    //更新userProfile
    public static final int UPDATE_USER_SUCCESS = 11020;

    public static final int UPDATE_USER_FAILED = 11021;

    public static final int UPDATE_USER_ERROR = 11022;
    /**
     * "final static" and "static final" mean the same thing in Java; the modifier order has no
     * effect.
     */
    public final static String SEARCH_TEXT_KEY = "search_text";
    public static final String H5_HTML_TEXT_KEY = "load_data_key";
    public static final String H5_URL_ADDRESS_KEY = "load_url_key";
    public static final String H5_URL_ADDRESS_MEIWEI = "h5_url_address_meiwei";
    public static final String H5_CROP_IMAGE_KEY = "CROP_IMAGE";
    public static final String H5_URL_LOADING_TITLE_KEY = "title_key";
    public static final String H5_SEARCH_MODE_KEY = "h5_search_mode_key";
    public static final String H5_DISABLE_REFRESH = "h5_disable_refresh";
    /**
     * An action string like this is matched against a receiver's filter by exact text, so the
     * sender and the receiver must use the same constant.
     */
    public static final String H5_OPEN_CROP_IMAGE_ACTION = "com.taobao.shoppingmanagement.CROP_IMAGE_ACTION";
    //router
    public static final String BRAND_ID_KEY = "brand_id_key";
    public static final String MALL_ID_KEY = "mall_id_key";
    public static final String MALL_SHOP_ID_KEY = "shop_id_key";
    public static final String INSTANCE_ID_KEY = "instanceId";
    /**
     * Data stored under this key is found only under this exact text, including the trailing "_1".
     * Changing the suffix makes earlier entries unreachable through the new key.
     */
    public static final String WEEX_CACHE_MANAGER_KEY = "WEEX_CACHE_MANAGER_KEY_1";
    public static final String WIFI_CONNECT_INTENT_KEY = "wifi_status_key";
    /**
     * Like the other action strings, this must match the registered filter exactly for a broadcast
     * to be delivered.
     */
    public static final String WIFI_STATUS = "com.android.net.WIFI_STATUS";
    //broardcast
    public static final String BROARDCAST_EXTI_APP = "com.taobao.quatavio.action.BROARDCAST_EXTI_APP";
    //homefragement start
    public static final int FIRST_SCREEN_GET_DATA_SUCCESS = 90001;

    public static final int FIRST_SCREEN_GET_DATA_ERROR = 90002;

    public static final int FIRST_SCREEN_GET_NOT_DATA = 90003;
    public static final int INSTANCE_CAN_USE_GET_DATA_SUCCESS = 90103;
    public static final int CREATE_SHORT_LINK_SUCCESS = 90103;

    public static final int CREATE_SHORT_LINK_ERROR = 90104;

    public static final int CREATE_SHORT_LINK_NO_DATA = 90105;

    public static final int APPLICABLE_STORES_GET_DATA_SUCCESS = 90094;

    public static final int APPLICABLE_STORES_GET_DATA_ERROR = 90095;

    public static final int APPLICABLE_STORES_GET_NOT_DATA = 90096;

    public static final int GUIDER_TAB_BAR_IMG_GET_SUCCESS = 90556;

    /**
     * Unlike most triples here, the error code is the highest of the three: success 90556, no data
     * 90557, error 90558. The band triple below runs 90561, 90562, 90563 in the same order.
     */
    public static final int GUIDER_TAB_BAR_IMG_GET_ERROR = 90558;

    public static final int GUIDER_TAB_BAR_IMG_GET_NO_DATA = 90557;

    public static final int GUIDER_TAB_BAND_IMG_GET_SUCCESS = 90561;

    public static final int GUIDER_TAB_BAND_IMG_GET_NO_DATA = 90562;

    public static final int GUIDER_TAB_BAND_IMG_GET_ERROR = 90563;

    public static final int DISCOUNT_MEMBER_SUCCESS = 90013;

    public static final int DISCOUNT_MEMBER_ERROR = 90014;

    public static final int DISCOUNT_MEMBER_NOT_DATA = 90015;

    public static final int DISCOUNT_CODE_SUCCESS = 90016;

    public static final int DISCOUNT_CODE_ERROR = 90017;

    public static final int DISCOUNT_CODE_NOT_DATA = 90018;

    public static final int DISCOUNT_RULE_SUCESS = 90047;

    public static final int DISCOUNT_RULE_ERROR = 90048;
    public static final int CHECK_LOGOFF_STATUS_SUCCESS = 90516;
    public static final int CHECK_LOGOFF_STATUS_ERROR = 90517;
    public static final int XIAODIAN_TID_QUERY_SUCCESS = 90506;
    public static final int XIAODIAN_TID_QUERY_ERROR = 90507;
    /**
     * A string key placed among the int result codes; it belongs with the other keys, not the
     * message codes.
     */
    public static final String XIAODIAN_DIALOG = "XIAODIAN_DIALOG";
    public static final int ALIVE_FLOAT_INFO_QUERY_SUCCESS = 90106;
    public static final int ALIVE_FLOAT_INFO_QUERY_ERROR = 90107;
    //第三方授权
    public static final int ADDRESS_AUTH_SUCCESS = 90111;
    public static final int ADDRESS_AUTH_ERROR = 90112;
    //home fragement end

    //横幅广告栏首页flag
    public static final int HOME_FLOAT_STRIPE_SUCCESS = 90656;
    public static final int HOME_FLOAT_STRIPE_NO_DATA = 90657;
    public static final int HOME_FLOAT_STRIPE_GET_ERROR = 90658;
    public static final int HOME_HEADER_GET_SUCCESS = 90666;
    public static final int HOME_HEADER_GET_ERROR = 90668;
    /**
     * Home Info
     * 获取室外品牌tab
     */
    public static final int OUT_DOOR_BRANDS_GET_DATA_SUCCESS = 90058;
    public static final int OUT_DOOR_BRANDS_GET_DATA_ERROR = 90059;
    public static final int OUT_DOOR_BRANDS_GET_NOT_DATA = 90060;

    /**
     * 室外品牌详情
     */
    public static final int OUT_DOOR_INFO_GET_DATA_SUCCESS = 90061;
    public static final int OUT_DOOR_INFO_GET_DATA_ERROR = 90062;
    public static final int OUT_DOOR_INFO_GET_NOT_DATA = 90063;

    public static final int MY_WALLET_CURRENT_GET_DATA_SUCCESS = 90079;
    public static final int MY_WALLET_CURRENT_GET_DATA_ERROR = 90080;

    public static final int MY_WALLET_HISTORY_GET_DATA_SUCCESS = 90082;
    public static final int MY_WALLET_HISTORY_GET_DATA_ERROR = 90083;

    public static final int RIGHTS_RECEIVE_GET_DATA_SUCCESS = 90085;
    public static final int RIGHTS_RECEIVE_GET_DATA_ERROR = 90086;

    public static final int RIGHTS_CONSUME_GET_DATA_SUCCESS = 90088;
    public static final int RIGHTS_CONSUME_GET_DATA_ERROR = 90089;

    public static final int GET_CHARGERULE_SUCCESS = 90025;
    public static final int GET_CHARGERULE_ERROR = 90026;
    public static final int GET_CHARGERULE_NOT_DATA = 90027;
    public static final int MALL_SEARCH_CATEGORY_SUCCESS = 61037;
    public static final int MALL_SEARCH_CATEGORY_ERROR = 61038;
    public static final int MALL_SEARCH_CATEGORY_NOT_DATA = 61039;

    public static final int MALL_DETAIL_GETALL_SUCCESS = 61012;

    public static final int MALL_DETAIL_GETALL_ERROR = 61013;

    public static final int BRAND_DETAIL_GET_DATA_SUCCESS = 61033;

    public static final int BRAND_DETAIL_GET_DATA_ERROR = 61034;

    public static final int SHOP_LIST_DATA_SUCCESS = 61030;

    public static final int SHOP_LIST_DATA_ERROR = 61031;

    public static final int SHOP_LIST_NOT_DATA = 61032;

    /**
     * These two codes lie in the 20000 range, outside the 61xxx range of the shop-list codes
     * around them.
     */
    public static final int SHOP_LIST_GET_POI_INFO_SUCCESS = 20000;

    public static final int SHOP_LIST_GET_POI_INFO_ERROR = 20001;

    public static final int SEARCH_DATA_SUCCESS = 61027;

    public static final int SEARCH_DATA_ERROR = 61028;

    public static final int SEARCH_NOT_DATA = 61029;

    public static final int BRAND_FEEDS_MORE_SUCCESS = 61046;

    public static final int BRAND_FEEDS_MORE_ERROR = 61047;

    public static final int BRAND_FEEDS_MORE_NOT_DATA = 61048;

    public static final int SHOW_SET_PACKAGE_SUCCESS = 61044;

    public static final int SHOW_SET_PACKAGE_ERROR = 61045;

    /**
     * 获取weex配置信息
     */
    public static final int GET_CONFIG_SUCCESS = 61078;
    public static final int GET_CONFIG_ERROR = 61079;

    /*******移动api start*********/
    //获取城市列表
    public static final int GET_CITY_LIST_SUCCESS = 10107;

    public static final int GET_CITY_LIST_FAILED = 10108;

    //获取商场信息
    public static final int MERCHANT_ONE_INFO_SUCCESS = 11010;

    public static final int MERCHANT_ONE_INFO_FAILED = 11011;

    //获取商铺排队信息
    public static final int QUEUE_NUMBER_SUCCESS = 11012;

    public static final int QUEUE_NUMBER_FAILED = 11013;

    //取消排队
    public static final int CANCEL_QUEUE_SUCCESS = 11014;

    public static final int CANCEL_QUEUE_FAILED = 11015;

    //获取消息列表
    public static final int GET_MESSAGES_SUCCESS = 11052;

    public static final int GET_MESSAGES_FAILED = 11053;

    //删除消息
    public static final int DELETE_MESSAGES_SUCCESS = 11072;

    public static final int DELETE_MESSAGES_FAILED = 11073;

    //阅读消息
    public static final int READ_MESSAGES_SUCCESS = 11058;

    public static final int READ_MESSAGES_FAILED = 11059;

    //扫码取号
    public static final int SCAN_QUEUE_SUCCESS = 11050;

    public static final int SCAN_QUEUE_FAILED = 11051;

    //粉丝列表
    public static final int FANS_LIST_SUCCESS = 11040;

    public static final int FANS_LIST_FAILED = 11041;

    //商户发起排队
    public static final int QUEUE_ORDER_SUCCESS = 11032;

    public static final int QUEUE_ORDER_FAILED = 11033;

    //获取验证码
    public static final int REQUEST_SMS_SUCCESS = 11034;

    public static final int REQUEST_SMS_FAILED = 11035;

    //验证验证码
    public static final int SMS_VERIFY_SUCCESS = 11036;

    public static final int SMS_VERIFY_FAILED = 11037;

    //获取用户手机号
    public static final int GET_USERPHONE_SUCCESS = 11056;

    public static final int GET_USERPHPONE_FAILED = 11057;

    //我的信息
    public static final int GET_MYINFO_SUCCESS = 11070;

    public static final int GET_MYINFO_FAILED = 11071;

    //我的订单开始支付
    public static final int DO_PAY_SUCCESS = 11078;

    public static final int DO_PAY_FAILED = 11079;

    //我的订单查询订单状态
    public static final int QUERY_ORDER_SUCCESS = 11076;

    public static final int QUERY_ORDER_FAILED = 11077;

    //获取支付宝自动续费协议号
    public static final int GET_ALIPAY_SUCCESS = 11074;

    public static final int GET_ALIPAY_FAILED = 11075;

    //非法响应，数据解析失败等
    public static final int EXCEPTION = 39312;

    //网络不可用或读取流异常
    public static final int NETWORK_UNAVAILABLE = 39313;

    /**
     * Two separate sets of city code, id and name keys, the LOCATION_ set and the LOCATION_REAL_
     * set. Every key text differs, so both sets can be held side by side in one key-value store
     * without overwriting each other.
     */
    public static final String CITY_CODE_KEY = "city_code";
    public static final String IS_SUPPORTMULTISHOPPINGCODE = "IS_SUPPORTMULTISHOPPINGCODE";
    public static final String LOCATION_CITY_CODE_KEY = "CITY_CODE_KEY";
    public static final String LOCATION_CITY_ID_KEY = "CITY_ID_KEY";
    public static final String LOCATION_CITY_NAME_KEY = "CITY_NAME_KEY";
    public static final String LOCATION_REAL_CITY_CODE_KEY = "REAL_CITY_CODE_KEY";
    public static final String LOCATION_REAL_CITY_ID_KEY = "REAL_CITY_ID_KEY";
    public static final String LOCATION_REAL_CITY_NAME_KEY = "REAL_CITY_NAME_KEY";

    /**
     * Latitude and longitude are stored under separate keys. The SIMULATION_ keys further down use
     * different text, so simulated and real coordinates do not overwrite each other.
     */
    public static final String LOCATION_LATITUDE_KEY = "LATITUDE_KEY";
    public static final String LOCATION_LONGITUDE_KEY = "LONGITUDE_KEY";

    public static final String SCAN_MODE = "scan_mode";
    /**
     * The hex literals are plain small ints: 0x000 is 0, 0x001 is 1 and 0x002 is 2.
     */
    public static final int SCAN_MODE_SELECT_QR = 0x000;  //扫二维码
    public static final int SCAN_MODE_SELECT_BARCODE = 0x001;  //扫条形码
    public static final int SCAN_MODE_SELECT_QRANDBARCODE = 0x002;  //扫二维码和条形码

    public static final int REQUEST_CODE_SCAN = 101;
    /**
     * 0x00A is 10 in decimal.
     */
    public static final int RESULT_CODE = 0x00A;
    public static final String SCAN_RESULT = "scan_result";

    //跳转扫碼契约参数
    public static final String SCAN_PAY_FLAG = "scan_pay_flag";  //之前是否开启扫码的标志
    public static final String SCAN_ROUTETYPE = "routeType";    //routeType交易码
    public static final String SCAN_STOCK_CHECKING_URL = "embedUrl"; //签约页面的本地文件
    public static final String SCAN_STOCK_BIZ_URL = "bizUrl";      //签约地址

    /**
     * The seven template codes are declared out of order, but each value from 7 to 13 appears
     * exactly once.
     */
    public static final int MSG_TEMPLATE_INSTANT_DISCOUNTS = 8;                 //即时打折优惠信息
    public static final int MSG_TEMPLATE_MARKET_CAMPAIGN = 7;                 //市场营销活动
    public static final int MSG_TEMPLATE_BASIC_PRIVILEGE_SENT = 11;            // 基础权益或红包发放
    public static final int MSG_TEMPLATE_ORDER_STATUS = 9;          // 订单状态通知
    public static final int MSG_TEMPLATE_QUEUE_STATUS = 10;          // 排队进度状态通知
    public static final int MSG_TEMPLATE_ETICKET_OVERDUE = 12;          // 电子凭证即将过期或已过期
    public static final int MSG_TEMPLATE_MOVIE_ORDER_STATUS = 13;          // 电影订单状态通知

    public static final String SHAREPREFERENCE_DB_NAME = "shopping_streets";

    //停车缴费
    public static final int PAID_PARKING_SUCCESS = 11068;

    public static final int PAID_PARKING_FAILED = 11069;

    /**
     * This triple runs success 80250, failed 80251 and MTOPERROR 80252, with the gateway error
     * code last.
     */
    public static final int GOOD_CONFIRM_LOGISTIC_SUCCESS = 80250;

    public static final int GOOD_CONFIRM_LOGISTIC_FAILED = 80251;

    public static final int GOOD_CONFIRM_LOGISTIC_MTOPERROR = 80252;

    //调用车牌管理 将车牌与车辆绑定
    public static final byte CAR_BINDED = 0;

    //车辆没有绑定车牌
    public static final byte CAR_UNBINDIND = 1;

    public static final String PARK_CHARGE_PARAM = "park_charge_param";

    public static final int QUERY_USERCONFIG_MALLLIST_SUCCESS = 70012;

    public static final int QUERY_USERCONFIG_MALLLIST_FAILED = 70013;

    public static final int SAVE_USERCONFIG_MALLLIST_SUCCESS = 80096;

    public static final int SAVE_USERCONFIG_MALLLIST_FAILED = 80097;

    /**
     * Any int code compared against FORM_PUSH must equal 1 to match.
     */
    public static final int FORM_PUSH = 1;

    //卖品相关
    public static final String MALL_FLOOR_KEY_PREFIX = "MALL_FLOOR_";

    public static final String INTIME_MERCHANT = "INTIME-MERCHANT";

    /**
     * The backslashes only escape the quotes inside the Java literal. At run time the text is the
     * JSON object {"type":8}, an object with one numeric field.
     */
    public static final String INTIME_MERCHANT_VALUE = "{\"type\":8}";
    public static final String SNAPSHOPID = "snapshotId";



    //开启价格测试
    public static final int CANCEL_RIGHTSORDER_SUCCESS = 80226;
    /**
     * The cancel and refund triples both ascend in the order success, error, MTOPERROR, from 80226
     * to 80231.
     */
    public static final int CANCEL_RIGHTSORDER_ERROR = 80227;
    public static final int CANCEL_RIGHTSORDER_MTOPERROR = 80228;

    public static final int REFUND_RIGHTSORDER_SUCCESS = 80229;
    public static final int REFUND_RIGHTSORDER_ERROR = 80230;
    public static final int REFUND_RIGHTSORDER_MTOPERROR = 80231;
    /**
     * Holds the text "1", not a boolean. Not final, so any code can replace it; compare it with
     * equals, since a replacement built at run time is a different String object.
     */
    public static String isCloseComingSoon = "1";

    public static final String TAB_INFO = "TAB_INFO";

    public static final String SIMULATION_LOCATION_LATITUDE_KEY = "SIMULATION_LATITUDE_KEY";
    public static final String SIMULATION_LOCATION_LONGITUDE_KEY = "SIMULATION_LONGITUDE_KEY";
    //优惠列表
    public static final int QUERYRIGHTSREFUND_AFTERPAID_SUCCESS = 80234;
    /**
     * This triple descends: success 80234, error 80233, MTOPERROR 80232. A handler must go by the
     * values, not assume success is the lowest.
     */
    public static final int QUERYRIGHTSREFUND_AFTERPAID_ERROR = 80233;
    public static final int QUERYRIGHTSREFUND_AFTERPAID_MTOPERROR = 80232;


    //待确认订单列表
    public static final int QUERY_CONFIRMORDER_SUCCESS = 80097;
    public static final int QUERY_CONFIRMORDER_ERROR = 80098;
    public static final int QUERY_CONFIRMORDER_MTOPERROR = 80096;

    //价格测试确认支付
    public static final int CONFIRM_PAY_SUCCESS = 800101;
    public static final int CONFIRM_PAY_ERROR = 800100;
    public static final int CONFIRM_PAY_MTOPERROR = 80099;

    //价格测试已消费优惠
    public static final int QUERYORDER_AFTERPAID_SUCCESS = 80113;
    /**
     * Also descending: success 80113, error 80112, MTOPERROR 80111.
     */
    public static final int QUERYORDER_AFTERPAID_ERROR = 80112;
    public static final int QUERYORDER_AFTERPAID_MTOPERROR = 80111;

    //价格测试已退款
    public static final int BOUGHT_LIST_SUCCESS = 80117;
    /**
     * Only success 80117 and MTOPERROR 80119 are defined for this call; there is no plain error
     * constant.
     */
    public static final int BOUGHT_LIST_MTOPERROR = 80119;

    //价格测试已购详情
    public static final int BOUGHT_DETAIL_SUCCESS = 80200;
    /**
     * Ascends in the order success, error, MTOPERROR: 80200, 80201, 80202.
     */
    public static final int BOUGHT_DETAIL_ERROR = 80201;
    public static final int BOUGHT_DETAIL_MTOPERROR = 80202;

    //钱包详情
    public static final int GETTRADE_PAYSIGN_SUCCESS = 80220;
    /**
     * The middle code of this triple means no data rather than error: 80220 success, 80221 no
     * data, 80222 MTOPERROR.
     */
    public static final int GETTRADE_PAYSIGN_NODATA = 80221;
    public static final int GETTRADE_PAYSIGN_MTOPERROR = 80222;

    // 闪付券闪付权益
    public static final int QUERY_FLASHPAYRIGHTS_SUCCESS = 80209;
    /**
     * Ascending, 80209 to 80211. The two triples that follow descend: 80107 to 80105 and 80110 to
     * 80108.
     */
    public static final int QUERY_FLASHPAYRIGHTS_ERROR = 80210;
    public static final int QUERY_FLASHPAYRIGHTS_MTOPERROR = 80211;

    // 非闪付权益
    public static final int WAIT_CONFIRMORDER_SUCCESS = 80107;
    public static final int WAIT_CONFIRMORDER_ERROR = 80106;
    public static final int WAIT_CONFIRMORDER_MTOPERROR = 80105;

    // 重算优惠
    public static final int RECAL_RIGHTS_SUCCESS = 80110;
    public static final int RECAL_RIGHTS_ERROR = 80109;
    public static final int RECAL_RIGHTS_MTOPERROR = 80108;

    //品牌关注
    public static final int ATTENTION_MALL_ITEM_ERROR = 80010;
    /**
     * Declared after the error code, but success 80009 is the lower value and error 80010 the
     * higher.
     */
    public static final int ATTENTION_MALL_ITEM_SUCCESS = 80009;

    public static final int ATTENTION_STAR_ITEM_SUCCESS = 80015;

    public static final int ATTENTION_STAR_ITEM_ERROR = 80016;

    public static final int ATTENTION_LEAD_LIST_SUCCESS = 80047;
    public static final int ATTENTION_LEAD_LIST_ERROR = 80048;

    public static final int PRIVILEGE_USER_SUCCESS = 80057;
    public static final int PRIVILEGE_USER_FAILED = 80058;
    public static final int PRIVILEGE_USER_NO_DATA = 80059;

    //用户资料
    public static final int USER_PROFILE_SUCCESS = 80064;
    public static final int USER_PROFILE_FAILED = 80065;

    //喜欢
    public static final int LIKE_FEED_SUCCESS = 80030;
    public static final int LIKE_FEED_ERROR = 80031;
    public static final int LIKE_FEED_DELETED = 80033;

    //是否关注品牌门店
    public static final int HAS_ATTENTION_SHOP_ITEM_SUCCESS = 80003;
    public static final int HAS_ATTENTION_SHOP_ITEM_ERROR = 80004;

    //查询购买权益
    public static final int QUERY_GOODS_BYCONDITIONS_SUCCESS = 80238;
    public static final int QUERY_GOODS_BYCONDITIONS_FAILED = 80239;

    //自定义配置Broardcast的Action
    public static final String FEED_CHANGED_ID = "feed_changed_id";
    /**
     * The ID and TYPE extra keys travel with the matching ACTION_ strings below. A receiver for
     * ACTION_FEED_CHANGED reads FEED_CHANGED_ID and FEED_CHANGED_TYPE, and likewise for the user
     * pair.
     */
    public static final String FEED_CHANGED_TYPE = "feed_changed_type";
    public static final String USER_CHANGED_ID = "user_changed_id";
    public static final String USER_CHANGED_TYPE = "user_changed_type";
    public static final String ACTION_FEED_CHANGED = "com.taobao.quatavio.feed.changed";
    public static final String ACTION_USER_CHANGED = "com.taobao.quatavio.user.changed";

    public static final String FROM_PUSH_MESSAGE = "from_push_message";
    /**
     * Stored under the text "last_version_code"; any saved value is found only under that exact
     * key.
     */
    public static final String VERSION_NAME = "last_version_code";

    /**
     * Environment names are compared as lowercase text; "Test" would not equal V_TEST under
     * equals.
     */
    public static final String V_TEST = "test";
    public static final String V_PROD = "prod";
    public static final String V_DEV = "dev";
    public static final String V_ENABLE = "enable";

    public static final String MESSAGE_ID = "message_id";
    public static final String MEMBER_AGREEMENT_SHORT_URL = "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_other/suit_bu1_other202011120928_32270.html";
    public static final String USER_AGREEMENT_SHORT_URL = "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_other/suit_bu1_other202011120928_15865.html";
    public static final String PRIVATE_SHORT_URL = "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_other/suit_bu1_other202102011050_73884.html";
    /**
     * USER_AGREEMENT_SHORT_URL and USER_AGREEMENT_URL hold identical text, as do PRIVATE_SHORT_URL
     * and PRIVATE_URL. Changing one of a pair leaves its twin as it was.
     */
    public static final String USER_AGREEMENT_URL = "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_other/suit_bu1_other202011120928_15865.html";
    public static final String PRIVATE_URL = "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_other/suit_bu1_other202102011050_73884.html";

    //用户发布:微淘授权协议
    public static final String USER_PUBLISH_AGREEMENT_URL = "https://pages.miaostreet.com/wow/z/mjact/s2/danrMWBAZXsJcNKrJ5Mm?wh_biz=tm";

    public static final String  APP_TAG_MJ    =     "MJ";


    /**
     * An int literal, so arithmetic on it with other ints stays in int unless a wider operand is
     * involved.
     */
    public static final int IMAGE_CROP_SIZE = 640;

    /**
     * These tip and hide keys are upper-case strings equal to their own field names. Keeping them
     * apart from the lower-case keys elsewhere avoids accidental collisions in one store.
     */
    public static final String NATIVE_CACHE_BARCODE_KEY = "NATIVE_CACHE_BARCODE_KEY";

    public static final String HIDDEN_TIP_SECOND = "HIDDEN_TIP_SECOND";
    public static final String HIDDEN_TIP_FIRST = "HIDDEN_TIP_FIRST";
    public static final String HIDDEN_ALL = "HIDDEN_ALL";
    public static final String HIDDEN_MANAUAL_TIP = "HIDDEN_MANAUAL_TIP";
    public static final String INPUT_TIP = "INPUT_TIP";
    public static final String TIP = "TIP";
    public static final String TIP_SECOND = "TIP_SECOND";
    /**
     * GROUP_ID and FILE_UPLOAD_BIZCODE are fixed identifier strings passed as given; changing
     * either changes the value every reader sends.
     */
    public static final String GROUP_ID = "miaojie-android";
    public static final String MALL_ID = "mall_id";
    public static final String FILE_UPLOAD_BIZCODE = "guangjieshenqi";

    /**
     * DAILY_IP_ADDRESS and DAILY_WEEX_DEBUG_MODE are key names only; the values stored under them
     * are set elsewhere at run time.
     */
    public static final String DAILY_IP_ADDRESS = "DAILY_IP_ADDRESS";

    public static final String DAILY_WEEX_DEBUG_MODE = "DAILY_WEEX_DEBUG_MODE";
    /**
     * FROM_CASHIER is upper case and RATIO lower case; lookups must use the constants, because
     * case matters.
     */
    public static final String FROM_CASHIER = "FROM_CASHIER";
    public static final String RATIO = "ratio";
    public static final int RETURN_PAY_REQUEST_CODE = 0x00B;
    /**
     * 0x00B is 11 and 0x00A is 10, the same value as RESULT_CODE. A receiver that checks only the
     * result code cannot tell these two apart by that value alone.
     */
    public static final int RETURN_PAY_RESULT_CODE = 0x00A;

    /**
     * Six-digit codes 100001 and 100002, one apart, above the five-digit ranges used by most codes
     * in this class.
     */
    public static final int XLIFE_ENCRYPT_DATA_SUCCESS = 100001;
    public static final int XLIFE_ENCRYPT_DATA_FAIL = 100002;

    public static String soldNumberStr="已售%s份";


}
