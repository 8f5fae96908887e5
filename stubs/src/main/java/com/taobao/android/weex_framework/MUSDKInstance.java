/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

public class MUSDKInstance {
    public long getNativePtr() { return 0; }
    public boolean isNativeDestroyed() { return false; }
    public Object getInstanceConfig() { return null; }
    public boolean isInvalid() { return false; }
    public Object getInstanceId() { return null; }
    public boolean isDestroyed() { return false; }
    public Object getTag(String a0) { return null; }
    public Object getContext() { return null; }
}
