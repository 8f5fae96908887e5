/*
 * Lighter store record whose ids and coordinates are primitives that read 0 rather than null when
 * unset, with cityId kept as a string. Its nested Attributes, QuanBizTag and BrandInfo are
 * separate from the same-named types of ShopListPoiInfo; here BrandInfo.brandId is a primitive
 * long, there a Long.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

public class ShortStoreInfo implements Serializable{
    public long id;
    public long belong;
    public String cityId;
    public int floorNumInMall;
    public boolean isFoodShop;
    public boolean hasCityLifeTag;
    public double posX;
    public double posY;
    public boolean available;
    public long catId;
    public String logoUrl;
    public String name;
    public String address;
    public String phone;
    public String title;
    public BrandInfo brandInfo;
    public Attributes attributes;

    public static class Attributes {
        public String averagePrice;
        public List<QuanBizTag> quanBizTags;
        public boolean enablePayBill;
        public String tag;
    }

    public static class QuanBizTag {
        public int bizTag;
        public String bizTagText;
        public String bizTagDesc;
    }

    public static class BrandInfo {
        public long brandId;
        public String brandName;
        public String brandLogoUrl;
        public String brandDesc;
    }

}
