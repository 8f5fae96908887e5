/*
 * Returns the receiver string with leading and trailing whitespace removed.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.string;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

public class DXTrimFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar value, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        // A missing receiver or missing args gives an expression null.
        if (args == null || value == null) {
            return DXExpressionVar.ofNull();
        }
        try {
            // String.trim strips each char up to U+0020 from both ends, so "\t hi \n" becomes
            // "hi", but a non-breaking space U+00A0 stays. Failures come back as
            // DXExprFunctionError.
            return DXExpressionVar.ofString(value.getString().trim());
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }


    @Override
    public String getDxFunctionName() {
        return "trim";
    }

}
