/*
 * Turns an incoming deep-link Intent into the typed extras that the target screen reads. Most
 * handlers get the link's query parameters as a string map from NavUtil.getParamFromUrlIntent.
 * They convert the values they need to long, int, byte, boolean or string, put them under
 * screen-specific keys in the intent's existing extras bundle (or a new one), and store that
 * bundle back with putExtras. Every intent handler catches any exception and only logs it. A value
 * that fails to parse ends its handler at that point, and where putExtras comes last none of that
 * handler's values are written back. The constants name the app's link addresses and the query
 * keys read. A few methods build outgoing page links on CommonUtil's node host, and
 * interceptGoodDetailUrl rewrites a link string.
 */
package com.taobao.quatavio.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.taobao.shoppingstreets.activity.CouponsListActivity;
import com.quanoto.android.runtime.utils.CListUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Every member is static and no field is ever written, so the handlers share no state. They can
 * run in any order, and each one works only on the intent it is given.
 */
public class NavUrls {

    //首页 Tab
    public static final String URL_FRAGMENT_HOME_1 = "miaojie://fragment/home";
    public static final String URL_FRAGMENT_HOME_2 = "miaojie://poi/mall";

    //卡包
    public static final String URL_CARD_PACKAGE = "miaojie://cardPackage/newMain";
    public static final String URL_CARD_PACKAGE1 = "miaojie://cardPackage/main";

    //我的会员卡
    public static final String URL_MY_CARD_PACKAGE = "miaojie://cardPackage/mycard";

    //会员码
    public static final String URL_SCANA_MEMbER_CODE = "miaojie://membership/membershipCard";

    //新零售会员码
    public static final String URL_NEWRETAIL_VIPCARD = "miaojie://newsalevip/cardqrcod";


    //卡路里
    public static final String URL_KALULI = "miaojie://calorie/home4city";


    public static final String URL_SHARE = "miaojie://share";

    public static final String URL_FEED_LIST = "miaojie://feed/list";

    public static final String URL_SEARCH = "miaojie://common/search";


    public static final String BASIC_PRIVILEGE_SEND = "miaojie://privilege";

    public static final String URL_QUEUE_SHOP = "miaojie://queue/shop";

    ////////////////////////////////////////////////commom////////////////////////////////////////////////

    //init Activity
    public static final String Nav_Init_Param_Url = "url";

    //H5
    //不需要转换参数


    //////////////////////////////////////////////Indoormap////////////////////////////////////////////////

    /////////////////Indoormap

    //Indoormap
    public static final String Nav_Indoormap_Param_GdStoreId = "gdStoreId";
    public static final String Nav_Indoormap_Param_GdMallId = "gdMallId";
    public static final String Nav_Indoormap_Param_PubKey = "pubKey";
    /**
     * Holds the query key "mallId", the same key as several other constants here.
     * handleNavIndoorMapIntent parses it as a long and stores it under INDOOR_ALI_MALL_ID.
     */
    public static final String Nav_Indoormap_Param_MllId = "mallId";
    /**
     * handleNavIndoorMapIntent reads this with Boolean.valueOf. Only the value "true", in any
     * letter case, sets SUPPORT_NEW; any other value stores false.
     */
    public static final String Nav_Indoormap_Param_New = "supportNewMap";

    /////////////////Map

    //Map
    public static final String Nav_Map_Param_MallId = "mallId";
    public static final String Nav_Map_Param_MapId = "mapId";
    public static final String Nav_Map_Param_ShopId = "shopId";
    public static final String Nav_Map_Param_Name = "name";
    public static final String Nav_Map_Param_PosY = "posY";
    public static final String Nav_Map_Param_PosX = "posX";

    /////////////////Parking

    //Parking
    public static final String Nav_Parking_Param_MallId = "mallId";
    public static final String Nav_Parking_Param_GdMallId = "gdMallId";

    //Search
    public static final String Nav_Search_Param_MallId = "mallId";
    public static final String Nav_Search_Param_gdMallId = "gdMallId";
    public static final String Nav_Search_Param_MapId = "mapId";

    //Park
    public static final String Nav_Park_Param_Mallid = "mallid";
    public static final String Nav_Park_Param_PoiId = "poiid";


    /////////////////我的

    //MyFollow
    public static final String Nav_MyFollow_Param_UserId = "userId";
    public static final String Nav_MyFollow_Param_Sex = "sex";

    //Myfans
    public static final String Nav_Myfans_Param_UserId = "userId";
    public static final String Nav_Myfans_Param_Sex = "sex";

    //HomePage
    public static final String Nav_HomePage_Param_UserId = "userId";

    //FreshList
    public static final String Nav_FreshList_Param_UserId = "userId";
    public static final String Nav_FreshList_Param_MallId = "mallId";
    public static final String Nav_FreshList_Param_TagType = "tagType";
    public static final String Nav_FreshList_Param_TagId = "tagId";
    public static final String Nav_FreshList_Param_Title = "title";

    /////////////////商品

    //GoodList
    public static final String Nav_GoodList_Param_MallId = "mallId";
    public static final String Nav_GoodList_Param_StoreId = "storeId";

    /////////////////商圈

    //Mall
    public static final String Nav_Mall_List_Page_Name = "pagename";
    public static final String Nav_Mall_Param_MALLID = "mallId";
    public static final String Nav_Mall_Param_CHANNEL = "channel";

    //PostFreshThings
    public static final String Nav_PostFreshThings_Param_MallId = "mallId";
    public static final String Nav_PostFreshThings_Param_ShopId = "shopId";
    public static final String Nav_PostFreshThings_Param_ShopName = "shopName";
    public static final String Nav_PostFreshThings_Param_TagId = "tagId";

    //FangleDetail
    public static final String Nav_FangleDetail_Param_UserId = "userId";
    /**
     * The query key is "feedId", the same as Nav_FeedDetail_Param_FeedId. Both detail handlers
     * therefore read the id from the same link parameter and write it to trans_feed_id.
     */
    public static final String Nav_FangleDetail_Param_FangleId = "feedId";
    public static final String Nav_FangleDetail_Param_TopComment = "top";

    //FeedDetail
    public static final String Nav_FeedDetail_Param_FeedId = "feedId";
    public static final String Nav_FeedDetail_Param_UserID = "userId";
    public static final String Nav_FeedDetail_Param_TopComment = "top";
    public static final String Nav_FeedDetail_Param_Url = "url";

    /////////////////支付相关

    //OrderDetail
    public static final String Nav_OrderDetail_Param_TradeNo = "tradeNo";

    //PayOnsite
    public static final String Nav_PayOnsite_Param_PayFrom = "from";
    public static final String Nav_PayOnsite_Param_MallId = "mallId";
    /**
     * The query key is "storeId", while handlePayOnsiteIntent stores the parsed long under the
     * extra "shop_id".
     */
    public static final String Nav_PayOnsite_Param_ShopId = "storeId";
    public static final String Nav_PayOnsite_Param_ShowPayBill = "showPayBill";

    /////////////////Queue

    //Queue
    public static final String Nav_Queue_Param_StoreId = "storeId";
    public static final String Nav_Queue_Param_StoreName = "storeName";

    /////////////////品牌详情

