/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.chain.core.functions;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class Action2<T, U> {

    public void call(T t, Message message) {
    }
}
