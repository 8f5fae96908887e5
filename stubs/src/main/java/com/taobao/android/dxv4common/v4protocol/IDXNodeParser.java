/* Stand-in for the DinamicX v4 common protocol (com.taobao.android.dxv4common.*). See README. */
package com.taobao.android.dxv4common.v4protocol;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

/**
 * Binds a v4 widget tree's attributes; {@link #create()} gives a parser for one pipeline.
 */
public interface IDXNodeParser {

    DXWidgetNode parseWT(DXWidgetNode nodeRoot);

    IDXNodeParser create();
}
