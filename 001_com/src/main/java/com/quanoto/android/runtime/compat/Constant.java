/*
 * Gathers shared keys, action strings, request and result codes and fixed settings as static
 * fields of one class that has no methods, so callers read them by name. Most fields are
 * compile-time constants, which javac copies into every class that reads them, so a changed value
 * here reaches a caller only once that caller is rebuilt. TTID, CHANNEL_ID, soldNumberStr and
 * isCloseComingSoon are not final. They are read at run time and any code can reassign them. TTID
 * takes its value from IntimeRuntime.getMjTTID() when the class is first initialized.
 */
package com.quanoto.android.runtime.compat;

import com.quanoto.android.runtime.environment.IntimeRuntime;

public class Constant {
	public static final int FORM_PUSH = 1;

	/**
	 * Scan mode values run 0, 1, 2 with no gaps, so a value outside 0..2 matches none of the
	 * three.
	 */
	public static final int SCAN_MODE_SELECT_QR = 0;
	public static final int SCAN_MODE_SELECT_BARCODE = 1;
	public static final int SCAN_MODE_SELECT_QRANDBARCODE = 2;

	public static final String SCAN_PAY_FLAG = "scan_pay_flag";
	public static final String SCAN_MODE = "scan_mode";


	public static final String TAB_INFO = "TAB_INFO";
	public static final String SCAN_STOCK_CHECKING_URL = "embedUrl";
	public static final String SCAN_STOCK_BIZ_URL = "bizUrl";
	public static final String SCAN_ROUTETYPE = "routeType";
	public static final String SNAPSHOPID = "snapshotId";
	public static final String GROUP_ID = "miaojie-android";
	public static final String XIAOMI_CHANNEL_ID = "700502";
	/**
	 * Reading this field forces Constant to initialize, which calls IntimeRuntime.getMjTTID()
	 * once, so that runtime must be able to answer at that moment. A later change in what
	 * getMjTTID() returns is not seen unless code assigns this field again. Reading any final
	 * literal field here is inlined and does not trigger that call.
	 */
	public static String TTID = IntimeRuntime.getMjTTID();
	/**
	 * Not final, unlike XIAOMI_CHANNEL_ID just above, so code can overwrite it at run time and
	 * every reader then sees the new value instead of this literal.
	 */
	public static String CHANNEL_ID = "701103";
	public static final String MJ_Notification_InBackGround = "mj_notification_inBackground";
	/**
	 * Format pattern with a single %s slot. For example, String.format(soldNumberStr, 12) puts
	 * "12" in that slot. Since the field is mutable, a replacement pattern needs exactly one slot
	 * to stay compatible with that call shape.
	 */
	public static String soldNumberStr = "已售%s份";
	public static final String APP_TAG_MJ = "MJ";

	/**
	 * Begins and ends with "/", so it can be appended to a base directory directly. For example,
	 * "/data" + this gives "/data/quatavio/ucso/". A base that already ends in "/" would
	 * produce "//".
	 */
	public static final String UC_ZIP_SO_PATCH      = "/quatavio/ucso/";
	public static final String HTTP                 = "http://";
	/**
	 * Same leading and trailing slash rule as UC_ZIP_SO_PATCH. This one is the parent of that
	 * directory's "quatavio" segment.
	 */
	public static final String CACHE_BLURED_IMAGE_PATH = "/quatavio/";
	//wifi connect
	public static final String WIFI_STATUS = "com.android.net.WIFI_STATUS";
	/**
	 * Key for the value carried with the WIFI_STATUS action; the action name and this key are
	 * separate strings and must be used as a pair.
	 */
	public static final String WIFI_CONNECT_INTENT_KEY = "wifi_status_key";

	/**
	 * Stored as byte, so comparing with an int literal widens the byte first, and 0 and 1 compare
	 * as expected.
	 */
	public static final byte CAR_BINDED = 0;
	public static final byte CAR_UNBINDIND = 1;


