/*
 * Implements removeAt. It removes the element at the given position from the receiver's array in
 * place and returns the removed element as a Java object expression value.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.list;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

public class DXRemoveAtFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar thisVar, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        if (args == null || args.length != 1 || thisVar == null) {
            return DXExpressionVar.ofNull();
        }
        try {
            DXExpressionVar param0 = args[0];
            // For [a, b, c], removeAt(1) returns b and leaves [a, c]. An index outside the array
            // throws and is wrapped in DXExprFunctionError.
            Object removeObj = thisVar.getArray().remove(param0.getInt());
            // A removed element that was itself null gives the null expression value, the same
            // result as a rejected call.
            if (removeObj == null) {
                return DXExpressionVar.ofNull();
            }
            return DXExpressionVar.ofJavaObject(removeObj);
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "removeAt";
    }

}
