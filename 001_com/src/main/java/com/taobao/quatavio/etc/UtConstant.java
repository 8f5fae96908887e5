/*
 * Holds a flat set of public static final String constants with no methods and no state, grouped
 * loosely under the Chinese section comments. Each one is set from a string literal, so it is a
 * compile-time constant that Java copies into every class that reads it, and a changed value
 * reaches a caller only after that caller is recompiled. Many names share one value; equal
 * literals are interned, so such constants compare equal with both equals and ==, and no single
 * string switch can use two of them as case labels.
 */
package com.taobao.quatavio.etc;

/**
 * Every member is a static final String fixed during class initialization, so callers read them
 * through the class name with no setup. A value shared by two names is one string at runtime, so
 * whatever receives it cannot tell which name the caller used.
 */
public class UtConstant {
    //Home
    public static final String PAGE_SHARE = "PageShare";
    /**
     * Builds on PAGE_SHARE's value by adding Done. FEED_SHARE_DONE, CONFIRM_MONEY_DONE and
     * FEED_REPORT_DONE follow the same pattern of base value plus Done.
     */
    public static final String PAGE_SHARE_DONE = "PageShareDone";


    //Search
    public final static String SEARCH = "Search";
    /**
     * Holds Search, the same value as SEARCH. The two cannot both be case labels in one string
     * switch, because duplicate case constants are a compile error.
     */
    public final static String SEARCH_BUTTON = "Search";
    /**
     * Starts with Page_ and an underscore, as PAGE_SEARCH_FEEDS_RESULT does, unlike the plain
     * CamelCase action names around it. String matching is case and character sensitive, so the
     * exact spelling matters.
     */
    public final static String PAGE_SEARCH_SHOPS_RESULT = "Page_SearchShopsResult";
    /**
     * Same value as SearchClick further down, so either name yields the identical interned string.
     */
    public static final String SEARCH_CLICK = "SearchClick";
    /*HOT SEARCH  BEGIN*/
    public static final String SEARCH_ENTER = "SearchEnter";

    /**
     * Its value starts in lower case, like the other parameter-style values here. SEARCH_KEYWORD
     * spells keyWord with a capital W, so a case-sensitive lookup treats the two as unrelated
     * keys.
     */
    public final static String SEARCH_INPUT_KEYWORD = "inputKeyword";
    public final static String SEARCH_KEYWORD = "keyWord";
    /**
     * 商铺搜索入口
     */
    public final static String SHOP_SEARCH = "ShopSearch";
    /**
     * Same value as ItemEnter in the alphabetical block near the end, so the two names are
     * interchangeable.
     */
    public final static String ITEM_ENTER = "ItemEnter";
    public final static String DETAIL_URL = "detailUrl";
    public static final String SNAPSHOT_ID = "snapshotId";
    /**
     * Adding "to" turns snapshotId into toSnapshotId, and the next two lines do the same for
     * instanceId, so each pair gives two distinct keys that never collide.
     */
    public static final String TO_SNAPSHOT_ID = "toSnapshotId";
    public static final String TO_INSTANCE_ID = "toInstanceId";
    public static final String INSTANCE_ID = "instanceId";

    /**
     * 搜索分类
     */
    public final static String SHOP_SEARCH_CATEGORY = "ShopSearchCategory";
    /**
     * 以商铺名搜索
     */
    public final static String SHOP_SEARCH_NAME = "ShopSearchName";
    /**
     * Lower camel case values such as shopId, cateId and mallId form a family apart from the
     * capitalized action names. The first character's case differs, so no value in one family can
     * equal a value in the other.
     */
    public final static String SHOP_ID = "shopId";
    public final static String SHOP_NAME = "shopName";
    public final static String MALL_ID = "mallId";
    /**
     * tagName is also the value of RSS_TAG_NAME and FRESH_NEWS_TAG_NAME, so all three names
     * produce the same key.
     */
    public final static String TAG_NAME = "tagName";
    /**
     * Same value as RSS_TAG_TYPE.
     */
    public final static String TAG_TYPE = "tagType";
    public final static String CATE_ID = "cateId";
    public final static String CATE_NAME = "cateName";
    /**
     * The three GAODE_ keys carry values different from SHOP_ID and MALL_ID, so a map filled under
     * one set of keys is not found through the other.
     */
    public static final String GAODE_POI_ID = "gaodePoiId";
    public static final String GAODE_MALL_ID = "gaodeMallId";
    public static final String GAODE_SHOP_ID = "gaodeShopId";

    /**
     * Same value as RSS_TAG_ID.
     */
    public static final String TAG_ID = "tagId";


    //搜索历史进入商店详情
    public static final String SHOP_SEARCHHISTORY_ENTER = "SearchHistoryEnter";
    //清空搜索历史
    public static final String SHOP_SEARCHHISTORY_CLEAR = "SearchHistoryClear";
    //搜索热词进入
    public static final String SHOP_SEARCH_HOT = "SearchHotEnter";

    /*HOT SEARCH  END*/
    //有数据的商铺
    public static final String ValidShops = "ValidShops";
    /**
     * Differs from ValidShops only by the missing trailing s, so the two are separate strings and
     * easy to swap by mistake.
     */
    public static final String ValidShop = "ValidShop";
    /**
     * The value is just Header; the BG in the field name is not part of the string.
     */
    public static final String HEADER_BG = "Header";
    public static final String TIME_CONSUMING = "timeConsuming";

    //品牌墙页面
    public static final String BRAND_WALL_ENTTER = "BrandWallEnter";
    public static final String BRAND_FOLLOW = "BrandFollow";//点击关注按钮
    public static final String FLASH_PAGE_LOAD = "ActivityLoad";//开屏活动曝光
    /**
     * Holds ActivityEnter, the same value as ACTIVITY_ENTER, so switching between the two names
     * changes nothing at runtime.
     */
    public static final String FLASH_PAGE_ENTER = "ActivityEnter";//开屏活动进入
    public static final String FLUSH = "Flush";//首页刷新
    public static final String SLIDEFORFRESH = "SlideForFresh";//首页微刷新

    public static final String SHOP_INFO = "ShopInfo";

    public static final String SHOPS_ENTER = "ShopsEnter";

    /**
     * Differs from ITEM_ENTER's ItemEnter only by the s after Item, so the two are distinct
     * strings.
     */
    public static final String ItemsEnter = "ItemsEnter";//掌淘商品入口


    public static final String ROLLBANNERENTER = "RollBannerEnter";//首页轮播Banner点击

    // 会员与会员卡相关的埋点
    public static final String PopCitySwitch = "PopCitySwitch";//会员页面-地区切换
    public static final String PopMallSwitch = "PopMallSwitch";//会员页面-切生活圈
    public static final String BalanceEnter = "BalanceEnter";//会员页面-余额进入
    public static final String TopBannerEnter = "TopBannerEnter";//会员页面-点击Banner

    //掌淘
    public static final String ATTENTION_ADD_CLICKED = "attention_add_clicked";
    /**
     * These attention_ values are lower snake case, matching the field names in lower case, unlike
     * the CamelCase values in the search and home groups.
     */
    public static final String ATTENTION_TAKE_PHOTO = "attention_take_photo";
    public static final String ATTENTION_SELE_IMAGE = "attention_sele_image";
    public static final String ATTENTION_FEEDS_CLICKED = "attention_feeds_clicked";
    public static final String USER_FEEDBACK_CLICKED = "user_feedback_clicked";
    public static final String ATTENTION_GUIDE_ADD_ITEM = "attention_guide_add_item";

