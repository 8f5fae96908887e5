/*
 * Typed attribute set for one explained item: ids, counter, line and mall numbers, a jump URL, and
 * a recommend date with a count of recommend date additions. Every field is primitive or String,
 * so unset numbers read as 0 rather than null. The class implements Serializable, so it can be
 * written along with the ItemExplainContent that holds it.
 */
package com.quanoto.android.miaojie_live_bundle.model;

import java.io.Serializable;

public class ItemExplainAttributes implements Serializable {
    /**
     * A primitive int cannot hold null, so a missing value stays 0.
     */
    private int addRecommendDateTimes;
    private int catId;
    private String counterNo;
    private String jumpUrl;
    private String lineNo;
    private String mallNo;
    private String mpItemId;
    /**
     * A long; no unit or time zone is recorded in this class.
     */
    private long recommendDate;

    public int getAddRecommendDateTimes() {
        return addRecommendDateTimes;
    }

    public void setAddRecommendDateTimes(int addRecommendDateTimes) {
        this.addRecommendDateTimes = addRecommendDateTimes;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        this.counterNo = counterNo;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getLineNo() {
        return lineNo;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public String getMallNo() {
        return mallNo;
    }

    public void setMallNo(String mallNo) {
        this.mallNo = mallNo;
    }

    public String getMpItemId() {
        return mpItemId;
    }

    public void setMpItemId(String mpItemId) {
        this.mpItemId = mpItemId;
    }

    public long getRecommendDate() {
        return recommendDate;
    }

    public void setRecommendDate(long recommendDate) {
        this.recommendDate = recommendDate;
    }
}
