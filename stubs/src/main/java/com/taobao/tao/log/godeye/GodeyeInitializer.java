/* Stand-in for the godeye remote-diagnosis API (com.taobao.tao.log.godeye.* parts not in the tree): types the app's plugin builds on; no server sends commands. */
package com.taobao.tao.log.godeye;

import com.taobao.tao.log.godeye.core.GodEyeAppListener;

/** Keeps the app listener. */
public class GodeyeInitializer {
    private static final GodeyeInitializer INSTANCE = new GodeyeInitializer();
    private volatile GodEyeAppListener appListener;

    public static GodeyeInitializer getInstance() {
        return INSTANCE;
    }

    public void registGodEyeAppListener(GodEyeAppListener listener) {
        appListener = listener;
    }
}
