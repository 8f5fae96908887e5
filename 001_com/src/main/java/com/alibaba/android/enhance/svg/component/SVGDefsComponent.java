/*
 * Acts as a container in the SVG node tree: when asked to save definitions it walks its children
 * and has each one save its own, and drawing it paints nothing itself.
 */
package com.alibaba.android.enhance.svg.component;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.alibaba.android.enhance.svg.AbstractSVGVirtualComponent;
import com.alibaba.android.enhance.svg.DefinitionSVGComponent;
import com.alibaba.android.enhance.svg.ISVGVirtualNode;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

public class SVGDefsComponent extends DefinitionSVGComponent {

    public SVGDefsComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public void saveDefinition() {
        traverseChildren(new AbstractSVGVirtualComponent.NodeRunnable() {
            @Override
            public void run(ISVGVirtualNode node) {
                // Children that are not AbstractSVGVirtualComponent are skipped, because
                // saveDefinition is only called through that type.
                if (node instanceof AbstractSVGVirtualComponent) {
                    ((AbstractSVGVirtualComponent) node).saveDefinition();
                }
            }
        });
    }

    /**
     * The empty body means this node puts nothing on the canvas, whatever the opacity.
     */
    @Override
    public void draw(Canvas canvas, Paint paint, float opacity) {

    }
}
