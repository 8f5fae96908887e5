package com.taobao.message.datasdk.facade.dataCompose;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The compose of one account and conversation type. No composers are registered for any account or
 * type, so each message is handed on as it came, in the given order, and the call completes.
 */
public class BaseDataComposeImpl implements IMessageDataCompose {

    public BaseDataComposeImpl(String identifier, String type) {
    }

    @Override
    public void handleMsg(List<Message> messages, Map<String, Object> callContext, boolean fromRemote,
                          DataCallback<List<Message>> callback) {
        callback.onData(messages == null ? null : new ArrayList<>(messages));
        callback.onComplete();
    }
}
