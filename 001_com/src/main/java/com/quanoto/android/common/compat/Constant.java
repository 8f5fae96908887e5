/*
 * Holds the values that other parts of the app must agree on. These are integer status codes,
 * mostly in success, error and no-data groups per remote call, plus string keys and action names,
 * agreement page addresses, request and result codes, and a few sizes and flags. Java copies each
 * static final primitive or String set from a literal into every class that reads it, so changing
 * one means rebuilding all its users. Four fields are not final and act as shared mutable state.
 * TTID is filled in from the runtime when this class is first initialized.
 */
package com.quanoto.android.common.compat;

import com.quanoto.android.runtime.environment.IntimeRuntime;

/**
 * Every member is static, so callers use the class only through its name. Reading a compile-time
 * constant here does not trigger class initialization, but reading TTID, CHANNEL_ID, soldNumberStr
 * or isCloseComingSoon does.
 */
public class Constant {
	/**
	 * file upload
	 */
	public static final String FILE_UPLOAD_BIZCODE="guangjieshenqi";

     /**
      * Member agreement page; unlike the user and privacy entries it has only a short form.
      */
     public static final String MEMBER_AGREEMENT_SHORT_URL = "https://terms.example/agreement/member.html";

	/**
	 * USER_AGREEMENT_URL and USER_AGREEMENT_SHORT_URL are separate literals that hold the same
	 * text, so moving the page means editing each one.
	 */
	public static final String USER_AGREEMENT_URL="https://terms.example/agreement/user.html";

	public static final String USER_AGREEMENT_SHORT_URL="https://terms.example/agreement/user.html";

    // 隐私协议
	public static  final String PRIVATE_URL="https://terms.example/agreement/privacy.html";

	/**
	 * Same pairing as the user agreement: PRIVATE_URL and this field are independent copies of one
	 * address.
	 */
	public static  final String PRIVATE_SHORT_URL="https://terms.example/agreement/privacy.html";


    /**
	 * h5版个人中心分享协议地址
	 */
	public static final String USER_PUBLISH_AGREEMENT_URL = "https://pages.example/agreement/publish.html";
	

	/**
	 * Not final, so IntimeRuntime.getMjTTID() is called once, during class initialization, and the
	 * result stays until some code assigns the field. A value the runtime would return later is
	 * not picked up on its own.
	 */
	public static  String TTID = IntimeRuntime.getMjTTID();
	/**
	 * 主渠道名称
	 */
	public static String CHANNEL_ID ="701103";
	/**
	 * 小米渠道的值
	 */
	public static final String XIAOMI_CHANNEL_ID ="700502";
	/**
	 * 已售%s份
	 */
	public static String soldNumberStr = "已售%s份";

	/**
	 * Stored as the text "1" rather than a boolean and open to reassignment by any code, so
	 * readers compare it as a string.
	 */
	public static String isCloseComingSoon = "1";

	public static final String GROUP_ID = "miaojie-android";

	/**
	 * broadcast action for exiting the application
	 */
	public static final String BROARDCAST_EXTI_APP = "com.taobao.quatavio.action.BROARDCAST_EXTI_APP";

	public static final String HTTP ="http://";


	/**
	 * These tip and hidden-state tags hold text equal to their own field names, e.g. HIDDEN_ALL
	 * holds "HIDDEN_ALL", so stored or logged text maps straight back to the constant.
	 */
	public static final String TIP_SECOND = "TIP_SECOND";

	public static  final  String INPUT_TIP = "INPUT_TIP";

	public static  final  String INPUT_PLACEHOLDER = "INPUT_PLACEHOLDER";

	public static  final  String MANUAL_TIP = "MANUAL_TIP";

	public static final String HIDDEN_ALL = "HIDDEN_ALL";

	public static final String HIDDEN_MANAUAL_TIP = "HIDDEN_MANAUAL_TIP";

	public static final String HIDDEN_TIP_FIRST = "HIDDEN_TIP_FIRST";

	public static final String HIDDEN_TIP_SECOND = "HIDDEN_TIP_SECOND";

