/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.convert;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/** Turns an SDK message of a type into the MessageVO the list shows; true when it did. */
public interface ITypeMessageConverter {
    boolean convert(Message message, ConvertContext context, MessageVO vo);
}
