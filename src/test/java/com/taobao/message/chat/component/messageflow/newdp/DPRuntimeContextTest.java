/*
 * Builds a DPRuntimeContext around a conversation coded "cc1" and hands it to
 * MessageFilterByTargetExtension. It then checks that onAddMessageToMemoryBefore returns only the
 * messages whose conversation code matches the context's. The data provider is a dynamic proxy
 * that returns null from every method, so nothing in the result comes from a provider.
 */
package com.taobao.message.chat.component.messageflow.newdp;

import static org.junit.Assert.assertEquals;

import com.taobao.message.chat.component.messageflow.newdp.extensions.MessageFilterByTargetExtension;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The runtime context a data provider hands its extensions: the target filter keeps only the
 * messages of the context's conversation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DPRuntimeContextTest {

    private static Message message(String conversationCode) {
        Message m = new Message();
        m.setConversationCode(conversationCode);
        return m;
    }

    @Test
    public void theTargetFilterKeepsTheMessagesOfTheContextsConversation() {
        Conversation conversation = new Conversation();
        conversation.setConversationCode("cc1");
        // A Proxy stands in for the interface; each method returns null whatever it is called
        // with.
        IMessageDataProvider provider = (IMessageDataProvider) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IMessageDataProvider.class}, (p, m, a) -> null);
        MessageFilterByTargetExtension filter = new MessageFilterByTargetExtension();
        filter.setRuntimeContext(new DPRuntimeContext(conversation, "id1", "im_cc", provider));

        Message own = message("cc1");
        // Three inputs: another conversation, the own one and a null code. The list is wrapped in
        // a mutable ArrayList because the filter may remove from it.
        List<Message> kept = filter.onAddMessageToMemoryBefore(new ArrayList<>(Arrays.asList(message("cc2"), own, message(null))));

        assertEquals(1, kept.size());
        // The kept message is the same instance that went in, not a copy.
        assertEquals(own, kept.get(0));
    }
}
