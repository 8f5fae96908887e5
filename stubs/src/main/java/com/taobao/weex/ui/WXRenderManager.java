/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.ui;

import com.taobao.weex.ui.component.WXComponent;

/** Finds the components of rendered pages: none are rendered here. */
public class WXRenderManager {
    public WXComponent getWXComponent(String instanceId, String ref) {
        return null;
    }
}
