package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

/**
 * Binds a widget tree's attributes from the template's expressions. Without a template
 * expression engine, the tree keeps the attributes it has.
 */
public class DXWidgetNodeParser {

    public DXWidgetNode parseWT(DXWidgetNode nodeRoot) {
        return nodeRoot;
    }

    /** Parsing for a size-only run: the same. */
    public DXWidgetNode parseInMeasure(DXWidgetNode nodeRoot) {
        return parseWT(nodeRoot);
    }
}
