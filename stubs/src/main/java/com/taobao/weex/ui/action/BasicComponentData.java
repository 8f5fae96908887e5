/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.ui.action;

import com.taobao.weex.dom.WXAttr;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** What a page says of one component: its ref, type, styles, attributes and events. */
public class BasicComponentData {
    public final String mRef;
    public final String mComponentType;
    public final String mParentRef;
    private final Map<String, Object> styles = new HashMap<>();
    private final WXAttr attrs = new WXAttr();
    private final Set<String> events = new HashSet<>();

    public BasicComponentData(String ref, String componentType, String parentRef) {
        mRef = ref;
        mComponentType = componentType;
        mParentRef = parentRef;
    }

    public Map<String, Object> getStyles() {
        return styles;
    }

    public WXAttr getAttrs() {
        return attrs;
    }

    public Set<String> getEvents() {
        return events;
    }
}
