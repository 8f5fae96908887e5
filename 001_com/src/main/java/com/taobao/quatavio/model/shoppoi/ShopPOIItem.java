/*
 * Holds one entry of a shop POI list: a template type, an untyped payload and an untyped tag, read
 * back through the IShopPoiItem getters. The one-argument constructor leaves the payload null, and
 * the tag stays null until setTag is called.
 */
package com.taobao.quatavio.model.shoppoi;

import com.taobao.quatavio.presenter.shoppoi.IShopPoiItem;

public class ShopPOIItem implements IShopPoiItem {
    public ShopPOITemplateType type;
    public Object item;
    public Object tag;

    public ShopPOIItem(ShopPOITemplateType type) {
        this.type = type;
    }

    public ShopPOIItem(ShopPOITemplateType type, Object item) {
        this.type = type;
        this.item = item;
    }

    @Override
    public Object getItemInfo() {
        return item;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public ShopPOITemplateType getTemplateTye() {
        return type;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
