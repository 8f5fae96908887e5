/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;

/** A one-to-one conversation. */
public class P2PConversation extends YWConversation {
    private final YWP2PConversationBody body;

    public P2PConversation(String conversationId, IYWContact contact) {
        super(conversationId, YWConversationType.P2P);
        this.body = new YWP2PConversationBody(contact);
    }

    @Override
    public YWConversationBody getConversationBody() {
        return body;
    }
}
