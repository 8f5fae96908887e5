/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex;

public class WeexInstance {
    public android.view.View getRootView() { return null; }
    public com.taobao.android.weex.ext.WeexInstanceUnicornExt getExtend(Class<com.taobao.android.weex.ext.WeexInstanceUnicornExt> a0) { return null; }
    public void destroy() {}
    public void onViewAppear() {}
    public void onViewDisappear() {}
    public void initWithData(byte[] a0, String a1) {}
    public void initWithURL(String a0) {}
    public void onActivityResume() {}
    public void onActivityPause() {}
    public void removeInstanceListener(Object a0) {}
    public void addInstanceListener(Object a0) {}
    public Object getInstanceId() { return null; }
}
