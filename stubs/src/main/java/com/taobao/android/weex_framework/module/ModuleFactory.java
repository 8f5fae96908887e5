/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.module;

public interface ModuleFactory {
    Object buildModule(String a0, com.taobao.android.weex_framework.MUSDKInstance a1);
    Object getAsyncMethods();
    Object getMethodInvoker(String a0);
    Object getMethods();
    Object getSyncMethods();
}
