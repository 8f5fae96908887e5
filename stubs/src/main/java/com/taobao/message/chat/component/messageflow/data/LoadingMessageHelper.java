/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.data;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class LoadingMessageHelper {

    public Object getLoadingId(boolean b) {
        return null;
    }

    public Object createLoadingMessage(Message message) {
        return null;
    }

    public Object getLoadingMessage() {
        return null;
    }
}
