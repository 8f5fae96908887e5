/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.view.extend.goods.msgcard;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.ext.model.Goods;

/**
 * Price and tag labels of a goods card in a text message. The labels come from the goods
 * marketing service, which has no server here: no label needs showing.
 */
public class GoodsLabelCardView {
    private final Context context;
    private final MessageVO messageVO;
    private final String dataSource;
    private Goods goods;
    private TextView priceLabel;
    private TextView tagLabel;
    private String shownFor;

    public GoodsLabelCardView(Context context, MessageVO messageVO, Goods goods, String dataSource) {
        this.context = context;
        this.messageVO = messageVO;
        this.goods = goods;
        this.dataSource = dataSource;
    }

    public void render() {
        priceLabel = new TextView(context);
        tagLabel = new TextView(context);
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public Goods getGoods() {
        return goods;
    }

    public MessageVO getMessageVO() {
        return messageVO;
    }

    public boolean isPriceNeedShow() {
        return false;
    }

    public boolean isTagNeedShow() {
        return false;
    }

    public View getPriceLabel() {
        if (priceLabel == null) {
            render();
        }
        return priceLabel;
    }

    public View getTagLabel() {
        if (tagLabel == null) {
            render();
        }
        return tagLabel;
    }

    /** Records that the card is shown to an account. */
    public void setViewShow(String identifier) {
        this.shownFor = identifier;
    }

    public void destroy() {
        priceLabel = null;
        tagLabel = null;
    }
}
