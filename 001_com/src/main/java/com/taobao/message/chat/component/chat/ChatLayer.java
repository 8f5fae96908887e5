package com.taobao.message.chat.component.chat;

import com.taobao.message.container.common.component.AbsComponentGroup;

/** The "layer.message.chat.chat" page layer: the group of the chat's components and its extensions, as the page config lists them. */
public class ChatLayer extends AbsComponentGroup<Object> {
    public static final String NAME = "layer.message.chat.chat";

    @Override
    public String getName() {
        return NAME;
    }
}
