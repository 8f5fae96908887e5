/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.ui.flat.widget;

public class TextWidget {
    public TextWidget() {
    }
    public TextWidget(Object a0) {
    }
}
