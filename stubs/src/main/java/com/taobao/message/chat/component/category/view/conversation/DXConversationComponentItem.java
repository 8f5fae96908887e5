/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.category.view.conversation;

import com.taobao.message.container.common.component.AbsComponent;

/** The "component.message.category.conversation2" component. The stand-in has no view and does nothing. */
public class DXConversationComponentItem extends AbsComponent<Object> {
    public static final String NAME = "component.message.category.conversation2";

    @Override
    public String getName() {
        return NAME;
    }
}
