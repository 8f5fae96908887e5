package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

/**
 * Expands a template's widget tree for a runtime context. Without a template expression engine,
 * the tree is returned as it is.
 */
public class DXTemplateParser {

    public DXWidgetNode parseWT(DXWidgetNode nodeRoot, DXRuntimeContext runtimeContext) {
        return nodeRoot;
    }
}
