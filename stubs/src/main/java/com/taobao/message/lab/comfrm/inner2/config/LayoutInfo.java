/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.inner2.config;

import com.taobao.message.lab.comfrm.render.RenderTemplate;

import java.util.List;
import java.util.Map;

/** A widget's layout: how it renders and the handlers of its events. */
public class LayoutInfo {
    public RenderTemplate renderTemplate;
    public Map<String, List<EventHandlerItem>> eventHandler;
}
