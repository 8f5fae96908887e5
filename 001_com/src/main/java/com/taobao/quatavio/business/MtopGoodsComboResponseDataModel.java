/*
 * Plain holder for one combination from the reply, filled through its setters and read through its
 * getters with nothing in between. Every field is a String, the count and the price included.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One item combination as the combination query returns it; its price is the lowest promotion price
 * among its items.
 */
public class MtopGoodsComboResponseDataModel implements IMTOPDataObject {
    private String id;
    private String title;
    private String pic;
    /**
     * Kept as text. Nothing here parses it, so a reply value that is not a number is held just as
     * it came.
     */
    private String saleCount;
    /**
     * Also a string, so any formatting or arithmetic on the price is left to the code that reads
     * it.
     */
    private String minPromotionPrice;
    private String mallName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public String getMinPromotionPrice() {
        return minPromotionPrice;
    }

    public void setMinPromotionPrice(String minPromotionPrice) {
        this.minPromotionPrice = minPromotionPrice;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }
}
