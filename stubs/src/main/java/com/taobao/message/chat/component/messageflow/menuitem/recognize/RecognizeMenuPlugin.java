/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.menuitem.recognize;

import com.taobao.message.container.common.component.AbsComponent;

/** The "component.message.menuitem.recognize" long-press menu item. The stand-in has no view and does nothing. */
public class RecognizeMenuPlugin extends AbsComponent<Object> {
    public static final String NAME = "component.message.menuitem.recognize";

    @Override
    public String getName() {
        return NAME;
    }
}
