/*
 * Plain mutable holder for one shop's attributes, filled and read through paired setters and
 * getters that keep no shared state and check nothing.
 */
package com.autonavi.indoor2d.sdk.binary;

/** The attributes of a shop: types, ids, name, logo, label font and outline point count. */
public class ShopInfo {
    /**
     * Every String field starts as an empty string, so getters return "" rather than null unless a
     * setter has stored null.
     */
    private String mFeatureType = "";
    private String mFeatureAmapType = "";
    private String mCpId = "";
    private String mPId = "";
    private String mName = "";
    private String mLogo = "";
    /**
     * Each instance starts with its own new ShopFont, and getShopFont hands back that same object,
     * so edits made through it change this shop's font.
     */
    private ShopFont mShopFont = new ShopFont();
    /**
     * Defaults to 0, and the setter takes any int, negatives included, without checks.
     */
    private int mGeoPointsNum;

    public String getFeatureType() {
        return mFeatureType;
    }

    public void setFeatureType(String featureType) {
        mFeatureType = featureType;
    }

    public String getFeatureAmapType() {
        return mFeatureAmapType;
    }

    public void setFeatureAmapType(String featureAmapType) {
        mFeatureAmapType = featureAmapType;
    }

    public String getCpId() {
        return mCpId;
    }

    public void setCpId(String cpId) {
        mCpId = cpId;
    }

    public String getPId() {
        return mPId;
    }

    public void setPId(String pId) {
        mPId = pId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String logo) {
        mLogo = logo;
    }

    public ShopFont getShopFont() {
        return mShopFont;
    }

    public void setShopFont(ShopFont shopFont) {
        mShopFont = shopFont;
    }

    public int getGeoPointsNum() {
        return mGeoPointsNum;
    }

    public void setGeoPointsNum(int geoPointsNum) {
        mGeoPointsNum = geoPointsNum;
    }
}
