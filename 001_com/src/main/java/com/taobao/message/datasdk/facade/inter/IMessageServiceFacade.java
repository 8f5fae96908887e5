package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.List;
import java.util.Map;

import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;

/**
 * The messages of one account and data source.
 */
public interface IMessageServiceFacade extends IdentifierSupport {

    void addEventListener(MessageService.EventListener listener);

    void removeEventListener(MessageService.EventListener listener);

    /** A page of the target's messages that pass the filter, from the cursor message on. */
    void listMessageByFilter(String target, MessageFilter filter, Message cursorMessage, int pageSize,
                             FetchType fetchType, Map<String, Object> config, DataCallback<MessageResult> callback);

    void listMessageByMessageCode(List<MsgLocate> messageCodes, Map<String, Object> config,
                                  DataCallback<List<Message>> callback);

    void updateMessage(List<MessageUpdateData> messages, Map<String, Object> config,
                       DataCallback<List<MessageUpdateData>> callback);

    /** Sends the messages; the callback gets the messages as stored. */
    void sendMessages(List<SendMessageModel> messages, Map<String, Object> config,
                      DataCallback<List<Message>> callback);
}