    public static final String ATTENTION_GUIDE_DEL_ITEM = "attention_guide_delete_item";
    public static final String ATTENTION_GUIDE_CONFIRM = "attention_guide_confirm_clicked";

    /**
     * The attention_guide_ keys each hold a distinct string, so none of them collides with another
     * in a shared map.
     */
    public static final String ATTENTION_GUIDE_ADDED_SUM = "attention_guide_added_sum";
    public static final String ATTENTION_GUIDE_DELETED_SUM = "attention_guide_deleted_sum";
    public static final String ATTENTION_GUIDE_ITEM_STAR = "attention_guide_item_is_star";
    public static final String ATTENTION_GUIDE_ITEM_TYPE = "attention_guide_item_type";
    public static final String ATTENTION_GUIDE_ITEM_ID = "attention_guide_item_id";
    /**
     * The value is MoreButton, without the POI prefix in the field name; go by the value when
     * matching.
     */
    public static final String POI_MORE_BUTTON = "MoreButton";
    public static final String POI_SELECT = "POISelect";
    /**
     * Its value, like POI_BANNER_URL's, is lower snake case with a poi prefix. The later POI_ tool
     * constants use a mall_ prefix in their values instead, so a field-name prefix does not
     * predict the value's prefix.
     */
    public static final String POI_ACTVITY_URL = "poi_activity_url";
    public static final String POI_BANNER_URL = "poi_banner_url";
    public static final String IS_QUAN_NOTIFICATION = "is_quan_notification";
    public static final String QUAN_TYPE = "quan_type";
    //卡券
    public static final String COUPON_MOR = "CouponMore";
    public static final String COUPON_MOR2 = "CouponMore2";
    public static final String COUPON_MORE_TOP = "CouponMoreTop";
    public static final String COUPON_MORE_BOTTOM = "CouponMoreBottom";

    public static final String POI_COUPON_NOTIFICATION = "CouponNotification";
    public static final String IS_COUPON_NOTIFICATION = "notificationed ";


    public static final String COUPON_ENTER = "CouponEnter";
    public static final String COUPON_ID = "couponId";

    /**
     * Lower snake case like the attention_ values, and unrelated to OPENED's opened despite the
     * similar meaning of the names.
     */
    public static final String Is_Open = "is_open";
    public static final String WIFI = "WIFI";
    /**
     * WifiConnectFail and WifiConnectSucceed differ from WIFI_FAIL and WIFI_SUCCESS below, which
     * hold wifi_fail and wifi_success, so the two pairs never match each other.
     */
    public static final String CONNECT_WIFI_FAIL = "WifiConnectFail";
    public static final String CONNECT_WIFI_SUCCESS = "WifiConnectSucceed";

    /**
     * pos is also CAMPAIGN_POSITION's value, and the next line's total is also
     * TOTAL_CAMPAIGN_COUNT's, so both pairs share one key each.
     */
    public static final String POS_HOT = "pos";
    public final static String TOTAL_HOT = "total";

    //用户反馈
    public static final String ISSUE_REPORT = "IssueReport";
    public static final String ISSUE_REPORT_SUBMIT = "IssueReportSubmit";
    public static final String OPENED = "opened";

    //点击favor按钮
    public static final String SELECTED_FOLLOW = "SelectFollow";

    //banner广告点击
    public static final String AdClick = "AdClick";
    public static final String CONTENT_URL = "content_url";

    //【发现】个人主页相关
    public static final String RSS_MALL_CLICKED = "RSS_MALL_CLICKED";
    public static final String RSS_SHOP_CLICKED = "RSS_SHOP_CLICKED";
    public static final String RSS_BRAND_CLICKED = "RSS_BRAND_CLICKED";
    public static final String RSS_INTEREST_CLICKED = "RSS_INTEREST_CLICKED";
    public static final String RSS_OTHERS_CLICKED = "RSS_OTHERS_CLICKED";
    /**
     * Holds orderId, the same string as ORDER_ID.
     */
    public static final String RSS_OUTER_ID = "orderId";
    public static final String RSS_TAG_NAME = "tagName";
    /**
     * Same value as IS_FOLLOW. It differs from RSS_TAG_FOLLOW_ACTION, which holds TagFollow.
     */
    public static final String RSS_TAG_FOLLOW = "followed";
    public static final String RSS_TAG_TYPE = "tagType"; //品牌
    /**
     * A String holding the digit text 7, not an int. Comparing it with a numeric field means
     * converting one side, for example with Integer.parseInt or String.valueOf.
     */
    public static final String RSS_TAG_TYPE_CATEGORY = "7"; //品类

    //【我的关注标签】
    public static final String RSS_ADD_BRAND_CLICKED = "TabFollowBrands";
    public static final String RSS_ADD_SHOP_CLICKED = "TabFollowShops";
    public static final String RSS_ADD_SELECT_CLICKED = "TabFollowSelects";
    public static final String RSS_ADD_INTEREST_CLICKED = "TabFollowCates";
    public static final String RSS_ADD_MALL_CLICKED = "TabFollowMalls";
    /**
     * All lower case, so it differs from any CamelCase Selected-style action name by its first
     * character.
     */
    public static final String Selected = "selected";

    /**
     * Same value as GoBack in the alphabetical block.
     */
    public static final String GO_BACK = "GoBack";
    public static final String ALIPAY_ACTION = "alipay_action";


    public static final String BACKGROUND_TO_FOREGROUND = "background_to_foreground";
    public static final String SWITCH_CATE = "SwitchCate";
    public static final String MALLS_ADD = "MallsAdd";
    public static final String TAG_ADD = "TagAdd";
    /**
     * Same value as TAG_ID, so tag lookups through either name hit the same key.
     */
    public static final String RSS_TAG_ID = "tagId";//关注标签进入详情页

    //【生活圈】相关
    public static final String MY_LIFECIRCLE_ENTER = "FollowMine"; //生活圈首页
    /**
     * Same value as USER_FEED_ENTER.
     */
    public static final String FEED_ENTER = "FeedEnter";  //贴子详情页
    /**
     * The _readDeep suffix here and on LIFECIRCLE_TAGFEEDSVIEW_READDEEP is joined by an
     * underscore, while READ_DEEP holds the bare readDeep, so the three are separate strings.
     */
    public static final String LIFECIRCLE_FEEDSVIEW_READDEEP = "LifeCircleFeedsView_readDeep";  //生活圈贴子浏览深度
    public static final String LIFECIRCLE_TOTOP = "ToTop";  //贴置顶展开动作
    public static final String LIFECIRCLE_TAGFEEDSVIEW_READDEEP = "LifeCircleTagFeedsView_readDeep"; //#话题#贴浏览深度
    public static final String TAG_DETAIL_CLICKED = "tag_detail_clicked"; //#话题#贴进入detail页
    public static final String FEED_LIKE_STATUS = "liked";
    /**
     * Same value as CalorieErrorId, so both names write the identical userId key.
     */
    public static final String USER_ID = "userId";
    public static final String FEED_LIKER_LOGO_CLICKED = "feed_liker_logo_clicked"; //点赞人列表页个人头像点击
    public static final String FEED_LIKE_ADDED = "feed_like_added"; //赞添加
    public static final String FEED_DETAIL_CLICKED = "feed_detail_clicked";  //贴进入detail页
    public static final String  MSG_ID =  "msgId";
    public static final String PURCHASE_DONE =  "PurchaseDone";
    //更新检测
    public static final String USER_UPDATE_CLICKED = "UpdateCheck";
    //分享
    public static final String FEED_SHARE_CLICKED = "feed_share_clicked";
    public static final String PRIVILEGE_ID = "privilegeId";
    public static final String PROMOTION_TYPE =  "promotionType";
    public static final String MallSwitch = "MallSwitch";