	public static final String FILE_UPLOAD_BIZCODE = "guangjieshenqi";

	public static final String BROARDCAST_EXTI_APP = "com.taobao.quatavio.action.BROARDCAST_EXTI_APP";

	//header key
	public static final String LOCATION_CITY_ID_KEY = "CITY_ID_KEY";
	public static final String LOCATION_CITY_CODE_KEY = "CITY_CODE_KEY";
	public static final String LOCATION_CITY_NAME_KEY = "CITY_NAME_KEY";
	/**
	 * The REAL_ keys have different text from the three plain city keys above, so both sets can be
	 * stored side by side without overwriting each other.
	 */
	public static final String LOCATION_REAL_CITY_ID_KEY = "REAL_CITY_ID_KEY";
	public static final String LOCATION_REAL_CITY_CODE_KEY = "REAL_CITY_CODE_KEY";
	public static final String LOCATION_REAL_CITY_NAME_KEY = "REAL_CITY_NAME_KEY";
	public static final String LOCATION_LATITUDE_KEY = "LATITUDE_KEY";
	public static final String LOCATION_LONGITUDE_KEY = "LONGITUDE_KEY";
	/**
	 * Separate from LATITUDE_KEY and LONGITUDE_KEY, so a stored simulated position does not
	 * replace the stored real one.
	 */
	public static final String SIMULATION_LOCATION_LATITUDE_KEY = "SIMULATION_LATITUDE_KEY";
	public static final String SIMULATION_LOCATION_LONGITUDE_KEY = "SIMULATION_LONGITUDE_KEY";

	public static final String INTIME_MERCHANT = "INTIME-MERCHANT";
	/**
	 * The escaped quotes make the runtime string the JSON object {"type":8}, a single numeric
	 * field, ready to send unchanged as the value for the INTIME_MERCHANT key.
	 */
	public static final String INTIME_MERCHANT_VALUE = "{\"type\":8}";

    /**
     * Action names for the feed and user change broadcasts. The four *_CHANGED_ID and
     * *_CHANGED_TYPE strings that follow are the extra keys, and sender and receiver must use the
     * same ones.
     */
    public static final String ACTION_FEED_CHANGED="com.taobao.quatavio.feed.changed";
    public static final String FEED_CHANGED_ID="feed_changed_id";
    public static final String FEED_CHANGED_TYPE="feed_changed_type";
    public static final String USER_CHANGED_ID="user_changed_id";
    public static final String USER_CHANGED_TYPE="user_changed_type";
    public static final String SCAN_RESULT="scan_result";
    public static final String ACTION_USER_CHANGED="com.taobao.quatavio.user.changed";

    /**
     * Adjacent values 61078 and 61079 let a receiver tell the config outcome by comparing the code
     * alone.
     */
    public static final int GET_CONFIG_SUCCESS=61078;
    public static final int GET_CONFIG_ERROR=61079;
    //ut埋点_spm_跳转码
    public static final String  CHANNEL="channel";
    public static final String  COUPONCHANNEL="couponChannel";
    public static final String MALL_ID = "mall_id";
    public static final String RATIO = "ratio";
    public static final String NAV_TITLE = "NAV_TITLE";
    public static final String MESSAGE_ID = "message_id";
    public static final String MESSAGE_CONTENT_URL = "message_content_url";

    // 消息模板类型
    public static final int MSG_TEMPLATE_MARKET_CAMPAIGN = 7;
    public static final int MSG_TEMPLATE_INSTANT_DISCOUNTS = 8;
    public static final int MSG_TEMPLATE_ORDER_STATUS = 9;
    public static final int MSG_TEMPLATE_QUEUE_STATUS = 10;
    public static final int MSG_TEMPLATE_BASIC_PRIVILEGE_SENT = 11;
    public static final int MSG_TEMPLATE_ETICKET_OVERDUE = 12;
    /**
     * The template type values run 7 through 13 with no gaps; no template value below 7 is defined
     * here.
     */
    public static final int MSG_TEMPLATE_MOVIE_ORDER_STATUS = 13;

