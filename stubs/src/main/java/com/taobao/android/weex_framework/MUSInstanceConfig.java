/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

public class MUSInstanceConfig {
    public void setSplashView(com.taobao.android.weex_framework.ui.ISplashView a0) {}
    public static class RenderMode {
    }
    public static Object RenderMode;
    public static class MUSRenderType {
    }
    public static Object MUSRenderType;
    public void setUseDomAPI(boolean a0) {}
    public void setOpaque(boolean a0) {}
    public void setOnCreateViewListener(com.taobao.android.weex_framework.IMUSOnCreateViewListener a0) {}
    public void setBundleUrl(String a0) {}
    public void setRenderMode(Object a0) {}
    public void setMusRenderType(Object a0) {}
    public void setUnicornTraceMethods(Object a0) {}
}
