/*
 * Holds a profile page payload: a total count plus one nested ModelBean of profile, store and
 * counter fields. Every method only reads or writes its own field, so fields that are never set
 * keep Java defaults: 0 for ints and longs, false for booleans, and null for strings and the
 * coupon list. The sample block inside ModelBean lists the same 34 keys as its fields, one for
 * one. Nothing here validates or derives any value.
 */
package com.quanoto.android.miaojie_live_bundle.model;

import java.util.List;

public class Homepage {

   
    /**
     * total sits beside model, not inside it, and nothing here computes it from ModelBean; it
     * stays 0 until set.
     */
    private int total;
    /**
     * Null until setModel is called, so callers must check it before reading profile fields.
     */
    private ModelBean model;

    public ModelBean getModel() {
        return model;
    }

    public void setModel(ModelBean model) {
        this.model = model;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested class, so it can be created and filled without a Homepage instance.
     */
    public static class ModelBean {
        /**
         * brandName : 耐克
         * browserTraceCount : 0
         * counterCustomerCount : 0
         * counterName : 耐克
         * couponVOList : []
         * description :
         * displayName : 
         * fansCount : 0
         * focusCount : 0
         * followPersonCount : 0
         * getLikeCount : 0
         * guiderLogo :
         * imSwitch : false
         * ipAttribution : 
         * isFollowed : false
         * isGuider : false
         * location : 
         * mallId : 0
         * materialsIsComplete : false
         * member365Status : 0
         * onLineTime : 10
         * outfitLikeCount : 0
         * pageEncryptedUserId : 
         * pageUserId : 0
         * pageUserShareKey : 
         * rating : 0.00
         * ratingIconUrl : 
         * resourceCount : 0
         * sex : 
         * shareCount : 0
         * storeId : 0
         * storeName : 
         * tjNickName : 
         * visitUserId : 0
         */

        private String brandName;              //品牌
        /**
         * Counters are int, which holds values up to 2,147,483,647.
         */
        private int browserTraceCount;
        private int counterCustomerCount;
        /**
         * Can hold the same text as brandName, as in the sample above, but it is stored and set on
         * its own.
         */
        private String counterName;
        private String description;          //描述
        private String displayName;            //账号名称
        private int fansCount;              //粉丝数
        /**
         * focusCount and followPersonCount are separate counters, and nothing keeps them equal.
         */
        private int focusCount;
        private int followPersonCount;
        /**
         * The field name itself begins with get, so its accessors are getGetLikeCount and
         * setGetLikeCount.
         */
        private int getLikeCount;               //获赞数
        private String guiderLogo;             //图像头
        /**
         * Defaults to false when never set, which matches the sample.
         */
        private boolean imSwitch;              
        private String ipAttribution;
        private boolean isFollowed;            //关注
        private boolean isGuider;              //是否穿搭师
        private String location;
        /**
         * Ids are long while counts are int, so ids above the int range still fit.
         */
        private long mallId;
        private boolean materialsIsComplete;
        /**
         * Sample value is 0; this class gives the number no meaning and performs no checks on it.
         */
        private int member365Status;
        /**
         * Sample value is 10; no unit is recorded here.
         */
        private int onLineTime;
        private int outfitLikeCount;
        /**
         * Kept as text next to the numeric pageUserId; nothing here checks that the two agree.
         */
        private String pageEncryptedUserId;    
        private long pageUserId;
        private String pageUserShareKey;       
        /**
         * Kept as a String, so text such as 0.00 keeps its two decimal places exactly as set;
         * parse it before comparing or calculating.
         */
        private String rating;
        private String ratingIconUrl;          
        private int resourceCount;             //发布穿搭
        private String sex;                    //性别
        private int shareCount;                
        private long storeId;
        private String storeName;              //所在商场
        private String tjNickName;
        /**
         * A separate long id from pageUserId; the two are never compared here.
         */
        private long visitUserId;
        /**
         * The element type is unspecified, so items can only be read as Object; the sample shows
         * an empty list.
         */
        private List<?> couponVOList;


        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public int getBrowserTraceCount() {
            return browserTraceCount;
        }

        public void setBrowserTraceCount(int browserTraceCount) {
            this.browserTraceCount = browserTraceCount;
        }

        public int getCounterCustomerCount() {
            return counterCustomerCount;
        }

        public void setCounterCustomerCount(int counterCustomerCount) {
            this.counterCustomerCount = counterCustomerCount;
        }

        public String getCounterName() {
            return counterName;
        }

        public void setCounterName(String counterName) {
            this.counterName = counterName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public int getFansCount() {
            return fansCount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        public int getFocusCount() {
            return focusCount;
        }

        public void setFocusCount(int focusCount) {
            this.focusCount = focusCount;
        }

        public int getFollowPersonCount() {
            return followPersonCount;
        }

        public void setFollowPersonCount(int followPersonCount) {
            this.followPersonCount = followPersonCount;
        }

        /**
         * The doubled get comes from the field name getLikeCount.
         */
        public int getGetLikeCount() {
            return getLikeCount;
        }

        public void setGetLikeCount(int getLikeCount) {
            this.getLikeCount = getLikeCount;
        }

        public String getGuiderLogo() {
            return guiderLogo;
        }

        public void setGuiderLogo(String guiderLogo) {
            this.guiderLogo = guiderLogo;
        }

        public boolean isImSwitch() {
            return imSwitch;
        }

        public void setImSwitch(boolean imSwitch) {
            this.imSwitch = imSwitch;
        }

        public String getIpAttribution() {
            return ipAttribution;
        }

        public void setIpAttribution(String ipAttribution) {
            this.ipAttribution = ipAttribution;
        }

        /**
         * The accessor keeps the whole field name after the is prefix, so the boolean isFollowed
         * is read through isIsFollowed; isIsGuider follows the same pattern.
         */
        public boolean isIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(boolean isFollowed) {
            this.isFollowed = isFollowed;
        }

        public boolean isIsGuider() {
            return isGuider;
        }

        public void setIsGuider(boolean isGuider) {
            this.isGuider = isGuider;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public long getMallId() {
            return mallId;
        }

        public void setMallId(long mallId) {
            this.mallId = mallId;
        }

        public boolean isMaterialsIsComplete() {
            return materialsIsComplete;
        }

        public void setMaterialsIsComplete(boolean materialsIsComplete) {
            this.materialsIsComplete = materialsIsComplete;
        }

        public int getMember365Status() {
            return member365Status;
        }

        public void setMember365Status(int member365Status) {
            this.member365Status = member365Status;
        }

        public int getOnLineTime() {
            return onLineTime;
        }

        public void setOnLineTime(int onLineTime) {
            this.onLineTime = onLineTime;
        }

        public int getOutfitLikeCount() {
            return outfitLikeCount;
        }

        public void setOutfitLikeCount(int outfitLikeCount) {
            this.outfitLikeCount = outfitLikeCount;
        }

        public String getPageEncryptedUserId() {
            return pageEncryptedUserId;
        }

        public void setPageEncryptedUserId(String pageEncryptedUserId) {
            this.pageEncryptedUserId = pageEncryptedUserId;
        }

        public long getPageUserId() {
            return pageUserId;
        }

        public void setPageUserId(long pageUserId) {
            this.pageUserId = pageUserId;
        }

        public String getPageUserShareKey() {
            return pageUserShareKey;
        }

        public void setPageUserShareKey(String pageUserShareKey) {
            this.pageUserShareKey = pageUserShareKey;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public String getRatingIconUrl() {
            return ratingIconUrl;
        }

        public void setRatingIconUrl(String ratingIconUrl) {
            this.ratingIconUrl = ratingIconUrl;
        }

        public int getResourceCount() {
            return resourceCount;
        }

        public void setResourceCount(int resourceCount) {
            this.resourceCount = resourceCount;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public int getShareCount() {
            return shareCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        public long getStoreId() {
            return storeId;
        }

        public void setStoreId(long storeId) {
            this.storeId = storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getTjNickName() {
            return tjNickName;
        }

        public void setTjNickName(String tjNickName) {
            this.tjNickName = tjNickName;
        }

        public long getVisitUserId() {
            return visitUserId;
        }

        public void setVisitUserId(long visitUserId) {
            this.visitUserId = visitUserId;
        }

        /**
         * Returns the stored list itself, so changes the caller makes to it show up in this bean.
         */
        public List<?> getCouponVOList() {
            return couponVOList;
        }

        /**
         * Stores the given reference as it is; passing null clears the list.
         */
        public void setCouponVOList(List<?> couponVOList) {
            this.couponVOList = couponVOList;
        }
    }
}
