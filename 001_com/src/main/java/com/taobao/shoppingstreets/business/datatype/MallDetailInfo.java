package com.taobao.shoppingstreets.business.datatype;

import com.taobao.quatavio.business.MallPopInfo;
import com.taobao.shoppingstreets.utils.SecuritUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable aggregate behind a mall detail view. It gathers categories, items, cards, banners,
 * coupons, parking, retail lists and neighbour items into public fields. Only two methods compute
 * anything: isNewShop reads a flag from poiInfo, and getTbUserName decrypts tbUserName with
 * SecuritUtil. Coupons come in two lists of different types, onSaleQuans with MallCouponInfo and
 * onSaleQuansNew with RightsDetailInfo.
 */
public class MallDetailInfo implements Serializable{

    public ArrayList<MallCategoryInfo> categories;
    public String followedCount;
    public String purchasedQuanCount;
    //商场活动
    public ActivityInfo activity;
    public List<GetItemDetailResponseData> mjItems;
    public boolean followed;

    public MallListInfo.MallItemInfo poiInfo;

    public List<ShopCardInfo> cards;

    public List<BannersInfo> banners;

    public List<ShopActivity> activityFeeds;
    public WifiInfo wifi;
    public List<String> serviceTools;
    public List<String> specialServices;
    public List<MallCouponInfo> onSaleQuans;
    public List<RightsDetailInfo> onSaleQuansNew;
    public int shoppingCartCount;
    public MallParkInfo parkInfoVO;
    public OutdoorBrandsAttributes attributes;
    public String payBanner;
    public ArrayList<MallPopInfo> popList;
    public MallExpiredCouponInfo expiredCouponInfo;

    public List<ActivitiesInfo> activities;
    public boolean supportFreshThing;
    public String retailPagingKey;
    public List<RetailBrand> retailBrands;
    public List<RetailCategoryModel> retailCategories;
    public List<RetailItem> retailItems;
    /**
     * The field is spelled neigborItems, matching the list field inside NeighborItems.
     */
    public NeighborItems neigborItems;

    public String sysTime;
    public long userId;
    public String tbUserName;

    /**
     * Returns false when poiInfo is null and otherwise its newRetailStore flag, so callers need no
     * null check of their own.
     */
    public boolean isNewShop(){
        if(poiInfo != null){
            return poiInfo.newRetailStore;
        }
        return false;
    }
    // tbUserName is stored encrypted
    public String getTbUserName() {
        // Decrypts on each call; reading the field directly returns the stored value instead.
        return SecuritUtil.decryptStatic(tbUserName);
    }

    /**
     * Inner rather than static, unlike WifiInfo below: each instance needs an enclosing
     * MallDetailInfo, and serializing it also writes that outer object.
     */
    public class ActivityInfo implements Serializable{
        public String url;
        public String picUrl;
    }

    public static class WifiInfo implements Serializable{
        public String ssid;
        public String picUrl;
        public String androidAuthType;
    }
}
