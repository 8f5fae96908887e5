/*
 * Measures the receiver string as the number of bytes it takes in the GBK encoding, so each ASCII
 * character counts one and each Chinese character counts two.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.string;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

public class DXAsciiLengthFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar value, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        // A non-string receiver yields 0 rather than an error; args is only checked for null and
        // its contents are not read.
        if (args == null || value == null || !value.isString()) {
            return DXExpressionVar.ofInt(0);
        }

        try {
            String string = value.getString();
            // For "ab中" this gives 1 + 1 + 2 = 4; an encoding failure comes back as
            // DXExprFunctionError.
            int length = string.getBytes("gbk").length;
            return DXExpressionVar.ofInt(length);
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "asciiLength";
    }

}