	public static final String TAB_INFO = "TAB_INFO";

	
	/**
	 * Status codes below are plain ints grouped per call, usually SUCCESS, ERROR and NOT_DATA on
	 * consecutive numbers, as with 90001, 90002 and 90003 here. A receiver tells outcomes apart
	 * only by these numbers.
	 */
	public static final int FIRST_SCREEN_GET_DATA_SUCCESS = 90001;
	
	public static final int FIRST_SCREEN_GET_DATA_ERROR = 90002;
	
	public static final int FIRST_SCREEN_GET_NOT_DATA = 90003;
	
	/**
	 * Declaration order and value order differ here: success is 90094, error 90095 and no-data
	 * 90096, even though no-data is declared before error.
	 */
	public static final int APPLICABLE_STORES_GET_DATA_SUCCESS = 90094;
	
	public static final int APPLICABLE_STORES_GET_NOT_DATA = 90096;
	
	public static final int APPLICABLE_STORES_GET_DATA_ERROR = 90095;
	
	public static final int CREATE_SHORT_LINK_SUCCESS = 90103;
	
	public static final int CREATE_SHORT_LINK_ERROR = 90104;
	
	public static final int CREATE_SHORT_LINK_NO_DATA = 90105;
	
	public static final int ALIVE_FLOAT_INFO_QUERY_SUCCESS = 90106;
	
	public static final int ALIVE_FLOAT_INFO_QUERY_ERROR = 90107;

	public static final int ADDRESS_AUTH_SUCCESS = 90111;

	public static final int ADDRESS_AUTH_ERROR = 90112;

	/**
	 * Each pair from here on uses consecutive numbers with SUCCESS first, e.g. 11040 then 11041
	 * for failure.
	 */
	public static final int FANS_LIST_SUCCESS = 11040;
	public static final int FANS_LIST_FAILED = 11041;

	public static final int REQUEST_SMS_SUCCESS = 11034;
	public static final int REQUEST_SMS_FAILED = 11035;

	public static final int SMS_VERIFY_SUCCESS = 11036;
	public static final int SMS_VERIFY_FAILED = 11037;

	public static final int QUEUE_ORDER_SUCCESS = 11032;
	public static final int QUEUE_ORDER_FAILED = 11033;


	public static final int MERCHANT_ONE_INFO_SUCCESS = 11010;
	public static final int MERCHANT_ONE_INFO_FAILED = 11011;

	public static final int QUEUE_NUMBER_SUCCESS= 11012;
	public static final int QUEUE_NUMBER_FAILED = 11013;

	public static final int CANCEL_QUEUE_SUCCESS = 11014;
	public static final int CANCEL_QUEUE_FAILED = 11015;

	public static final int GET_CITY_LIST_SUCCESS = 10107;
	public static final int GET_CITY_LIST_FAILED = 10108;
	
	public static final int DISCOUNT_MEMBER_SUCCESS = 90013;
	
	public static final int DISCOUNT_MEMBER_ERROR = 90014;
	
	public static final int DISCOUNT_MEMBER_NOT_DATA = 90015;
	
	public static final int DISCOUNT_CODE_SUCCESS = 90016;
	
	public static final int DISCOUNT_CODE_ERROR = 90017;
	
	public static final int DISCOUNT_CODE_NOT_DATA = 90018;
	
	public static final int DISCOUNT_RULE_SUCESS = 90047;
	
	public static final int DISCOUNT_RULE_ERROR = 90048;
	
	public static final int XLIFE_ENCRYPT_DATA_SUCCESS = 100001; //数据加密成功
	
	public static final int XLIFE_ENCRYPT_DATA_FAIL = 100002;//数据加密失败
	
	public static final int GET_CHARGERULE_SUCCESS = 90025;
	
	public static final int GET_CHARGERULE_ERROR = 90026;
	
	public static final int GET_CHARGERULE_NOT_DATA = 90027;

	public static final int QUERY_ORDER_SUCCESS = 11076;

	public static final int QUERY_ORDER_FAILED = 11077;
	
	public static final int GET_ALIPAY_SUCCESS = 11074;
	public static final int GET_ALIPAY_FAILED = 11075;

