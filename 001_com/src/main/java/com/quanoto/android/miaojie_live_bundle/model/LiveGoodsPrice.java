/*
 * Holds five nullable price figures for one goods item as boxed Double values: minimum and maximum
 * label price, minimum and maximum promotion price, and a minimum estimated price.
 */
package com.quanoto.android.miaojie_live_bundle.model;

public class LiveGoodsPrice {
    /**
     * Each field stays null until its setter runs, and unboxing a null into a primitive double
     * throws NullPointerException; nothing here checks that a minimum is not above its maximum.
     */
    private Double  maxLabelPrice     ;
    private Double  minLabelPrice     ;
    private Double  minPromotionPrice ;
    private Double  maxPromotionPrice ;
    private Double  minEstimatedPrice ;

    public Double getMaxLabelPrice() {
        return maxLabelPrice;
    }

    public void setMaxLabelPrice(Double maxLabelPrice) {
        this.maxLabelPrice = maxLabelPrice;
    }

    public Double getMinLabelPrice() {
        return minLabelPrice;
    }

    public void setMinLabelPrice(Double minLabelPrice) {
        this.minLabelPrice = minLabelPrice;
    }

    public Double getMinPromotionPrice() {
        return minPromotionPrice;
    }

    public void setMinPromotionPrice(Double minPromotionPrice) {
        this.minPromotionPrice = minPromotionPrice;
    }

    public Double getMaxPromotionPrice() {
        return maxPromotionPrice;
    }

    public void setMaxPromotionPrice(Double maxPromotionPrice) {
        this.maxPromotionPrice = maxPromotionPrice;
    }

    public Double getMinEstimatedPrice() {
        return minEstimatedPrice;
    }

    public void setMinEstimatedPrice(Double minEstimatedPrice) {
        this.minEstimatedPrice = minEstimatedPrice;
    }
}