	//时间毫秒值
	public static final long DOUBLE_CLICK_FINISH_TIME = 2000L;
    //图片裁剪尺寸
    public static final int IMAGE_CROP_SIZE = 640;


    //h5 urls...

    public static final String EXTERNAL_NAV_URL = "external_nav_url";

    //h5 titles...
    public static final String H5_URL_LOADING_TITLE_KEY = "title_key";


    /**
     * H5_URL_ADDRESS_KEY carries a page address and H5_HTML_TEXT_KEY carries inline markup. They
     * are distinct keys, so a receiver can check which one is present to choose between loading a
     * URL and loading text.
     */
    public static final String H5_URL_ADDRESS_KEY = "load_url_key";


    public static final String H5_HTML_TEXT_KEY = "load_data_key";

    public static final String H5_SEARCH_MODE_KEY = "h5_search_mode_key";

    //store
    public static final String WEEX_CACHE_MANAGER_KEY = "WEEX_CACHE_MANAGER_KEY_1";

    /**
     * Key name only. The stored value it refers to is set and read elsewhere.
     */
    public static final String DAILY_IP_ADDRESS = "DAILY_IP_ADDRESS";

    public static final String DAILY_WEEX_DEBUG_MODE = "DAILY_WEEX_DEBUG_MODE";

    public static final String H5_URL_ADDRESS_MEIWEI = "h5_url_address_meiwei";

    /**
     * Name of the preference store. Changing it points reads at a different, empty store, so keys
     * saved under the old name stop being found.
     */
    public static final String SHAREPREFERENCE_DB_NAME = "shopping_streets";
    /**
     * Despite the field name, the stored key text is "last_version_code".
     */
    public static final String VERSION_NAME = "last_version_code";
    /**
     * Plain string values. Compare them with equals(), because a string read back from storage or
     * a bundle is a different object from this literal, and == would then be false.
     */
    public static final String V_DEV = "dev";
    public static final String V_TEST = "test";
    public static final String V_PROD = "prod";
    public static final String V_ENABLE = "enable";

    public static final String SEARCH_TEXT_KEY="search_text";

    /**
     * app 本次登录后是否首次生成过优惠券二维码
     */
    public final static String FIRSAT_GENERATE_CODE = "is_first_generate_code";

    //WEEX
    public static final String INSTANCE_ID_KEY = "instanceId";

    /**
     * Wallet codes 90079/90080 and the history codes 90082/90083 leave 90081 and 90084 unused
     * between them.
     */
    public static final int MY_WALLET_CURRENT_GET_DATA_SUCCESS = 90079;

    public static final int MY_WALLET_CURRENT_GET_DATA_ERROR = 90080;

    public static final int RIGHTS_RECEIVE_GET_DATA_SUCCESS = 90085;

    public static final int RIGHTS_RECEIVE_GET_DATA_ERROR = 90086;

    /**
     * Declared after the rights-receive codes but numerically between the current-wallet and
     * rights-receive pairs; order of declaration does not follow numeric order in this block.
     */
    public static final int MY_WALLET_HISTORY_GET_DATA_SUCCESS = 90082;

    public static final int MY_WALLET_HISTORY_GET_DATA_ERROR = 90083;

    public static final int RIGHTS_CONSUME_GET_DATA_SUCCESS = 90088;

    public static final int RIGHTS_CONSUME_GET_DATA_ERROR = 90089;
    public static final int HAS_ATTENTION_SHOP_ITEM_SUCCESS = 80003;
    public static final int HAS_ATTENTION_SHOP_ITEM_ERROR = 80004;


    public static final int SHOP_LIST_DATA_SUCCESS = 61030;

    public static final int SHOP_LIST_DATA_ERROR = 61031;

