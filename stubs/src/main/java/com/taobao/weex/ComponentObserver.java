/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex;

import android.view.View;

import com.taobao.weex.ui.component.WXComponent;

/** Told about the components of a page as they are made. */
public interface ComponentObserver {
    void onCreate(WXComponent component);

    void onPreDestory(WXComponent component);

    void onViewCreated(WXComponent component, View view);
}
