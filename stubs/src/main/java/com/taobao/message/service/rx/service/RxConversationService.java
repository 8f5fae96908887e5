/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/** Conversations of an account and data source as Observables. */
public interface RxConversationService {
    Observable<List<Conversation>> listConversationByIdentifiers(List<ConversationIdentifier> identifiers, Map<String, Object> params);

    Observable<List<Conversation>> listConversationByCCodes(List<String> conversationCodes, Map<String, Object> params);
}
