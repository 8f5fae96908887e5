/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.ui.component.dynamic;

import com.taobao.message.container.common.model.Action;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.common.model.Style;

import java.io.Serializable;

/** A view described by data: its kind and value (attr), its look (style) and its click (action). */
public class DynamicViewVO implements Serializable {
    public Attr attr;
    public Style style;
    public Action action;
    public boolean show = true;

    public DynamicViewVO() {
    }
}
