/*
 * Lists the conversation operations of one facade, scoped to the identifier that IdentifierSupport
 * supplies. Every operation returns void and answers only through a DataCallback. Conversations
 * are addressed in three ways: by a cursor Conversation with a limit, by lists of ccode strings,
 * and by ConversationIdentifier values. Most calls also take an extInfo map of String to Object
 * that travels with the request.
 */
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;
import java.util.List;
import java.util.Map;

/**
 * The conversations of one account and data source, as the message pages read them.
 */
public interface IConversationServiceFacade extends IdentifierSupport {

    void addEventListener(ConversationService.EventListener listener);

    void removeEventListener(ConversationService.EventListener listener);

    /**
     * The cursor is a Conversation object rather than an index, and limit caps the size of one
     * page.
     */
    void listConversation(Conversation cursor, int limit, Map<String, Object> extInfo, DataCallback<List<Conversation>> callback);

    void listConversationByCCodes(List<String> ccodes, Map<String, Object> extInfo, DataCallback<List<Conversation>> callback);

    void listAllConversation(Map<String, Object> extInfo, DataCallback<List<Conversation>> callback);

    /**
     * The answer is a map of String to Boolean rather than one flag, so each code in the batch
     * gets its own outcome.
     */
    void deleteConversationByCcodes(List<String> ccodes, Map<String, Object> extInfo, DataCallback<Map<String, Boolean>> callback);

    /**
     * The same list answer as listConversationByCCodes, with the conversations addressed by
     * ConversationIdentifier instead of by ccode.
     */
    void listConversationByIdentifiers(List<ConversationIdentifier> targets, Map<String, Object> extInfo, DataCallback<List<Conversation>> callback);

    void deleteAllConversation(Map<String, Object> extInfo, DataCallback<Boolean> callback);

    /**
     * Takes a single ccode and an int position, with no extInfo map, unlike the batch calls.
     */
    void modifyConversationPosition(String ccode, int position, DataCallback<Boolean> callback);

    void markAllConversationReaded(Map<String, Object> extInfo, DataCallback<Boolean> callback);

    void clearConversationAtMessage(String ccode, Map<String, Object> extInfo, DataCallback<Boolean> callback);

    void modifyConversationRemindSwtByCcode(String ccode, int swt, DataCallback<Boolean> callback);

    /** Writes the given values into the conversations with those codes; the callback gets the updates done. */
    void updateConversationByCcodes(List<ConversationUpdateWithCCode> updates, Map<String, Object> extInfo, DataCallback<List<ConversationUpdateWithCCode>> callback);
}
