/*
 * Goods attribute record with the same field names as ItemExplainAttributes, but with boxed types,
 * so a missing value stays null instead of 0. catId is a Long here and an int there. Unboxing a
 * null getter result into int or long throws NullPointerException, so check for null first. Unlike
 * ItemExplainAttributes, it does not implement Serializable.
 */
package com.quanoto.android.miaojie_live_bundle.model;

public class LiveGoodsAttr {
    private Integer addRecommendDateTimes;
    private Long catId;
    private String counterNo;
    private String jumpUrl;
    private String lineNo;
    private String mallNo;
    private String mpItemId;
    private Long recommendDate;

    public Integer getAddRecommendDateTimes() {
        return addRecommendDateTimes;
    }

    public void setAddRecommendDateTimes(Integer addRecommendDateTimes) {
        this.addRecommendDateTimes = addRecommendDateTimes;
    }

    public Long getCatId() {
        return catId;
    }

    public void setCatId(Long catId) {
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

    public Long getRecommendDate() {
        return recommendDate;
    }

    public void setRecommendDate(Long recommendDate) {
        this.recommendDate = recommendDate;
    }
}
