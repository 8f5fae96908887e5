/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/** Messages of an account and data source as Observables. */
public interface RxMessageService extends IdentifierSupport {
    Observable<MessageResult> listMessageByFilter(String target, MessageFilter messageFilter, Message cursorMessage,
                                                  int pageSize, FetchType fetchType, Map<String, Object> configMap);

    Observable<List<Message>> listMessageByMessageCode(List<MsgLocate> messageCodes, Map<String, Object> configMap);

    Observable<List<MessageUpdateData>> updateMessage(List<MessageUpdateData> messages, Map<String, Object> configMap);
}