    /**
     * General outcomes rather than call-specific ones; 39312 and 39313 sit apart from the per-call
     * ranges.
     */
    public static final int EXCEPTION = 39312;

    public static final int NETWORK_UNAVAILABLE = 39313;

    public static final int DELETE_MESSAGES_SUCCESS = 11072;

	public static final int DELETE_MESSAGES_FAILED = 11073;

	public static final int GET_MYINFO_SUCCESS = 11070;

    public static final int GET_MYINFO_FAILED = 11071;
     
    public static final int PAID_PARKING_SUCCESS = 11068;

	public static final int PAID_PARKING_FAILED = 11069;

	public static final int SCAN_QUEUE_SUCCESS = 11050;

	public static final int SCAN_QUEUE_FAILED = 11051;

	public static final int GET_MESSAGES_SUCCESS = 11052;

	public static final int GET_MESSAGES_FAILED = 11053;

	public static final int GET_USERPHONE_SUCCESS = 11056;
	public static final int GET_USERPHPONE_FAILED = 11057;

	public static final int READ_MESSAGES_SUCCESS = 11058;
	public static final int READ_MESSAGES_FAILED = 11059;

	public static final int DO_PAY_SUCCESS = 11078;
	
	public static final int DO_PAY_FAILED = 11079;
		
	public static final int UPDATE_USER_SUCCESS = 11020;
	
	public static final int UPDATE_USER_FAILED = 11021;
	
	/**
	 * Three outcomes: 11020 success, 11021 failed and 11022 error. FAILED and ERROR are distinct
	 * codes, so a handler must branch on each.
	 */
	public static final int UPDATE_USER_ERROR = 11022;
		
	public static final int LIKE_FEED_SUCCESS = 80030;
	
	public static final int LIKE_FEED_ERROR = 80031;
	
	/**
	 * The feed-like group skips 80032: 80030 success, 80031 error, then 80033 for the deleted
	 * case.
	 */
	public static final int LIKE_FEED_DELETED = 80033;
	
	public static final int HAS_ATTENTION_SHOP_ITEM_SUCCESS = 80003;
	
	public static final int HAS_ATTENTION_SHOP_ITEM_ERROR = 80004;
	
	public static final int ATTENTION_MALL_ITEM_SUCCESS = 80009;
	
	public static final int ATTENTION_MALL_ITEM_ERROR = 80010;
	
	public static final int ATTENTION_STAR_ITEM_SUCCESS = 80015;
	
	public static final int ATTENTION_STAR_ITEM_ERROR = 80016;
	
	public static final int ATTENTION_LEAD_LIST_SUCCESS = 80047;
	
	public static final int ATTENTION_LEAD_LIST_ERROR = 80048;
	
	public static final int PRIVILEGE_USER_SUCCESS = 80057;
	
	public static final int PRIVILEGE_USER_FAILED = 80058;
	
	public static final int PRIVILEGE_USER_NO_DATA = 80059;
	
	public static final int USER_PROFILE_SUCCESS = 80064;
	
	public static final int USER_PROFILE_FAILED = 80065;
	
	/**
	 * Java rejects duplicate case labels. 80096 and 80097 are also the values of
	 * QUERY_CONFIRMORDER_MTOPERROR and QUERY_CONFIRMORDER_SUCCESS, so one switch cannot list both
	 * constants of either pair.
	 */
	public static final int SAVE_USERCONFIG_MALLLIST_SUCCESS = 80096;
	
	public static final int SAVE_USERCONFIG_MALLLIST_FAILED = 80097;
	
	public static final int QUERY_USERCONFIG_MALLLIST_SUCCESS = 70012;
	
	public static final int QUERY_USERCONFIG_MALLLIST_FAILED = 70013;

	public static final int BOUGHT_LIST_SUCCESS = 80117;
	public static final int BOUGHT_LIST_MTOPERROR = 80119;

	public static final int BOUGHT_DETAIL_SUCCESS = 80200;
	public static final int BOUGHT_DETAIL_ERROR = 80201;
	public static final int BOUGHT_DETAIL_MTOPERROR = 80202;
	
