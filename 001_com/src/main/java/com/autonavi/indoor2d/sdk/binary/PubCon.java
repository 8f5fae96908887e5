/*
 * PubCon is a mutable record of one pub or con point of a floor. The parser sets every field
 * through the setters, in stream order. The strings default to empty and the point to a new
 * OffsetPoint, so getters return non-null values unless a setter is given null.
 */
package com.autonavi.indoor2d.sdk.binary;

/** A public facility ("pub") or connection ("con": lift, stairs, exit) of a floor: a point with its type and ids. */
public class PubCon {
    private String mFeatureType = "";
    private String mAmapType = "";
    private String mCpId = "";
    private String mPId = "";
    private String mName = "";
    /**
     * This default point is replaced by the parser with a point read as int lat, then int lng.
     */
    private OffsetPoint mPubConGeo = new OffsetPoint();

    public String getFeatureType() {
        return mFeatureType;
    }

    public void setFeatureType(String featureType) {
        mFeatureType = featureType;
    }

    public String getAmapType() {
        return mAmapType;
    }

    public void setAmapType(String amapType) {
        mAmapType = amapType;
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

    public OffsetPoint getPubConGeo() {
        return mPubConGeo;
    }

    public void setPubConGeo(OffsetPoint pubConGeo) {
        mPubConGeo = pubConGeo;
    }
}
