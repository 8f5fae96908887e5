/* Stand-in for the Halo engine's DinamicX icon-font widget (com.alibaba.android.halo.base.dx.widget): a plain widget node, as the DinamicX stand-in renders nothing. See README. */
package com.alibaba.android.halo.base.dx.widget;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXHaloIconFontViewWidgetNode extends DXWidgetNode implements IDXBuilderWidgetNode {
    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXHaloIconFontViewWidgetNode();
    }
}
