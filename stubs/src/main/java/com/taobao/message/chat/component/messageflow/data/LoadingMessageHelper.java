/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.data;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

/** Makes the "loading more" placeholder message shown at the top of a message list. */
public class LoadingMessageHelper {
    /** The view type of the placeholder. */
    public static final int MSG_TYPE_LOADING = -10001;
    private static final String LOADING_ID = "loading_message_id";

    private Message loadingMessage;

    /** The placeholder's message id (with a fresh suffix when newId). */
    public String getLoadingId(boolean newId) {
        return newId ? LOADING_ID + "_" + System.nanoTime() : LOADING_ID;
    }

    /** Makes the placeholder, sorted just before the given first message. */
    public MessageVO<Object> createLoadingMessage(Message first) {
        Message m = new Message(new MsgCode(getLoadingId(false), getLoadingId(false)));
        m.setMsgType(MSG_TYPE_LOADING);
        if (first != null) {
            m.setConversationCode(first.getConversationCode());
            m.setSendTime(first.getSendTime() - 1);
            m.setSortTimeMicrosecond(first.getSortTimeMicrosecond() - 1);
        }
        loadingMessage = m;
        MessageVO<Object> vo = new MessageVO<>(m, MSG_TYPE_LOADING, null);
        vo.needBubble = false;
        return vo;
    }

    /** The placeholder made last, or null. */
    public Message getLoadingMessage() {
        return loadingMessage;
    }
}
