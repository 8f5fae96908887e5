/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex.config;

public class WeexUnicornConfig {
    public static Object RenderMode;
    public void setTransparent(boolean a0) {}
}
