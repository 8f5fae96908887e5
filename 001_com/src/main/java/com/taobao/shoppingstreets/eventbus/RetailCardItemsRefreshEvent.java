/*
 * Bundles a page key, a sort string and two ShopCategory selections, brand and tag, into public
 * mutable fields. The constructor stores them without checks, so any object field may be null.
 */
package com.taobao.shoppingstreets.eventbus;

import com.taobao.quatavio.model.ShopCategory;

/**
 * 根据用户选择刷新零售卡券列表
 */
public class RetailCardItemsRefreshEvent {
    public int pageKey ;
    public String sort;
    public ShopCategory brand;
    public ShopCategory tag ;

    public RetailCardItemsRefreshEvent(int pageKey, String sort, ShopCategory brand, ShopCategory tag) {
        this.pageKey = pageKey;
        this.sort = sort ;
        this.brand = brand ;
        this.tag = tag ;
    }
}
