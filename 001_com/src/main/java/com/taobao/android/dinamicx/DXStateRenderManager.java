package com.taobao.android.dinamicx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

/**
 * Turns a laid-out widget tree into views: each node's own view, its children's views added in
 * order into a view group node.
 */
public class DXStateRenderManager {

    public View renderWidget(DXWidgetNode widgetNode, DXWidgetNode flattenWidgetNode, View rootView, DXRuntimeContext runtimeContext, int renderType) {
        DXWidgetNode node = flattenWidgetNode != null ? flattenWidgetNode : widgetNode;
        if (node == null || rootView == null) {
            return rootView;
        }
        View view = node.createView(rootView.getContext());
        if (view == null) {
            return rootView;
        }
        if (rootView instanceof ViewGroup && view.getParent() == null && view != rootView) {
            ((ViewGroup) rootView).removeAllViews();
            ((ViewGroup) rootView).addView(view);
        }
        return rootView;
    }

    static void bind(DXWidgetNode node, View view, Context context) {
        node.renderView(context, view);
    }
}
