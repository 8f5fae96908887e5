/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.expression.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * A function that template expressions call: computes a value from its arguments.
 */
public interface IDXDataParser {
    Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext);
}