    public static final String OUTDOORNAV = "OutdoorNav";
    //商铺导航
    public static final String SHOP_NAV = "ShopNav";
    //route模式切换
    public static final String ROUTE_MODE_SWITCH = "ViewModeSwitch";
    public static final String ROUTE_TOTAL_SEGMENT = "totalSegment";
    public static final String ROUTE_CURRENT_SEGMENT = "curSegment";

    /**
     * floorIdEnd and floorIdStart extend FLOOR_ID's floorId with a suffix, the same start/end
     * pattern as latStart, latEnd, lngStart and lngEnd.
     */
    public static final String FLOOR_END =  "floorIdEnd";
    public static final String FLOOR_START =  "floorIdStart";

    public static final String MALL_FOLLOW = "MallFollow";
    //个人主页
    public static final String USER_FANS = "UserFans"; //粉丝
    /**
     * UserFollows here and UserFollow in USER_ADD_FOLLOW differ only by the trailing s; go by the
     * value, since the field names do not follow it.
     */
    public static final String USER_FOLLOW = "UserFollows"; //关注
    public static final String USER_FEED_CREATE = "UserFeedsCreate"; //帖子创建
    public static final String USER_FEED_LIKE = "UserFeedsLike"; //帖子赞
    public static final String USER_ADD_FOLLOW = "UserFollow"; //关注添加

    public static final String BOTH_MEMBERIDENTIFIER = "bothMemberIdentifier";
    //离线地图埋点
    public static final String LOADING_MAP = "MapLoading";
    public static final String CLEAR_MAP_CACHE = "MapCacheClear";
    public static final String CLEAR_SYSTEM_CACHE = "SystemCacheClear";
    //发现-头部Tab切换相关
    public static final String HOMEPAGE_TAB_FRESHNEWS = "TabFreshNews";
    //路径规划进入
    public static final String PATH_PLAN = "PathPlan";

    public static final String FRESH_NEWS_FEED_ENTER = "FreshNewsFeedEnter";
    //放弃路径规划重新规划
    public static final String PATH_PLAN_REDO = "PathPlanRedo";
    public static final String PAGE_SEARCH_FEEDS_RESULT = "Page_SearchFeedsResult";
    /**
     * ShopEnter is also the value of MIAOMIAO_ENTERSHOP and ShopEnter.
     */
    public static final String SHOP_ENTER = "ShopEnter";
    public static final String FRESH_NEWS_FEED_SHOP_ENTER = "FreshNewsFeedShopEnter";
    public static final String FEED_REPORT = "FeedReport";
    public static final String FEED_LIKE_FROM_USERS = "FeedLikeFromUsers";
    /**
     * MsgMute is the base; MsgMuteCancel is held by both MIAOMIAO_SHIELD_CANCEL and
     * MIAOMIAO_CANCEL_SHIELD_INLIST. MIAOMIAO_CANCEL_SHIELD holds the different MuteCancelClick.
     */
    public static final String MIAOMIAO_SHIELD = "MsgMute";
    public static final String TAG_ENTER = "TagEnter";

    //Address
    public static final String CITY_NAME = "cityName";
    /**
     * The field is named CODE but the value is cityId.
     */
    public static final String CITY_CODE = "cityId";
    /**
     * LNG, its longitude counterpart with the value lng, sits much further down, and Lgt in the
     * alphabetical block is a different string.
     */
    public static final String LAT = "lat";

    /**
     * Same value as PARKFEE a few lines below. PARK_FEE, despite its name, holds the unrelated
     * fee.
     */
    public static final String GO_PARK_FEE = "ParkFee";//停车费

    public static final String LAT_START ="latStart";
    public static final String LAT_END = "latEnd";
    public static final String LNG_START = "lngStart";
    public static final String PARKFEE = "ParkFee";
    public static final String FEE_ACTUAL = "feeActual";
    public static final String MIAOMIAO_SHIELDMANAGE = "MutesManage";
    public static final String NOTIFICATION = "Notification";
    //Notification-提醒
    public static final String MIAOMIAO_SHIELD_CANCEL = "MsgMuteCancel";
    public static final String MODE = "mode";

    /**
     * RightEnter, RightsEnter and MbrRightEnter differ by an s or a prefix, so each is its own
     * string.
     */
    public static final String RightEnter = "RightEnter";

    public static final String MbrCardEnter = "MbrCardEnter";//会员页面
    public static final String BasicRightsEnter = "BasicRightsEnter";//基础权益
    public static final String BasicRightsAll = "BasicRightsAll";//查看所有基础权益
    public static final String DailyRightsEnter = "DailyRightsEnter"; //日化权益
    public static final String DailyRightsAll = "DailyRightsAll";//查看所有日化权益
    public static final String StoredValueRightsPurchase = "StoredValueRightsPurchase";//储值权益进入购买
    public static final String StoredValueRightsMore = "StoredValueRightsMore";//查看更多储值权益
    public static final String BalanceTransfer = "BalanceTransfer";//余额转赠
    public static final String RecommendEnter = "RecommendEnter";
    public static final String RecommendShow = "RecommendShow";
    public static final String MsgEnter = "MsgEnter";
    public static final String MbrCardBind = "MbrCardBind";
    public static final String MbrCardOpen = "MbrCardOpen";
    public static final String MbrCardGet = "MbrCardGet";
    public static final String MbrCardNewUserGiftEnter = "MbrCardNewUserGiftEnter";
    public static final String MbrRightRule = "MbrRightRule";

    public static final String PROMOTION_ID = "promotionId";
    /**
     * The Top and Mid prefixes give four distinct values around MbrCardEnter and MbrCardGet, which
     * hold the unprefixed forms.
     */
    public static final String TopMbrCardEnter = "TopMbrCardEnter";
    public static final String TopMbrCardGet = "TopMbrCardGet";
    public static final String MidMbrCardEnter = "MidMbrCardEnter";
    public static final String MidMbrCardGet = "MidMbrCardGet";
    public static final String SELECTED_FEED_MORE = "SelectedFeedMore";
    public static final String SELECTED_FEED_ENTER = "SelectedFeedEnter";

    //圈子
    public static final String CIRCLE_TAG_ID = "circle_tag_id";

    /**
     * McardEnter differs from MCardEnter only in the case of the C, so a case-sensitive comparison
     * treats them as different events.
     */
    public static final String McardEnter= "McardEnter";

    public static final String MTalk = "MTalk";
    /**
     * Same value as SEARCH_CLICK.
     */
    public static final String SearchClick = "SearchClick";
    public static final String SHOP_NAV_ENTER = "ShopNavEnter";  //商铺详情页导航入口
    public static final String CITY_SELECT = "CitySelect";
    public static final String SWITCH_TYPE = "SwitchType";

    public static final String ORDER_NAME = "orderName";
    public static final String ORDER_INFO = "OrderInfo";
    /**
     * Same value as Order_Enter.
     */
    public static final String ORDER_ENTER = "OrderEnter";//订单进入
    public static final String Order_Cancel = "OrderCancel";//订单取消
    public static final String Order_Pay = "OrderPay";//订单支付
    public static final String Order_Refund = "OrderRefund";//申请退款

    public static final String AddressSelect = "AddressSelect";//选择或新增地址
    public static final String CONFIRM_INFO = "ConfirmInfo";//确认信息
    /**
     * Same value as PAY_CONFIRM.
     */
    public static final String PayConfirm = "PayConfirm";//支付
    public static final String ZERO_ORDERINFO = "ZeroOrderInfo";

