/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.inner2.config;

import java.util.Map;

/** A handler of a widget event, as a layout's "eventHandler" lists it (read by fastjson). */
public class EventHandlerItem {
    /** The handler's type (its ClassPool name). */
    public String type;
    public String name;
    /** Data passed to the handler; "${...}" values are read from the widget data. */
    public Map<String, Object> data;
}
