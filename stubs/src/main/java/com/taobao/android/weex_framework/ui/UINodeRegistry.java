/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.ui;

public class UINodeRegistry {
    public static com.taobao.android.weex_framework.platform.SimpleComponentHolder getPlatformViewHolder(String viewTypeId) { return null; }
}
