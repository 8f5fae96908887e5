/*
 * A DinamicX text widget node that takes one extra string attribute holding HTML and shows it as
 * styled text. When that attribute arrives, the string is parsed with Html.fromHtml and set as the
 * node's text. Every other attribute, along with view creation, measuring, rendering and event
 * binding, is left to the text node base.
 */
package com.alibaba.android.halo.cashier.widget;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXHaloHtmlViewWidgetNode extends DXTextViewWidgetNode {

    /**
     * Attribute id that onSetStringAttribute matches to route the HTML string.
     */
    public static final long DXHALOHTMLVIEW_HTMLTEXT = 3234380036921181282L;
    public static final long DXHALOHTMLVIEW_HALOHTMLVIEW = 7021935364608586944L;
    private String htmlText;

    public static class Builder implements IDXBuilderWidgetNode {
        /**
         * Both this builder and the node's own build return a new, empty node.
         */
        public DXWidgetNode build(Object tag) {
            return new DXHaloHtmlViewWidgetNode();
        }
    }

    @Override
    public DXWidgetNode build(Object tag) {
        return new DXHaloHtmlViewWidgetNode();
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isClone) {
        // Copying is skipped unless the source is the same node type, so only such nodes reach the
        // base text node's clone.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof DXHaloHtmlViewWidgetNode)) {
            return;
        } else {
            super.onClone(oldWidgetNode, isClone);
        }
    }

    @Override
    protected View onCreateView(Context context) {
        return super.onCreateView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    @Override
    protected void onSetStringAttribute(long attrId, String value) {
        if (attrId == DXHALOHTMLVIEW_HTMLTEXT) {
            this.htmlText = value;
            this.setText(Html.fromHtml(this.htmlText));
        } else {
            super.onSetStringAttribute(attrId, value);
        }
    }
}
