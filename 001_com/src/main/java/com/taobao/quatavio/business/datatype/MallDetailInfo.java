/*
 * Full mall detail payload: categories, cards, coupons, retail lists, parking, wifi and banners.
 * It also carries the user and follow state, popups and an activity. MallCategoryInfo and
 * GetItemDetailResponseData are imported from the shoppingstreets package, so they shadow the
 * same-named classes in this package. isNewShop reads poiInfo, and getTbUserName decrypts
 * tbUserName through SecuritUtil.
 */
package com.taobao.quatavio.business.datatype;

import com.taobao.quatavio.business.MallPopInfo;
import com.taobao.shoppingstreets.utils.SecuritUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.taobao.shoppingstreets.business.datatype.MallParkInfo;
import com.taobao.shoppingstreets.business.datatype.NeighborItems;
import com.taobao.shoppingstreets.business.datatype.OutdoorBrandsAttributes;
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;
import com.taobao.shoppingstreets.business.datatype.MallCategoryInfo;
import com.taobao.shoppingstreets.business.datatype.FreshThingsInfo;

public class MallDetailInfo implements Serializable {

    public ArrayList<MallCategoryInfo> categories;
    public List<FreshThingsInfo> freshThings;
    public List<ShopCardInfo> cards;
    public List<ActivitiesInfo> activities;
    public MallParkInfo parkInfoVO;//停车场
    public WifiInfo wifi;
    public List<BannersInfo> banners;
    public MallListInfo.MallItemInfo poiInfo;
    /**
     * onSaleQuans holds MallCouponInfo entries, while onSaleQuansNew holds RightsDetailInfo
     * entries.
     */
    public List<MallCouponInfo> onSaleQuans;
    public List<RightsDetailInfo> onSaleQuansNew;
    public NeighborItems neigborItems;
    public MallExpiredCouponInfo expiredCouponInfo;
    public List<String> specialServices;
    public List<String> serviceTools;
    public String followedCount;//粉丝数
    public List<RetailCategoryModel> retailCategories;//实时零售类目
    public List<RetailBrand> retailBrands;//实时零售品牌
    /**
     * Uses the imported shoppingstreets type, not this package's class of the same name.
     */
    public List<GetItemDetailResponseData> mjItems;
    public List<RetailItem> retailItems;
    /**
     * False when poiInfo is null; otherwise it reads poiInfo.newRetailStore.
     */
    public boolean isNewShop(){//是否新店
        return poiInfo != null && poiInfo.newRetailStore;
    }


    public String payBanner;
    public int shoppingCartCount;
    public String purchasedQuanCount;


    public boolean supportFreshThing;

    public long userId;//用户userId
    public String tbUserName;
    public List<ShopActivity> activityFeeds;//探店
    public OutdoorBrandsAttributes attributes;
    public String retailPagingKey;
    public boolean followed;
    public String sysTime;//系统时间
    public ArrayList<MallPopInfo> popList;//是否弹窗，没有数据则不弹出
    public ActivityInfo activity;


    /**
     * Returns the decrypted user name rather than the raw field.
     */
    public String getTbUserName() {
        return SecuritUtil.decryptStatic(tbUserName);
    }



    /**
     * Static nested class, so it can exist without a MallDetailInfo.
     */
    public static class WifiInfo implements Serializable //wifi信息
    {
        public String ssid;
        public String picUrl;
        public String androidAuthType;
    }
    /**
     * Non-static inner class, so each instance needs and references an enclosing MallDetailInfo.
     */
    public class ActivityInfo implements Serializable{
        public String picUrl;
        public String url;
    }

}
