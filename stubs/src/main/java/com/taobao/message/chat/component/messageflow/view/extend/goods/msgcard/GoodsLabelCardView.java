/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.view.extend.goods.msgcard;

import com.taobao.message.datasdk.ext.model.Goods;

public class GoodsLabelCardView {

    public void render() {
    }

    public void setGoods(Goods goods) {
    }

    public boolean isPriceNeedShow() {
        return false;
    }

    public Object getPriceLabel() {
        return null;
    }

    public boolean isTagNeedShow() {
        return false;
    }

    public Object getTagLabel() {
        return null;
    }

    public void setViewShow(String s) {
    }

    public Object getMessageVO() {
        return null;
    }

    public void destroy() {
    }

    public Goods getGoods() {
        return null;
    }
}
