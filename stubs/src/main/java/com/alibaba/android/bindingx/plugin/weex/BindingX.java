/* Stand-in for the BindingX Weex plugin (com.alibaba.android.bindingx.plugin.weex): no expression binding engine, so registering adds no module. See README. */
package com.alibaba.android.bindingx.plugin.weex;

import com.taobao.weex.common.WXException;

/** Entry of the BindingX plugin for Weex. */
public final class BindingX {
    private static volatile boolean registered;

    /** Marks the plugin as registered; with no binding engine there is no module to hand to Weex. */
    public static void register() throws WXException {
        registered = true;
    }
}
