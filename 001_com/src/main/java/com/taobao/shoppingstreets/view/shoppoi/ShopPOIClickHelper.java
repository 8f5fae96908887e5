/*
 * Static entry points that respond to a click on a shop POI item, or on one of its sub-views
 * identified by a click type.
 */
package com.taobao.shoppingstreets.view.shoppoi;

import com.taobao.quatavio.model.shoppoi.ShopPOIClickType;
import com.taobao.quatavio.presenter.shoppoi.IShopPoiItem;

public class ShopPOIClickHelper {


    public static void respClick(IShopPoiItem item) {
    }

    public static void respClickSubView(ShopPOIClickType type, IShopPoiItem item) {
    }
}