    public static final int SHOP_LIST_NOT_DATA = 61032;

    /**
     * Point-of-interest results use 20000/20001, far from the 61030 range of the shop list codes
     * beside them, so a range test over 6103x does not catch them.
     */
    public static final int SHOP_LIST_GET_POI_INFO_SUCCESS = 20000;

    public static final int SHOP_LIST_GET_POI_INFO_ERROR = 20001;


    public static final int DISCOUNT_MEMBER_SUCCESS = 90013;

    public static final int DISCOUNT_MEMBER_ERROR = 90014;

    public static final int DISCOUNT_MEMBER_NOT_DATA = 90015;

    /**
     * The failure code 11041 is declared before the success code 11040; only the values matter to
     * callers.
     */
    public static final int FANS_LIST_FAILED = 11041;

    public static final int FANS_LIST_SUCCESS = 11040;

    public static final int FIRST_SCREEN_GET_DATA_SUCCESS = 90001;

    public static final int FIRST_SCREEN_GET_DATA_ERROR = 90002;

    public static final int FIRST_SCREEN_GET_NOT_DATA = 90003;

    public static final int ALIVE_FLOAT_INFO_QUERY_ERROR = 90107;

    public static final int ALIVE_FLOAT_INFO_QUERY_SUCCESS = 90106;

    public static final int APPLICABLE_STORES_GET_DATA_SUCCESS = 90094;

    public static final int APPLICABLE_STORES_GET_DATA_ERROR = 90095;

    public static final int APPLICABLE_STORES_GET_NOT_DATA = 90096;

    public static final int OUT_DOOR_BRANDS_GET_DATA_SUCCESS = 90058;

    public static final int OUT_DOOR_BRANDS_GET_DATA_ERROR = 90059;

    public static final int OUT_DOOR_BRANDS_GET_NOT_DATA = 90060;

    public static final int OUT_DOOR_INFO_GET_DATA_SUCCESS = 90061;

    public static final int OUT_DOOR_INFO_GET_DATA_ERROR = 90062;

    public static final int OUT_DOOR_INFO_GET_NOT_DATA = 90063;

    public static final int GUIDER_TAB_BAR_IMG_GET_SUCCESS = 90556;

    /**
     * Here the error value 90558 is above the no-data value 90557, so success, no-data and error
     * rise in that order rather than the order the lines appear.
     */
    public static final int GUIDER_TAB_BAR_IMG_GET_ERROR = 90558;

    public static final int GUIDER_TAB_BAR_IMG_GET_NO_DATA = 90557;

    public static final int GUIDER_TAB_BAND_IMG_GET_SUCCESS = 90561;

    /**
     * Same layout as the tab bar codes: 90561 success, 90562 no data, 90563 error.
     */
    public static final int GUIDER_TAB_BAND_IMG_GET_ERROR = 90563;

    public static final int GUIDER_TAB_BAND_IMG_GET_NO_DATA = 90562;

    public static final int GET_MYINFO_SUCCESS = 11070;

    public static final int GET_MYINFO_FAILED = 11071;


    public static final int REQUEST_SMS_SUCCESS = 11034;

    public static final int REQUEST_SMS_FAILED = 11035;


    public static final int SCAN_QUEUE_SUCCESS = 11050;

    public static final int SCAN_QUEUE_FAILED = 11051;

    public static final int QUEUE_ORDER_SUCCESS = 11032;

    public static final int QUEUE_ORDER_FAILED = 11033;

    public static final int GET_ALIPAY_SUCCESS = 11074;

    public static final int GET_ALIPAY_FAILED = 11075;

    public static final int DO_PAY_SUCCESS = 11078;

    public static final int DO_PAY_FAILED = 11079;

    public static final int READ_MESSAGES_SUCCESS = 11058;

    public static final int READ_MESSAGES_FAILED = 11059;

    public static final int PAID_PARKING_SUCCESS = 11068;

    public static final int PAID_PARKING_FAILED = 11069;

