package com.taobao.android.dinamicx;

import android.view.View;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

/**
 * Measures and places widget trees: each node takes the size its specs allow (or its own layout
 * size), children are stacked from the node's top-left with their margins.
 */
public class DXLayoutManager {

    public void performMeasure(DXWidgetNode node, int widthSpec, int heightSpec, DXRuntimeContext runtimeContext) {
        if (node == null) {
            return;
        }
        node.measure(widthSpec, heightSpec);
    }

    public void performLayout(DXWidgetNode node, DXRuntimeContext runtimeContext) {
        if (node == null) {
            return;
        }
        node.layout(0, 0, node.getMeasuredWidth(), node.getMeasuredHeight());
    }

    /** Flattening keeps the tree as it is. */
    public DXWidgetNode performFlatten(DXWidgetNode node, DXRuntimeContext runtimeContext, boolean disabled) {
        return node;
    }

    static int resolve(int size, int spec) {
        int mode = View.MeasureSpec.getMode(spec);
        int specSize = View.MeasureSpec.getSize(spec);
        if (mode == View.MeasureSpec.EXACTLY) {
            return specSize;
        }
        if (size >= 0) {
            return mode == View.MeasureSpec.AT_MOST ? Math.min(size, specSize) : size;
        }
        return mode == View.MeasureSpec.AT_MOST ? specSize : 0;
    }
}
