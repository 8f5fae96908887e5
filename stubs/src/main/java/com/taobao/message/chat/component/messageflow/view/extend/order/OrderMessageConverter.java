/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.view.extend.order;

import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/** Order cards in text messages. The stand-in recognizes none, leaving the text to the next converter. */
public class OrderMessageConverter implements ITypeMessageConverter {
    @Override
    public boolean convert(Message message, ConvertContext context, MessageVO vo) {
        return false;
    }
}