    public static final String CAMPAIGN_POSITION = "pos";
    /**
     * Same value as PAY_ENTER.
     */
    public static final String PayEnter = "PayEnter";
    public static final String ROUTING = "Routing";
    public static final String ROUTING_OUT = "RoutingOut";
    public static final String ROUTING_GUIDE = "RoutingGuide";
    public static final String ROUTING_GUIDE_NAV = "RoutingGuideNav";
    public static final String WIFI_FAIL = "wifi_fail";
    public static final String WIFI_SUCCESS = "wifi_success";
    public static final String INDOORNAV = "IndoorNav";

    public static final String PARK = "Park";
    /**
     * Same value as PAY.
     */
    public static final String PAY_BARCODE = "PayBarCode";
    public static final String McardTmplEnter = "McardTmplEnter";
    public static final String PAY_ENTER = "PayEnter";
    public static final String PAY_SELF = "PaySelf";
    public static final String PAY_SCAN = "PayScan";
    public static final String PAY_CONFIRM = "PayConfirm";
    /**
     * PayStatus here and payStatus in PAY_STATUE differ only in the case of the first letter, so
     * only a case-insensitive comparison would merge them.
     */
    public static final String PAY_STATUS = "PayStatus";
    public static final String PAY_CHECKSTATUS = "PayCheckStatus";
    public static final String MALL_INTRO = "MallIntro";
    /**
     * Same value as CARD_ENTER; the MORE in the field name is not in the string.
     */
    public static final String CARD_ENTER_MORE = "CardEnter";
    public static final String MyRedPockets = "MyRedPockets";
    /**
     * url is also the value of COUPON_URL and RECRUIT_URL.
     */
    public static final String URL = "url";
    public static final String TYPE = "type";
    public static final String TITLE = "title";
    public static final String OptionUrl = "optionUrl";
    public static final String OpntionText = "opntionText";

    //invoice
    public static final String RECEIPTADD_FINISH = "ReceiptAddFinish";
    /**
     * Same value as ReceiptAdd. RECEIPTADD_FINISH holds the separate ReceiptAddFinish.
     */
    public static final String RECEIPT_ADD = "ReceiptAdd";
    public static final String RECEIPT_CANCEL = "ReceiptCancel";
    public static final String RECEIPT_DELETE = "ReceiptDelete";
    public static final String RECEIPT_ID = "receiptId";
    public static final String RECEIPT_NUM = "receiptNum";
    public static final String LEVEL = "level";
    public static final String FEED_ID = "feedId";

    public static final String CALORIE = "Calorie";
    //	mbrcard
    public static final String TabMbrCardLevel = "TabMbrCardLevel";
    public static final String MIAOMIAO_USER_NICK = "userNick";
    /**
     * Same value as USER_FEED_LIKE_COUNT.
     */
    public static final String LIKECNT = "likeCnt";

    //会员与会员卡相关的点击事件
    public static final String MbrRightEnter = "MbrRightEnter";
    public static final String MbrCard365Entry = "MbrCard365Entry";
    public static final String MCardEnter = "MCardEnter";
    public static final String MCardActivate = "MCardActivate";
    public static final String TabSwitchUnfold = "TabSwitchUnfold";

    public static final String LastViewTab = "LastViewTab";
    public static final String TabSwitch = "TabSwitch";
    public static final String MyDailyRightsEnter = "MyDailyRightsEnter";//我的日化权益进入
    public static final String MyBasicRightsEnter = "MyBasicRightsEnter";//我的基础权益进入

    public static final String CONFIRM_MONEY = "ConfirmMoney";//确认买单
    /**
     * Adds Done to CONFIRM_MONEY's value.
     */
    public static final String CONFIRM_MONEY_DONE = "ConfirmMoneyDone";
    public static final String MyRights = "MyRights";
    public static final String MTalkToOwner = "MTalkToOwner";
    public static final String RightsEnter = "RightsEnter";
    public static final String ShopsShow = "ShopsShow";
    public static final String ShopsHide = "ShopsHide";
    public static final String RightGetFree = "RightGetFree";
    public static final String RightGetPurchase = "RightGetPurchase";
    public static final String PurchaseNeedBind = "PurchaseNeedBind";
    public static final String RightUse = "RightUse";
    public static final String RightUseForBug = "RightUse_ForBug";

    //充值中心
    public static final String Recharge =  "Recharge";

    /**
     * The value is MyMsgs; the field name is only the generic word.
     */
    public static final String Messages = "MyMsgs";

    //买单
    public static final String LiquidateInfo = "LiquidateInfo";
    public static final String LiquidatePay = "LiquidatePay"; //支付
    /**
     * Lower snake case, like QUAN_TYPE and CIRCLE_TAG_ID, rather than the camel case of COUPON_ID.
     */
    public static final String QUAN_ID = "quan_id";

    public static final String LNG = "lng";
    public static final String LNG_END = "lngEnd";

    /**
     * toRightId is built from rightId in RIGHTS_ID, the same "to" prefix pattern as toSnapshotId
     * and toInstanceId.
     */
    public static final String TO_RIGHTS_ID = "toRightId";
    public static final String PointsEnter = "PointsEnter";
    public static final String YUANBAO_STREET = "YuanBao";

    // 分享渠道
    public static final String SHARE_CHANNEL_WX = "wx";
    public static final String SHARE_CHANNEL_PYQ = "pyq";
    public static final String SHARE_CHANNEL_QZONE = "qzone";
    public static final String SHARE_CHANNEL_TENCENT = "tencent";
    public static final String SHARE_CHANNEL_SINAWB = "sinawb";
    public static final String SHARE_CHANNEL_QQ = "qq";

    //我的关注
    public static final String MY_FOLLOWS = "MyFollows";
    public static final String MY_FANS = "MyFans";

    public static final String PRIVILEGE_BASE_CLICKED = "PrivilegeBasicEnter";
    public static final String PRIVILEGE_MALL_CLICKED = "PrivilegeMallEnter";
    /**
     * Same value as ShopCall; the next line shares ShopNav with SHOP_NAV and ShopNav.
     */
    public static final String PRIVILEGE_GOTO_CALLING = "ShopCall";
    public static final String PRIVILEGE_GOTO_INDOORMAP = "ShopNav";
    public static final String PRIVILEGE_COUPON_CODE = "privilege_coupon_code";
    public static final String PRIVILEGE_SHOW_COUPON_CODE = "privilege_show_coupon_code";
    public static final String PRIVILEGE_MALL_OPENING = "privilege_mall_opening";
    // 生活圈
    public static final String FEED_MSG_ENTER = "FeedMsgEnter";
    public static final String FLOOR_NAME = "floorName";
    public static final String FEED_ENTER_SHOP = "FeedShopEnter";

    public static final String SPOTS_VIEW = "SpotsView";

    public static final String FEED_CREATE_DONE = "FeedCreateDone";
    public static final String FEED_CREATE_CANCEL = "FeedCreateCancel";
    /**
     * feed_created is lower snake case, unlike FEED_CREATE_DONE and FEED_CREATE_CANCEL above it,
     * so the three are separate strings.
     */
    public static final String FEED_CREATED = "feed_created";
    public static final String Use = "Use";
    /**
     * MallsAdded differs from MALLS_ADD's MallsAdd only by the ed ending.
     */
    public static final String MALLS_ADDED = "MallsAdded";
    public static final String PROMOTION = "Promotion";
    /**
     * Same value as FLASH_PAGE_ENTER.
     */
    public static final String ACTIVITY_ENTER = "ActivityEnter";
    //订单退票
    public static final String RefundDialogConfirm = "RefundDialogConfirm";