    public static final int GET_CHARGERULE_SUCCESS = 90025;

    public static final int GET_CHARGERULE_ERROR = 90026;

    public static final int GET_CHARGERULE_NOT_DATA = 90027;


    public static final int GET_MESSAGES_SUCCESS = 11052;

    public static final int GET_MESSAGES_FAILED = 11053;

    /**
     * Failure 11015 is one above success 11014. Queue number codes follow the same order (11012
     * success, 11013 failure), with the failure code declared further down.
     */
    public static final int CANCEL_QUEUE_FAILED = 11015;

    public static final int CANCEL_QUEUE_SUCCESS = 11014;

    public static final int QUEUE_NUMBER_SUCCESS = 11012;

    public static final int MERCHANT_ONE_INFO_SUCCESS = 11010;

    public static final int MERCHANT_ONE_INFO_FAILED = 11011;


    public static final int DELETE_MESSAGES_FAILED = 11073;

    public static final int DELETE_MESSAGES_SUCCESS = 11072;

    public static final int QUERY_ORDER_SUCCESS = 11076;

    public static final int QUERY_ORDER_FAILED = 11077;





    /**
     * Pairs with QUEUE_NUMBER_SUCCESS (11012) declared earlier; the two are split across the
     * block.
     */
    public static final int QUEUE_NUMBER_FAILED = 11013;


    public static final int SMS_VERIFY_SUCCESS = 11036;

    public static final int SMS_VERIFY_FAILED = 11037;



    public static final int GET_USERPHONE_SUCCESS = 11056;

    /**
     * Field name spelled as it stands; callers must use this exact spelling.
     */
    public static final int GET_USERPHPONE_FAILED = 11057;

    public static final int GET_CITY_LIST_SUCCESS = 10107;

    public static final int GET_CITY_LIST_FAILED = 10108;


    /**
     * 用户协议
     */
    public static final String USER_AGREEMENT_SHORT_URL = "https://terms.shop-app.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other202011120928_15865.html";
    /**
     * Holds the same text as USER_AGREEMENT_SHORT_URL. They are separate fields, so editing one
     * does not change the other.
     */
    public static final String USER_AGREEMENT_URL = "https://terms.shop-app.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other202011120928_15865.html";
    /**
     * 会员协议
     */
    public static final String MEMBER_AGREEMENT_SHORT_URL = "https://terms.shop-app.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other202011120928_32270.html";
    /**
     * 隐私协议
     */
    public static final String PRIVATE_SHORT_URL = "https://terms.shop-app.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other202102011050_73884.html";
    /**
     * Same text as PRIVATE_SHORT_URL; the two must be edited together to stay equal.
     */
    public static final String PRIVATE_URL = "https://terms.shop-app.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other202102011050_73884.html";
    //misc
    public static final String NATIVE_CACHE_BARCODE_KEY = "NATIVE_CACHE_BARCODE_KEY";

    public static final String FROM_PUSH_MESSAGE = "from_push_message";

    public static final String H5_CROP_IMAGE_KEY = "CROP_IMAGE";
    public static final String PARK_CHARGE_PARAM = "park_charge_param";
    public static final String H5_OPEN_CROP_IMAGE_ACTION = "com.taobao.shoppingmanagement.CROP_IMAGE_ACTION";
    /**
     * Prefix to which an id is appended, for example "MALL_FLOOR_" + "12" gives "MALL_FLOOR_12",
     * so each floor gets its own key.
     */
    public static final String MALL_FLOOR_KEY_PREFIX = "MALL_FLOOR_";

    public static final String INPUT_TIP ="INPUT_TIP";
    public static final String CITY_CODE_KEY = "city_code";

    public static final String BRAND_ID_KEY = "brand_id_key";
    public static final String MALL_SHOP_ID_KEY = "shop_id_key";
    public static final String MALL_ID_KEY = "mall_id_key";
	public static final String TIP ="TIP";
    public static final String INPUT_PLACEHOLDER = "INPUT_PLACEHOLDER";
    public static final String TIP_SECOND ="TIP_SECOND";

