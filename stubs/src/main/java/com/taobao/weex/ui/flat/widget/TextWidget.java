/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.ui.flat.widget;

import com.taobao.weex.ui.flat.FlatGUIContext;

/** Draws a text layout without a view of its own. */
public class TextWidget {

    private final FlatGUIContext context;

    public TextWidget(FlatGUIContext context) {
        this.context = context;
    }
}
