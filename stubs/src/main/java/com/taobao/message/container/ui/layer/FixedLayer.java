/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.ui.layer;

import com.taobao.message.container.common.component.AbsComponentGroup;

/** The "layer.key.base.fix" page layer: a group of components, as the page config lists them. */
public class FixedLayer extends AbsComponentGroup<Object> {
    public static final String NAME = "layer.key.base.fix";

    @Override
    public String getName() {
        return NAME;
    }
}
