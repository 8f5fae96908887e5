/*
 * Holds a mall detail result as a tree of serializable nested classes with public fields: a
 * MallInfo whose MallInfoDetail carries the mall id, plus status values, a DongDongBlock and a
 * RecommondVenue. Beyond plain data, the code adds a null-safe id lookup, a case-insensitive
 * preheat check, a JSON lookup for an image URL, and value-based equals and hashCode for
 * HeadBanner, Notification, DongDongBlock and Recommond. Those four compare field by field, with a
 * null field equal only to another null. Two instances that are equal by equals also get the same
 * hash, so they work as set members or map keys while their fields stay unchanged.
 */
package com.quanoto.android.startup.promotionpopup.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class MallDetailResult2 implements Serializable {
    public MallInfo poiInfo;
    /**
     * success starts false and errCode starts at 0, so a result whose source omits these fields
     * reads as unsuccessful with code 0.
     */
    public boolean success = false;
    public String timeStamp;
    public DongDongBlock dongDongBlock;
    public int errCode = 0;
    public RecommondVenue recommondVenue;

    /**
     * Walks poiInfo (a MallInfo) to its own poiInfo (a MallInfoDetail) and returns that id. If
     * either level is null it returns "" rather than null; if the detail exists with a null id,
     * null is returned.
     */
    public String getMallId() {
        if (poiInfo != null && poiInfo.poiInfo != null) {
            return poiInfo.poiInfo.id;
        }
        return "";
    }

    //wifi, mall Info
    public static class MallInfo implements Serializable {
        public Wifi wifi;
        public String sysTime;
        public MallInfoDetail poiInfo;
        public String userId;
        public String logo;
    }

    public static class Wifi implements Serializable {
        public String ssid;
        public String picUrl;
    }

    /**
     * Pure data; posX and posY are kept as strings, so any numeric use must parse them first.
     */
    public static class MallInfoDetail implements Serializable {
        public boolean isFoodShop;
        public String bannerUrl;
        public String bannerMkUrl;
        public String logoUrl;
        public String belong;
        public String id;
        public String aliasName;
        public String catId;
        public String cityId;
        public Attributes attributes;
        public boolean available;
        public String title;
        public String address;
        public String phone;
        public String name;
        public int type;
        public boolean community;
        public boolean hasCityLifeTag;
        public BrandInfo brandInfo;
        public boolean open;
        public String posY;
        public String posX;
        public String openTime;
    }

    /**
     * Pure data; cardMember is a MemberInfo, the only reference to that type in this class.
     */
    public static class Attributes implements Serializable {
        public boolean supportMemberCard;
        public String gdPoiId;
        public String outdoor_table_id;
        public MemberInfo cardMember;
    }

    public static class BrandInfo implements Serializable {
        public String brandId;
    }

    //活动s
    public static class Activity implements Serializable {
        public String actUrl;
        public String gmtCreate;
        public String gmtModified;
        public String id;
        public String pic;
        public List<String> pics;
        public String seq;
        public String startDate;
        public String stopDate;
        public String storeId;
        public String subTitle;
        public String title;
    }

    //头部
    public static class HeadBanner implements Serializable {
        public String actUrl;
        public String bannerPic;
        public String bannerNewPic;//品牌页使用

        /**
         * Compares actUrl, bannerPic and bannerNewPic in turn; each pair matches when both are
         * null or when equals holds.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof HeadBanner)) return false;

            HeadBanner that = (HeadBanner) o;

            if (actUrl != null ? !actUrl.equals(that.actUrl) : that.actUrl != null) return false;
            if (bannerPic != null ? !bannerPic.equals(that.bannerPic) : that.bannerPic != null)
                return false;
            return bannerNewPic != null ? bannerNewPic.equals(that.bannerNewPic) : that.bannerNewPic == null;
        }

        /**
         * Combines the same three fields that equals checks, treating null as 0 and multiplying by
         * 31 at each step. For example, all-null fields give 0.
         */
        @Override
        public int hashCode() {
            int result = actUrl != null ? actUrl.hashCode() : 0;
            result = 31 * result + (bannerPic != null ? bannerPic.hashCode() : 0);
            result = 31 * result + (bannerNewPic != null ? bannerNewPic.hashCode() : 0);
            return result;
        }
    }

    public static class PicModel implements Serializable {
        public String name;
        public String picUrl;
        public String actAddr;
        public String actTime;
        public String redirectUrl;
    }

    public static class Notification implements Serializable {
        public String id;
        public String storeId;
        public String title;
        public String logoUrl;
        public String actUrl;

        /**
         * Equal only when all five fields match, with null matching only null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Notification)) return false;

            Notification that = (Notification) o;

            if (id != null ? !id.equals(that.id) : that.id != null) return false;
            if (storeId != null ? !storeId.equals(that.storeId) : that.storeId != null)
                return false;
            if (title != null ? !title.equals(that.title) : that.title != null) return false;
            if (logoUrl != null ? !logoUrl.equals(that.logoUrl) : that.logoUrl != null)
                return false;
            return actUrl != null ? actUrl.equals(that.actUrl) : that.actUrl == null;
        }

        /**
         * Mixes the same five fields as equals, in the same order, so equal notifications share a
         * hash.
         */
        @Override
        public int hashCode() {
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (storeId != null ? storeId.hashCode() : 0);
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (logoUrl != null ? logoUrl.hashCode() : 0);
            result = 31 * result + (actUrl != null ? actUrl.hashCode() : 0);
            return result;
        }
    }


    public static class DongDongBlock implements Serializable {
        /**
         * Status value checked against auctionPageStatus by isPreHeat.
         */
        public static final String PRE_HEAT_STATUS = "PREHEAT";
        //活跃度，以及交易状态
        public String finishTime;

        //交易的预热状态
        public String auctionPageStatus;//当前状态
        public String now;
        public String preheatTime;
        public int totalPv;
        public String itemImage;
        public String startTime;

        /**
         * Returns false for null or empty status. Otherwise it ignores case, so "preheat" and
         * "PREHEAT" both give true.
         */
        public boolean isPreHeat() {
            return !TextUtils.isEmpty(auctionPageStatus)&&auctionPageStatus.equalsIgnoreCase(PRE_HEAT_STATUS);
        }

        /**
         * Compares totalPv, auctionPageStatus, finishTime, itemImage, preheatTime and startTime.
         * The now field is not compared, so two blocks that differ only in now are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DongDongBlock)) return false;

            DongDongBlock that = (DongDongBlock) o;

            // The int field is checked first, before any string comparison.
            if (totalPv != that.totalPv) return false;
            if (auctionPageStatus != null ? !auctionPageStatus.equals(that.auctionPageStatus) : that.auctionPageStatus != null)
                return false;
            if (finishTime != null ? !finishTime.equals(that.finishTime) : that.finishTime != null)
                return false;
            if (itemImage != null ? !itemImage.equals(that.itemImage) : that.itemImage != null)
                return false;
            if (preheatTime != null ? !preheatTime.equals(that.preheatTime) : that.preheatTime != null)
                return false;
            return startTime != null ? startTime.equals(that.startTime) : that.startTime == null;
        }

        /**
         * Uses the same six fields as equals and leaves out now, which keeps hashCode consistent
         * with equals. totalPv is added last as a raw int.
         */
        @Override
        public int hashCode() {
            int result = auctionPageStatus != null ? auctionPageStatus.hashCode() : 0;
            result = 31 * result + (finishTime != null ? finishTime.hashCode() : 0);
            result = 31 * result + (itemImage != null ? itemImage.hashCode() : 0);
            result = 31 * result + (preheatTime != null ? preheatTime.hashCode() : 0);
            result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
            result = 31 * result + totalPv;
            return result;
        }
    }

    /**
     * recommedVenueDOs holds the venue entries; extraInfo is a JSON text read only by getImageUrl.
     */
    public static class RecommondVenue implements Serializable {
        public List<Recommond> recommedVenueDOs;
        public String extraInfo;

        /**
         * Returns "" for null or empty extraInfo. Otherwise fastjson parses it as an object and
         * returns its "imgUrl" value, which is null if the key is absent. Text that is not a JSON
         * object makes parseObject throw.
         */
        public String getImageUrl() {
            return TextUtils.isEmpty(extraInfo) ? "" : JSON.parseObject(extraInfo).getString("imgUrl");
        }
    }

    public static class Recommond implements Serializable {
        public String ftitle; //主标题
        public String stitle;
        public int index;
        public List<String> picUrlList;
        public String url;

        /**
         * picUrlList is compared with List.equals, which is element by element and
         * order-sensitive, so ["a","b"] and ["b","a"] are not equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Recommond)) return false;

            Recommond recommond = (Recommond) o;

            if (index != recommond.index) return false;
            if (ftitle != null ? !ftitle.equals(recommond.ftitle) : recommond.ftitle != null)
                return false;
            if (stitle != null ? !stitle.equals(recommond.stitle) : recommond.stitle != null)
                return false;
            if (picUrlList != null ? !picUrlList.equals(recommond.picUrlList) : recommond.picUrlList != null)
                return false;
            return url != null ? url.equals(recommond.url) : recommond.url == null;
        }

        /**
         * Uses the same five fields as equals; index is added as a raw int, and picUrlList uses
         * the list's own element-based hash.
         */
        @Override
        public int hashCode() {
            int result = ftitle != null ? ftitle.hashCode() : 0;
            result = 31 * result + (stitle != null ? stitle.hashCode() : 0);
            result = 31 * result + index;
            result = 31 * result + (picUrlList != null ? picUrlList.hashCode() : 0);
            result = 31 * result + (url != null ? url.hashCode() : 0);
            return result;
        }
    }


}