	public static final int GETTRADE_PAYSIGN_SUCCESS = 80220;
	public static final int GETTRADE_PAYSIGN_NODATA = 80221;
	public static final int GETTRADE_PAYSIGN_MTOPERROR = 80222;
	
	public static final int QUERY_FLASHPAYRIGHTS_SUCCESS = 80209;
	public static final int QUERY_FLASHPAYRIGHTS_ERROR = 80210;
	public static final int QUERY_FLASHPAYRIGHTS_MTOPERROR = 80211;
	
	public static final int REFUND_RIGHTSORDER_SUCCESS = 80229;
	public static final int REFUND_RIGHTSORDER_ERROR = 80230;
	public static final int REFUND_RIGHTSORDER_MTOPERROR  = 80231;
	
	/**
	 * Values run downward in this group: SUCCESS is 80234, ERROR 80233 and MTOPERROR 80232.
	 */
	public static final int QUERYRIGHTSREFUND_AFTERPAID_SUCCESS = 80234;
	public static final int QUERYRIGHTSREFUND_AFTERPAID_ERROR = 80233;
	public static final int QUERYRIGHTSREFUND_AFTERPAID_MTOPERROR = 80232;

	public static final int CANCEL_RIGHTSORDER_SUCCESS = 80226;
	public static final int CANCEL_RIGHTSORDER_ERROR = 80227;
	public static final int CANCEL_RIGHTSORDER_MTOPERROR  = 80228;
	
	public static final int BRAND_DETAIL_GET_DATA_SUCCESS = 61033;
	
	public static final int BRAND_DETAIL_GET_DATA_ERROR = 61034;
	
	public static final int MALL_SEARCH_CATEGORY_SUCCESS = 61037;
	
	public static final int MALL_SEARCH_CATEGORY_ERROR = 61038;
	
	public static final int MALL_SEARCH_CATEGORY_NOT_DATA = 61039;
	
	public static final int QUERY_MALLLIST_SUCCESS = 61035;
	
	public static final int QUERY_MALLLIST_FAILED = 61036;
	
	public static final int SHOW_SET_PACKAGE_SUCCESS = 61044;
	
	public static final int SHOW_SET_PACKAGE_ERROR = 61045;
	
	public static final int BRAND_FEEDS_MORE_SUCCESS = 61046;
	
	public static final int BRAND_FEEDS_MORE_ERROR = 61047;
	
	public static final int BRAND_FEEDS_MORE_NOT_DATA = 61048;

	public static final int GET_CONFIG_SUCCESS = 61078;

	public static final int GET_CONFIG_ERROR = 61079;
	
	/** 支付相关 **/
	
	/** 确认支付成功**/
	public static final int CONFIRM_PAY_SUCCESS = 800101;
	/** 确认支付失败**/
	public static final int CONFIRM_PAY_ERROR = 800100;
	/** 确认支付失败 - MTOP ERROR**/
	public static final int CONFIRM_PAY_MTOPERROR = 80099;

	/** 查询待支付订单接口 成功*/
	public static final int QUERY_CONFIRMORDER_SUCCESS = 80097;
	/** 查询待支付订单接口 失败**/
	public static final int QUERY_CONFIRMORDER_ERROR = 80098;
	/** 查询待支付订单接口 失败 - MTOP ERROR**/
	public static final int QUERY_CONFIRMORDER_MTOPERROR = 80096;

	/** 查询带确认订单接口（支付后）成功**/
	public static final int QUERYORDER_AFTERPAID_SUCCESS = 80113;
	/** 查询带确认订单接口（支付后）失败**/
	public static final int QUERYORDER_AFTERPAID_ERROR = 80112;
	/** 查询带确认订单接口（支付后）失败**/
	public static final int QUERYORDER_AFTERPAID_MTOPERROR = 80111;


	/**
	 * Each of these three-code groups counts down, with success the highest, e.g. 80110, 80109,
	 * 80108.
	 */
	public static final int RECAL_RIGHTS_SUCCESS = 80110;
	public static final int RECAL_RIGHTS_ERROR = 80109;
	public static final int RECAL_RIGHTS_MTOPERROR  = 80108;

