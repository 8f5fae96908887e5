/*
 * Holds only public static final String constants initialised with literals, grouped under the
 * existing section comments: three dotted identifiers, parameter key names, and event and page
 * names. Because these are compile-time constants, Java copies their values into every class that
 * uses them, so changing a value takes effect only after those classes are recompiled. Several
 * constants share one value, and the notes below point these out where they occur.
 */
package com.quanoto.android.common.compat;

public class UtConstant {
    /**
     * The three dotted strings share the same first segment and the trailing "0.0" and differ only
     * in the second segment.
     */
    public static final String UGC_SPM = "a320s.b61387897.0.0";

    public static final String Secondary_SPM="a320s.b24734394.0.0";

    public static final String MUTE_SPM="a320s.b51821535.0.0";


    /**
     * The value is the name itself, in the PascalCase used by the event names further down.
     */
    public static final String GO_BACK="GoBack";
    // 自定义参数
    public static final String ItemId = "itemId";
    /**
     * These keys use lowerCamelCase values, unlike the PascalCase event names further down.
     */
    public static final String ORDER_ID = "orderId";
    public static final String TYPE = "type";
    public static final String STATUS = "status";
    public static final String TITLE = "title";
    public static final String FEED_ID = "feedId";
    public static final String SHOP_ID = "shopId";
    /**
     * The value is "cityId", not the word in the constant's name; the value is what callers
     * actually send.
     */
    public static final String CITY_CODE = "cityId";
    public static final String LAT = "lat";
    public static final String START_TIME = "startTime";
    public static final String MSG_ID = "msgId";
    public static final String CATE_ID = "cateId";
    /**
     * The position key's value is the short "pos", not the word in the constant's name.
     */
    public static final String CAMPAIGN_POSITION = "pos";
    /**
     * Shares the value "total" with TOTAL_HOT, so the two produce the same key.
     */
    public static final String TOTAL_CAMPAIGN_COUNT = "total";
    /**
     * The only key constant in this group whose name is lower case; its name matches its value.
     */
    public static final String tmplId = "tmplId";
    public static final String SHARE_TYPE = "shareType";
    public static final String SNAPSHOT_ID = "snapshotId";
    public static final String INSTANCE_ID = "instanceId";
    public static final String TOTAL_HOT = "total";
    /**
     * The two search keys differ in case: "keyWord" has a capital W, while "inputKeyword" has a
     * lower-case w.
     */
    public static final String SEARCH_KEYWORD = "keyWord";
    public static final String SEARCH_INPUT_KEYWORD = "inputKeyword";
    //埋点统计
    public static final String FIRST_TAB = "TabHome";
    public static final String SECOND_TAB = "TabMall";
    public static final String THIRD_TAB = "TabGuide";
    public static final String FOURTH_TAB = "TabShoppingCart";
    public static final String FIFTH_TAB = "TabMine";
    /**
     * These two values match their constant names exactly.
     */
    public static final String PageLeave = "PageLeave";
    public static final String PageInto = "PageInto";
    public static final String MbrCard365Entry = "MbrCard365Entry";
    public static final String BOTH_MEMBERIDENTIFIER = "bothMemberIdentifier";
    public static final String BINDED = "binded";
    public static final String Selected = "selected";
    /**
     * The value uses an underscore, unlike the camelCase keys around it, and must be matched
     * exactly as written.
     */
    public static final String Is_Open = "is_open";

    public static final String MODE = "mode";
    public static final String CITY_NAME = "cityName";
    public static final String MALL_ID = "mallId";
    public static final String GAODE_MALL_ID = "gaodeMallId";
    //---------------登录打点事件--------------
    public static final String LoginShow = "LoginShow";
    /**
     * A lower-case key placed among the login event names.
     */
    public static final String OPENED = "opened";
    /**
     * A page name with the Page_ prefix, while the two constants after it hold bare event values
     * with no page prefix.
     */
    public static final String Page_NewGuidance = "Page_NewGuidance";

    public static final String Page_NewGuidance_OpenMJ="OpenMJ";

    /**
     * Shares the value "SkipEnter" with FLASH_PAGE_SKIP_ENTER further down.
     */
    public static final String Page_NewGuidance_SkipEnter="SkipEnter";

