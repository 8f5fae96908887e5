/*
 * Returns true when the receiver string still has at least one character after trimming, and false
 * otherwise.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.string;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

public class DXIsNotBlankFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar value, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        // A null receiver or null args counts as blank and gives false.
        if (args == null || value == null) {
            return DXExpressionVar.ofBool(false);
        }
        try {
            String s = value.getString();
            // "  \t" trims to length 0 and gives false; " a " trims to "a" and gives true.
            return DXExpressionVar.ofBool(s.trim().length() != 0);
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "isNotBlank";
    }
}
