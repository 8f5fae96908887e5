/*
 * Implements putAll. It copies every entry of the argument's map into the receiver's map in place,
 * overwriting entries that have the same key, and returns the null expression value.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.map;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

public class DXPutAllFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar thisVar, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        // A wrong argument count or a missing receiver also returns null, so a rejected call gives
        // the same result as a successful one.
        if (args == null || args.length != 1 || thisVar == null) {
            return DXExpressionVar.ofNull();
        }
        try {
            DXExpressionVar param0 = args[0];
            thisVar.getMap().putAll(param0.getMap());
            return DXExpressionVar.ofNull();
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "putAll";
    }

}
