/*
 * Implements containsAll. It returns true when every element of the argument's array is found in
 * the receiver's array, and it does not change the receiver.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.list;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

public class DXContainsAllFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar thisVar, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        // A wrong argument count or a missing receiver returns false, the same as a real miss.
        if (args == null || args.length != 1 || thisVar == null) {
            return DXExpressionVar.ofBool(false);
        }
        try {
            DXExpressionVar param0 = args[0];
            // An empty argument array gives true, since no element is missing: [1, 2,
            // 3].containsAll([]) is true.
            return DXExpressionVar.ofBool(thisVar.getArray().containsAll(param0.getArray()));
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "containsAll";
    }

}
