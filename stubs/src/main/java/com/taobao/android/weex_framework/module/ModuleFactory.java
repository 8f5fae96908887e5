/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.module;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSInvokable;

/** Makes a module for an instance and names its methods (JSON arrays / comma lists). */
public interface ModuleFactory<T> {
    T buildModule(String instanceId, MUSDKInstance instance);

    String getAsyncMethods();

    MUSInvokable<T> getMethodInvoker(String method);

    String getMethods();

    String getSyncMethods();
}