    public static final String MANUAL_TIP = "MANUAL_TIP";
    public static final String HIDDEN_ALL = "HIDDEN_ALL";
    public static final String HIDDEN_MANAUAL_TIP = "HIDDEN_MANAUAL_TIP";
    public static final String HIDDEN_TIP_FIRST = "HIDDEN_TIP_FIRST";
    public static final String HIDDEN_TIP_SECOND = "HIDDEN_TIP_SECOND";
    public static final String XIAODIAN_DIALOG = "XIAODIAN_DIALOG";
    public static final String FROM_CASHIER = "FROM_CASHIER";
	public static final String H5_DISABLE_REFRESH = "h5_disable_refresh";
    public static final String IS_DIRECT_MODE = "is_direct";
    /**
     * Mutable string flag that starts as "1". Any code may reassign it, and readers compare
     * strings, not numbers.
     */
    public static String isCloseComingSoon = "1";
    public static final String USER_PUBLISH_AGREEMENT_URL = "https://pages.shop-app.example/wow/z/mjact/s2/danrMWBAZXsJcNKrJ5Mm?wh_biz=tm";

    public static final String IS_SUPPORTMULTISHOPPINGCODE = "IS_SUPPORTMULTISHOPPINGCODE";
	/**
	 * EXCEPTION (39312) and NETWORK_UNAVAILABLE (39313) are adjacent but distinct, so a caller can
	 * report the two failures differently.
	 */
	public static final int NETWORK_UNAVAILABLE = 39313;
    public static final int EXCEPTION = 39312;
    /*
      onActivityResult code
     */
    public static final int RESULT_CODE = 10;


    /**
     * Android reserves result codes -1, 0 and 1 for RESULT_OK, RESULT_CANCELED and
     * RESULT_FIRST_USER. RESULT_CODE and RETURN_PAY_RESULT_CODE are both 10, so a receiver cannot
     * tell them apart by result code and has to use the request code (101 or 11).
     */
    public static final int REQUEST_CODE_SCAN = 101;
    public static final int RETURN_PAY_REQUEST_CODE = 11;
    public static final int RETURN_PAY_RESULT_CODE = 10;
    public static final String COUPON_AUTH_CODE = "authCode";

	public static final int XIAODIAN_TID_QUERY_SUCCESS = 90506;

	public static final int XIAODIAN_TID_QUERY_ERROR = 90507;

	public static final int ADDRESS_AUTH_SUCCESS = 90111;

	public static final int ADDRESS_AUTH_ERROR = 90112;



	/**
	 * Short link creation has three outcomes in a row: 90103 success, 90104 error, 90105 no data.
	 */
	public static final int CREATE_SHORT_LINK_SUCCESS = 90103;
	public static final int CREATE_SHORT_LINK_ERROR = 90104;
	public static final int CREATE_SHORT_LINK_NO_DATA = 90105;


	public static final int DISCOUNT_CODE_SUCCESS = 90016;
	public static final int DISCOUNT_CODE_ERROR = 90017;
	public static final int DISCOUNT_CODE_NOT_DATA = 90018;
	/**
	 * Field name spelled as it stands. The rule lookup has only success and error codes, with no
	 * no-data code.
	 */
	public static final int DISCOUNT_RULE_SUCESS = 90047;
	public static final int DISCOUNT_RULE_ERROR = 90048;

	/**
	 * 品牌二级聚合页闪购楼层列表_入口
	 */
	public static final int BRAND_DETAIL_GET_DATA_SUCCESS = 61033;
	public static final int BRAND_DETAIL_GET_DATA_ERROR = 61034;

