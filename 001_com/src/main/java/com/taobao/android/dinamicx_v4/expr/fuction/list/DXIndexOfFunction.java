/*
 * Implements indexOf. It returns, as an int expression value, the position of the first element of
 * the receiver's array equal to the argument's value, or -1 when there is none.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.list;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

public class DXIndexOfFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar thisVar, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        // A wrong argument count or a missing receiver returns -1, so to the caller it looks the
        // same as a miss.
        if (args == null || args.length != 1 || thisVar == null) {
            return DXExpressionVar.ofInt(-1L);
        }
        try {
            DXExpressionVar param0 = args[0];
            // For [a, b, a] searched for a, the result is 0.
            return DXExpressionVar.ofInt(thisVar.getArray().indexOf(param0.getValue()));
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "indexOf";
    }

}
