/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.menuitem.forward;

import com.taobao.message.container.common.component.AbsComponent;

/** The "component.message.menuitem.forward" long-press menu item. The stand-in has no view and does nothing. */
public class ForwardMenuPlugin extends AbsComponent<Object> {
    public static final String NAME = "component.message.menuitem.forward";

    @Override
    public String getName() {
        return NAME;
    }
}
