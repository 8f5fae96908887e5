package com.quanoto.android.miaojie_live_bundle.model;

import java.io.Serializable;

public class ItemExplainProperties implements Serializable {
    /**
     * maxLabelPrice : 2900
     * maxPromotionPrice : 1999
     * minEstimatedPrice : 59
     * minLabelPrice : 2900
     * minPromotionPrice : 1999
     */

    private int maxLabelPrice;
    /**
     * Prices are plain ints with no unit conversion; in the sample the minimum and maximum are
     * equal, as with 2900 and 2900 for label price, and nothing checks that min is at most max.
     */
    private int maxPromotionPrice;
    private int minEstimatedPrice;
    private int minLabelPrice;
    private int minPromotionPrice;

    public int getMaxLabelPrice() {
        return maxLabelPrice;
    }

    public void setMaxLabelPrice(int maxLabelPrice) {
        this.maxLabelPrice = maxLabelPrice;
    }

    public int getMaxPromotionPrice() {
        return maxPromotionPrice;
    }

    public void setMaxPromotionPrice(int maxPromotionPrice) {
        this.maxPromotionPrice = maxPromotionPrice;
    }

    public int getMinLabelPrice() {
        return minLabelPrice;
    }

    public void setMinLabelPrice(int minLabelPrice) {
        this.minLabelPrice = minLabelPrice;
    }

    public int getMinPromotionPrice() {
        return minPromotionPrice;
    }

    public void setMinPromotionPrice(int minPromotionPrice) {
        this.minPromotionPrice = minPromotionPrice;
    }

    public int getMinEstimatedPrice() {
        return minEstimatedPrice;
    }

    public void setMinEstimatedPrice(int minEstimatedPrice) {
        this.minEstimatedPrice = minEstimatedPrice;
    }
}