    /**
     * Equal to ShopNav further down, and PRIVILEGE_GOTO_CALLING is equal to ShopCall, so each pair
     * sends the same string.
     */
    public static final String PRIVILEGE_GOTO_INDOORMAP = "ShopNav";
    public static final String PRIVILEGE_GOTO_CALLING = "ShopCall";
    public static final String MbrCardOpen = "MbrCardOpen";
    public static final String MEMBERCARD_CHECK = "MemberCardCheck";
    public static final String SourceCease = "SourceCease";
    public static final String SourceCease2 = "SourceCease2";
    public static final String ProgressBarEnter = "ProgressBarEnter";
    public static final String VoiceGuidanceShow="VoiceGuidanceShow";

    public static final String VoiceEnter="VoiceEnter";

    public static final String NoVoiceEnter="NoVoiceEnter";

    public static final String HomeEnter = "HomeEnter";

    public static final String SlideEnter = "SlideEnter";

    public static final String SlideDownBtnEnter = "SlideDownBtnEnter";

    public static final String RecommendEnter = "RecommendEnter";

    public static final String ImmerseEnter = "ImmerseEnter";

    public static final String GuidanceShow = "GuidanceShow";

    public static final String MALLS_ADDED = "MallsAdded";

    /**
     * The value puts the words in a different order from the constant name.
     */
    public static final String CLEAR_SYSTEM_CACHE = "SystemCacheClear";
    /**
     * A lower-case key placed among event names.
     */
    public static final String MIAOMIAO_SYSTEM_MSG_HASNEW = "hasNew";
    public static final String MIAOMIAO_SYSTEM_MSG_ENTER = "SystemMsgsEnter";
    public static final String MIAOMIAO_GUIDER_MSG_ENTER = "GuideMsgsEnter";
    public static final String MIAOMIAO_INTERACT_MSG_ENTER = "InteractMsgsEnter";
    public static final String MIAOMIAO_BROADCAST_MSG_ENTER = "BroadcastMsgsEnter";
    /**
     * The value does not follow the naming pattern of its neighbours and is used exactly as
     * written.
     */
    public static final String MIAOMIAO_GUIDERCOUPON_MSG_ENTER = "BbjnEntEnter";
    public static final String MIAOMIAO_FANS_MSG_ENTER = "FansMsgsEnter";
    public static final String MIAOMIAO_CHAT_ENTER = "ChatEnter";

    /**
     * These two values are snake_case, unlike most constants here.
     */
    public static final String ATTENTION_SELE_IMAGE="attention_sele_image";
    public static final String ATTENTION_TAKE_PHOTO="attention_take_photo";

    public static final String PARKFEE_PAGE_FINISHED = "ParkFeePageFinished";
    public static final String PARKFEE_PAYMENT_START = "ParkFeePaymentStart";
    public static final String PARKFEE_PAYMENT_FINISHED = "ParkFeePaymentFinished";


    /**
     * Shares the value "Scan" with SCAN in the payment group.
     */
    public static final String SCAN_BUTTON = "Scan";
    public static final String SEARCH_BUTTON = "Search";

    public static final String SEARCH_CLICK="SearchClick";

    public static final String SEARCH_ENTER="SearchEnter";

    /**
     * The values are "ShotEnter" and "ShotShow", not words from the constant names.
     */
    public static final String Create_Content_BUTTON_CLICK="ShotEnter";
    public static final String Create_Content_BUTTON="ShotShow";


    /**
     * PAGE_SHARE holds "ShareEnter", not a value built from its name, while the other three values
     * match their names.
     */
    public static final String FEED_SHARE="FeedShare";
    public static final String PAGE_SHARE="ShareEnter";
    public static final String FEED_SHARE_DONE="FeedShareDone";
    public static final String PAGE_SHARE_DONE="PageShareDone";

    /**
     * These page names list Guide before Mall, the reverse of the tab order above.
     */
    public static final String Page_Home="Page_Home";
    public static final String Page_Guide="Page_Guide";
    public static final String Page_Mall="Page_Mall";
    public static final String Page_ShoppingCart="Page_ShoppingCart";
    public static final String Page_Mine="Page_Mine";

    /**
     * A bare event value with no page prefix.
     */
    public static final String Page_Home_LoginEnter="LoginEnter";


    public static final String Page_ContentDetail="Page_ContentDetail";