    //BrandDetail
    public static final String Nav_BrandDetail_Param_BrandId = "brandId";
    public static final String Nav_BrandDetail_Param_ShopId = "shopId";

    /////////////////店铺详情

    //ShopDetail
    public static final String Nav_ShopDetail_Param_Type = "type";
    public static final String Nav_ShopDetail_Param_StoreID = "storeId";
    public static final String Nav_ShopDetail_Param_GdID = "gdId";
    public static final String Nav_ShopDetail_Param_New_Shop_BrandId = "brandId";
    /**
     * Query key "cateId". handleNavShopDetailIntent parses it as a long and keeps it under the
     * same name "cateId".
     */
    public static final String Nav_ShopDetail_Param_New_Shop_TagId = "cateId";


    //Nav_Instant_Param_TagId
    public static final String Nav_Instant_Param_TagId = "tagId";

    /**
     * Copies the shop type (int) and the store, map POI, brand and category ids (long) into the
     * extras. The keys are parsed in order under one outer catch. With type=x&storeId=5,
     * Integer.parseInt("x") throws first, the catch skips putExtras, and storeId is never even
     * read.
     */
    public static void handleNavShopDetailIntent(Intent navIntent) {

        try {
            // A null or empty map means the link carried no query to use. The intent is then left
            // untouched.
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);

            if (params != null && params.size() > 0) {
                String key;
                String value;

                // Existing extras are kept and the link's values are added on top. A link value
                // therefore replaces an extra that already has the same key.
                Bundle bundle = navIntent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                key = Nav_ShopDetail_Param_Type;
                value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    // The type must be a decimal int. A value beyond the int range throws just as
                    // a non-number does.
                    bundle.putInt("shop_type", Integer.parseInt(value));
                }

                key = Nav_ShopDetail_Param_StoreID;
                value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    bundle.putLong("shop_id_key", Long.parseLong(value));
                }

