/*
 * Serializable holder for the goods details a shared goods message carries. Each field is read and
 * written only through its getter and setter, with no checks and only Java's defaults of null,
 * false and 0.
 */
package com.taobao.quatavio.model;

import java.io.Serializable;

/**
 * What a shared goods message carries about the goods (as the JSON of its extend info): where it
 * links to, its title, picture, shop and mall, how many bought it, its prices in fen and its
 * benefit tag.
 */
public class ShareExtendInfoBean implements Serializable {

    private String shareUrl;
    /**
     * The bought count is kept as text, exactly as received, rather than as a number.
     */
    private String buyNum;
    private String mallName;
    private boolean preHeatStatus;
    /**
     * Prices are whole fen in a long, so 19.99 yuan is held as 1999.
     */
    private long minActivityPrice;
    private long minPromotionPrice;
    private String storeName;
    private String title;
    private String picUrl;
    /**
     * benefitsName and benefitsShortDesc together make up the benefit tag, and both stay null
     * unless set.
     */
    private String benefitsName;
    private String benefitsShortDesc;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    /**
     * This is false unless it was set.
     */
    public boolean isPreHeatStatus() {
        return preHeatStatus;
    }

    public void setPreHeatStatus(boolean preHeatStatus) {
        this.preHeatStatus = preHeatStatus;
    }

    public long getMinActivityPrice() {
        return minActivityPrice;
    }

    public void setMinActivityPrice(long minActivityPrice) {
        // There is no range check, so a zero or negative price is stored as given.
        this.minActivityPrice = minActivityPrice;
    }

    public long getMinPromotionPrice() {
        return minPromotionPrice;
    }

    public void setMinPromotionPrice(long minPromotionPrice) {
        this.minPromotionPrice = minPromotionPrice;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getBenefitsName() {
        return benefitsName;
    }

    public void setBenefitsName(String benefitsName) {
        this.benefitsName = benefitsName;
    }

    public String getBenefitsShortDesc() {
        return benefitsShortDesc;
    }

    public void setBenefitsShortDesc(String benefitsShortDesc) {
        this.benefitsShortDesc = benefitsShortDesc;
    }
}