    public static final String Page_Release="Page_Release";
    public static final String Page_Shot="Page_Shot";
    public static final String Page_GroupCode="Page_GroupCode";
    public static final String Page_GroupManage="Page_GroupManage";
    public static final String Page_Manager="Page_Manager";
    public static final String Page_AddManager="Page_AddManager";
    /**
     * The value ends in "User" while the constant name ends in "Use".
     */
    public static final String Page_DeleteGroupUse="Page_DeleteGroupUser";
    public static final String Page_CGuidance="Page_CGuidance";
    public static final String Page_CEdit="Page_CEdit";
    public static final String Page_Immerse="Page_Immerse";
    public static final String Page_FansMsgs="Page_FansMsgs";
    public static final String Page_Mtalks="Page_Mtalks";


    /**
     * The values drop the Publish_Page_ prefix and keep only the event part.
     */
    public static final String Publish_Page_DraftEnter="DraftEnter";
    public static final String Publish_Page_InputItemEnter="InputItemEnter";
    public static final String Publish_Page_AgreementEnter="AgreementEnter";
    public static final String Publish_Page_ReleaseEnter="ReleaseEnter";
    public static final String Publish_Page_ReleaseSuccess="ReleaseSuccess";

    /**
     * These values also drop the prefix of their constant names.
     */
    public static final String Create_Content_PhotoEnter_BUTTON="PhotoEnter";
    public static final String Create_Content_ShotPhotoEnter_BUTTON="ShotPhotoEnter";
    public static final String Create_Content_ShotVideoEnter_BUTTON="ShotVideoEnter";
    public static final String Edit_Page_EditSource="EditSource";
    public static final String Edit_Page_MusicCompose="MusicCompose";
    public static final String Edit_Page_MusicRelease="MusicRelease";

    public static final String FashionMatchEnter="FashionMatchEnter";
    public static final String FashionMatchShow="FashionMatchShow";

    public static final String FreshNewsPicSlide="FreshNewsPicSlide";
    public static final String PicViewShow="PicViewShow";
    public static final String USER_LOGOUT_CLICKED = "Logout";
    public static final String USER_RESTART_QUEUE_CLICKED = "QueueRedo";
    public static final String USER_CANCEL_QUEUE_CLICKED = "QueueCancel";
    public static final String USER_MESSAGE_CLICKED = "MsgEnter";
    public static final String USER_MESSAGE_DELETE = "MsgDelete";
    public static final String USER_HOME_MESSAGE_CLICKED = "MessageEnter";

    /**
     * The share channel values are short lower-case codes, used exactly as written.
     */
    public static final String SHARE_CHANNEL_SINAWB="sinawb";
    public static final String SHARE_CHANNEL_TENCENT="tencent";
    public static final String SHARE_CHANNEL_QQ="qq";
    public static final String SHARE_CHANNEL_PYQ="pyq";
    public static final String SHARE_CHANNEL_WX="wx";
    public static final String SHARE_CHANNEL_QZONE="qzone";

    /**
     * Lower-case keys, unlike the event names around them.
     */
    public static final String MALL_IDS="mallIds";
    public static final String NEED_MOBILEPHONE="needMobilePhone";
    public static final String NEED_MEMBERCARD="needMemberCard";

    public static final String DIRECT_ENTER="DirectEnter";

    public static final String MyDailyRightsEnter="MyDailyRightsEnter";
    public static final String DailyRightsEnter="DailyRightsEnter";
    public static final String RightShop="RightShop";
    public static final String RecommendPackageEnter="PackageEnter";

    public static final String CategoryShow="CategoryShow";
    public static final String CategoryEnter="CategoryEnter";
    public static final String CategoryAllEnter="CategoryAllEnter";
    /**
     * Shares the value "ItemEnter" with UgcPicItemEnter on the next line.
     */
    public static final String ItemEnter="ItemEnter";
    public static final String UgcPicItemEnter="ItemEnter";

    public static final String ContentShow="ContentShow";
    public static final String ContentValidShow="ContentValidShow";
    public static final String PauseEnter="PauseEnter";
    public static final String VideoStart="VideoStart";
    public static final String VideoComplete="VideoComplete";



