/* Stand-in for the Weex SVG renderer (com.alibaba.android.enhance.svg): a plain renderer that keeps the component tree and paints nothing. See README. */
package com.alibaba.android.enhance.svg;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/** An SVG element: a component with no view of its own, drawn by its SVG root. */
public abstract class AbstractSVGVirtualComponent extends WXVContainer<ViewGroup> implements ISVGVirtualNode {

    /** Work done on each node of a subtree. */
    public interface NodeRunnable {
        void run(ISVGVirtualNode node);
    }

    public AbstractSVGVirtualComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /** Runs the work on each child that is an SVG node, in order. */
    protected void traverseChildren(NodeRunnable runnable) {
        for (int i = 0; i < getChildCount(); i++) {
            WXComponent child = getChild(i);
            if (child instanceof ISVGVirtualNode) {
                runnable.run((ISVGVirtualNode) child);
            }
        }
    }

    /** Registers this element as a definition others can use; the plain renderer keeps none. */
    public void saveDefinition() {
    }

    @Override
    public boolean isVirtualComponent() {
        return true;
    }
}
