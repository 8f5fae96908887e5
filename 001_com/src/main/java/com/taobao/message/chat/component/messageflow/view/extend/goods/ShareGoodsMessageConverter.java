/*
 * Fills a ShareGoodsMsgVO field by field from a body built over the message's original data and
 * sets it as the item's content.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * Shows a share-goods message (type 111) as a goods card read from the message body.
 */
public class ShareGoodsMessageConverter implements ITypeMessageConverter {

    @Override
    public boolean convert(Message message, ConvertContext context, MessageVO messageVO) {
        // Returning false here leaves messageVO unchanged.
        if (messageVO.msgType != 111) {
            return false;
        }
        // The fields are copied just as the body returns them, empty or null ones included.
        ShareGoodsMsgBody body = new ShareGoodsMsgBody(message.getOriginalData());
        ShareGoodsMsgVO vo = new ShareGoodsMsgVO();
        vo.itemId = body.getItemId();
        vo.title = body.getTitle();
        vo.price = body.getPrice();
        vo.picUrl = body.getPicUrl();
        vo.footerIcon = body.getFooterIcon();
        vo.footerText = body.getFooterText();
        vo.footerRightText = body.getFooterRightText();
        vo.extActionUrl = body.getActionUrl();
        messageVO.content = vo;
        // Like content, this is set only once the type matched.
        messageVO.needBubble = false;
        return true;
    }
}
