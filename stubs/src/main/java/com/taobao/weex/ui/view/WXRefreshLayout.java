/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.ui.view;

import android.content.Context;

/** The host view of a refresh header component. */
public class WXRefreshLayout extends WXFrameLayout {
    public WXRefreshLayout(Context context) {
        super(context);
    }
}
