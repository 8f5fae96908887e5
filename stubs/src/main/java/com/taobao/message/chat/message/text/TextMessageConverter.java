/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.message.text;

import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/** Text messages: the content is the message's text. */
public class TextMessageConverter implements ITypeMessageConverter {
    @Override
    @SuppressWarnings("unchecked")
    public boolean convert(Message message, ConvertContext context, MessageVO vo) {
        if (message == null || vo == null) {
            return false;
        }
        vo.content = TextMessageView.textOf(vo);
        return true;
    }
}
