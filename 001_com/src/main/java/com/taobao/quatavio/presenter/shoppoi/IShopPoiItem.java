package com.taobao.quatavio.presenter.shoppoi;

import com.taobao.quatavio.model.shoppoi.ShopPOITemplateType;

/**
 * One entry of the shop POI list. T is the type that getItemInfo returns.
 */
public interface IShopPoiItem<T> {

    /**
     * ItemInfo
     *
     * @return
     */
    T getItemInfo();

    /**
     * template type
     *
     * @return
     */
    ShopPOITemplateType getTemplateTye();

    /**
     * get tag
     */
    Object getTag();
}
