package com.taobao.shoppingstreets.presenter.shoppoi;

import com.taobao.quatavio.model.shoppoi.ShopPOITemplateType;

/**
 * 店铺poi条目信息
 */
public interface IShopPoiItem<T> {

    /**
     * 获取模板类型
     */
    ShopPOITemplateType getTemplateTye();

    /**
     * 获取条目内容
     */
    T getItemInfo();

    /**
     * 获取标记位
     */
    Object getTag();
}
