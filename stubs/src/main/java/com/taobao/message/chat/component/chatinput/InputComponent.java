/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.chatinput;

import com.taobao.message.container.common.component.AbsComponent;

/** The "component.message.chat.input" component. The stand-in has no view and does nothing. */
public class InputComponent extends AbsComponent<Object> {
    public static final String NAME = "component.message.chat.input";

    @Override
    public String getName() {
        return NAME;
    }
}