    //订单退票原因选择
    public static final String ReasonSelect = "ReasonSelect";
    public static final String ReasonSelectDone = "ReasonSelectDone";

    /**
     * payStatus differs from PAY_STATUS's PayStatus only in the case of the first letter.
     */
    public static final String PAY_STATUE = "payStatus";
    public static final String MY_FANS_COUNT="fansCnt";
    public static final String MY_FOLLOW_COUNT="followCnt";

    //购物车
    public static final String ShoppingCart = "ShoppingCart";

    public static final String MIAOMIAO_TALK_ENTER = "MTalkEnter";
    public static final String MIAOMIAO_FRESHNEWS_MSG_COUNT = "newMsgCnt";
    /**
     * newMsgCnt on the line above is also MIAOMIAO_NEWMSG_COUNT's value; this line's
     * FreshNewsMsgsEnter is distinct.
     */
    public static final String MIAOMIAO_FRESHNEWS_MSGS_ENTER = "FreshNewsMsgsEnter";

    public static final String Order_Enter="OrderEnter";

    /**
     * RegisteredMbr differs from RegisterMbr in the alphabetical block only by the ed.
     */
    public static final String RegisteredMbr = "RegisteredMbr";

    /**
     * From here to the end of the class, fields are listed in character-code order of their names,
     * with upper-case letters and underscores sorting before lower-case ones, so
     * BalanceTransferDone follows BLE_OPEN_SUCCESS and floorNo comes after the U names. A new
     * field in this block goes at its sorted position.
     */
    public static final String ABOUT = "About";
    public static final String ACTIVITY_ID = "activityId";
    public static final String ARRIVE_AT_TARGET_FLOOR = "ArriveAtTargetFloor";
    public static final String ARRIVE_AT_TARGET_NEARBY = "ArriveAtTargetNearby";
    public static final String ATTENTION_FRAGMENT = "AttentionFragment";
    public static final String ATTENTION_GUIDE_CLK_ITEM = "attention_guide_click_item";
    public static final String AT_ID = "atId";
    public static final String AT_TYPE = "atType";
    /**
     * shop and the next line's user are plain lower-case words, while the AT_TYPE key beside them
     * holds atType.
     */
    public static final String AT_TYPE_SHOP = "shop";
    public static final String AT_TYPE_USER = "user";
    public static final String BINDED = "binded";
    public static final String BLE_OPEN = "BleOpen";
    public static final String BLE_OPEN_SUCCESS = "BleOpenSuccess";
    public static final String BalanceTransferDone = "BalanceTransferDone";
    public static final String BindMbr = "BindMbr";
    /**
     * Same value as CARD_ENTER_MORE.
     */
    public static final String CARD_ENTER = "CardEnter";
    public static final String CARD_ID = "cardId";
    public static final String CARD_NO = "cardNo";
    public static final String CAR_FIND = "CarFind";
    public static final String CAR_FIND_CLICK = "CarFindClick";
    public static final String CAR_FIND_FROM_DIALOG = "CarFindFromDialog";
    public static final String CAR_FIND_OTHER = "CarFindOther";
    public static final String CAR_ID = "carId";
    public static final String CAR_LOCATE_SUCCESS = "CarLocateSuccess";
    public static final String CAR_MARK = "CarMark";
    public static final String CAR_MARK_CANCEL = "CarMarkCancel";
    public static final String CAR_PARKINGSTATE = "carParkingState";
    public static final String CAR_RECORD = "CarRecord";
    public static final String CAR_REPARK = "CarRepark";
    public static final String CAR_VIP_INFO = "CarVIPInfo";
    public static final String CHECKIN = "CheckIn";
    public static final String CHECKIN_SUCCESS = "CheckInSuccess";
    public static final String CITY_SWITCH = "CitySwitch";
    public static final String COUPON_URL = "url";
    public static final String CalorieEnergeRankSwitch = "CalorieEnergeRankSwitch";
    /**
     * errCode is a key name distinct from any other in the class, while CalorieErrorId below
     * reuses userId from USER_ID.
     */
    public static final String CalorieErrorCode = "errCode";
    public static final String CalorieErrorId = "userId";
    public static final String CalorieHelp = "CalorieHelp";
    public static final String CalorieOption = "CalorieOption";
    public static final String CaloriePrev = "CaloriePrev";
    public static final String CaloriePurchase = "CaloriePurchase";
    public static final String CaloriePurchaseSuccess = "CaloriePurchaseSuccess";
    public static final String CalorieShare = "CalorieShare";
    public static final String CalorieShare2 = "CalorieShare2";
    public static final String Cart = "Cart";
    public static final String Cate = "Cate";
    public static final String CategoryEnter = "CategoryEnter";
    public static final String ChannelEntry = "ChannelEntry";
    public static final String Clean = "Clean";
    public static final String ConfirmReceipt = "ConfirmReceipt";
    public static final String DAREN_RECRUIT = "DarenRecruit";
    public static final String DIRECT_ENTER = "DirectEnter";
    public static final String DetailEntry = "DetailEntry";
    public static final String DisplayClose = "DisplayClose";
    public static final String DisplayPay = "DisplayPay";
    public static final String END_TIME = "endTime";
    public static final String FACILITY_NAV_SEARCH = "FacilityNavSearch";
    /**
     * Same value as FashionEnter a little further down.
     */
    public static final String FASHIONENTER = "FashionEnter";
    public static final String FEED_CANCEL = "FeedCancel";
    public static final String FEED_COMMENT = "FeedComment";
    /**
     * The feed_comment_ values are lower snake case, but FEED_COMMENT_DELETED holds the CamelCase
     * FeedCommentDeleted, so the comment group mixes both spellings.
     */
    public static final String FEED_COMMENT_ADDED = "feed_comment_added";
    public static final String FEED_COMMENT_CLICKED = "feed_comment_clicked";
    public static final String FEED_COMMENT_DELETED = "FeedCommentDeleted";
    public static final String FEED_COMMENT_LOGO_CLICKED = "feed_comment_logo_clicked";
    public static final String FEED_CREATE_COUNT = "feedCreateCnt";
    public static final String FEED_DELETE = "FeedDelete";
    public static final String FEED_DELETED_DONE = "FeedDeleteDone";
    public static final String FEED_FIRST_SHOW = "FeedFirstShow";
    /**
     * Same value as USER_FEED_ADD_LIKE.
     */
    public static final String FEED_LIKE = "FeedLike";
    /**
     * feedCnt is also FRESH_NEWS_COUNT's value, while FEED_CREATE_COUNT holds the separate
     * feedCreateCnt.
     */
    public static final String FEED_LIKE_COUNT = "feedCnt";
    public static final String FEED_LIKE_DELETED = "feed_like_deleted";
    /**
     * FeedLikeFromUser differs from FEED_LIKE_FROM_USERS only by the trailing s.
     */
    public static final String FEED_LIKE_FROM_USER = "FeedLikeFromUser";
    /**
     * FeedOwner here and feedOwner in FEED_USER_ID differ only in the case of the first letter.
     */
    public static final String FEED_OWNER = "FeedOwner";
    public static final String FEED_OWNER_FOLLOW = "FeedOwnerFollow";
    public static final String FEED_PICTURE = "FeedPicture";
    public static final String FEED_REPORT_DONE = "FeedReportDone";
    public static final String FEED_SEND = "FeedSend";
    public static final String FEED_SHARE = "FeedShare";
    public static final String FEED_SHARE_DONE = "FeedShareDone";
    /**
     * Same value as USER_FEED_TAG.
     */
    public static final String FEED_TAG = "FeedTag";
    public static final String FEED_USER_ID = "feedOwner";
    public static final String FEED_USER_LOGO_CLICKED = "feed_user_logo_clicked";
    public static final String FEE_OTHERCAR = "FeeOtherCar";
    public static final String FEE_PARK = "feePark";
    /**
     * The value is FeedFlip; none of the field name's words appear in it.
     */
    public static final String FLIPBOARDVIEW_SHOWINDEX = "FeedFlip";
    public static final String FLOOR_ID = "floorId";
    /**
     * FloorSwitch reverses the word order of SWITCH_FLOOR's SwitchFloor, so the two never match.
     */
    public static final String FLOOR_SWITCH_BUTTON_CLICKED = "FloorSwitch";
    public static final String FOLLOWS_SUBMIT = "FollowsSubmit";
    public static final String FOLLOW_ADD = "FollowAdd";
    /**
     * The value is FeedsEnter, not a FRESH-based string as the name suggests.
     */
    public static final String FRESHES_ENTER = "FeedsEnter";
    public static final String FRESHNEWS_FEEDTOPIC_ENTER = "FreshNewsFeedTopicEnter";
    public static final String FRESHNEWS_FEED_AT_ENTER = "FreshNewsFeedAtEnter";
    public static final String FRESHNEWS_FEED_VIEW = "FreshNewsFeedView";
    public static final String FRESH_NEWS_COUNT = "feedCnt";
    public static final String FRESH_NEWS_FEED_COMMENTS = "FreshNewsFeedComments";
    public static final String FRESH_NEWS_FEED_CREATE = "FreshNewsFeedCreate";
    public static final String FRESH_NEWS_FEED_CREATE_CANCEL = "FreshNewsFeedCreateCancel";
    public static final String FRESH_NEWS_FEED_CREATE_MINE = "FreshNewsFeedCreateMine";
    public static final String FRESH_NEWS_FEED_CREATE_NEW = "FreshNewsFeedCreateNew";
    public static final String FRESH_NEWS_FEED_LIKE = "FreshNewsFeedLike";
    public static final String FRESH_NEWS_FEED_OWNER = "FreshNewsFeedOwner";
    public static final String FRESH_NEWS_FETCH = "FreshNewsFetch";
    public static final String FRESH_NEWS_GO = "FreshNewsGo";
    public static final String FRESH_NEWS_MSG = "FreshNewsMsg";
    public static final String FRESH_NEWS_SHOW = "FreshNewsShow";
    public static final String FRESH_NEWS_TAB_HOTEST = "FreshNewsTabHotest";
    public static final String FRESH_NEWS_TAB_LATEST = "FreshNewsTabLatest";
    public static final String FRESH_NEWS_TAB_OTHERS = "FreshNewsTabOthers";
    public static final String FRESH_NEWS_TAB_WATCH = "FreshNewsTabWatch";
    public static final String FRESH_NEWS_TAG_NAME = "tagName";
    public static final String FashionAll = "FashionAll";
    public static final String FashionEnter = "FashionEnter";
    public static final String FeedCreate = "FeedCreate";
    public static final String FreshNewsPicClick = "FreshNewsPicClick";
    public static final String FreshNewsPicSlide = "FreshNewsPicSlide";
    public static final String From = "from";
    public static final String GOBACK_MALL = "GoBackMall";
    public static final String GOODLIFEENTER = "GoodLifeEnter";
    /**
     * Same value as GO_BACK.
     */
    public static final String GoBack = "GoBack";
    public static final String Help = "Help";
    public static final String IS_CARMARKED = "isCarMarked";
    public static final String IS_FOLLOW = "followed";
    public static final String IS_SUCCESS = "is_success";
    /**
     * Same value as ITEM_ENTER.
     */
    public static final String ItemEnter = "ItemEnter";
    public static final String ItemId = "itemId";
    public static final String ItemMore = "ItemMore";
    public static final String ItemMore2 = "ItemMore2";
    public static final String ItemSlide = "ItemSlide";
    public static final String Item_Add = "ItemAdd";
    public static final String Item_Del = "ItemDel";
    public static final String Item_Select = "ItemSelect";
    public static final String Item_Sub = "ItemSub";
    public static final String ItemsBuy = "ItemsBuy";
    /**
     * The value is Relocate, while RELOCATE_TYPE holds the lower camel case relocateType.
     */
    public static final String LOCATE_BUTTON_CLICKED = "Relocate";
    public static final String Lgt = "Lgt";
    public static final String LogisticsSelect = "LogisticsSelect";
    public static final String LogisticsStatusShow = "LogisticsStatusShow";
    public static final String LogisticsToHome = "LogisticsToHome";
    public static final String MALL_ENTER = "MallEnter";
    /**
     * mallIds is the plural key, separate from MALL_ID's mallId.
     */
    public static final String MALL_IDS = "mallIds";
    public static final String MALL_RECRUIT = "MallRecruit";
    public static final String MALL_SELECT_PACKAGE = "mall_select_package";
    public static final String MEMBERCARD_ADD = "MemberCardAdd";
    public static final String MEMBERCARD_CANCEL = "MemberCardCancel";
    public static final String MEMBERCARD_CHECK = "MemberCardCheck";
    public static final String MIAOMIAO_CANCEL_SHIELD = "MuteCancelClick";
    public static final String MIAOMIAO_CANCEL_SHIELD_INLIST = "MsgMuteCancel";
    public static final String MIAOMIAO_CLEAR_RECORD = "MsgsDelete";
    public static final String MIAOMIAO_CLEAR_RECORD_CONFIRM = "MsgsDeleteConfirm";
    /**
     * The value is the short key sid.
     */
    public static final String MIAOMIAO_CONVERSATION_ID = "sid";
    public static final String MIAOMIAO_ENTERSHOP = "ShopEnter";
    public static final String MIAOMIAO_LATESTTIME = "latestNewMsgTime";
    public static final String MIAOMIAO_MANAGE = "Manage";
    /**
     * Same value as MIAOMIAO_FRESHNEWS_MSG_COUNT.
     */
    public static final String MIAOMIAO_NEWMSG_COUNT = "newMsgCnt";
    public static final String MIAOMIAO_SEND_DETAILS = "SendDetails";
    /**
     * Same value as Settings.
     */
    public static final String MIAOMIAO_SETTINGS = "Settings";
    public static final String MIAOMIAO_SHIELD_CONFIRM = "MsgMuteConfirm";
    public static final String MIAOMIAO_SYSTEM_MSG_ENTER = "SystemMsgsEnter";
    public static final String MIAOMIAO_SYSTEM_MSG_HASNEW = "hasNew";
    public static final String MIAOMIAO_USERENTER = "UserEnter";
    public static final String MOVESEAR = "MovieSeat";
    public static final String MY_FEEDS_CREATE = "MyFeedsCreate";
    public static final String MY_FEEDS_LIKE = "MyFeedsLike";
    public static final String MY_INTRO = "MyIntro";
    public static final String MY_LIFE_CIRCLE_GOTO_RSS = "Page_MyLifeCircle_goto_rss";
    public static final String MallRightsEnter = "MallRightsEnter";
    /**
     * messageId differs from MSG_ID's msgId, so the two keys are not interchangeable.
     */
    public static final String Message_Id = "messageId";
    public static final String MsgDelete = "MsgDelete";
    public static final String MyBasicRightsAll = "MyBasicRightsAll";
    public static final String MyDailyRightsAll = "MyDailyRightsAll";
    public static final String NEED_MEMBERCARD = "needMemberCard";
    public static final String NEED_MOBILEPHONE = "needMobilePhone";
    public static final String Navigation_Interface_Request = "NavigationInterfaceRequest";
    /**
     * The value is just ON, much shorter than the field name.
     */
    public static final String ON_TAB_CHANGED = "ON";
    public static final String ORDER_ID = "orderId";
    public static final String OwnDelivery = "OwnDelivery";
    public static final String PACKAGE_CLOSE = "package_close";
    public static final String PAGE_NAME = "pageName";
    public static final String PARKFEE_GOCARID = "ParkFeeGoCarId";
    public static final String PARKFEE_GOPARKCARDID = "ParkFeeGoParkCardId";
    public static final String PARKFEE_GOTYPESELECT = "ParkFeeGoTypeSelect";
    public static final String PARKFEE_ID = "parkFeeId";
    public static final String PARKFEE_PAGE_FINISHED = "ParkFeePageFinished";
    public static final String PARKFEE_PAGE_ONLOAD = "ParkFeePageOnload";
    public static final String PARKFEE_PAY = "ParkFeePay";
    public static final String PARKFEE_PAYMENT_FINISHED = "ParkFeePaymentFinished";
    public static final String PARKFEE_PAYMENT_START = "ParkFeePaymentStart";
    public static final String PARKFEE_V3 = "ParkFeeV3";
    public static final String PARK_CARDID = "parkCardId";
    /**
     * Holds fee, while the similarly named GO_PARK_FEE and PARKFEE hold ParkFee.
     */
    public static final String PARK_FEE = "fee";
    public static final String PARK_FEEGO = "ParkFeeGo";
    public static final String PARK_FEERULE = "ParkFeeRule";
    public static final String PARK_ID = "parkId";
    public static final String PARK_NAME = "parkName";
    public static final String PARK_RECORD_CLICKED = "MyParkRecords";
    /**
     * parktime is all lower case, unlike the camel case parkId and parkName around it.
     */
    public static final String PARK_TIME = "parktime";
    public static final String PARkFEE_RECORDENTER = "ParkFeeRecordEnter";
    /**
     * Same value as PAY_BARCODE; the field name is only PAY.
     */
    public static final String PAY = "PayBarCode";
    public static final String PHOTO_ADD = "PhotoAdd";
    /**
     * The POI_ constants in this run hold mall_ prefixed values, so the field-name prefix and the
     * value prefix differ.
     */
    public static final String POI_CIRCLE = "mall_circle";
    public static final String POI_FEED = "mall_feed";
    public static final String POI_FOLLOW = "mall_follow";
    public static final String POI_HEADER = "mall_header";
    public static final String POI_SCAN_BUTTON = "mall_scan_button";
    public static final String POI_SHAKE_BUTTON = "mall_shake_button";
    public static final String POI_TICKET = "mall_ticket";
    public static final String POI_TICKET_MORE_BOTTOM = "mall_ticket_more_bottom";
    public static final String POI_TICKET_MORE_TOP = "mall_ticket_more_top";
    public static final String POI_TOOL_FREE_WIFI = "mall_tool_free_wifi";
    public static final String POI_TOOL_INDOOR_NAV = "mall_tool_indoor_nav";
    public static final String POI_TOOL_MOVIE = "mall_tool_movie";
    public static final String POI_TOOL_PARK = "mall_tool_park";
    public static final String POI_TOOL_PARK_AND_FIND = "mall_tool_park_and_find";
    public static final String POI_TOOL_PAY = "mall_tool_pay";
    public static final String POI_TOOL_QUEUE = "mall_tool_queue";
    public static final String POI_TOOL_SEARCH_STORE = "mall_tool_search_store";
    public static final String POI_TOOL_SELF_PAY = "mall_tool_self_pay";
    public static final String ParkingRightsEnter = "ParkingRightsEnter";
    public static final String ParkingRightsGet = "ParkingRightsGet";
    public static final String ParkingRightsIntro = "ParkingRightsIntro";
    public static final String ParkingRightsResult = "ParkingRightsResult";
    public static final String Purchase = "Purchase";
    public static final String PurchaseGo = "PurchaseGo";
    public static final String QUAN_DETAIL_CLICKED = "quan_detail_clicked";
    public static final String QUAN_USER_LOGO_CLICKED = "quan_user_logo_clicked";
    public static final String QUEUE = "Queue";
    public static final String QUEUE_GET = "QueueGet";
    public static final String QUEUE_GO = "QueueGo";
    public static final String QUEUE_RECORD_CLICKED = "MyQueueRecords";
    /**
     * The bare readDeep, separate from the _readDeep suffixed values in the life circle group.
     */
    public static final String READ_DEEP = "readDeep";
    /**
     * Same value as Recharge.
     */
    public static final String RECHARGE = "Recharge";
    public static final String RECRUIT_URL = "url";
    public static final String RELOCATE_TYPE = "relocateType";
    public static final String RETURNS_ENTER = "ReturnsEnter";
    public static final String RIGHTS_CNT = "cnt";
    public static final String RIGHTS_ID = "rightId";
    public static final String RIGHTS_MINE = "RightsMine";
    public static final String RIGHTS_OTHERS = "RightsOthers";
    public static final String RSS_ADD = "rss_add";
    public static final String RSS_CANCEL = "rss_cancel";
    /**
     * TagFollow differs from RSS_TAG_FOLLOW's followed.
     */
    public static final String RSS_TAG_FOLLOW_ACTION = "TagFollow";
    /**
     * Same value as RECEIPT_ADD.
     */
    public static final String ReceiptAdd = "ReceiptAdd";
    public static final String ReceiptAddIntro = "ReceiptAddIntro";
    public static final String ReceiptInput = "ReceiptInput";
    public static final String ReceiptInputDone = "ReceiptInputDone";
    public static final String ReceiptScan = "ReceiptScan";
    public static final String ReceiptScanDone = "ReceiptScanDone";
    public static final String Refund = "Refund";
    public static final String RefundDialogCancel = "RefundDialogCancel";
    public static final String RefundRule = "RefundRule";
    public static final String RegisterMbr = "RegisterMbr";
    public static final String RightDetails = "RightDetails";
    public static final String RightGetRemind = "RightGetRemind";
    public static final String RightGetRemindCancel = "RightGetRemindCancel";
    public static final String RightMore = "RightMore";
    public static final String RightMore2 = "RightMore2";
    public static final String RightSelect = "RightSelect";
    public static final String RightSelectDone = "RightSelectDone";
    public static final String RightShop = "RightShop";
    public static final String Rights_Info = "RightsInfo";
    public static final String SCAN = "Scan";
    /**
     * Same value as SCAN, and SHAKE_BUTTON likewise repeats SHAKE.
     */
    public static final String SCAN_BUTTON = "Scan";
    public static final String SCHEMA = "schema";
    public static final String SHAKE = "Shake";
    public static final String SHAKE_BUTTON = "Shake";
    /**
     * Same value as SHOP_SEARCH.
     */
    public static final String SHOPSEARCH = "ShopSearch";
    /**
     * ShopSearchCate is shorter than SHOP_SEARCH_CATEGORY's ShopSearchCategory, so the two are
     * distinct strings.
     */
    public static final String SHOPSEARCHCATE = "ShopSearchCate";
    /**
     * Same value as SHOP_SEARCH_NAME.
     */
    public static final String SHOPSEARCHNAME = "ShopSearchName";
    public static final String SHOP_DETAIL = "ShopDetail";
    public static final String SHOP_FOLLOW = "ShopFollow";
    public static final String SHOP_INTRO = "ShopIntro";
    public static final String SPOT_ID = "spotId";
    public static final String START_TIME = "startTime";
    public static final String STATUS = "status";
    public static final String SWITCH_FLOOR = "SwitchFloor";
    public static final String SWITCH_ORDER = "SwitchOrder";
    /**
     * Same value as MIAOMIAO_SETTINGS.
     */
    public static final String Settings = "Settings";
    public static final String ShopCall = "ShopCall";
    /**
     * Shares ShopEnter with SHOP_ENTER and MIAOMIAO_ENTERSHOP.
     */
    public static final String ShopEnter = "ShopEnter";
    public static final String ShopFilterShow = "ShopFilterShow";
    public static final String ShopFilterSubmit = "ShopFilterSubmit";
    public static final String ShopNav = "ShopNav";
    public static final String ShopPic = "ShopPic";
    public static final String ShopSelect = "ShopSelect";
    public static final String ShopSelectCancel = "ShopSelectCancel";
    public static final String ShopSelectDone = "ShopSelectDone";
    public static final String SigninMbr = "SigninMbr";
    public static final String Sort = "Sort";
    public static final String StoredValueRightEnter = "StoredValueRightEnter";
    public static final String TAB_CARID = "TabCarId";
    public static final String TAB_ORDERSNOTPAID = "TabOrdersNotPaid";
    public static final String TAB_PARKCARDID = "TabParkCardId";
    public static final String TAB_PAYORDERS = "TabPayOrders";
    public static final String TAB_RIGHTSORDERS = "TabRightOrders";
    /**
     * tagIds and tagTypes are plural keys, distinct from TAG_ID's tagId and TAG_TYPE's tagType.
     */
    public static final String TAGIDS = "tagIds";
    public static final String TAGTYPES = "tagTypes";
    /**
     * Same value as tmplId at the end of the class.
     */
    public static final String TEMPL_ID = "tmplId";
    public static final String TOPIC_ID = "topicId";
    public static final String TOPIC_NAME = "topicName";
    /**
     * Same value as TOTAL_HOT.
     */
    public static final String TOTAL_CAMPAIGN_COUNT = "total";
    public static final String TYPE_ID = "typeId";
    public static final String TYPE_NAME = "typeName";
    public static final String TabCate = "TabCate";
    public static final String TabLater = "TabLater";
    public static final String TabMTalks = "TabMTalks";
    public static final String TabMain = "TabMain";
    public static final String TabMall = "TabMall";
    public static final String TabMiaoBu = "TabMiaoBu";
    public static final String TabMine = "TabMine";
    public static final String TabNow = "TabNow";
    public static final String TabSelection = "TabSelection";
    public static final String TabShoppingCart = "TabShoppingCart";
    public static final String TabSort = "TabSort";
    public static final String TabStoredValueRightsLevel = "TabStoredValueRightsLevel";
    public static final String TabUnused = "TabUnused";
    public static final String TabUsed = "TabUsed";
    public static final String TimeSelect = "TimeSelect";
    public static final String USER_ATTENTION_FANS_CLICKED = "user_attention_fans_clicked";
    public static final String USER_BRAND_ATTENTION_CLICKED = "user_brand_attention_clicked";
    public static final String USER_BRAND_DETAIL_CLICKED = "user_brand_detail_clicked";
    public static final String USER_BRAND_DETAIL_ID = "user_brand_detail_id";
    public static final String USER_BRAND_UNATTENTION_CLICKED = "user_brand_unattention_clicked";
    /**
     * The value is QueueCancel; the USER prefix and CLICKED suffix are not part of it.
     */
    public static final String USER_CANCEL_QUEUE_CLICKED = "QueueCancel";
    public static final String USER_CHARGE_RECORD_CLICKED = "user_charge_record_clicked";
    public static final String USER_CHARGE_RULE_CLICKED = "user_charge_rule_clicked";
    public static final String USER_CREATE_FEED_CLICKED = "user_create_feed_clicked";
    public static final String USER_CREATE_FEED_ID = "user_create_feed_id";
    public static final String USER_EDITOR_CLICKED = "user_editor_clicked";
    public static final String USER_FANS_DETAIL_CLICKED = "user_fans_detail_clicked";
    public static final String USER_FANS_HOMEPAGE_ID = "user_fans_homepage_id";
    /**
     * Same value as FEED_LIKE, and the next three lines likewise repeat FEED_ENTER, LIKECNT and
     * FEED_TAG.
     */
    public static final String USER_FEED_ADD_LIKE = "FeedLike";
    public static final String USER_FEED_ENTER = "FeedEnter";
    public static final String USER_FEED_LIKE_COUNT = "likeCnt";
    public static final String USER_FEED_TAG = "FeedTag";
    public static final String USER_FOLLOW_ADDED = "user_follow_added";
    public static final String USER_FOLLOW_DELETED = "user_follow_deleted";
    public static final String USER_INFO_SAVE_CLICKED = "user_info_save_clicked";
    public static final String USER_LIKE_FEED_CLICKED = "user_like_feed_clicked";
    public static final String USER_LIKE_FEED_ID = "user_like_feed_id";
    /**
     * The value is simply Logout.
     */
    public static final String USER_LOGOUT_CLICKED = "Logout";
    public static final String USER_LOGO_CLICKED = "user_logo_clicked";
    public static final String USER_MALL_ATTENTION_CLICKED = "user_mall_attention_clicked";
    public static final String USER_MALL_DETAIL_CLICKED = "user_mall_detail_clicked";
    public static final String USER_MALL_DETAIL_ID = "user_mall_detail_id";
    public static final String USER_MALL_UNATTENTION_CLICKED = "user_mall_unattention_clicked";
    /**
     * Same value as MsgEnter, and the next line repeats MsgDelete.
     */
    public static final String USER_MESSAGE_CLICKED = "MsgEnter";
    public static final String USER_MESSAGE_DELETE = "MsgDelete";
    public static final String USER_MY_FANS_CLICKED = "user_fans_clicked";
    public static final String USER_MY_FOLLOW_CLICKED = "user_followed_clicked";
    public static final String USER_OBJ_ID = "user_obj_id";
    public static final String USER_PERSON_ATTENTION_CLICKED = "user_person_attention_clicked";
    public static final String USER_PERSON_DETAIL_CLICKED = "user_person_detail_clicked";
    public static final String USER_PERSON_DETAIL_ID = "user_person_detail_id";
    public static final String USER_PERSON_UNATTENTION_CLICKED = "user_person_unattention_clicked";
    public static final String USER_QUEUE_CLICKED = "user_queue_clicked";
    /**
     * The value is QueueRedo.
     */
    public static final String USER_RESTART_QUEUE_CLICKED = "QueueRedo";
    public static final String USER_SELECT_PHOTO_CLICKED = "user_select_photo_clicked";
    public static final String USER_STORE_ATTENTION_CLICKED = "user_store_attention_clicked";
    public static final String USER_STORE_DETAIL_CLICKED = "user_store_detail_clicked";
    public static final String USER_STORE_DETAIL_ID = "user_store_detail_id";
    public static final String USER_STORE_UNATTENTION_CLICKED = "user_store_unattention_clicked";
    public static final String USER_TAKE_PHOTO_CLICKED = "user_take_photo_clicked";
    /**
     * The value is MyParkFeeRecords, unrelated to the words in the field name.
     */
    public static final String USER_TOOL_MONEY_RECORD_CLICKED = "MyParkFeeRecords";
    public static final String USER_UNATTENTION_FANS_CLICKED = "user_unattention_fans_clicked";
    /**
     * floorNo differs from FLOOR_ID's floorId, so the two name different keys.
     */
    public static final String floorNo = "floorNo";
    public static final String sortName = "sortName";
    /**
     * Same value as TEMPL_ID.
     */
    public static final String tmplId = "tmplId";
}