	public static final int WAIT_CONFIRMORDER_SUCCESS = 80107;
	public static final int WAIT_CONFIRMORDER_ERROR = 80106;
	public static final int WAIT_CONFIRMORDER_MTOPERROR  = 80105;

	/**
	 * QR is 0, bar code 1 and both together 2. These are single mode values, not bit flags, since
	 * the combined mode is 2 rather than 0 | 1.
	 */
	public static final int SCAN_MODE_SELECT_QR=0; //二维码模式
	public static final int SCAN_MODE_SELECT_BARCODE=1; //条码模式
	public static final int SCAN_MODE_SELECT_QRANDBARCODE=2; //二维码和条码模式


	/**
	 * Request and result codes are plain ints. RESULT_CODE and RETURN_PAY_RESULT_CODE are both 10,
	 * so a result value alone does not show which of the two flows produced it.
	 */
	public static final int REQUEST_CODE_SCAN = 101;
	public static final int RESULT_CODE = 10;

	/**
	 * Request code 11 sets the pay return apart from the scan request code 101.
	 */
	public static final int RETURN_PAY_REQUEST_CODE = 11;
	public static final int RETURN_PAY_RESULT_CODE = 10;

	public static final int IMAGE_CROP_SIZE = 640;
	

	/**
	 * Logistic confirmation uses three consecutive codes: 80250 success, 80251 failed and 80252
	 * MTOP error.
	 */
	public static final int GOOD_CONFIRM_LOGISTIC_SUCCESS = 80250;
	public static final int GOOD_CONFIRM_LOGISTIC_FAILED = 80251;
	public static final int GOOD_CONFIRM_LOGISTIC_MTOPERROR   = 80252;

	//拉商品列表 business 状态
	public static final int QUERY_GOODS_BYCONDITIONS_SUCCESS = 80238;
	public static final int QUERY_GOODS_BYCONDITIONS_FAILED = 80239;

	public static final String SNAPSHOPID = "snapshotId";
	public static final String INSTANCE_ID_KEY = "instanceId";
	/**
	 * Broadcast actions must match character for character between sender and receiver. They use
	 * the quatavio namespace, not this class's package.
	 */
	public static final String ACTION_FEED_CHANGED = "com.taobao.quatavio.feed.changed";
	public static final String ACTION_USER_CHANGED = "com.taobao.quatavio.user.changed";

	/**
	 * These id and type names for feed and user changes are lower-case snake text, unlike the
	 * upper-case tags elsewhere in this class.
	 */
	public static final String FEED_CHANGED_ID = "feed_changed_id";
	public static final String FEED_CHANGED_TYPE = "feed_changed_type";
	public static final String USER_CHANGED_ID = "user_changed_id";
	public static final String USER_CHANGED_TYPE = "user_changed_type";
	/**
	 * Both debug keys hold text equal to their own field names.
	 */
	public static final String DAILY_IP_ADDRESS = "DAILY_IP_ADDRESS";
	public static final String DAILY_WEEX_DEBUG_MODE = "DAILY_WEEX_DEBUG_MODE";
    
    public static final String MESSAGE_ID="message_id";
    public static final String MESSAGE_CONTENT_URL="message_content_url";
    public static final String SCAN_ROUTETYPE="routeType";

    public static final String PARK_CHARGE_PARAM="park_charge_param";

    public static final String SCAN_PAY_FLAG="scan_pay_flag"; //扫码跳转支付收银台标志
    
