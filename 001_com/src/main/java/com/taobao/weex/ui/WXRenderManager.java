package com.taobao.weex.ui;

import com.taobao.weex.ui.component.WXComponent;

/** Finds the components of rendered pages: none are rendered here. */
public class WXRenderManager {
    public WXComponent getWXComponent(String instanceId, String ref) {
        return null;
    }
}
