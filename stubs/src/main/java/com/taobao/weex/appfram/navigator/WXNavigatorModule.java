/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.appfram.navigator;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/** The navigator module: push and pop go to the host activity's navigation-bar setter. */
public class WXNavigatorModule extends WXModule {
    public static final String SUCCESS = "WX_SUCCESS";
    public static final String FAILED = "WX_FAILED";

    @JSMethod(uiThread = true)
    public void push(String param, JSCallback callback) {
        IActivityNavBarSetter setter = WXSDKEngine.getActivityNavBarSetter();
        boolean done = setter != null && setter.push(param);
        if (callback != null) {
            callback.invoke(done ? SUCCESS : FAILED);
        }
    }
}
