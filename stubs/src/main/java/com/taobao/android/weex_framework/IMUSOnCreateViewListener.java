/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

public interface IMUSOnCreateViewListener {
    void onCreateView(android.view.View view);
}
