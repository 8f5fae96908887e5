/*
 * Converts the receiver string to upper case and returns it as a new string value.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.string;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

import java.util.Locale;

public class DXUppercaseFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar value, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        // A missing receiver or missing args yields an expression null.
        if (args == null || value == null) {
            return DXExpressionVar.ofNull();
        }
        try {
            // Locale.ROOT keeps the result the same on every device locale, so "title" becomes
            // "TITLE" even under a Turkish locale, where the default rules give a dotted İ.
            // Failures come back as DXExprFunctionError.
            return DXExpressionVar.ofString(value.getString().toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "uppercase";
    }
}
