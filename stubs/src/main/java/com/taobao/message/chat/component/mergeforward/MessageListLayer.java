/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.mergeforward;

import com.taobao.message.container.common.component.AbsComponentGroup;

/** The "layer.message.list.chat" page layer: a group of components, as the page config lists them. */
public class MessageListLayer extends AbsComponentGroup<Object> {
    public static final String NAME = "layer.message.list.chat";

    @Override
    public String getName() {
        return NAME;
    }
}
