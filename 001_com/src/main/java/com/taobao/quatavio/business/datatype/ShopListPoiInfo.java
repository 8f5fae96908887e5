/*
 * Serializable shop record for a shop list: top-level identity, position and display fields, plus
 * ShopAttribute for queue, cinema and coupon-tag data, BrandInfo for the brand and SimpleQuanInfo
 * entries for short coupon lines. The boxed fields belong, id, posX, posY, floorNumInMall, type
 * and distance stay null when unset and need a check before unboxing.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopListPoiInfo implements Serializable{
    public Long belong;
    public Long id;
    public Double posX;
    public Double posY;
    public String name;
    public String logoUrl;
    public String address;
    public long catId;
    public String phone;
    public String title;
    public String bannerUrl;
    public String bannerMkUrl;
    public String gdPoiId;
    public Integer floorNumInMall;
    public ShopAttribute attributes;
    public boolean isFoodShop;
    public boolean hasCityLifeTag;
    public BrandInfo brandInfo;
    public ArrayList<SimpleQuanInfo> simpleQuanInfos;
    public boolean available;

    public String gdFid;
    public String openTime;
    public String backgroundPic;
    public String mGdPoiId;
    public Integer type;
    public String distanceStr;
    /**
     * Independent of distanceStr; nothing here keeps the number and the string in step.
     */
    public Double distance;

    public static class SimpleQuanInfo implements Serializable{
        public int type;
        public String content;
    }

    /**
     * One coupon business tag: bizTag holds an int code, and the *_ID constants name the codes
     * this class defines, from ALL_ID 0 to QUAN_ID 13; bizTagText and bizTagDesc carry the tag's
     * text.
     */
    public static class QuanInfo implements Serializable{
        public int bizTag;
        public static final int ALL_ID = 0;
        public static final int INSTANT_ID = 1;
        public static final int GROUPON_ID = 2;
        public static final int DISCOUNT_ID = 3;
        public static final int PAY_BILL_ID = 4;
        public static final int LUXURY_ID = 5;
        public static final int PROMOTION_ID = 6;
        public static final int CARD_ID = 7;
        public static final int ACTIVITY_ID = 8;
        public static final int QUEUE_ID = 9;
        public static final int HUI_ID = 11;
        public static final int FAN_ID = 12;
        public static final int QUAN_ID = 13;
        public String bizTagText;
        public String bizTagDesc;

    }

    public static class ShopAttribute implements Serializable{
        public String number;
        public int state;
        public String cinemaName;
        public String cinemaId;
        public boolean isQueue;
        public boolean isPoiQueue;
        public boolean isUserQueue;
        public String wait;
        public String averagePrice;
        public String tag;
        public ArrayList<QuanInfo> quanBizTags;
        public List<String> serviceTools;
        public String gdMallId;
        public String gdFId;
        public String outdoor_table_id;
        public String pbShopCode;
        public boolean openNewVerFastBuy;
    }

    public static class BrandInfo implements Serializable {
        public Long brandId;
        public String brandName;
        public String brandLogoUrl;
        public String brandDesc;
    }
}
