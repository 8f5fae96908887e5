/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

public class MUSDKManager {
    private static final MUSDKManager INSTANCE = new MUSDKManager();

    public static MUSDKManager getInstance() {
        return INSTANCE;
    }
    public Object getStorageAdapter() { return null; }
    public boolean getWxVideoResolver() { return false; }
    public boolean getExceptionAdapter() { return false; }
}
