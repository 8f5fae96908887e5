/*
 * Implements the expression function addAll. It appends every element of the single argument's
 * array to the receiver's array in place and reports whether the receiver changed. Any runtime
 * failure is wrapped in DXExprFunctionError.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.list;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

public class DXAddAllFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar thisVar, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        // A wrong argument count or a missing receiver gives false rather than an error, the same
        // result as a call that left the list unchanged.
        if (args == null || args.length != 1 || thisVar == null) {
            return DXExpressionVar.ofBool(false);
        }
        try {
            DXExpressionVar param0 = args[0];
            return DXExpressionVar.ofBool(thisVar.getArray().addAll(param0.getArray()));
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "addAll";
    }

}
