/*
 * Lists the kinds of entry a shop POI list can hold: the header, section titles and separators,
 * content rows, and empty placeholders.
 */
package com.taobao.quatavio.model.shoppoi;

public enum ShopPOITemplateType {
    /**
     * 头部View
     */
    HEADER,
    /**
     * 模块标题
     */
    CONTAINER_TITLE,
    /**
     * 模块标题“更多”
     */
    CONTAINER_MORE,
    /**
     * 分割View
     */
    SEPARATE_VIEW,

    /**
     * 商品
     */
    PRODUT,
    VIPPOINT,
    /**
     * 饮食推荐
     */
    FOOD,
    /**
     * 商品推荐
     */
    FRESH,
    /**
     * 商品推荐为空
     */
    FRESH_EMPTY,

    EMPTY,

}