    /**
     * The values in this group repeat their constant names exactly.
     */
    public static final String StoredValueRightEnter = "StoredValueRightEnter";
    public static final String MbrCardEnter = "MbrCardEnter";
    public static final String Settings = "Settings";
    public static final String PopupShow = "PopupShow";
    public static final String PopupEnter = "PopupEnter";
    public static final String MbrRightEnter = "MbrRightEnter";
    public static final String MbrCardNewUserGiftEnter = "MbrCardNewUserGiftEnter";
    public static final String PopupCouponGet = "PopupCouponGet";
    public static final String TopBannerEnter = "TopBannerEnter";
    public static final String RecomLongEnter = "RecomLongEnter";

    /**
     * The value is "RightsInfo", without the underscore in the constant name.
     */
    public static final String Rights_Info = "RightsInfo";
    public static final String Use = "Use";
    public static final String Recharge = "Recharge";
    public static final String Cate = "Cate";
    public static final String Help = "Help";
    public static final String ParkingRightsGet = "ParkingRightsGet";
    public static final String ParkingRightsResult = "ParkingRightsResult";

    public static final String PointsEnter = "PointsEnter";

    /**
     * Apart from the scan constants, the payment values differ from their names; PAY_CONFIRM, for
     * example, holds "PayCommit".
     */
    public static final String ORDER_INFO = "OrderInfo";
    public static final String PAY_ENTER = "PayEnter";
    public static final String PAY_SELF = "PaySelf";

    public static final String PAY_BARCODE = "PayBarCode";
    public static final String PAY_CONFIRM = "PayCommit";
    public static final String SCAN = "Scan";

    public static final String PAY_SCAN = "PayScan";
    public static final String FLUSH = "Flush";

    /**
     * Shares the value "ReceiptAdd" with the ReceiptAdd constant below.
     */
    public static final String RECEIPT_ADD = "ReceiptAdd";

    public static final String RECEIPT_DELETE = "ReceiptDelete";
    /**
     * The receipt keys are lowerCamelCase.
     */
    public static final String RECEIPT_ID = "receiptId";
    public static final String RECEIPT_NUM = "receiptNum";

    public static final String ReceiptAdd = "ReceiptAdd";
    public static final String ReceiptAddIntro = "ReceiptAddIntro";
    public static final String ReceiptInput = "ReceiptInput";
    public static final String ReceiptInputDone = "ReceiptInputDone";
    public static final String ReceiptScan = "ReceiptScan";
    public static final String ReceiptScanDone = "ReceiptScanDone";

    /**
     * URL and RECRUIT_URL both hold "url".
     */
    public static final String URL = "url";
    public static final String RECRUIT_URL = "url";

    //----------queue--------------------------------------

    public static final String QUEUE_GET = "QueueGet";

    /**
     * Duplicates the values of the two PRIVILEGE_GOTO constants above.
     */
    public static final String ShopCall = "ShopCall";
    public static final String ShopEnter = "ShopEnter";
    public static final String ShopNav = "ShopNav";

    /**
     * The success value extends the open value by one word.
     */
    public static final String BLE_OPEN = "BleOpen";
    public static final String BLE_OPEN_SUCCESS = "BleOpenSuccess";

    /**
     * The values match their constant names.
     */
    public static final String StopConfirmEnter = "StopConfirmEnter";
    public static final String StopConfirmCancelEnter = "StopConfirmCancelEnter";
    public static final String StopConfirmShow = "StopConfirmShow";

    /**
     * The values drop the underscore in their constant names.
     */
    public static final String Order_Enter = "OrderEnter";
    public static final String Order_Pay = "OrderPay";
    public static final String Order_Cancel = "OrderCancel";
    public static final String Order_Refund = "OrderRefund";

    /**
     * The values are "BannerEnter" and "BannerShow", not words from the constant names.
     */
    public static final String FLASH_PAGE_ENTER="BannerEnter";
    public static final String FLASH_PAGE_SHOW="BannerShow";

    public static final String FLASH_PAGE_SKIP_ENTER = "SkipEnter";

    /**
     * The values match their constant names.
     */
    public static final String BottomShow="BottomShow";
    public static final String BottomEnter="BottomEnter";
    public static final String BottomClose="BottomClose";

    /**
     * The value is "ReceiptAddFinish", with camel case that the constant name does not show.
     */
    public static final String RECEIPTADD_FINISH="ReceiptAddFinish";
    public static final String MallSwitch = "MallSwitch";
    public static final String StatusStartEnter = "StatusStartEnter";
}
