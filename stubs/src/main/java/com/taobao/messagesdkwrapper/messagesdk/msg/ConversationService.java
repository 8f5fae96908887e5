/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.List;

/** Conversations of an account. */
public final class ConversationService {
    /** Told of what happens to conversations. */
    public interface EventListener {
        void onConversationCreate(List<Conversation> conversations);

        void onConversationUpdate(List<NtfConversationUpdate> updates);

        void onConversationDelete(List<NtfConversationDelete> deleted);

        void onConversationRefreshed(List<Conversation> conversations);

        void onDeleteAllConversation();

        void onMarkAllConversationReaded();

        void onPeerInputStatusChg(String conversationCode, int status);
    }
}
