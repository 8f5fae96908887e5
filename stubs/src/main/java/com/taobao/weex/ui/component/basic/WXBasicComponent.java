/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.ui.component.basic;

import android.view.View;

import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** What every component knows of itself from the page: its ref, type, styles, attributes and events. */
public abstract class WXBasicComponent<T extends View> {
    private final BasicComponentData mBasicComponentData;

    public WXBasicComponent(BasicComponentData basicComponentData) {
        mBasicComponentData = basicComponentData;
    }

    public BasicComponentData getBasicComponentData() {
        return mBasicComponentData;
    }

    public String getRef() {
        return mBasicComponentData == null ? null : mBasicComponentData.mRef;
    }

    public String getComponentType() {
        return mBasicComponentData == null ? null : mBasicComponentData.mComponentType;
    }

    public Map<String, Object> getStyles() {
        return mBasicComponentData == null ? Collections.<String, Object>emptyMap() : mBasicComponentData.getStyles();
    }

    public WXAttr getAttrs() {
        return mBasicComponentData == null ? new WXAttr() : mBasicComponentData.getAttrs();
    }

    public Set<String> getEvents() {
        return mBasicComponentData == null ? new HashSet<String>() : mBasicComponentData.getEvents();
    }
}