	public static final int LIKE_FEED_SUCCESS = 80030;
	public static final int LIKE_FEED_ERROR = 80031;
	/**
	 * The deleted case uses 80033, skipping 80032, as a third outcome besides success and error.
	 */
	public static final int LIKE_FEED_DELETED = 80033;

	/**
	 * 获取门店详情所有模块的信息
	 */
	public static final int MALL_DETAIL_GETALL_SUCCESS = 61012;
	public static final int MALL_DETAIL_GETALL_ERROR = 61013;

	public static final int PRIVILEGE_USER_SUCCESS = 80057;
	public static final int PRIVILEGE_USER_FAILED = 80058;
	public static final int PRIVILEGE_USER_NO_DATA = 80059;
	public static final int SEARCH_DATA_SUCCESS = 61027;
	public static final int SEARCH_DATA_ERROR = 61028;
	public static final int SEARCH_NOT_DATA = 61029;


	//check logoff status
	public static final int CHECK_LOGOFF_STATUS_SUCCESS = 90516;
	public static final int CHECK_LOGOFF_STATUS_ERROR = 90517;


	public static final int SHOW_SET_PACKAGE_ERROR = 61045;
	public static final int SHOW_SET_PACKAGE_SUCCESS = 61044;


	public static final int BRAND_FEEDS_MORE_SUCCESS = 61046;
	public static final int BRAND_FEEDS_MORE_ERROR = 61047;
	public static final int BRAND_FEEDS_MORE_NOT_DATA = 61048;


	public static final int HOME_FLOAT_STRIPE_SUCCESS = 90656;
	public static final int HOME_FLOAT_STRIPE_NO_DATA = 90657;
	public static final int HOME_FLOAT_STRIPE_GET_ERROR = 90658;


	/*
	    关注商品 品牌有动态 爆料订阅
	 */
	public static final int ATTENTION_MALL_ITEM_SUCCESS = 80009;
	public static final int ATTENTION_MALL_ITEM_ERROR = 80010;

	/**
	 * 关注爆料列表
	 */
	public static final int ATTENTION_LEAD_LIST_SUCCESS = 80047;
	public static final int ATTENTION_LEAD_LIST_ERROR = 80048;

	/*
	    关注明星（品牌有爆料）
	 */
	public static final int ATTENTION_STAR_ITEM_SUCCESS = 80015;
	public static final int ATTENTION_STAR_ITEM_ERROR = 80016;

	/**
	 * 个人资料
	 */
	public static final int USER_PROFILE_SUCCESS = 80064;
	public static final int USER_PROFILE_FAILED = 80065;
	/**
	 * 更新用户信息
	 */
	public static final int UPDATE_USER_SUCCESS = 11020;
	public static final int UPDATE_USER_FAILED = 11021;
	public static final int UPDATE_USER_ERROR = 11022;

	public static final int QUERY_MALLLIST_SUCCESS = 61035;
	public static final int QUERY_MALLLIST_FAILED = 61036;

	/**
	 * Six-digit values; an int holds these without trouble.
	 */
	public static final int XLIFE_ENCRYPT_DATA_SUCCESS = 100001;
	public static final int XLIFE_ENCRYPT_DATA_FAIL = 100002;
	/*
       购买优惠
    */
	public static final int GETTRADE_PAYSIGN_SUCCESS = 80220;
	public static final int GETTRADE_PAYSIGN_NODATA = 80221;
	public static final int GETTRADE_PAYSIGN_MTOPERROR = 80222;

	public static final int MALL_SEARCH_CATEGORY_SUCCESS = 61037;
	public static final int MALL_SEARCH_CATEGORY_ERROR = 61038;
	public static final int MALL_SEARCH_CATEGORY_NOT_DATA = 61039;

	/**
	 * Success 800101 and error 800100 are six digits, while the related MTOP error is the
	 * five-digit 80099.
	 */
	public static final int CONFIRM_PAY_SUCCESS = 800101;
	public static final int CONFIRM_PAY_ERROR = 800100;
	public static final int CONFIRM_PAY_MTOPERROR = 80099;

