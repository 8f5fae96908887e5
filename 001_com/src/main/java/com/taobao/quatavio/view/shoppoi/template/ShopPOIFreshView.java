/*
 * Uses the base behaviour unchanged: a hidden placeholder row that ignores item data.
 */
package com.taobao.quatavio.view.shoppoi.template;

import android.content.Context;

public class ShopPOIFreshView extends DefShopPOISubView {
    public ShopPOIFreshView(Context context) {
        super(context);
    }
}
