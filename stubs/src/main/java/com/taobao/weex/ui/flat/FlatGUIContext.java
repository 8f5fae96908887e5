/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.ui.flat;

import com.taobao.weex.ui.component.WXComponent;

/** The flat-drawing context of a page. There is no flat renderer here, so every component gets its own view. */
public class FlatGUIContext {

    public boolean promoteToView(WXComponent component, boolean checkAncestor,
                                 Class<? extends WXComponent> type) {
        return true;
    }
}
