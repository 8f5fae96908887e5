/* Stand-in for the Weex SVG renderer (com.alibaba.android.enhance.svg): a plain renderer that keeps the component tree and paints nothing. See README. */
package com.alibaba.android.enhance.svg;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

/** An SVG element that only defines things other elements use. */
public abstract class DefinitionSVGComponent extends AbstractSVGVirtualComponent {
    public DefinitionSVGComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
