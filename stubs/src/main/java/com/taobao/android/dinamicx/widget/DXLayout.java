/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.widget;

import android.view.ViewGroup;

import com.taobao.android.dinamicx.model.DXLayoutParamAttribute;

import java.util.List;

/**
 * A node that lays out children.
 */
public class DXLayout extends DXWidgetNode {

    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXLayout();
    }

    /** The children as the template gave them (before expansion): the children here. */
    public List<DXWidgetNode> getOriginItems() {
        return getChildren();
    }

    public ViewGroup.LayoutParams generateLayoutParams(DXLayoutParamAttribute attribute) {
        return new ViewGroup.MarginLayoutParams(attribute.widthAttr, attribute.heightAttr);
    }

    public ViewGroup.LayoutParams generateLayoutParams(DXLayoutParamAttribute attribute, ViewGroup.LayoutParams params) {
        params.width = attribute.widthAttr;
        params.height = attribute.heightAttr;
        return params;
    }
}
