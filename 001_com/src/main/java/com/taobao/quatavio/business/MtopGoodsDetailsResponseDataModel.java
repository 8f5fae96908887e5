/*
 * Plain holder for one item of the detail reply, filled through setters and read through getters
 * with no logic between them. Besides its string fields it keeps a list of picture strings and a
 * nested BrandNewEnjoyInfoBean.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.BrandNewEnjoyInfoBean;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One item as the item detail query returns it: the price shown, the mall it is sold in and, for
 * an item that brings new members a benefit, that benefit.
 */
public class MtopGoodsDetailsResponseDataModel implements IMTOPDataObject {
    private String id;
    private String title;
    /**
     * The setter stores the given list and the getter returns that same object, not a copy, so a
     * change made through either reference shows in both. The field is null until set.
     */
    private List<String> pics;
    private String saleCount;
    /**
     * Kept as text, and nothing in this class parses or formats it.
     */
    private String showPrice;
    private String mallName;
    /**
     * Null whenever the setter was never called or was given null, so readers must check it before
     * reaching into it.
     */
    private BrandNewEnjoyInfoBean brandNewEnjoyInfo;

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

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public BrandNewEnjoyInfoBean getBrandNewEnjoyInfo() {
        return brandNewEnjoyInfo;
    }

    public void setBrandNewEnjoyInfo(BrandNewEnjoyInfoBean brandNewEnjoyInfo) {
        this.brandNewEnjoyInfo = brandNewEnjoyInfo;
    }
}
