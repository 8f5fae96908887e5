package com.taobao.message.chat.component.messageflow.view.extend.goods;

import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * Shows a message that carries a goods link as a goods card: the card reads the goods fields of
 * the message's original data.
 */
public class UrlGoodsMessageConverter implements ITypeMessageConverter {

    @Override
    public boolean convert(Message message, ConvertContext context, MessageVO vo) {
        if (message == null || vo == null || message.getOriginalData() == null
                || !NewMessageExtUtil.isGoodsUrlMessage(message)) {
            return false;
        }
        vo.content = new ShareGoodsMsgVO();
        return true;
    }
}
