package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;

/**
 * The conversations of one account and data source, as the message pages read them.
 */
public interface IConversationServiceFacade extends IdentifierSupport {

    void addEventListener(ConversationService.EventListener listener);

    void removeEventListener(ConversationService.EventListener listener);
}
