/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.module;

public class MUSModule {
    public MUSModule() {
    }
    public MUSModule(String a0, com.taobao.android.weex_framework.MUSDKInstance a1) {
    }
    public Object getInstance() { return null; }
    public void getArgument(com.taobao.android.weex_framework.MUSValue[] a0, int a1) {}
    public Object onDispatchMethod(com.taobao.android.weex_framework.module.MUSModule a0, String a1, com.taobao.android.weex_framework.MUSValue[] a2, Object a3) { return null; }
    void onModuleDestroy(com.taobao.android.weex_framework.module.MUSModule a0) {}
    public boolean isGenerated() { return false; }
}