                key = Nav_ShopDetail_Param_GdID;
                value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    bundle.putLong("gd_poi_id_key", Long.parseLong(value));
                }

                key = Nav_ShopDetail_Param_New_Shop_BrandId;
                value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    bundle.putLong("brandId", Long.parseLong(value));
                }

                key = Nav_ShopDetail_Param_New_Shop_TagId;
                value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    bundle.putLong("cateId", Long.parseLong(value));
                }

                // Putting the bundle back is what makes the values visible to the started screen.
                // Intent.putExtras merges the bundle into the intent's extras.
                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            // Every parse failure ends up here and is only logged. The caller gets no signal and
            // starts the screen with whatever extras the intent already had.
            LogUtil.logE("Nav", e.toString());
        }

    }

    /**
     * Follows the same pattern as the shop-detail handler. mallId and storeId are each parsed as a
     * long and stored under their own query names. A bad mallId stops the method before storeId is
     * read.
     */
    public static void handleNavGoodsListIntent(Intent navIntent) {
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);

            if (params != null && params.size() > 0) {
                String key;
                String value;

                Bundle bundle = navIntent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                key = Nav_GoodList_Param_MallId;
                value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    bundle.putLong("mallId", Long.parseLong(value));
                }

                key = Nav_GoodList_Param_StoreId;
                value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    bundle.putLong("storeId", Long.parseLong(value));
                }

                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }
    }

    //////////////////////////////////////////////Mall//////////////////////////////////////////////
    public static void handleNavMallList(Intent navIntent){
        try{
            // Reads only "pagename" and stores it as the string extra "page_name", so no parsing
            // can fail here. Errors in this handler go to printStackTrace, not LogUtil.
            HashMap<String,String> params = NavUtil.getParamFromUrlIntent(navIntent);

            if(params != null && params.size()>0){
                String key;
                String value;

                Bundle bundle = navIntent.getExtras();
                if(bundle == null){
                    bundle = new Bundle();
                }

                key = Nav_Mall_List_Page_Name;
                value = params.get(key);
                if(!TextUtils.isEmpty(value)){
                    bundle.putString("page_name",value);
                }

                navIntent.putExtras(bundle);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads mallId (long), channel and title (strings) and tagId (int). mallId is parsed under the
     * outer try, so a bad mallId stops everything after it. tagId has its own try: with tagId=abc,
     * mall_id_key, channel_key and title_key are still stored, and only tagid_key is missing.
     */
    public static void handleNavItemChannel(Intent navIntent) {
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);

            if (params != null && params.size() > 0) {
                String key;
                String value;

                Bundle bundle = navIntent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }

                key = Nav_Mall_Param_MALLID;
                value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    bundle.putLong("mall_id_key", Long.parseLong(value));
                }

                key = Nav_Mall_Param_CHANNEL;
                value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    bundle.putString("channel_key", value);
                }

                // The key constant comes from the FreshList group, but the query name is just
                // "title". It is stored here as title_key.
                key = Nav_FreshList_Param_Title;
                value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    bundle.putString("title_key", value);
                }

                key = Nav_Instant_Param_TagId;
                value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    try {
                        bundle.putInt("tagid_key", Integer.parseInt(value));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                navIntent.putExtras(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //////////////////////////////////////////////Mall end//////////////////////////////////////////

    //////////////////////////////////////////////Home//////////////////////////////////////////////
    public static void handleNavMallIntent(Intent navIntent) {

        try {
            // The bundle is fetched and written back only when mallId is present. A link without
            // mallId leaves the extras exactly as they were.
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);

            if (params != null && params.size() > 0) {
                String key;
                String value;

                key = Nav_Mall_Param_MALLID;
                value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    Bundle bundle = navIntent.getExtras();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    // mallId=12 gives the long extra mall_id_key = 12. A value that is not a
                    // number aborts the method before putExtras.
                    bundle.putLong("mall_id_key", Long.parseLong(value));

                    navIntent.putExtras(bundle);
                }
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    //////////////////////////////////////////////Home end//////////////////////////////////////////

    //////////////////////////////////////////////H5//////////////////////////////////////////////
    public static void handleNavH5Intent(Intent navIntent) {

        try {
            // Unlike the other handlers, this one reads the raw data URI, not the query map. When
            // there is no data URI it returns at once.
            if (navIntent.getData() == null) {
                return;
            }
            String value = navIntent.getData().toString();
            if (!TextUtils.isEmpty(value) && !value.startsWith("miaojie://")) {
                Bundle bundle = navIntent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("load_url_key", value);
                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    //////////////////////////////////////////////H5 end//////////////////////////////////////////

    //////////////////////////////////////////////OrderDetail////////////////////////////
    public static void handleNavOrderDetailIntent(Intent navIntent) {
        try {
            // This is the early-return form of the same empty-map guard. The trade number is kept
            // as a string, so no parsing can fail here.
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if (params == null || params.size() <= 0)
                return;

            String key;
            String value;

            Bundle bundle = navIntent.getExtras();
            if (bundle == null)
                bundle = new Bundle();

            key = Nav_OrderDetail_Param_TradeNo;
            value = params.get(key);
            if (!TextUtils.isEmpty(value))
                bundle.putString("trade_no", value);

            navIntent.putExtras(bundle);

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    ////////////////////////////////////////////OrderDetail end////////////////////////////

    //////////////////////////////////////////////Queue////////////////////////////
    public static void handleNavQueueIntent(Intent navIntent) {
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if (params == null || params.size() <= 0)
                return;

            String key;
            String value;

            Bundle bundle = navIntent.getExtras();
            if (bundle == null)
                bundle = new Bundle();

            // storeId and storeName become merchant_id and merchant_name. Both stay strings, so
            // this handler never fails on number parsing.
            key = Nav_Queue_Param_StoreId;
            value = params.get(key);
            if (!TextUtils.isEmpty(value))
                bundle.putString("merchant_id", value);

            key = Nav_Queue_Param_StoreName;
            value = params.get(key);
            if (!TextUtils.isEmpty(value))
                bundle.putString("merchant_name", value);

            navIntent.putExtras(bundle);

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    ////////////////////////////////////////////Queue end////////////////////////////

    //////////////////////////////////////////////BrandDetail//////////////////////////////////////////////
    public static void handleBrandDetailIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if (params == null || params.size() <= 0)
                return;

            String key;
            String value;

            Bundle bundle = navIntent.getExtras();
            if (bundle == null)
                bundle = new Bundle();

            // Both ids are parsed as longs. brandId comes first, so a bad brandId stops the method
            // before shopId is read, and putExtras is skipped.
            key = Nav_BrandDetail_Param_BrandId;
            value = params.get(key);
            if (!TextUtils.isEmpty(value))
                bundle.putLong("brand_id_key", Long.parseLong(value));

            key = Nav_BrandDetail_Param_ShopId;
            value = params.get(key);
            if (!TextUtils.isEmpty(value))
                bundle.putLong("shop_id_key", Long.parseLong(value));

            navIntent.putExtras(bundle);

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    ////////////////////////////////////////////BrandDetail end////////////////////////////

    //FangleDetail
    public static void handleFangleDetailIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if (params == null || params.size() <= 0)
                return;

            String key;
            String value;

            Bundle bundle = navIntent.getExtras();
            if (bundle == null)
                bundle = new Bundle();

            // The id and user id are longs. A non-numeric feedId ends the method before userId and
            // top are read.
            key = Nav_FangleDetail_Param_FangleId;
            value = params.get(key);
            if (!TextUtils.isEmpty(value))
                bundle.putLong("trans_feed_id", Long.parseLong(value));

            key = Nav_FangleDetail_Param_UserId;
            value = params.get(key);
            if (!TextUtils.isEmpty(value))
                bundle.putLong("trans_feed_user_id", Long.parseLong(value));

            // Only "1" sets trans_to_comment to true and only "0" sets it to false. Any other
            // value, such as top=true, leaves the key as it was in the bundle.
            key = Nav_FangleDetail_Param_TopComment;
            value = params.get(key);
            if (!TextUtils.isEmpty(value)) {
                if (value.equals("1"))
                    bundle.putBoolean("trans_to_comment", true);
                else if (value.equals("0"))
                    bundle.putBoolean("trans_to_comment", false);
            }

            navIntent.putExtras(bundle);

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }

    //FeedDetail
    public static void handleFeedDetailIntent(Intent navIntent) {

        // Reads the same feedId, userId and top keys as handleFangleDetailIntent, under the same
        // extra names and with the same 1/0 rule. It also copies the feed url as a string.
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if (params == null || params.size() <= 0)
                return;

            String key;
            String value;

            Bundle bundle = navIntent.getExtras();
            if (bundle == null)
                bundle = new Bundle();

            key = Nav_FeedDetail_Param_FeedId;
            value = params.get(key);
            if (!TextUtils.isEmpty(value))
                bundle.putLong("trans_feed_id", Long.parseLong(value));

            key = Nav_FeedDetail_Param_UserID;
            value = params.get(key);
            if (!TextUtils.isEmpty(value))
                bundle.putLong("trans_feed_user_id", Long.parseLong(value));

            key = Nav_FeedDetail_Param_TopComment;
            value = params.get(key);
            if (!TextUtils.isEmpty(value)) {
                if (value.equals("1"))
                    bundle.putBoolean("trans_to_comment", true);
                else if (value.equals("0"))
                    bundle.putBoolean("trans_to_comment", false);
            }

            // The url is copied as given. It is last, so it is stored only if the earlier long
            // parses succeeded.
            key = Nav_FeedDetail_Param_Url;
            value = params.get(key);
            if (!TextUtils.isEmpty(value))
                bundle.putString("trans_feed_url", value);

            navIntent.putExtras(bundle);

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }

    //////////////////////////////////////////////PayOnsite//////////////////////////////////////////////
    public static void handlePayOnsiteIntent(Intent navIntent){

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if (params == null || params.size() <= 0)
                return;

            String key;
            String value;

            Bundle bundle = navIntent.getExtras();
            if (bundle == null)
                bundle = new Bundle();

            // The from value must be an int. from=2&mallId=7&storeId=9 gives from_where 2, mall_id
            // 7 and shop_id 9.
            key = Nav_PayOnsite_Param_PayFrom;
            value = params.get(key);
            if (!TextUtils.isEmpty(value))
                bundle.putInt("from_where", Integer.parseInt(value));

            key = Nav_PayOnsite_Param_MallId;
            value = params.get(key);
            if (!TextUtils.isEmpty(value))
                bundle.putLong("mall_id", Long.parseLong(value));

            key = Nav_PayOnsite_Param_ShopId;
            value = params.get(key);
            if (!TextUtils.isEmpty(value))
                bundle.putLong("shop_id", Long.parseLong(value));

            key = Nav_PayOnsite_Param_ShowPayBill;
            value = params.get(key);
            // showPayBill follows the 1/0 rule. Any other value leaves display_fastpay unset.
            if (!TextUtils.isEmpty(value)) {
                if (value.equals("1"))
                    bundle.putBoolean("display_fastpay", true);
                else if (value.equals("0"))
                    bundle.putBoolean("display_fastpay", false);
            }

            navIntent.putExtras(bundle);

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }
    }
    //////////////////////////////////////////PayOnsite end/////////////////////////////////////////

    //InitActivity
    public static void handleInitActivityIntent(Intent navIntent){
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params ==null || params.size()<=0){
                return;
            }

            String key;
            String value;

            // The bundle is created only when url is present. The value is logged at debug level
            // and then stored as external_nav_url, with no decoding.
            key = Nav_Init_Param_Url;
            value = params.get(key);
            if(!TextUtils.isEmpty(value)) {
                Bundle bundle = navIntent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                Log.d("InitActivity", "url:" + value);

                bundle.putString("external_nav_url", value);
                navIntent.putExtras(bundle);
            }

        }catch(Exception e){
            LogUtil.logE("Nav", e.toString());
        }
    }

    //Park
    public static void handleParkIntent(Intent navIntent) {
        try {
            String key;
            String value;

            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if (params != null && params.size() > 0) {
                if (params == null || params.size() <= 0)
                    return;

                Bundle bundle = navIntent.getExtras();
                if (bundle == null)
                    bundle = new Bundle();

                // The mall id goes in as a long and the poi id as a string. They use the same
                // extra keys as handleNavIndoorMapIntent, INDOOR_ALI_MALL_ID and
                // INDOOR_GAODE_MALL_ID.
                key = Nav_Park_Param_Mallid;
                value = params.get(key);
                if (!TextUtils.isEmpty(value))
                    bundle.putLong("INDOOR_ALI_MALL_ID", Long.parseLong(value));

                key = Nav_Park_Param_PoiId;
                value = params.get(key);
                if (!TextUtils.isEmpty(value))
                    bundle.putString("INDOOR_GAODE_MALL_ID", value);
                navIntent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }
    }

    //////////////////////////////////////////NavIndoorMap////////////////////////////////////////////
    public static void handleNavIndoorMapIntent(Intent navIntent) {

        // Reads five keys. Only mallId is parsed as a number, so it is the one value that can
        // abort this method, and it discards the store and mall strings read before it.
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null) bundle = new Bundle();
                String key;
                String value;

                key = Nav_Indoormap_Param_GdStoreId;
                value = params.get(key);
                if(!TextUtils.isEmpty(value)){
                    bundle.putString("GAODE_STORE_ID_KEY",value);
                }

                key = Nav_Indoormap_Param_GdMallId;
                value = params.get(key);
                if(!TextUtils.isEmpty(value)){
                    bundle.putString("INDOOR_GAODE_MALL_ID",value);
                }

                key = Nav_Indoormap_Param_MllId;
                value = params.get(key);
                if(!TextUtils.isEmpty(value)){
                    bundle.putLong("INDOOR_ALI_MALL_ID", Long.parseLong(value));
                }

                key = Nav_Indoormap_Param_PubKey;
                value = params.get(key);
                if(!TextUtils.isEmpty(value)){
                    bundle.putString("PUBLIC_DEVICES_TYPE",value);
                }

                key = Nav_Indoormap_Param_New;
                value = params.get(key);
                if(!TextUtils.isEmpty(value)){
                    // Boolean.valueOf never throws. "true" in any case gives true; any other text
                    // gives false.
                    bundle.putBoolean("SUPPORT_NEW", Boolean.valueOf(value));
                }

                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    //////////////////////////////////////////NavIndoorMap end////////////////////////////////////////

    //////////////////////////////////////////MyFollow////////////////////////////////////////////
    public static void handleNavMyFollowIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if (params == null || params.size() <= 0)
                return;

            String key;
            String value;

            Bundle bundle = navIntent.getExtras();
            if (bundle == null)
                bundle = new Bundle();

            // userId stays a string, but sex must be an int. sex=1 gives trans_sex_key 1, while
            // sex=m aborts the method before putExtras.
            key = Nav_MyFollow_Param_UserId;
            value = params.get(key);
            if (!TextUtils.isEmpty(value))
                bundle.putString("trans_user_id_key", value);

            key = Nav_MyFollow_Param_Sex;
            value = params.get(key);
            if (!TextUtils.isEmpty(value))
                bundle.putInt("trans_sex_key", Integer.parseInt(value));

            navIntent.putExtras(bundle);

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    //////////////////////////////////////////MyFollow end////////////////////////////////////////

    //////////////////////////////////////////Myfans////////////////////////////////////////////
    public static void handleNavMyfansIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if (params == null || params.size() <= 0)
                return;

            String key;
            String value;

            Bundle bundle = navIntent.getExtras();
            if (bundle == null)
                bundle = new Bundle();

            // Uses the same keys, types and extra names as handleNavMyFollowIntent. Only the
            // constants differ, and they hold the same strings.
            key = Nav_Myfans_Param_UserId;
            value = params.get(key);
            if (!TextUtils.isEmpty(value))
                bundle.putString("trans_user_id_key", value);

            key = Nav_Myfans_Param_Sex;
            value = params.get(key);
            if (!TextUtils.isEmpty(value))
                bundle.putInt("trans_sex_key", Integer.parseInt(value));

            navIntent.putExtras(bundle);

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    //////////////////////////////////////////Myfans end////////////////////////////////////////

    //////////////////////////////////////////HomePage////////////////////////////////////////////
    public static void handleHomePageIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if (params == null || params.size() <= 0)
                return;

            String key;
            String value;

            Bundle bundle = navIntent.getExtras();
            if (bundle == null)
                bundle = new Bundle();

            // Only the user id is read, kept as a string in trans_user_id_key, so this handler
            // cannot fail on parsing.
            key = Nav_HomePage_Param_UserId;
            value = params.get(key);
            if (!TextUtils.isEmpty(value))
                bundle.putString("trans_user_id_key", value);

            navIntent.putExtras(bundle);

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    //////////////////////////////////////////HomePage end////////////////////////////////////////

    //////////////////////////////////////////Search////////////////////////////////////////////
    public static void handleSearchIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null) bundle = new Bundle();
                String key;
                String value;

                // mallId is parsed as a long into mall_id_key. gdMallId and mapId stay strings, in
                // GD_MALL_ID_KEY and MAP_ID.
                key = Nav_Search_Param_MallId;
                value = params.get(key);
                if(!TextUtils.isEmpty(value)){
                    bundle.putLong("mall_id_key", Long.parseLong(value));
                }

                key = Nav_Search_Param_gdMallId;
                value = params.get(key);
                if(!TextUtils.isEmpty(value)){
                    bundle.putString("GD_MALL_ID_KEY", value);
                }

                key = Nav_Search_Param_MapId;
                value = params.get(key);
                if(!TextUtils.isEmpty(value)){
                    bundle.putString("MAP_ID", value);
                }

                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    //////////////////////////////////////////Search end////////////////////////////////////////

    //////////////////////////////////////////Map////////////////////////////////////////////
    public static void handleMapIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null) bundle = new Bundle();
                String key;
                String value;

                // MALL_ID is a long, while MAP_ID and SHOP_ID below are strings copied without
                // parsing.
                key = Nav_Map_Param_MallId;
                value = params.get(key);
                if(!TextUtils.isEmpty(value)){
                    bundle.putLong("MALL_ID", Long.parseLong(value));
                }

                key = Nav_Map_Param_MapId;
                value = params.get(key);
                if(!TextUtils.isEmpty(value)){
                    bundle.putString("MAP_ID", value);
                }

                key = Nav_Map_Param_ShopId;
                value = params.get(key);
                if(!TextUtils.isEmpty(value)){
                    bundle.putString("SHOP_ID", value);
                }

                // name, posY and posX are read with no emptiness check. Both coordinates are
                // required: Double.parseDouble throws on a null or non-numeric value, and the
                // catch then skips putExtras, so MALL_ID, MAP_ID and SHOP_ID are not stored
                // either.
                String name = params.get(Nav_Map_Param_Name);
                String posY = params.get(Nav_Map_Param_PosY);
                String posX = params.get(Nav_Map_Param_PosX);

                // posY becomes the LatLng latitude and posX its
                // longitude. With posX=120.15 and posY=30.27, the Poi sits at LatLng(30.27,
                // 120.15).
                double latitude_double = Double.parseDouble(posY);
                double longitude_double = Double.parseDouble(posX);
                Poi poi = new Poi(name,new LatLng(latitude_double,longitude_double));
                bundle.putParcelable("POI_POINT",poi);
                // LOCATION_CENTER repeats the Poi's coordinates as a search-library LatLonPoint.
                // The screen thus gets the same point in both map-library and search-library
                // types.
                LatLonPoint llp = new LatLonPoint(poi.getCoordinate().latitude, poi.getCoordinate().longitude);
                bundle.putParcelable("LOCATION_CENTER",llp);
                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    //////////////////////////////////////////Map end////////////////////////////////////////

    //////////////////////////////////////////Parking////////////////////////////////////////////
    public static void handleParkingIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null) bundle = new Bundle();
                String key;
                String value;

                // mallId is parsed as a long and gdMallId is kept as a string. The extra names are
                // the query names themselves.
                key = Nav_Parking_Param_MallId;
                value = params.get(key);
                if(!TextUtils.isEmpty(value)){
                    bundle.putLong("mallId", Long.parseLong(value));
                }

                key = Nav_Parking_Param_GdMallId;
                value = params.get(key);
                if(!TextUtils.isEmpty(value)){
                    bundle.putString("gdMallId", value);
                }

                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }

    //////////////////////////////////////////FreshList////////////////////////////////////////////
    public static void handleFreshListIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null) bundle = new Bundle();
                String key;
                String value;

                // userId and mallId are longs, tagId and tagType ints, and title a string. They
                // are parsed in this order under one try, so a bad userId stops every later key.
                key = Nav_FreshList_Param_UserId;
                value = params.get(key);
                if(!TextUtils.isEmpty(value)){
                    bundle.putLong("userId", Long.parseLong(value));
                }

                key = Nav_FreshList_Param_MallId;
                value = params.get(key);
                if(!TextUtils.isEmpty(value)){
                    bundle.putLong("mallId", Long.parseLong(value));
                }

                key = Nav_FreshList_Param_TagId;
                value = params.get(key);
                if(!TextUtils.isEmpty(value)){
                    bundle.putInt("tagId", Integer.parseInt(value));
                }

                key = Nav_FreshList_Param_TagType;
                value = params.get(key);
                if(!TextUtils.isEmpty(value)){
                    bundle.putInt("tagType", Integer.parseInt(value));
                }

                key = Nav_FreshList_Param_Title;
                value = params.get(key);
                if(!TextUtils.isEmpty(value)){
                    bundle.putString("title", value);
                }

                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }

    public static void handleIntimeIntent(Intent navIntent){
        try{
            HashMap<String,String> params = NavUtil.getParamFromUrlIntent(navIntent);

            if(params != null && params.size()>0){
                String key;
                String value;

                // Uses the same single-key, bundle-on-demand pattern as handleNavMallIntent. Only
                // a present mallId touches the extras, as the long mall_id_key.
                key = Nav_Mall_Param_MALLID;
                value = params.get(key);
                if(!TextUtils.isEmpty(value)) {
                    Bundle bundle = navIntent.getExtras();
                    if(bundle == null){
                        bundle = new Bundle();
                    }

                    bundle.putLong("mall_id_key", Long.parseLong(value));

                    navIntent.putExtras(bundle);
                }
            }
        }catch(Exception e){
            LogUtil.logE("Nav", e.toString());
        }
    }

    public static void handleRightsIntent(Intent navIntent){

            try {
                HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
                if(params != null&&params.size() > 0){
                    String key;
                    String value;
                    Bundle bundle = navIntent.getExtras();
                    if(bundle == null) bundle = new Bundle();

                    // Uses the same four keys, types and extra names as handleNavItemChannel. This
                    // includes the separate try that drops a bad tagId without losing the rest.
                    key = Nav_Mall_Param_MALLID;
                    value = params.get(key);
                    if(!TextUtils.isEmpty(value)) {
                        bundle.putLong("mall_id_key", Long.parseLong(value));
                    }

                    key = Nav_Mall_Param_CHANNEL;
                    value = params.get(key);
                    if(!TextUtils.isEmpty(value)){
                        bundle.putString("channel_key", value);
                    }

                    key = Nav_FreshList_Param_Title;
                    value = params.get(key);
                    if(!TextUtils.isEmpty(value)){
                        bundle.putString("title_key",value);
                    }

                    key = Nav_Instant_Param_TagId;
                    value = params.get(key);
                    if(!TextUtils.isEmpty(value)){
                        try {
                            bundle.putInt("tagid_key", Integer.parseInt(value));
                        }catch(NumberFormatException e){
                            e.printStackTrace();
                        }
                    }

                    navIntent.putExtras(bundle);
                }
            }catch(Exception e){
                LogUtil.logE("Nav", e.toString());
            }
    }

    //////////////////////////////////////////FreshList end////////////////////////////////////////

    //////////////////////////////////////////Coupon相关////////////////////////////////////////
    public static void handleCouponIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null) bundle = new Bundle();
                // The query names double as extra names for snapshotId, instanceId and authCode.
                // Only mallId is renamed, to mall_id_key.
                String keySnapShotId = "snapshotId";
                String keyInstanzeId = "instanceId";
                String keyAuthCode = "authCode";
                String keyMallId = "mallId";
                String snapShotId = params.get(keySnapShotId);
                String instanzeId = params.get(keyInstanzeId);
                String authCode = params.get(keyAuthCode);
                String mallId = params.get(keyMallId);

                // The three ids are parsed as longs in the order snapshotId, instanceId, mallId.
                // The authCode string is stored only when none of those parses failed.
                if(!TextUtils.isEmpty(snapShotId)){
                    bundle.putLong(keySnapShotId, Long.parseLong(snapShotId));
                }
                if(!TextUtils.isEmpty(instanzeId)){
                    bundle.putLong(keyInstanzeId, Long.parseLong(instanzeId));
                }

                if(!TextUtils.isEmpty(mallId)){
                    bundle.putLong("mall_id_key", Long.parseLong(mallId));
                }
                if(!TextUtils.isEmpty(authCode)){
                    bundle.putString(keyAuthCode, authCode);
                }
                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    //////////////////////////////////////////Coupon相关 end////////////////////////////////////////

    //////////////////////////////////////////PostFreshThings///////////////////////////////////////
    public static void handleNavPostFreshThingsIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null) bundle = new Bundle();



                // The query keys come from the PostFreshThings constants. They are read once, and
                // each value is checked for emptiness before conversion.
                String keyMallId    = Nav_PostFreshThings_Param_MallId;
                String keyShopId    = Nav_PostFreshThings_Param_ShopId;
                String keyShopName  = Nav_PostFreshThings_Param_ShopName;
                String keyTagId     = Nav_PostFreshThings_Param_TagId;

                String mallId    = params.get(keyMallId);
                String tagId     = params.get(keyTagId);
                String shopId    = params.get(keyShopId);
                String shopName  = params.get(keyShopName);


                // Long.valueOf and Integer.valueOf return boxed values that are unboxed for
                // putLong and putInt. They throw the same NumberFormatException as the parse
                // methods. Order: mall id, tag id, shop id, then the name.
                if(!TextUtils.isEmpty(mallId)){
                    bundle.putLong("mall_id_key", Long.valueOf(mallId));
                }
                if(!TextUtils.isEmpty(tagId)){
                    bundle.putInt("tag_id", Integer.valueOf(tagId));
                }
                if(!TextUtils.isEmpty(shopId)){
                    bundle.putLong("shop_id", Long.valueOf(shopId));
                }
                if(!TextUtils.isEmpty(shopName)){
                    bundle.putString("shop_name", shopName);
                }

                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    //////////////////////////////////////////PostFreshThings end///////////////////////////////////////

    //////////////////////////////////////////Setting相关////////////////////////////////////////
    public static void handleSettingsIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null) bundle = new Bundle();
                // The action string is passed through under the same key "action" with no
                // conversion.
                String keyAction = "action";
                String action = params.get(keyAction);

                if(!TextUtils.isEmpty(action)){
                    bundle.putString(keyAction, action);
                }

                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    //////////////////////////////////////////Setting相关 end////////////////////////////////////////

    //////////////////////////////////////////ItemDetail相关////////////////////////////////////////
    public static void handleItemDetailIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null) bundle = new Bundle();
                // The itemId value, held in a variable named action, is parsed as a long into
                // ITEM_ID. An absent itemId leaves ITEM_ID unset.
                String keyItemId = "itemId";
                String action = params.get(keyItemId);

                if(!TextUtils.isEmpty(action)){
                    bundle.putLong("ITEM_ID", Long.parseLong(action));
                }

                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    //////////////////////////////////////////ItemDetail相关 end////////////////////////////////////////

    //////////////////////////////////////////Address相关 /////////////////////////////////////////
    public static void handleAddressIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null) bundle = new Bundle();
                // selAddressId is parsed as a long into SEL_ADDRESS_ID. An empty value skips it,
                // and a non-numeric one is logged.
                String selAddressId = "selAddressId";
                String action = params.get(selAddressId);

                if(!TextUtils.isEmpty(action)){
                    bundle.putLong("SEL_ADDRESS_ID", Long.parseLong(action));
                }

                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    //////////////////////////////////////////Address相关 end////////////////////////////////////////

    //////////////////////////////////////////Coupon退款相关 /////////////////////////////////////////
    public static void handleCouponRefund(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null) bundle = new Bundle();
                String tradeNo = "tradeNo";
                String strFee  = "strFee";
                String tradeNoVal = params.get(tradeNo);
                String strFeeVal = params.get(strFee);

                // Neither value is checked. A missing tradeNo or strFee is stored as a null string
                // extra. The fee stays text and is not parsed into a number.
                bundle.putString("trade_no", tradeNoVal);
                bundle.putString("refund_fee", strFeeVal);
                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    //////////////////////////////////////////Coupon退款相关 end////////////////////////////////////////

    //////////////////////////////////////////Message相关 ///////////////////////
    public static void handleMessageIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null) bundle = new Bundle();
                String type = "type";
                String typeVal = params.get(type);

                // type is required. Integer.parseInt throws on null or non-numeric input, and then
                // no MESSAGE_TYPE is stored.
                bundle.putInt("MESSAGE_TYPE", Integer.parseInt(typeVal));
                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    //////////////////////////////////////////Message相关 end///////////////////////

    //////////////////////////////////////////Logistic相关 ///////////////////////
    public static void handleLogisticIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null) bundle = new Bundle();
                String logisticsId = "logisticsId";
                String logisticsIdVal = params.get(logisticsId);

                // logisticsId is required in the same way. Long.parseLong(null) throws, so a link
                // without it adds nothing.
                bundle.putLong("logistics_id", Long.parseLong(logisticsIdVal));
                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    //////////////////////////////////////////Logistic相关 end///////////////////////

    //////////////////////////////////////////ParkList相关 ///////////////////////
    public static void handleParkListIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null) bundle = new Bundle();
                String type = "type";
                String typeVal = params.get(type);

                // The type string goes under the key that CouponsListActivity.COUPONTYPE holds. It
                // is stored even when absent, as null.
                bundle.putString(CouponsListActivity.COUPONTYPE, typeVal);
                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    //////////////////////////////////////////ParkList相关 end///////////////////////

    //////////////////////////////////////////ParkRule相关 ///////////////////////
    public static void handleParkingRuleIntent(Intent navIntent) {
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null) bundle = new Bundle();

                // mallId is required. Long.valueOf(null) throws NumberFormatException, so a link
                // without it adds no mall_id extra.
                bundle.putLong("mall_id", Long.valueOf(params.get(Nav_Parking_Param_MallId)));
                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    //////////////////////////////////////////ParkingManager相关 ///////////////////////
    public static void handleParkingManagerIntent(Intent navIntent) {
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null) bundle = new Bundle();
                // Needs the same mallId, but stores it under mall_id_key instead of mall_id.
                bundle.putLong("mall_id_key", Long.parseLong(params.get(Nav_Parking_Param_MallId)));
                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }

    //////////////////////////////////////////ParkCoupon相关 ///////////////////////
    public static void handleParkingCouponIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null) bundle = new Bundle();

                String checkedInstanceIds = "checkedInstanceIds";
                String memberDesc = "memberDesc";
                String mallId = "mallId";
                String totalFee = "totalFee";
                String memberDiscountFee = "memberDiscountFee";
                String carNo = "carNo";
                String selectedCarNo = "selectedCarNo";
                String memberChecked = "memberChecked";
                String memberId = "memberId";
                String discountStrategy = "discountStrategy";
                String allVoucher = "vouchers";

                // The strings are read first, and nothing reaches the intent until every parse
                // below succeeds.
                String checkedInstanceIdsVal = params.get(checkedInstanceIds);
                String memberDescVal = params.get(memberDesc);
                // mallId, totalFee, memberDiscountFee and discountStrategy are all required and
                // numeric. If any one of them is missing or malformed, none of the ten extras is
                // stored.
                long mallIdVal = Long.parseLong(params.get(mallId));
                long totalFeeVal = Long.parseLong(params.get(totalFee));
                long memberDiscountFeeVal = Long.parseLong(params.get(memberDiscountFee));
                // selectedCarNo wins when it is non-empty, otherwise carNo is used.
                // carNo=A&selectedCarNo=B gives B, and carNo=A&selectedCarNo= gives A.
                String carNoVal = TextUtils.isEmpty(params.get(selectedCarNo)) ? params.get(carNo) : params.get(selectedCarNo);
                // Boolean.parseBoolean gives true only for "true" in any case. An absent
                // memberChecked gives false.
                boolean memberCheckedVal = Boolean.parseBoolean(params.get(memberChecked));
                String memberIdVal = params.get(memberId);
                // Byte.parseByte accepts -128 to 127, so discountStrategy=3 works and 200 throws.
                byte discountStrategryVal = Byte.parseByte(params.get(discountStrategy));
                String voucher = params.get(allVoucher);

                bundle.putString("CHECKED_INSTANCEIDS", checkedInstanceIdsVal);
                bundle.putString("MEMBER_DESC", memberDescVal);
                bundle.putLong("mall_id_key", mallIdVal);
                bundle.putLong("TOTAL_FEE", totalFeeVal);
                bundle.putLong("MEMBER_DISCOUNT_FEE", memberDiscountFeeVal);
                bundle.putString("CAR_NO", carNoVal);
                bundle.putBoolean("MEMBER_CHECKED", memberCheckedVal);
                bundle.putString("MEMBER_ID", memberIdVal);
                bundle.putByte("DISCOUNT_STRATEGY", discountStrategryVal);
                bundle.putString("ALL_VOUCHER", voucher);

                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }

    public static void parseParkingAddMemberIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if (params != null && params.size() > 0) {
                Bundle bundle = navIntent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }

                String mallIdStr =  Nav_Parking_Param_MallId;
                String carNoStr =  "carNo";
                String phoneNumberStr =  "phoneNumber" ;


                // mallId is required as a long. carNo and phoneNumber are copied as strings even
                // when absent, in which case they are null.
                bundle.putLong("mallId", Long.valueOf(params.get(mallIdStr)));
                bundle.putString("carNo", params.get(carNoStr));
                bundle.putString("add_member_phone", params.get(phoneNumberStr));
                // add_member_state is always 2 for this link, whatever the query holds.
                bundle.putInt("add_member_state", 2);

                navIntent.putExtras(bundle);
            }
        } catch (Exception e) {
            // This handler logs the exception's message rather than its toString, unlike most of
            // the others here.
            LogUtil.logE("Nav", e.getMessage());
        }
    }

    public static void parseParkingAddShopCodeIntent(Intent navIntent) {
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if (params != null && params.size() > 0) {
                Bundle bundle = navIntent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }

                String mallIdStr =  Nav_Parking_Param_MallId;
                String carNoStr =  "carNo";

                // The HashMap lookup is exact, so the link must carry this key just as written. If
                // it is absent, Boolean.valueOf(null) gives false for IS_SUPPORTMULTISHOPPINGCODE.
                String supportMultiShoppingCodeStr =  "supportMulitShoppingCode" ;
                String vouchers = "vouchers";
                // mallId is the one required value. A missing or bad mallId stops the method
                // before carNo, the flag and vouchers are stored.
                bundle.putLong("mallId", Long.valueOf(params.get(mallIdStr)));
                bundle.putString("carNo", params.get(carNoStr));
                bundle.putBoolean("IS_SUPPORTMULTISHOPPINGCODE", Boolean.valueOf(params.get(supportMultiShoppingCodeStr)));
                bundle.putString("vouchers",params.get(vouchers));
                navIntent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logE("Nav", e.getMessage());
        }
    }
    //////////////////////////////////////优惠券结算页取值 ///////////////////////////////////
    public static void handleParkingCouponForLightIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null) bundle = new Bundle();
                String vouchers = "vouchers";
                String checkedInstanceIds = "checkedInstanceIds";
                String memberDesc = "memberDesc";
                String mallId = "mallId";
                String totalFee = "totalFee";
                String memberDiscountFee = "memberDiscountFee";
                // Unlike handleParkingCouponIntent, the car number here comes only from
                // selectedCarNo. A plain carNo in the link is not read.
                String carNo = "selectedCarNo";
                String memberChecked = "memberChecked";
                String storeId = "storeId";
                String discountStrategy = "discountStrategy";


                String vouchersVal = params.get(vouchers);
                String checkedInstanceIdsVal = params.get(checkedInstanceIds);
                String memberDescVal = params.get(memberDesc);
                long mallIdVal = Long.parseLong(params.get(mallId));
                long totalFeeVal = Long.parseLong(params.get(totalFee));
                long memberDiscountFeeVal = Long.parseLong(params.get(memberDiscountFee));
                String carNoVal = params.get(carNo);
                boolean memberCheckedVal = Boolean.parseBoolean(params.get(memberChecked));
                // storeId is a further required long in this variant, stored as STORE_ID. A link
                // without it fails as a whole.
                long storeIdVal = Long.parseLong(params.get(storeId));
                byte discountStrategryVal = Byte.parseByte(params.get(discountStrategy));

                // The vouchers go under VOUCHERS here, but under ALL_VOUCHER in
                // handleParkingCouponIntent.
                bundle.putString("VOUCHERS", vouchersVal);
                bundle.putString("CHECKED_INSTANCEIDS", checkedInstanceIdsVal);
                bundle.putString("MEMBER_DESC", memberDescVal);
                bundle.putLong("mall_id_key", mallIdVal);
                bundle.putLong("TOTAL_FEE", totalFeeVal);
                bundle.putLong("MEMBER_DISCOUNT_FEE", memberDiscountFeeVal);
                bundle.putString("CAR_NO", carNoVal);
                bundle.putBoolean("MEMBER_CHECKED", memberCheckedVal);
                bundle.putLong("STORE_ID", storeIdVal);
                bundle.putByte("DISCOUNT_STRATEGY", discountStrategryVal);

                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    //////////////////////////////////////////ParkCoupon相关 end ///////////////////////

    //////////////////////////////////////////Scan /////////////////////////////////////////
    public static void handlScanIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null) bundle = new Bundle();
                String isDirect = "isDirect";
                // An absent isDirect, or any value other than "true" in any case, gives is_direct
                // false.
                boolean isDirectVal = Boolean.parseBoolean(params.get(isDirect));

                bundle.putBoolean("is_direct", isDirectVal);
                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }
    //////////////////////////////////////////Scan end ///////////////////////

    public static void handChangeMall(Intent navIntent){
        try{
            HashMap<String,String> params = NavUtil.getParamFromUrlIntent(navIntent);

            //区分boolean值
            HashSet<String> boolSet = new HashSet<String>();
            boolSet.add("is_switch_mannual");
            boolSet.add("is_to_home");
            boolSet.add("is_filtermall");

            // The bundle is touched only when CListUtil.isEmpty reports that the map has entries.
            if(!CListUtil.isEmpty(params)){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null){
                    bundle = new Bundle();
                }

                // Copies every query parameter, not a chosen few. Names in boolSet become booleans
                // and all others strings under their own names. is_to_home=TRUE&mallId=5 gives the
                // boolean is_to_home true and the string mallId "5".
                for(Map.Entry<String, String> paramEntry : params.entrySet()){
                    if(boolSet.contains(paramEntry.getKey())) {
                        bundle.putBoolean(paramEntry.getKey(), Boolean.parseBoolean(paramEntry.getValue()));
                    }else{
                        bundle.putString(paramEntry.getKey(), paramEntry.getValue());
                    }
                }

                navIntent.putExtras(bundle);
            }
        }catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }
    }

    public static void handleScaledImageIntent(Intent navIntent) {

        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0){
                Bundle bundle = navIntent.getExtras();
                if(bundle == null) bundle = new Bundle();
                String imageUrl = "imageUrl";
                String imageUrlVal = params.get(imageUrl);


                // imageUrl is stored without a check, so a missing one becomes a null string
                // extra.
                bundle.putString("imageUrl", imageUrlVal);
                navIntent.putExtras(bundle);
            }

        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }

    }

    public static void handlePhotoBrowserIntent(Intent navIntent) {
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if(params!=null&&params.size() > 0) {
                // This handler writes straight to the intent with putStringArrayListExtra and
                // putExtra instead of going through a bundle.
                String urlsKey  = "imageUrl";
                String urlStr   = params.get(urlsKey);
                if(!TextUtils.isEmpty(urlStr)) {
                    ArrayList<String> urlList = new ArrayList<>();
                    // imageUrl holds a comma-separated list. "a.jpg,b.jpg" gives two entries.
                    // String.split drops trailing empty pieces, so "a.jpg," gives one.
                    String [] urls = urlStr.split(",");
                    urlList.addAll(Arrays.asList(urls));
                    navIntent.putStringArrayListExtra("photo_url_list", urlList);
                }
                String indexKey = "index";
                String indexStr = params.get(indexKey);
                // The url list is already on the intent by this point, so a non-numeric index
                // loses only photo_default_index.
                if(!TextUtils.isEmpty(indexStr)) {
                    navIntent.putExtra("photo_default_index", Integer.parseInt(indexStr));
                }
            }
        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }
    }

    //////////////////////////////////////////////Screens' nav URLs//////////////////////////////
    /** Query key of the store id in a POI page URL. */
    public static final String Nav_Poi_Param_ShopId = "shopId";

    /**
     * Opens the POI page of a store: the weex "store-poi" page on the app's node host, with the
     * store id as shopId. An empty id opens nothing.
     */
    public static void jump2Poi(Context context, String storeId) {
        // A null context also returns before the URL is built.
        if (context == null || TextUtils.isEmpty(storeId)) {
            return;
        }
        // The store id is appended as given, with no URL encoding, as the last query parameter.
        NavUtil.startWithUrl(context, CommonUtil.getNodeHostName()
                + "/clmj/hybrid/miaojieWeex?pageName=store-poi&wh_weex=true&wx_navbar_hidden=true&"
                + Nav_Poi_Param_ShopId + "=" + storeId);
    }

    /**
     * The intent of a shopping guide's share page (a weex page on the app's node host), to be
     * started as it is; the page URL also rides along as "load_url_key" for the web container.
     */
    public static Intent getWeexGuiderSharePage(String guiderId) {
        // Returns null for an empty id, so callers must check the result before starting it.
        if (TextUtils.isEmpty(guiderId)) {
            return null;
        }
        String url = CommonUtil.getNodeHostName()
                + "/app/kapi/bara-shopping-guide/profile?wh_weex=true&weex_mode=dom&wx_navbar_hidden=true&userId="
                + guiderId;
        // The URL is both the intent's data and the load_url_key extra, so the receiver can read
        // it either way.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("load_url_key", url);
        return intent;
    }

    /** miaojie://calorie/home4city?mallId=…: the mall id goes to the "mallId" long extra. */
    public static void handleCalorieIntent(Intent navIntent) {
        // The query key and the extra key are both mallId. putLongParam does the guards, the parse
        // and the logging.
        putLongParam(navIntent, "mallId", "mallId");
    }

    /**
     * miaojie://settlement/submit?tradeNo=…: the trade number goes to the order-confirm screen's
     * "key_trade_no" extra.
     */
    public static void handleOrderConfirmIntent(Intent navIntent) {
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if (params == null || params.size() <= 0) {
                return;
            }
            Bundle bundle = navIntent.getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Reads the same tradeNo query key as handleNavOrderDetailIntent, but stores it under
            // key_trade_no instead of trade_no.
            String value = params.get(Nav_OrderDetail_Param_TradeNo);
            if (!TextUtils.isEmpty(value)) {
                bundle.putString("key_trade_no", value);
            }
            navIntent.putExtras(bundle);
        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }
    }

    /**
     * miaojie://message?remindChangeStatus=true: asks the message screen to remind the guide to
     * switch on the working status ("remindChangeStatus" boolean extra).
     */
    public static void handleConversationIntent(Intent navIntent) {
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if (params == null || params.size() <= 0) {
                return;
            }
            String value = params.get("remindChangeStatus");
            if (!TextUtils.isEmpty(value)) {
                // Put directly on the intent. Boolean.parseBoolean turns any value other than
                // "true" (any case) into false, so remindChangeStatus=yes gives false.
                navIntent.putExtra("remindChangeStatus", Boolean.parseBoolean(value));
            }
        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }
    }

    /**
     * The first screen's deep links: "miaojie://init?url=X" and "miaojie://backfromalipay?url=X"
     * (X URL-encoded) or any link with a "url" parameter; X is kept as the "dispatchUrl" extra,
     * which the main screen opens once the app has started.
     */
    public static void handleFirstActivityIntent(Intent navIntent) {
        try {
            // The query map must be non-empty before either prefix is tried, even though the
            // prefix path reads the raw data string.
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if (params == null || params.size() <= 0) {
                return;
            }
            String dataStr = navIntent.getDataString();
            String dispatchUrl = null;
            for (String prefix : new String[]{"miaojie://init?url=", "miaojie://backfromalipay?url="}) {
                if (dataStr != null && dataStr.startsWith(prefix)) {
                    // A malformed % escape makes URLDecoder throw. The catch then logs it and no
                    // dispatchUrl is stored.
                    dispatchUrl = URLDecoder.decode(dataStr.substring(prefix.length()), "UTF-8");
                }
            }
            // This is the fallback for links without either prefix: the url parameter from the
            // already parsed map, used as is.
            if (TextUtils.isEmpty(dispatchUrl)) {
                dispatchUrl = params.get(Nav_Init_Param_Url);
            }
            if (!TextUtils.isEmpty(dispatchUrl)) {
                Bundle bundle = navIntent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("dispatchUrl", dispatchUrl);
                navIntent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }
    }

    /** The AR map link's "url" parameter goes to the "param_ar_url" extra. */
    public static void handleBrtmapIntent(Intent navIntent) {
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if (params == null || params.size() <= 0) {
                return;
            }
            String value = params.get(Nav_Init_Param_Url);
            if (!TextUtils.isEmpty(value)) {
                // Put directly on the intent with no decoding. A link without url leaves
                // param_ar_url unset.
                navIntent.putExtra("param_ar_url", value);
            }
        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }
    }

    /**
     * A goods-detail page link (pageName=goods-detail with shareKey and itemId) opened from a
     * shared password gets "&scene=1001" so that the page knows where it was opened from; other
     * links come back unchanged.
     */
    public static String interceptGoodDetailUrl(String url) {
        // There is no try here, unlike the intent handlers. The string is parsed with
        // NavUtil.getParamFromUrl, and an empty map returns it unchanged.
        HashMap<String, String> params = NavUtil.getParamFromUrl(url);
        if (params == null || params.size() == 0) {
            return url;
        }
        // All three conditions must hold. shareKey and itemId count as present for any non-null
        // value, unlike the TextUtils.isEmpty checks in the handlers.
        boolean goodsDetail = "goods-detail".equals(params.get("pageName"))
                && params.get("shareKey") != null && params.get("itemId") != null;
        // The suffix starts with &, adding to a query that already carries pageName. Calling this
        // again on its own result adds a second scene.
        return goodsDetail ? url + "&scene=1001" : url;
    }

    /**
     * Shared by the handlers that need one long. It reads query key param and, only when that
     * value is non-empty, parses it and writes it under the extra name. A non-numeric value is
     * logged and the intent is left as it was.
     */
    private static void putLongParam(Intent navIntent, String param, String extra) {
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(navIntent);
            if (params == null || params.size() <= 0) {
                return;
            }
            String value = params.get(param);
            if (!TextUtils.isEmpty(value)) {
                // The bundle is fetched only once a value is present, so a link without the key
                // never rewrites the intent's extras.
                Bundle bundle = navIntent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putLong(extra, Long.parseLong(value));
                navIntent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logE("Nav", e.toString());
        }
    }
}
