/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

public class MUSInstance {
    public void fireEvent(int a0, String a1, Object a2) {}
    public void refresh(com.alibaba.fastjson.JSONObject a0, java.util.Map<String, Object> a1) {}
    public void onActivityResume() {}
    public void onActivityResult(int a0, int a1, android.content.Intent a2) {}
    public void destroy() {}
    public int getInstanceId() { return 0; }
    public void addInstanceEnv(String a0, String a1) {}
    public void initWithURL(android.net.Uri a0) {}
    public void initWithData(byte[] a0, android.net.Uri a1) {}
    public void render(com.alibaba.fastjson.JSONObject a0, java.util.Map<String, Object> a1) {}
    public void registerRenderListener(Object a0) {}
    public void onActivityPause() {}
}
