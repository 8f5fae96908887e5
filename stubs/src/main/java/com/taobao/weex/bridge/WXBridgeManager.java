/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.bridge;

public class WXBridgeManager {
    private static final WXBridgeManager INSTANCE = new WXBridgeManager();

    public static WXBridgeManager getInstance() {
        return INSTANCE;
    }
    public void setStyleHeight(String a0, Object a1, Integer a2) {}
    public void setStyleWidth(String a0, Object a1, Integer a2) {}
    public void callback(String a0, String a1, String a2) {}
    public boolean isJSFrameworkInit() { return false; }
    public void post(Runnable a0) {}
}
