/*
 * Flat data holder for a user's homepage, with twenty-nine string fields, three boolean flags and
 * one list. Each field is reached only through its own getter and setter, with no constructor
 * logic, validation or derived values. Nothing here parses the fields or relates them to each
 * other, so every count, id and status comes back as the exact text it was given. Combining or
 * checking the values is left to callers.
 */
package com.quanoto.android.miaojie_im_bundle.model;

import java.util.List;

public class QueryHomepage {

    private String tjNickName;
    /**
     * sex and rating are free text, not enums or numbers, so any value is stored unchanged.
     */
    private String sex;
    private String rating;
    private String displayName;
    private String guiderLogo;
    private String ipAttribution;
    /**
     * The counts from here on are strings, not numbers. They default to null rather than 0, and a
     * caller doing arithmetic must parse them and handle null or non-numeric text itself.
     */
    private String outfitLikeCount;
    /**
     * Its accessors are getGetLikeCount and setGetLikeCount, built from the field name as it
     * stands.
     */
    private String getLikeCount;
    private String followPersonCount;
    private String description;
    private String focusCount;
    private String shareCount;
    /**
     * onLineTime is kept as text, so no time format or time zone is applied here.
     */
    private String onLineTime;
    private String fansCount;
    private String resourceCount;
    private String browserTraceCount;
    /**
     * member365Status and materialsIsComplete are string-valued. They are not converted to
     * booleans, so callers compare the text themselves.
     */
    private String member365Status;
    private String ratingIconUrl;
    private String storeName;
    private String materialsIsComplete;
    private String counterCustomerCount;
    /**
     * storeId, pageUserId, mallId, pageEncryptedUserId and visitUserId are string identifiers, and
     * none is checked against another here.
     */
    private String storeId;
    private String pageUserId;
    private String brandName;
    private String mallId;
    private String pageEncryptedUserId;
    private String pageUserShareKey;
    private String visitUserId;
    private String counterName;
    /**
     * The three booleans are false until set. isFollowed and isGuider appear as JavaBean
     * properties named followed and guider, because their accessors are isFollowed/setFollowed and
     * isGuider/setGuider.
     */
    private boolean isFollowed;
    private boolean isGuider;
    /**
     * imSwitch keeps its name in its accessors, isImSwitch and setImSwitch.
     */
    private boolean imSwitch;
    /**
     * The element type is left open as List<?>, so entries can be read only as Object unless the
     * caller casts. The field is null until setCouponVOList is called.
     */
    private List<?> couponVOList;

    public boolean isImSwitch() {
        return imSwitch;
    }

    public void setImSwitch(boolean imSwitch) {
        this.imSwitch = imSwitch;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public boolean isGuider() {
        return isGuider;
    }

    public void setGuider(boolean guider) {
        isGuider = guider;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrowserTraceCount() {
        return browserTraceCount;
    }

    public void setBrowserTraceCount(String browserTraceCount) {
        this.browserTraceCount = browserTraceCount;
    }

    public String getCounterCustomerCount() {
        return counterCustomerCount;
    }

    public void setCounterCustomerCount(String counterCustomerCount) {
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

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getFocusCount() {
        return focusCount;
    }

    public void setFocusCount(String focusCount) {
        this.focusCount = focusCount;
    }

    public String getFollowPersonCount() {
        return followPersonCount;
    }

    public void setFollowPersonCount(String followPersonCount) {
        this.followPersonCount = followPersonCount;
    }

    public String getGetLikeCount() {
        return getLikeCount;
    }

    public void setGetLikeCount(String getLikeCount) {
        this.getLikeCount = getLikeCount;
    }

    public String getGuiderLogo() {
        return guiderLogo;
    }

    public void setGuiderLogo(String guiderLogo) {
        this.guiderLogo = guiderLogo;
    }

    public String getIpAttribution() {
        return ipAttribution;
    }

    public void setIpAttribution(String ipAttribution) {
        this.ipAttribution = ipAttribution;
    }

    public String getMallId() {
        return mallId;
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    public String getMaterialsIsComplete() {
        return materialsIsComplete;
    }

    public void setMaterialsIsComplete(String materialsIsComplete) {
        this.materialsIsComplete = materialsIsComplete;
    }

    public String getMember365Status() {
        return member365Status;
    }

    public void setMember365Status(String member365Status) {
        this.member365Status = member365Status;
    }

    public String getOnLineTime() {
        return onLineTime;
    }

    public void setOnLineTime(String onLineTime) {
        this.onLineTime = onLineTime;
    }

    public String getOutfitLikeCount() {
        return outfitLikeCount;
    }

    public void setOutfitLikeCount(String outfitLikeCount) {
        this.outfitLikeCount = outfitLikeCount;
    }

    public String getPageEncryptedUserId() {
        return pageEncryptedUserId;
    }

    public void setPageEncryptedUserId(String pageEncryptedUserId) {
        this.pageEncryptedUserId = pageEncryptedUserId;
    }

    public String getPageUserId() {
        return pageUserId;
    }

    public void setPageUserId(String pageUserId) {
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

    public String getResourceCount() {
        return resourceCount;
    }

    public void setResourceCount(String resourceCount) {
        this.resourceCount = resourceCount;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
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

    public String getVisitUserId() {
        return visitUserId;
    }

    public void setVisitUserId(String visitUserId) {
        this.visitUserId = visitUserId;
    }

    /**
     * Returns the stored list reference itself, so any change a caller makes through it shows up
     * on this object.
     */
    public List<?> getCouponVOList() {
        return couponVOList;
    }

    /**
     * Stores the given list as it is, null included, without taking a copy.
     */
    public void setCouponVOList(List<?> couponVOList) {
        this.couponVOList = couponVOList;
    }
}
