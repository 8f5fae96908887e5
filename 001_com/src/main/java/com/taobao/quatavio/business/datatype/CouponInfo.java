/*
 * Holds one coupon's data as mostly private fields with getter and setter pairs, plus two inner
 * classes for brand and attribute details. Some inner-class setters also write matching fields of
 * the enclosing coupon: BrandInfo.setBrandName fills couponBrandName, and the AttributesObj
 * setters for biz type and the three subtitle fields fill bizInputType and the couponSubTitle
 * fields. Copying runs only from inner to outer, and a later call to the outer setter overwrites
 * the copied value. Both inner classes are non-static, so each instance is bound to the CouponInfo
 * that created it.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class CouponInfo implements Serializable {
    private String quanId;
    private String shopName;
    /**
     * shopId is a long while sellerId is a String; the two ids are stored independently and
     * nothing here relates them.
     */
    private long shopId;

    /**
     * 后台优惠券状态： 4 生效  5.失效
     */
    private int state;
    /**
     * All time fields in this class are kept as raw strings; nothing here parses or compares them,
     * so their format is whatever the setter received.
     */
    private String endTime;
    private String startTime;
    private String quanName;
    private String quanLogoUrl;

    /**
     * 2.代金券  3.折扣券  4.减钱券  5.舖子券
     */
    private int quanType;
    private String useTime;
    private String code;
    /**
     * Prices are strings too, so any arithmetic needs the caller to parse them first.
     */
    private String oriPrice;// 原始金额
    private String tradePrice;
    private String sellerId;
    private String couponBrandName;
    private String stateDesc;
    private String totalQuantity;
    private String remainingCount;
    private String navUrl;
    /**
     * memberPoints is the only public field and has no accessors, unlike the int points field with
     * getPoints and setPoints.
     */
    public String memberPoints;
    /**
     * Changed only through setBrandInfo and null until then; couponBrandName is kept in a separate
     * field.
     */
    private BrandInfo brandInfo;
    private String priceType;
    private String priceInfo;
    private String effStartTime;
    private String effEndTime;
    private int points;


    private String couponSubTitle; //优惠券副标题名称
    private String couponSubTitleTag; //优惠券副标题标签
    private String couponSubTitleTagText; //优惠券副标题标签文案
    /**
     * bizInputType is written both by its own setter and by AttributesObj.setBizType; whichever
     * runs last decides the value.
     */
    private int bizInputType;//业务类型：1:直播间发码"
    private int bizTag;//"营销业务类型，1：直播领券"

    private boolean instant;//是否支持离线
    private boolean newSales;//新发售

    /**
     * codeUrl is independent of code; setting one leaves the other unchanged.
     */
    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    private String codeUrl;// 优惠券码

    public boolean isInstant() {
        return instant;
    }

    public void setInstant(boolean instant) {
        this.instant = instant;
    }

    public boolean isNewSales() {
        return newSales;
    }

    public void setNewSales(boolean newSales) {
        this.newSales = newSales;
    }

    public String getCouponSubTitle() {
        return couponSubTitle;
    }

    public void setCouponSubTitle(String couponSubTitle) {
        this.couponSubTitle = couponSubTitle;
    }

    public String getCouponSubTitleTag() {
        return couponSubTitleTag;
    }

    public void setCouponSubTitleTag(String couponSubTitleTag) {
        this.couponSubTitleTag = couponSubTitleTag;
    }

    public String getCouponSubTitleTagText() {
        return couponSubTitleTagText;
    }

    public void setCouponSubTitleTagText(String couponSubTitleTagText) {
        this.couponSubTitleTagText = couponSubTitleTagText;
    }

    public int getBizInputType() {
        return bizInputType;
    }

    public void setBizInputType(int bizInputType) {
        this.bizInputType = bizInputType;
    }

    public int getBizTag() {
        return bizTag;
    }

    public void setBizTag(int bizTag) {
        this.bizTag = bizTag;
    }

    /**
     * Non-static inner class: it must be created from a CouponInfo instance, and its setBrandName
     * writes into that instance.
     */
    class BrandInfo implements Serializable {
        private String brandName;
        private String brandId;

        public String getBrandId() {
            return brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public void setBrandName(String brandName) {
            // Mirrors the name into the outer couponBrandName before storing it locally, so
            // getCouponBrandName reflects the latest brand name set here.
            setCouponBrandName(brandName);
            this.brandName = brandName;
        }
    }

    /**
     * Replaced only as a whole object; setAttributes itself copies nothing outward, so mirroring
     * happens only when AttributesObj setters run.
     */
    private AttributesObj attributes;

    /**
     * 基于中台的券平台扩展字段
     */
    private int saleState;                //1:即将发售, 2:预约发售, 3:即时发售, 4:正常发售, 5:售罄

    /**
     * These four constants match the quanType codes listed on that field; getQuanType returns the
     * raw int, so compare it against them.
     */
    public static final int TYPE_DAIJIN = 2;    //代金卷
    public static final int TYPE_DISCOUNT = 3;  //折扣卷
    public static final int TYPE_REDUCE = 4;    //减钱券
    public static final int TYPE_COUPON = 5;    //舖子券

    public String getQuanId() {
        return quanId;
    }

    public void setQuanId(String quanId) {
        this.quanId = quanId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopName() {
        return shopName;
    }

    /**
     * Returns the raw backend code (4 in effect, 5 expired per the field note); no other value is
     * mapped or checked here.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getQuanName() {
        return quanName;
    }

    public void setQuanName(String quanName) {
        this.quanName = quanName;
    }

    public int getQuanType() {
        return quanType;
    }

    public void setQuanType(int quanType) {
        this.quanType = quanType;
    }

    public String getQuanLogoUrl() {
        return quanLogoUrl;
    }

    public void setQuanLogoUrl(String quanLogoUrl) {
        this.quanLogoUrl = quanLogoUrl;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }


    public void setOriPrice(String oriPrice) {
        this.oriPrice = oriPrice;
    }

    public String getOriPrice() {
        return oriPrice;
    }

    public void setTradePrice(String tradePrice) {
        this.tradePrice = tradePrice;
    }

    public String getTradePrice() {
        return tradePrice;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerId() {
        return sellerId;
    }

    /**
     * A direct write here does not update brandInfo, so getBrandInfo().getBrandName() can differ
     * from this value afterwards.
     */
    public void setCouponBrandName(String couponBrandName) {
        this.couponBrandName = couponBrandName;
    }

    public String getCouponBrandName() {
        return couponBrandName;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getRemainingCount() {
        return remainingCount;
    }

    public void setRemainingCount(String remainingCount) {
        this.remainingCount = remainingCount;
    }

    public String getNavUrl() {
        return navUrl;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;
    }

    public BrandInfo getBrandInfo() {
        return brandInfo;
    }

    /**
     * Replacing brandInfo does not copy its brand name out; only a later setBrandName call on it
     * updates couponBrandName.
     */
    public void setBrandInfo(BrandInfo brandInfo) {
        this.brandInfo = brandInfo;
    }

    public int getPoints() {
        return points;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public String getEffStartTime() {
        return effStartTime;
    }

    public void setEffStartTime(String effStartTime) {
        this.effStartTime = effStartTime;
    }

    public String getEffEndTime() {
        return effEndTime;
    }

    public void setEffEndTime(String effEndTime) {
        this.effEndTime = effEndTime;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public AttributesObj getAttributes() {
        return attributes;
    }

    public void setAttributes(AttributesObj attributes) {
        this.attributes = attributes;
    }


    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }


    /**
     * Returns the saleState code unchecked; the documented codes run from 1 to 5, but any int that
     * was set is kept.
     */
    public int getSaleState() {
        return saleState;
    }

    public void setSaleState(int saleState) {
        this.saleState = saleState;
    }


    /**
     * Its setters for bizType and the three subtitle fields also update the enclosing coupon, so
     * those values can be read from either object.
     */
    public class AttributesObj implements Serializable {
        /**
         * The amounts here are longs with no unit conversion in this class; they are only stored
         * and returned.
         */
        private long couponAmount;// 劵金额
        private long entryAmount;// 起用金额
        private boolean supportOverlap; // 是否支持叠加
        private long maxOverlapCount;// 最大叠加数
        private long reductionValue;
        private long maxValue;    // 允许最大使用价值
        private long discount;
        private String subTitle;//子标题名称
        private String subTitleTag;//子标题标签
        private String subTitleTagText;//子标题标签文案
        /**
         * purchaseType is a String code ("1" or "2" per the note), not an int like bizType.
         */
        private String purchaseType;//1.元宝 2.积分
        private int bizType;

        public int getBizType() {
            return bizType;
        }

        public void setBizType(int bizType) {
            // Runs before the local assignment, so the outer bizInputType and this bizType hold
            // the same value right after this call.
            setBizInputType(bizType);
            this.bizType = bizType;
        }

        public long getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(long couponAmount) {
            this.couponAmount = couponAmount;
        }

        public long getEntryAmount() {
            return entryAmount;
        }

        public void setEntryAmount(long entryAmount) {
            this.entryAmount = entryAmount;
        }

        public boolean isSupportOverlap() {
            return supportOverlap;
        }

        public void setSupportOverlap(boolean supportOverlap) {
            this.supportOverlap = supportOverlap;
        }

        public long getMaxOverlapCount() {
            return maxOverlapCount;
        }

        public void setMaxOverlapCount(long maxOverlapCount) {
            this.maxOverlapCount = maxOverlapCount;
        }

        public long getReductionValue() {
            return reductionValue;
        }

        public void setReductionValue(long reductionValue) {
            this.reductionValue = reductionValue;
        }

        public long getMaxValue() {
            return maxValue;
        }

        public void setMaxValue(long maxValue) {
            this.maxValue = maxValue;
        }

        public long getDiscount() {
            return discount;
        }

        public void setDiscount(long discount) {
            this.discount = discount;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            // Same write-through pattern as the two setters below: the outer couponSubTitle is
            // updated first, then the local copy.
            setCouponSubTitle(subTitle);
            this.subTitle = subTitle;
        }

        public String getSubTitleTag() {
            return subTitleTag;
        }

        public void setSubTitleTag(String subTitleTag) {
            setCouponSubTitleTag(subTitleTag);
            this.subTitleTag = subTitleTag;
        }

        public String getSubTitleTagText() {
            return subTitleTagText;
        }

        public void setSubTitleTagText(String subTitleTagText) {
            setCouponSubTitleTagText(subTitleTagText);
            this.subTitleTagText = subTitleTagText;
        }

        public String getPurchaseType() {
            return purchaseType;
        }

        public void setPurchaseType(String purchaseType) {
            this.purchaseType = purchaseType;
        }
    }
}
