/* Stand-in for DinamicX v4 (com.taobao.android.dinamicx_v4.*): expression engine and variables without template rendering. See README. */
package com.taobao.android.dinamicx_v4.expr;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dxv4common.v4protocol.IDXExpressionEngine;
import com.taobao.android.dxv4common.v4protocol.IDXVariableProvider;

/**
 * The v4 expression engine. Expressions come compiled inside templates, which this build cannot
 * read, so there is never an expression to run: each run answers a failure.
 */
public class DXExpressionEngine implements IDXExpressionEngine {

    @Override
    public EngineResult run(DXRuntimeContext runtimeContext, int exprIndex, IDXVariableProvider variableProvider) {
        return new EngineResult(false, null, "no compiled expression " + exprIndex);
    }
}
