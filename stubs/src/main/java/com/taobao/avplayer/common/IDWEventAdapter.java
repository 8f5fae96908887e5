/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer): the interface as its callers use it. See README. */
package com.taobao.avplayer.common;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.playercontrol.goodslist.DWGoodsListController;
import com.taobao.weex.WXSDKInstance;

import java.util.Map;

/** The host's handling of what a video's interactive layer asks for. */
public interface IDWEventAdapter {
    /** Opens the page at the URL. */
    void openUrl(String url);

    /** Closes the web layer a Weex page opened over the activity; a host without layers does nothing. */
    default void closeWebViewLayer(WXSDKInstance instance) {
    }

    /** Opens a web layer over the activity, params being {"url":...}; a host without layers does nothing. */
    default void openWebViewLayer(WXSDKInstance instance, String params) {
    }

    /** Adds the item (map's itemId) to the cart from a Weex page; a host without a cart does nothing. */
    default void addCart(WXSDKInstance instance, Map<String, String> map) {
    }

    /** Adds the item (map's itemId) to the cart from the video's goods list; a host without a cart does nothing. */
    default void addCart(DWContext dwContext, DWGoodsListController goodsListController, Map<String, String> map) {
    }
}
