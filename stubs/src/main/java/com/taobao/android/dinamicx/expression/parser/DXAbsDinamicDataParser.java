/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.expression.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Base of the app's expression functions.
 */
public abstract class DXAbsDinamicDataParser implements IDXDataParser {

    @Override
    public abstract Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext);
}
