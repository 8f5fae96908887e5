/* Stand-in for the unit center SDK parts not in the tree (com.taobao.unit.center.*): plain data, no engine. See README. */
package com.taobao.unit.center.data;

/** The scripts a message card template can run with: a Weex script and/or a JS bundle (URLs). */
public class RenderAttrs {
    private String weexJs;
    private String bundleJs;

    public RenderAttrs() {
    }

    public RenderAttrs(String weexJs, String bundleJs) {
        this.weexJs = weexJs;
        this.bundleJs = bundleJs;
    }

    public String getWeexJs() {
        return weexJs;
    }

    public String getBundleJs() {
        return bundleJs;
    }

    public void setBundleJs(String bundleJs) {
        this.bundleJs = bundleJs;
    }
}
