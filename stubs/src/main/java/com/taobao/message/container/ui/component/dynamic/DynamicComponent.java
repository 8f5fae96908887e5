/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.ui.component.dynamic;

import com.taobao.message.container.common.component.AbsComponent;

/** The "component.key.base.dynamic" component. The stand-in has no view and does nothing. */
public class DynamicComponent extends AbsComponent<Object> {
    public static final String NAME = "component.key.base.dynamic";

    @Override
    public String getName() {
        return NAME;
    }
}