    /**
     * Keys in this block are lower-case snake text except H5_CROP_IMAGE_KEY, which is
     * "CROP_IMAGE". H5_OPEN_CROP_IMAGE_ACTION is a full dotted action name and must match its
     * receiver character for character.
     */
    public static final String H5_URL_LOADING_TITLE_KEY = "title_key";
	public static final String H5_URL_ADDRESS_KEY = "load_url_key";
	public static final String H5_HTML_TEXT_KEY = "load_data_key";
	public static final String IS_DIRECT_MODE = "is_direct";
	public static final String H5_CROP_IMAGE_KEY = "CROP_IMAGE";
	public static final String H5_OPEN_CROP_IMAGE_ACTION = "com.taobao.shoppingmanagement.CROP_IMAGE_ACTION";
	public static final String H5_SEARCH_MODE_KEY = "h5_search_mode_key";
    public static final String H5_DISABLE_REFRESH="h5_disable_refresh";
	
	
	public static final String CHANNEL = "channel";
	
	public static final String NAV_TITLE = "NAV_TITLE";
	
	/**
	 * CITY_CODE_KEY holds "city_code" while LOCATION_CITY_CODE_KEY holds "CITY_CODE_KEY". The
	 * field names look alike but the key texts differ, so they never address the same entry.
	 */
	public static final String CITY_CODE_KEY = "city_code";
	
	public static final String LOCATION_CITY_CODE_KEY = "CITY_CODE_KEY";
	
	/**
	 * Each LOCATION_ key for code, name and id has a REAL_ twin, e.g. "CITY_CODE_KEY" and
	 * "REAL_CITY_CODE_KEY". Each pair therefore uses two distinct keys.
	 */
	public static final String LOCATION_REAL_CITY_CODE_KEY = "REAL_CITY_CODE_KEY";
	
	public static final String LOCATION_LONGITUDE_KEY = "LONGITUDE_KEY";
	
	public static final String LOCATION_LATITUDE_KEY = "LATITUDE_KEY";
	
	public static final String LOCATION_CITY_NAME_KEY = "CITY_NAME_KEY";
	
	public static final String LOCATION_REAL_CITY_NAME_KEY = "REAL_CITY_NAME_KEY";
	
	public static final String LOCATION_CITY_ID_KEY = "CITY_ID_KEY";
	
	public static final String LOCATION_REAL_CITY_ID_KEY = "REAL_CITY_ID_KEY";
	
	/**
	 * Simulated coordinates use their own key texts, distinct from "LONGITUDE_KEY" and
	 * "LATITUDE_KEY", so writing one does not touch the other.
	 */
	public static final String SIMULATION_LOCATION_LONGITUDE_KEY ="SIMULATION_LONGITUDE_KEY";
	
	public static final String SIMULATION_LOCATION_LATITUDE_KEY ="SIMULATION_LATITUDE_KEY";

	public static final String MJ_Notification_InBackGround ="mj_notification_inBackground";
	
	/**
	 * Prefix joined with an identifier to form a key: MALL_FLOOR_KEY_PREFIX + "12" gives
	 * "MALL_FLOOR_12".
	 */
	public static final String MALL_FLOOR_KEY_PREFIX = "MALL_FLOOR_";

	
	public static final String FIRSAT_GENERATE_CODE = "is_first_generate_code";
	
	/**
	 * Action text is matched exactly, so sender and receiver must both use this constant
	 * unchanged.
	 */
	public static final String WIFI_STATUS="com.android.net.WIFI_STATUS";
	
	public static final String WIFI_CONNECT_INTENT_KEY ="wifi_status_key";
    
    public static final String IS_SUPPORTMULTISHOPPINGCODE="IS_SUPPORTMULTISHOPPINGCODE";

    public static final String APP_TAG_MJ ="MJ";
    
    public static final String SHAREPREFERENCE_DB_NAME ="shopping_streets";

	/**
	 * Holds the key text "last_version_code"; match stored entries on that value, not on the field
	 * name.
	 */
	public static final String VERSION_NAME = "last_version_code";
	
	public static final String NATIVE_CACHE_BARCODE_KEY = "NATIVE_CACHE_BARCODE_KEY";
	
	/**
	 * The trailing "_1" is part of the key, so readers and writers must include it to reach the
	 * same entry.
	 */
	public static final String WEEX_CACHE_MANAGER_KEY = "WEEX_CACHE_MANAGER_KEY_1";

    public static final String SCAN_STOCK_CHECKING_URL ="embedUrl";

    public static final String SCAN_STOCK_BIZ_URL ="bizUrl";

