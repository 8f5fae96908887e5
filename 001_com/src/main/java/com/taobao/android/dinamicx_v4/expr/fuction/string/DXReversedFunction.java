/*
 * Returns the receiver string with its characters in reverse order.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.string;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

public class DXReversedFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar value, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        // A missing receiver or missing args gives an expression null.
        if (args == null || value == null) {
            return DXExpressionVar.ofNull();
        }

        try {
            String string = value.getString();
            // "abc" becomes "cba". StringBuilder.reverse keeps each surrogate pair in its original
            // order, so characters outside the Basic Multilingual Plane stay intact. If getString
            // returns null, the constructor throws, and the exception is rethrown as
            // DXExprFunctionError.
            return DXExpressionVar.ofString(new StringBuilder(string).reverse().toString());
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "reversed";
    }

}
