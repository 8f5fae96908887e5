/*
 * Compares the string forms of the receiver and its single argument lexicographically. It returns
 * the int from String.compareTo, so the sign gives the order and the size is a char or length
 * difference.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.string;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

public class DXAbsCompareToFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar value, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        // A null receiver, null args or any argument count other than one gives 0, the same result
        // as equal strings.
        if (args == null || args.length != 1 || value == null) {
            return DXExpressionVar.ofInt(0);
        }
        try {
            String s1 = value.toString();
            String s2 = args[0].toString();
            // "apple" against "banana" yields 'a' - 'b' = -1; any exception is rethrown as
            // DXExprFunctionError.
            return DXExpressionVar.ofInt(s1.compareTo(s2));
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "absCompareTo";
    }
}
