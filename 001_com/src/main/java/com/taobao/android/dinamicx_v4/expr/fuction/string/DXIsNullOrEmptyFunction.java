/*
 * Returns true when the receiver is absent, an expression null, or a null or empty string. A
 * string of only whitespace still counts as non-empty.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.string;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

public class DXIsNullOrEmptyFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar value, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        // The isNull check comes first, so getString is never reached for an expression null.
        if (args == null || value == null || value.isNull()) {
            return DXExpressionVar.ofBool(true);
        }

        // This method has no try/catch, so any exception from getString propagates as it is.
        String value1 = value.getString();
        if (value1 == null || value1.isEmpty()) {
            return DXExpressionVar.ofBool(true);
        }
        // " " gives false here, while isNotBlank treats the same value as blank.
        return DXExpressionVar.ofBool(false);
    }

    @Override
    public String getDxFunctionName() {
        return "isNullOrEmpty";
    }

}
