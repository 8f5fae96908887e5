/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_uikit;

public class UIKitEngine {
    public static void registerVideoCreator(Object videoCreator) {}
}