    /**
     * Starts and ends with "/", so a file name can be appended with no separator. The UC path
     * below nests under it as "/quatavio/ucso/".
     */
    public static final String CACHE_BLURED_IMAGE_PATH = "/quatavio/" ;

    public static final String UC_ZIP_SO_PATCH = "/quatavio/ucso/";

    public static final String FROM_PUSH_MESSAGE = "from_push_message";

    public static final String INTIME_MERCHANT = "INTIME-MERCHANT";

    /**
     * A JSON object with one field, type, set to the number 8, written with escaped quotes.
     */
    public static final String INTIME_MERCHANT_VALUE = "{\"type\":8}";

    /**
     * Environment names as lower-case Strings, compared with equals rather than by reference.
     */
    public static final String V_DEV = "dev";
    public static final String V_TEST = "test";
    public static final String V_PROD = "prod";
    public static final String V_ENABLE = "enable";
	
	
	public static final String RATIO = "ratio";
	
	public static final String COUPONCHANNEL = "couponChannel";

	public static final String COUPON_AUTH_CODE = "authCode";
	
	public static final String SCAN_MODE = "scan_mode"; //选择的码模式
	
	public static final String SCAN_RESULT = "scan_result";//扫码返回值
	
	/**
	 * Shop list codes 61030 to 61032 and the search codes 61027 to 61029 fill adjacent ranges,
	 * each ordered success, error, no-data.
	 */
	public static final int SHOP_LIST_DATA_SUCCESS = 61030;
	public static final int SHOP_LIST_DATA_ERROR = 61031;
	public static final int SHOP_LIST_NOT_DATA = 61032;
	
	/**
	 * O2O查询条件
	 */
	public static final String MALL_ID ="mall_id";
	
	/**
	 * O2O查询条件
	 */
	public static final int SEARCH_DATA_SUCCESS = 61027;
	public static final int SEARCH_DATA_ERROR = 61028;
	public static final int SEARCH_NOT_DATA = 61029;
	/**
	 * O2O搜索页面传值
	 */
	public static final String SEARCH_TEXT_KEY = "search_text";
	
  public static final String MALL_ID_KEY = "mall_id_key";
	
  /**
   * O2O品牌详情跳转；
   */
  public static final String MALL_SHOP_ID_KEY = "shop_id_key";
  
  /**
   * Mall detail has only success 61012 and error 61013; it has no no-data code.
   */
  public static final int MALL_DETAIL_GETALL_SUCCESS= 61012;
  public static final int MALL_DETAIL_GETALL_ERROR = 61013;
  
  /**
   * O2O品牌详情
   */
  public static final String BRAND_ID_KEY = "brand_id_key";
  
	/**
	 * 商宅地图
	 */
	public static final int SHOP_LIST_GET_POI_INFO_SUCCESS = 20000;
	public static final int SHOP_LIST_GET_POI_INFO_ERROR = 20001;
  
	public static final String H5_URL_ADDRESS_MEIWEI = "h5_url_address_meiwei";
  
  /**
   * FORM_PUSH is 1, while the message templates run from 7 to 13 with no gaps, one value per
   * template kind.
   */
  public static final int FORM_PUSH=1;
  public static final int MSG_TEMPLATE_MARKET_CAMPAIGN = 7;
  public static final int MSG_TEMPLATE_INSTANT_DISCOUNTS = 8;
  public static final int MSG_TEMPLATE_ORDER_STATUS = 9;
  public static final int MSG_TEMPLATE_QUEUE_STATUS = 10;
  public static final int MSG_TEMPLATE_BASIC_PRIVILEGE_SENT = 11;
  public static final int MSG_TEMPLATE_ETICKET_OVERDUE = 12;
  public static final int MSG_TEMPLATE_MOVIE_ORDER_STATUS = 13;
  /**
   * 小店
   */
  public static final int XIAODIAN_TID_QUERY_SUCCESS=90506;
  public static final int XIAODIAN_TID_QUERY_ERROR = 90507;
  
