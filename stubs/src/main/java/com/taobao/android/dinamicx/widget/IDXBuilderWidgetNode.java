/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.widget;

/**
 * Makes the nodes of a custom widget.
 */
public interface IDXBuilderWidgetNode {
    DXWidgetNode build(Object userContext);
}
