/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.ext.wx.goods;

import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.tools.callback.RequestCallback;

/** Looks up goods by item id (the app gives one in GlobalContainer). */
public interface IGoodService {
    /** The goods detail URL prefix an item id is appended to. */
    String getBaseUrl();

    void listGoods(String itemId, RequestCallback callback);

    Goods listGoodsFromCache(String itemId);
}