  /**
   * Binding states are bytes, 0 for bound and 1 for unbound, so they fit byte fields without a
   * cast.
   */
  public static final byte CAR_BINDED = 0;
  public static final byte CAR_UNBINDIND = 1;
  
  public static final String XIAODIAN_DIALOG = "XIAODIAN_DIALOG";
  public static final String TIP = "TIP";

	  /**
	   * Wallet and rights codes interleave as pairs: current 90079/90080, history 90082/90083,
	   * receive 90085/90086, consume 90088/90089. One number after each pair is left unassigned
	   * here.
	   */
	  public static final int MY_WALLET_CURRENT_GET_DATA_SUCCESS = 90079;
	  public static final int MY_WALLET_CURRENT_GET_DATA_ERROR = 90080;
	  public static final int RIGHTS_RECEIVE_GET_DATA_SUCCESS = 90085;
	  public static final int RIGHTS_RECEIVE_GET_DATA_ERROR = 90086;
	  public static final int MY_WALLET_HISTORY_GET_DATA_SUCCESS = 90082;
	  public static final int MY_WALLET_HISTORY_GET_DATA_ERROR = 90083;
	  public static final int RIGHTS_CONSUME_GET_DATA_SUCCESS = 90088;
	  public static final int RIGHTS_CONSUME_GET_DATA_ERROR = 90089;
	  
	  /** 首页浮动条获取接口状态标识*/
	  public static final int HOME_FLOAT_STRIPE_SUCCESS = 90656;
	  /**
	   * Declared out of numeric order: success 90656, no-data 90657, error 90658.
	   */
	  public static final int HOME_FLOAT_STRIPE_GET_ERROR = 90658;
	  public static final int HOME_FLOAT_STRIPE_NO_DATA = 90657;
	  
	  /** guider服务端获取logo相关参数标识*/
	  public static final int GUIDER_TAB_BAR_IMG_GET_SUCCESS = 90556;
	  /**
	   * Same layout for the tab bar and band images: no-data is success plus 1 and error is
	   * success plus 2, e.g. 90561, 90562, 90563.
	   */
	  public static final int GUIDER_TAB_BAR_IMG_GET_ERROR = 90558;
	  public static final int GUIDER_TAB_BAR_IMG_GET_NO_DATA = 90557;
	  
	  public static final int GUIDER_TAB_BAND_IMG_GET_SUCCESS =90561;
	  public static final int GUIDER_TAB_BAND_IMG_GET_ERROR = 90563;
	  public static final int GUIDER_TAB_BAND_IMG_GET_NO_DATA = 90562;
	  
	  /**
	   * Header codes skip 90667: 90666 for success and 90668 for error.
	   */
	  public static final int HOME_HEADER_GET_SUCCESS = 90666;
	  public static final int HOME_HEADER_GET_ERROR = 90668;
	  

	  /**
	   * The outdoor brand and info groups sit back to back from 90058 to 90063, each in success,
	   * error, no-data order.
	   */
	  public static final int OUT_DOOR_BRANDS_GET_DATA_SUCCESS = 90058;
	  public static final int OUT_DOOR_BRANDS_GET_DATA_ERROR = 90059;
	  public static final int OUT_DOOR_BRANDS_GET_NOT_DATA = 90060;

	  public static final int OUT_DOOR_INFO_GET_DATA_SUCCESS = 90061;
	  public static final int OUT_DOOR_INFO_GET_DATA_ERROR = 90062;
	  public static final int OUT_DOOR_INFO_GET_NOT_DATA = 90063;
	  
     public static final String EXTERNAL_NAV_URL = "external_nav_url";
     
	  /**
	   * Logoff status check has only success 90516 and error 90517.
	   */
	  public static final int CHECK_LOGOFF_STATUS_SUCCESS = 90516;
	  public static final int CHECK_LOGOFF_STATUS_ERROR = 90517;

  /**
   * Tag whose text equals its own field name, "FROM_CASHIER".
   */
  public static final String FROM_CASHIER = "FROM_CASHIER";
  //点击返回键快速退出标识
  public static final long DOUBLE_CLICK_FINISH_TIME = 2000;
}
