/*
 * Builds the view content for shared-goods messages whose view type is still 111, filling an
 * MJShareGoodsMsgVO from the message body. Title, price and picture come from the body, but any
 * non-empty values in the goods cache replace them. A pair of activity tags is added when both
 * sides are present. The filled object replaces messageVO.content, and the bubble is turned off.
 */
package com.taobao.quatavio.service;

import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.goods.MJShareGoodsMsgVO;
import com.taobao.message.chat.component.messageflow.view.extend.goods.ShareGoodsMessageConverter;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Map;

public class MJShareGoodsMessageConverter extends ShareGoodsMessageConverter {

    @Override
    public boolean convert(Message message, ConvertContext context, MessageVO messageVO) {
        // Any other view type returns false without touching messageVO.
        if (messageVO.msgType != 111) {
            return false;
        }

        ShareGoodsMsgBody body = new ShareGoodsMsgBody(message.getOriginalData());
        MJShareGoodsMsgVO vo = new MJShareGoodsMsgVO();
        vo.itemId = body.getItemId();

        // An empty item id falls back to the share id, which then also serves as the cache lookup
        // key.
        if (TextUtils.isEmpty(vo.itemId))
            vo.itemId = body.getExtShareId();

        String title = body.getTitle();
        String price = body.getPrice();
        String iconUrl = body.getPicUrl();

        IGoodService goodsService = GlobalContainer.getInstance().get(IGoodService.class);
        Goods goods = null;
        if (goodsService != null) {
            // With no registered goods service, the body values are used as they are.
            goods = goodsService.listGoodsFromCache(vo.itemId);
        }

        if (goods != null) {
            if (!TextUtils.isEmpty(goods.title)) {
                title = goods.title;
            }

            if (!TextUtils.isEmpty(goods.price)) {
                price = goods.price;
            }

            if (!TextUtils.isEmpty(goods.pic_url)) {
                iconUrl = goods.pic_url;
            }
        }

        Map<String, Object> originalData = body.getOriginData();
        String leftTag = null;
        String rightTag = null;
        // A tag value that is not a String throws on the cast. The exception is caught, and a
        // missing side keeps the pair from being added.
        try {
            if (originalData != null && originalData.containsKey("activityLeft") && originalData.containsKey("activityRight")) {
                leftTag = (String) originalData.get("activityLeft");
                rightTag = (String) originalData.get("activityRight");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tag list is cleared first, so only this one pair remains.
        if(!TextUtils.isEmpty(leftTag) && !TextUtils.isEmpty(rightTag)) {
            vo.activityTags.clear();
            vo.activityTags.add(new MJShareGoodsMsgVO.ActivityTag(leftTag, rightTag));
        }

        vo.picUrl = iconUrl;
        vo.title = title;
        vo.price = price;
        vo.footerIcon = body.getFooterIcon();
        vo.footerText = body.getFooterText();
        vo.footerRightText = body.getFooterRightText();
        vo.subDesc = body.getSubDesc();
        vo.extActionUrl = body.getActionUrl();
        messageVO.content = vo;
        messageVO.needBubble = false;
        return true;
    }

}
