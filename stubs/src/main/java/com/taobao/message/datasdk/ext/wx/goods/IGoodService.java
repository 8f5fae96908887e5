/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.ext.wx.goods;

import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.tools.callback.RequestCallback;

public interface IGoodService {

    Goods listGoodsFromCache(String s);

    Object getBaseUrl();

    void listGoods(String s, RequestCallback requestCallback);
}
