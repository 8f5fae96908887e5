package com.taobao.message.datasdk.facade.dataCompose;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

/**
 * Composes the view data of messages before they go to the listeners; the answer may hold a
 * different number of messages than were given.
 */
public interface IMessageDataCompose {

    void handleMsg(List<Message> messages, Map<String, Object> callContext, boolean fromRemote,
                   DataCallback<List<Message>> callback);
}
