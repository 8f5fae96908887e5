/*
 * Names the six click actions a shop POI page can have.
 */
package com.taobao.quatavio.model.shoppoi;

public enum ShopPOIClickType {
    CLICK_SHOPLOGO,
    CLICK_GOMAP,
    CLICK_SENDMSG,
    CLICK_PHONE,
    CLICK_PAY,
    CLICK_POSTFRESH
}
