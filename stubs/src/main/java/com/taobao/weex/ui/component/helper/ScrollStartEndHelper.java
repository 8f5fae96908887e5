/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.ui.component.helper;

import com.taobao.weex.ui.component.WXComponent;

/** Tells a scrolling component's page when a scroll starts and ends (the page gets nothing here). */
public class ScrollStartEndHelper {
    private final WXComponent component;
    private int lastX;
    private int lastY;

    public ScrollStartEndHelper(WXComponent component) {
        this.component = component;
    }

    public void onScrolled(int x, int y) {
        lastX = x;
        lastY = y;
    }
}