	public static final int QUERY_FLASHPAYRIGHTS_SUCCESS = 80209;
	public static final int QUERY_FLASHPAYRIGHTS_ERROR = 80210;
	public static final int QUERY_FLASHPAYRIGHTS_MTOPERROR = 80211;

	public static final int BOUGHT_LIST_SUCCESS = 80117;
	public static final int BOUGHT_LIST_MTOPERROR = 80119;

	public static final int QUERY_USERCONFIG_MALLLIST_SUCCESS = 70012;
	public static final int QUERY_USERCONFIG_MALLLIST_FAILED = 70013;


	/**
	 * These two values, 80096 and 80097, equal QUERY_CONFIRMORDER_MTOPERROR and
	 * QUERY_CONFIRMORDER_SUCCESS. Java rejects two case labels with the same value in one switch,
	 * so code that handles both groups needs separate dispatch.
	 */
	public static final int SAVE_USERCONFIG_MALLLIST_SUCCESS = 80096;
	public static final int SAVE_USERCONFIG_MALLLIST_FAILED = 80097;


	public static final int QUERY_CONFIRMORDER_SUCCESS = 80097;
	public static final int QUERY_CONFIRMORDER_ERROR = 80098;
	public static final int QUERY_CONFIRMORDER_MTOPERROR = 80096;

	// 撤销支付
	public final static int RECAL_RIGHTS_SUCCESS = 80110;
	public final static int RECAL_RIGHTS_ERROR = 80109;
	public final static int RECAL_RIGHTS_MTOPERROR = 80108;

	//等待支付结果轮训
	public final static int WAIT_CONFIRMORDER_SUCCESS = 80107;
	public final static int WAIT_CONFIRMORDER_ERROR = 80106;
	public final static int WAIT_CONFIRMORDER_MTOPERROR = 80105;

	//bought
	public final static int BOUGHT_DETAIL_SUCCESS = 80200;
	public final static int BOUGHT_DETAIL_ERROR = 80201;
	public final static int BOUGHT_DETAIL_MTOPERROR = 80202;

	//wait
	public final static int QUERYORDER_AFTERPAID_SUCCESS = 80113;
	public final static int QUERYORDER_AFTERPAID_ERROR = 80112;
	public final static int QUERYORDER_AFTERPAID_MTOPERROR = 80111;

	//wait 退款
	public final static int QUERYRIGHTSREFUND_AFTERPAID_SUCCESS = 80234;
	public final static int QUERYRIGHTSREFUND_AFTERPAID_ERROR = 80233;
	public final static int QUERYRIGHTSREFUND_AFTERPAID_MTOPERROR = 80232;

	//wait 订单退款
	public final static int REFUND_RIGHTSORDER_SUCCESS = 80229;
	public final static int REFUND_RIGHTSORDER_ERROR = 80230;
	public final static int REFUND_RIGHTSORDER_MTOPERROR = 80231;
	//wait 取消订单退款
	public final static int CANCEL_RIGHTSORDER_SUCCESS = 80226;
	public final static int CANCEL_RIGHTSORDER_ERROR = 80227;
	public final static int CANCEL_RIGHTSORDER_MTOPERROR = 80228;

	//wait 确定收货
	public final static int GOOD_CONFIRM_LOGISTIC_SUCCESS = 80250;
	public final static int GOOD_CONFIRM_LOGISTIC_FAILED = 80251;
	public final static int GOOD_CONFIRM_LOGISTIC_MTOPERROR = 80252;

	public static final int QUERY_GOODS_BYCONDITIONS_SUCCESS = 80238;
	public static final int QUERY_GOODS_BYCONDITIONS_FAILED = 80239;
    /**
     * Header codes 90666 and 90668 skip 90667.
     */
    public static final int  HOME_HEADER_GET_SUCCESS=90666;
    public static final int  HOME_HEADER_GET_ERROR=90668;


}
