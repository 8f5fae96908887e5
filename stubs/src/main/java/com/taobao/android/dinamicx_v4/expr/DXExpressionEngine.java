/* Stand-in for DinamicX v4 (com.taobao.android.dinamicx_v4.*): expression engine and variables without template rendering. See README. */
package com.taobao.android.dinamicx_v4.expr;

public class DXExpressionEngine implements com.taobao.android.dxv4common.v4protocol.IDXExpressionEngine {
}
