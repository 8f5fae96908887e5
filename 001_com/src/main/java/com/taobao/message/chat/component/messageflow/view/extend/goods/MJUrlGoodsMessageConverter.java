/*
 * Turns goods-bearing chat messages into share-goods view data. convert chooses one of two paths.
 * A message that is not type 101 and contains a goods URL has its original data enriched in place
 * from the goods cache. A goods URL message is instead built into an MJShareGoodsMsgVO and retyped
 * to 111. In both paths, cached goods from IGoodService override the values carried by the
 * message.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.service.MJNewMessageExtUtil;

import java.util.List;
import java.util.Map;

public class MJUrlGoodsMessageConverter extends UrlGoodsMessageConverter {

    /**
     * The cached fields are written into the message's originalData map. Whether or not the cache
     * has the item, content becomes a new, empty ShareGoodsMsgVO.
     */
    private void convertDxGoodsMessage(Message message, MessageVO vo) {
        Map<String, Object> originalData = message.getOriginalData();
        String itemId = (String) originalData.get("itemId");
        if (!TextUtils.isEmpty(itemId)) {
            IGoodService iGoodService = GlobalContainer.getInstance().get(IGoodService.class);
            Goods goods = null;
            if (iGoodService != null) {
                goods = iGoodService.listGoodsFromCache(itemId);
            }
            if (goods != null) {
                originalData.put("title", goods.title);
                // pricePrefix stores the isUndetermined boolean; when it is true, price holds a
                // fixed placeholder text instead of the goods price.
                originalData.put("pricePrefix", goods.isUndetermined);
                originalData.put("price", goods.isUndetermined ? "价格待定" : goods.price);
                originalData.put("pic", goods.pic_url);
                // An empty shop name falls back to a fixed label; an empty sell count gives an
                // empty right footer, otherwise the count gets a fixed prefix.
                originalData.put("sourceName", TextUtils.isEmpty(goods.shopName) ? "宝贝" : goods.shopName);
                originalData.put("footerRightText", TextUtils.isEmpty(goods.sellCount) ? "" : ("月销 " + goods.sellCount));
            }
        }
        vo.content = new ShareGoodsMsgVO();
    }

    @Override
    public boolean convert(Message message, ConvertContext context, MessageVO vo) {
        // Without original data the message is not handled here and false is returned.
        if (message.getOriginalData() == null) {
            return false;
        }
        // Type 101 is kept out of the first path. For example, a 101 message that is a goods URL
        // message goes to the URL path and comes out as type 111.
        if (vo.msgType != 101 && MJNewMessageExtUtil.containGoodsUrlMessage(message)) {
            convertDxGoodsMessage(message, vo);
            return true;
        } else if (NewMessageExtUtil.isGoodsUrlMessage(message)) {
            convertUrlGoodsMessage(message, vo);
            if (vo.msgType == 101) {
                vo.msgType = 111;
            }
            return true;
        }
        return false;
    }

    private void convertUrlGoodsMessage(Message message, MessageVO vo){
        // Only the first goods entry from the local ext is used.
        List<Map<String, String>> goodsList = NewMessageExtUtil.getGoodsExt(message.getLocalExt());
        String extActionUrl = getGoodsText(message.getLocalExt());
        Map<String, String> goods = goodsList.get(0);
        String goodsId = goods.get("goodsId");
        String title = goods.get("title");
        String price = goods.get("price");
        String picUrl = goods.get("picUrl");
        String sellCount = goods.get("sellCount");
        String shopName = goods.get("shopName");
        String promotionItemsLeft = goods.get("promotionItemsLeft");
        String promotionItemsRight = goods.get("promotionItemsRight");

        IGoodService iGoodService = GlobalContainer.getInstance().get(IGoodService.class);
        Goods goodsNative = null;
        if (null != iGoodService) {
            goodsNative = iGoodService.listGoodsFromCache(goodsId);
        }

        // Each cached field overrides the ext value only when it is non-empty. For example, an ext
        // price of "10" with a cached price of "" keeps "10".
        if(goodsNative!=null){
            if (!TextUtils.isEmpty(goodsNative.title)) {
                title = goodsNative.title;
            }
            if (!TextUtils.isEmpty(goodsNative.price)) {
                price = goodsNative.price;
            }
            if (!TextUtils.isEmpty(goodsNative.pic_url)) {
                picUrl = goodsNative.pic_url;
            }
            if (!TextUtils.isEmpty(goodsNative.sellCount)) {
                sellCount = goodsNative.sellCount;
            }
            if (!TextUtils.isEmpty(goodsNative.shopName)) {
                shopName = goodsNative.shopName;
            }
        }
        MJShareGoodsMsgVO shareGoodsMsgVO = new MJShareGoodsMsgVO();
        shareGoodsMsgVO.itemId = goodsId;
        shareGoodsMsgVO.title = title;
        shareGoodsMsgVO.price = price;
        shareGoodsMsgVO.picUrl = picUrl;

        // The message's URL is kept only when it is non-empty and the item-URL matcher accepts it.
        // Otherwise the URL is the service's base URL plus goodsId, or a fixed item URL prefix
        // plus goodsId when no service is registered.
        if (!TextUtils.isEmpty(extActionUrl) && MiaoJieItemUrlMatch.getInstance().isMiaojieItemUrl(extActionUrl, CommonApplication.sApp)) {
            shareGoodsMsgVO.extActionUrl = extActionUrl;
        } else {
            shareGoodsMsgVO.extActionUrl = (null == iGoodService ? "http://item.taobao.com/item.htm?id=" : iGoodService.getBaseUrl()) + goodsId;
        }

        shareGoodsMsgVO.footerIcon = "https://img.alicdn.com/tfs/TB1sjuoh4tnkeRjSZSgXXXAuXXa-40-40.png";
        shareGoodsMsgVO.footerText = TextUtils.isEmpty(shopName) ? "宝贝" : shopName;
        shareGoodsMsgVO.footerRightText = TextUtils.isEmpty(sellCount) ? "" : ("月销 " + sellCount);

        // A tag is added only when both sides are present; the list is cleared first, so it holds
        // at most one tag.
        if (!TextUtils.isEmpty(promotionItemsLeft) && !TextUtils.isEmpty(promotionItemsRight)) {
            shareGoodsMsgVO.activityTags.clear();
            shareGoodsMsgVO.activityTags.add(new MJShareGoodsMsgVO.ActivityTag(promotionItemsLeft, promotionItemsRight));
        }
        // 修改消息类型
        vo.msgType = 111;
        vo.content = shareGoodsMsgVO;
        // needBubble is set to false for this content.
        vo.needBubble = false;
    }

    /**
     * Returns the "urlsInTextMsg" value only when it is a String; a null map, a missing key or any
     * other type gives null.
     */
    public static String getGoodsText(Map<String, Object> localExt) {
        if (localExt == null) {
            return null;
        }
        if (localExt.get("urlsInTextMsg") != null) {
            try {
                if (localExt.get("urlsInTextMsg") instanceof String) {
                    return (String) localExt.get("urlsInTextMsg");
                } else {
                    return null;
                }
            } catch (Exception e) {
                MessageLog.e("NewMessageExtUtil", "getGoodsExt:"+e);
                return null;
            }
        }
        return null;
    }
}
