/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.message.image.menu;

import com.taobao.message.container.common.component.AbsComponent;

/** The "component.message.menuitem.addexpression" long-press menu item. The stand-in has no view and does nothing. */
public class AddExpressionMenuPlugin extends AbsComponent<Object> {
    public static final String NAME = "component.message.menuitem.addexpression";

    @Override
    public String getName() {
        return NAME;
    }
}
