/*
 * Bundles a page key, a sort string and brand and tag categories. The constructor takes sort
 * second, before the two categories, which differs from the order of the field declarations. All
 * four fields stay public and mutable.
 */
package com.taobao.quatavio.eventbus;

import com.taobao.quatavio.model.ShopCategory;

public class NewShopGoodsRefreshEvent {
    public int pageKey;
    public ShopCategory brand;
    public ShopCategory tag;
    public String sort;


    public NewShopGoodsRefreshEvent(int pageKey, String sort, ShopCategory brand, ShopCategory tag) {
        this.pageKey = pageKey;
        this.sort = sort;
        this.brand = brand;
        this.tag = tag;
    }
}
