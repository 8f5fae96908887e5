package com.taobao.quatavio.service;

import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * The converter that runs before the per-type ones: a message whose type the remote mapping sends
 * to a DinamicX card is turned into that card by MJDinamicXConvert; it reports true only for the
 * card types MJDinamicXConvert builds, so every other message goes on to its type's converters.
 */
public class MJDXAdvMessageConvert implements ITypeMessageConverter {

    @Override
    public boolean convert(Message message, ConvertContext context, MessageVO vo) {
        ConversationIdentifier identifier = null;
        if (context != null && context.conversation != null) {
            identifier = context.conversation.getConversationIdentifier();
        }
        return MJDinamicXConvert.convert(message, vo, identifier);
    }
}
