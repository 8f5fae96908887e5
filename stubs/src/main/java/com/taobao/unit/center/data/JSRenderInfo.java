/* Stand-in for the unit center SDK parts not in the tree (com.taobao.unit.center.*): plain data, no engine. See README. */
package com.taobao.unit.center.data;

/** Which script a template runs with (1 = Weex script, 0 = JS bundle, -1 = none) and its render attributes. */
public class JSRenderInfo {
    private final int jsType;
    private final RenderAttrs renderAttrs;

    public JSRenderInfo(int jsType, RenderAttrs renderAttrs) {
        this.jsType = jsType;
        this.renderAttrs = renderAttrs;
    }

    public int getJsType() {
        return jsType;
    }

    public RenderAttrs getRenderAttrs() {
        return renderAttrs;
    }
}
