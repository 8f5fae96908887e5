/* Stand-in for the DinamicX v4 common protocol (com.taobao.android.dxv4common.*). See README. */
package com.taobao.android.dxv4common.v4protocol;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;

/**
 * Runs the compiled expressions of a v4 template.
 */
public interface IDXExpressionEngine {

    EngineResult run(DXRuntimeContext runtimeContext, int exprIndex, IDXVariableProvider variableProvider);

    /** The outcome of one expression. */
    class EngineResult {
        public boolean success;
        public DXExpressionVar result;
        public String errorMsg;

        public EngineResult(boolean success, DXExpressionVar result, String errorMsg) {
            this.success = success;
            this.result = result;
            this.errorMsg = errorMsg;
        }
    }
}
