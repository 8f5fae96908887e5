/*
 * Builds SendMessageModel objects for outgoing chat messages and resolves share targets into
 * conversations. Goods shares start from a JSON extend-info string. createShareGoodsParam turns
 * that string into a ShareGoodsParam, joining the benefit name and short description with "|".
 * createShareGoodsMessage turns the param into a goods message body and splits that pair back into
 * two origin-data fields. createShareMessage copies an existing Message and createTextMessage
 * wraps plain text. createListShareMessage looks up the targets' conversations asynchronously and
 * lets the caller build a model for each one through SendGoodsMessageCallback.
 */
package com.taobao.quatavio.service.conversationdataservice;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.datasdk.facade.message.param.ShareGoodsParam;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.quatavio.model.ShareExtendInfoBean;
import com.taobao.quatavio.utils.CommonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSendService {

    /**
     * Describes one share target; createConversationIdentifier copies its four fields into a
     * ConversationIdentifier.
     */
    public static class MJSendMessageModel {

        public String targetId;
        public String targetType;
        public String bizType;
        public String entityType;

        public MJSendMessageModel(String targetId, String targetType, String bizType, String entityType) {
            this.targetId = targetId;
            this.targetType = targetType;
            this.bizType = bizType;
            this.entityType = entityType;
        }
    }

    /**
     * onCreateSendMessageModel runs once for each conversation the lookup returns, and onComplete
     * then gets the non-null models those calls produced.
     */
    public interface SendGoodsMessageCallback {
        abstract public void onComplete(List<SendMessageModel> sendMessageModels);

        abstract public SendMessageModel onCreateSendMessageModel(Conversation conversation);
    }

    /**
     * 发消息
     */
    public static SendMessageModel createShareGoodsMessage(ShareGoodsParam shareGoodsParam, String type) {

        // A null param yields no model rather than an empty goods card.
        if (shareGoodsParam == null) {
            return null;
        }

        ShareGoodsMsgBody shareGoodsMsgBody = new ShareGoodsMsgBody(new HashMap());
        shareGoodsMsgBody.setItemId(shareGoodsParam.getItemId());
        shareGoodsMsgBody.setTitle(shareGoodsParam.getTitle());
        shareGoodsMsgBody.setPicUrl(shareGoodsParam.getPicUrl());
        shareGoodsMsgBody.setPrice(shareGoodsParam.getPrice());

        // When buyNum is empty the body keeps its default sub description; createShareGoodsParam
        // already puts the mall name in place of an empty buyNum.
        if (!TextUtils.isEmpty(shareGoodsParam.getBuyNum())) {
            shareGoodsMsgBody.setSubDesc(shareGoodsParam.getBuyNum());
        }

        shareGoodsMsgBody.setStamp(shareGoodsParam.getStamp());
        shareGoodsMsgBody.setTagImgUrl(shareGoodsParam.getTagImsgUrl());

        shareGoodsMsgBody.setBtn("喜欢");// 按钮文本

        // Both branches set the same footer icon; only the footer text differs, falling back to
        // the fixed label when no shop name is given.
        if (!TextUtils.isEmpty(shareGoodsParam.getShopName())) {
            shareGoodsMsgBody.setFooterIcon("https://img.alicdn.com/tfs/TB1sjuoh4tnkeRjSZSgXXXAuXXa-40-40.png");// 右下角店铺icon
            shareGoodsMsgBody.setFooterText(shareGoodsParam.getShopName());// 店铺信息
        } else {
            shareGoodsMsgBody.setFooterIcon("https://img.alicdn.com/tfs/TB1sjuoh4tnkeRjSZSgXXXAuXXa-40-40.png");// 右下角店铺icon
            shareGoodsMsgBody.setFooterText("宝贝");// 店铺信息
        }

        shareGoodsMsgBody.setExtShareId(shareGoodsParam.getShareId());//用于追踪自己分享的商品
        // The button action is a fixed request template whose $sessionViewId and $msgCode
        // placeholders are not filled in here.
        shareGoodsMsgBody.setBtnAction("wangx://mtop/request?data={\"api\":\"mtop.taobao.amp2.im.msgAction\",\"v\":\"1.0\",\"needecode\":true,\"needsession\":true,\"params\":{\"sessionViewId\":\"$sessionViewId\",\"msgCode\":\"$msgCode\",\"map\":{\"op\":\"like\"}}}");// 如果是喜欢按钮 需要添加
        shareGoodsMsgBody.setActionUrl(shareGoodsParam.getActionUrl());// Cell整体点击需要携带的参数
        Map<String, Object> extraMap = new HashMap<String, Object>();
        extraMap.put("shareId", shareGoodsParam.getShareId()); //埋点需要的字段
        extraMap.put("msg_uncount", "1"); //埋点需要的字段  是否加在会话列表中

        shareGoodsMsgBody.setExt(extraMap);

        try {
            String activtyTag = shareGoodsMsgBody.getTagImgUrl();

            // The tag field carries "benefitsName|benefitsShortDesc" from createShareGoodsParam.
            // For example, "A|B" adds activityLeft=A and activityRight=B. A value that does not
            // split into exactly two parts, such as "A|B|C" or "A|", adds neither field.
            if (!TextUtils.isEmpty(activtyTag) && activtyTag.contains("|")) {
                String[] split = activtyTag.split("\\|");
                if (split != null && split.length == 2) {
                    shareGoodsMsgBody.getOriginData().put("activityLeft", split[0]);
                    shareGoodsMsgBody.getOriginData().put("activityRight", split[1]);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // getOriginData() is read after the activity fields were put into it. 111 sits in the slot
        // where createShareMessage passes the message type, and "[宝贝]" is the summary.
        SendMessageModel sendMessageModel = new SendMessageModel(type,
                111,
                shareGoodsMsgBody.getOriginData(),
                "[宝贝]",
                new HashMap(),
                new HashMap(),
                null);
        return sendMessageModel;

    }

    /**
     * Parses the extend-info JSON into a ShareGoodsParam. When parsing yields null, the param
     * comes back with no fields set. shareId is always left null.
     */
    public static ShareGoodsParam createShareGoodsParam(String shareExtendInfo, String itemId) {
        ShareGoodsParam shareGoodsParam = new ShareGoodsParam();
        ShareExtendInfoBean shareExtendInfoBean = JSON.parseObject(shareExtendInfo, ShareExtendInfoBean.class);
        if (shareExtendInfoBean != null) {
            shareGoodsParam.setActionUrl(shareExtendInfoBean.getShareUrl());
            String buyNum = shareExtendInfoBean.getBuyNum();
            // An empty buyNum is replaced by the mall name, so the card's sub description shows
            // the mall instead.
            shareGoodsParam.setBuyNum(TextUtils.isEmpty(buyNum) ? shareExtendInfoBean.getMallName() : buyNum);
            shareGoodsParam.setItemId(itemId);
            // 价格单位为分，转为元并去掉多余的零
            BigDecimal price = shareExtendInfoBean.isPreHeatStatus()
                    ? new BigDecimal(shareExtendInfoBean.getMinActivityPrice() / 100.0F)
                    : new BigDecimal(shareExtendInfoBean.getMinPromotionPrice() / 100.0F);
            // The pre-heat flag picks the minimum activity price over the minimum promotion price.
            // The quotient is rounded half-up to two places and trailing zeros are stripped: 1990
            // gives "19.9" rather than 19.899…, and 2000 gives "20", since toPlainString avoids
            // the 2E+1 form.
            shareGoodsParam.setPrice(price.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString());
            shareGoodsParam.setShareId(null);
            shareGoodsParam.setShopName(shareExtendInfoBean.getStoreName());
            shareGoodsParam.setTitle(shareExtendInfoBean.getTitle());
            shareGoodsParam.setPicUrl(shareExtendInfoBean.getPicUrl());
            String benefitsName = shareExtendInfoBean.getBenefitsName();
            String benefitsShortDesc = shareExtendInfoBean.getBenefitsShortDesc();
            // Both benefit texts must be non-empty to form the "name|desc" tag; otherwise the tag
            // is cleared and createShareGoodsMessage adds no activity fields.
            if (!TextUtils.isEmpty(benefitsName) && !TextUtils.isEmpty(benefitsShortDesc)) {
                shareGoodsParam.setTagImsgUrl(benefitsName + "|" + benefitsShortDesc);
            } else {
                shareGoodsParam.setTagImsgUrl(null);
            }
        }
        return shareGoodsParam;
    }

    /**
     * Builds a send model of the given type from an existing message. Original data, ext and local
     * ext are shallow-copied into new maps, so putting keys into the model's maps does not touch
     * the source message's maps.
     */
    public static SendMessageModel createShareMessage(Message message, String type) {
        if (message == null) {
            return null;
        }

        SendMessageModel sendMessageModel = new SendMessageModel(
                type,
                message.getMsgType(),
                new HashMap(message.getOriginalData()),
                message.getSummary(),
                new HashMap(message.getExt()),
                new HashMap(message.getLocalExt()),
                null);
        return sendMessageModel;
    }

    /**
     * Only null content is rejected; an empty string still produces a text model whose summary is
     * the text itself.
     */
    public static SendMessageModel createTextMessage(String content, String type) {
        if (content == null) {
            return null;
        }
        TextMsgBody textMsgBody = new TextMsgBody(new HashMap<String, Object>());
        textMsgBody.setText(content);
        SendMessageModel sendMessageModel = new SendMessageModel(type,
                101,
                textMsgBody.getOriginData(),
                content,
                new HashMap(),
                new HashMap(),
                null);
        return sendMessageModel;
    }

    public static void createListShareMessage(List<MJSendMessageModel> shareTargets, final SendGoodsMessageCallback sendGoodsMessageCallback) {
        userId2SendMessageModel(shareTargets, sendGoodsMessageCallback);
    }

    private static void userId2SendMessageModel(List<MJSendMessageModel> shareTargets, final SendGoodsMessageCallback sendGoodsMessageCallback) {

        // With no callback or no targets nothing is looked up and the callback is never called.
        if (sendGoodsMessageCallback == null || !CommonUtil.isNotEmpty(shareTargets)) {
            return;
        }

        List<ConversationIdentifier> conversationIdentifiers = new ArrayList<>();

        for (MJSendMessageModel shareTarget: shareTargets ) {
            ConversationIdentifier conversationIdentifier = createConversationIdentifier(shareTarget);
            if (conversationIdentifier != null) {
                conversationIdentifiers.add(conversationIdentifier);
            }
        }

        // The lookup is asynchronous. onComplete is called only when at least one conversation
        // comes back, or with an empty list when the lookup fails. An empty result never reaches
        // the callback.
        MJConversationServiceFacade.listConversationByIdentifiers(conversationIdentifiers, null, new MJServiceDataCall<Conversation>() {
            @Override
            public void onComplete(List<Conversation> conversationList) {
                if (sendGoodsMessageCallback == null) {
                    return;
                }

                if (CommonUtil.isNotEmpty(conversationList)) {
                    List<SendMessageModel> sendMessageModelList = new ArrayList<>();
                    // Models follow the order of the returned conversation list. A null model from
                    // the callback is dropped, so onComplete can get fewer models than
                    // conversations, or none.
                    for (Conversation conversation: conversationList) {
                       SendMessageModel sendMessageModel = sendGoodsMessageCallback.onCreateSendMessageModel(conversation);
                       if (sendMessageModel != null) {
                           sendMessageModelList.add(sendMessageModel);
                       }
                    }

                    sendGoodsMessageCallback.onComplete(sendMessageModelList);

                }

            }

            @Override
            public void onError(String code, String message, Object data) {
                sendGoodsMessageCallback.onComplete(new ArrayList<SendMessageModel>());

            }
        });
    }

    /**
     * Copies bizType and entityType directly and wraps targetId and targetType in a new Target.
     */
    private static ConversationIdentifier createConversationIdentifier(MJSendMessageModel mjSendMessageModel) {
        ConversationIdentifier conversationIdentifier = new ConversationIdentifier();

        conversationIdentifier.setBizType(mjSendMessageModel.bizType);
        Target target = new Target();
        target.setTargetId(mjSendMessageModel.targetId);
        target.setTargetType(mjSendMessageModel.targetType);
        conversationIdentifier.setTarget(target);
        conversationIdentifier.setEntityType(mjSendMessageModel.entityType);
        return conversationIdentifier;
    }

}
