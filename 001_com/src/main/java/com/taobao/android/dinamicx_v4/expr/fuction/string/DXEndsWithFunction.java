/*
 * Tells whether the receiver string ends with the single argument string and returns the answer as
 * a boolean expression value.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.string;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

public class DXEndsWithFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar value, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        // A malformed call returns false instead of throwing.
        if (args == null || args.length != 1 || value == null) {
            return DXExpressionVar.ofBool(false);
        }
        try {
            // If either getString call yields null, endsWith throws, and the exception is rethrown
            // as DXExprFunctionError.
            String string1 = value.getString();
            String string2 = args[0].getString();
            // An empty argument always matches, so any receiver string ends with "".
            return DXExpressionVar.ofBool(string1.endsWith(string2));
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "endsWith";
    }

}
