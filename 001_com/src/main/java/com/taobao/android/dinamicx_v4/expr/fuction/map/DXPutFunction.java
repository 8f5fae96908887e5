/*
 * Implements put(key, value). It stores the argument's value under the string form of the key in
 * the receiver's map, in place, and returns the value that was held there before.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.map;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

public class DXPutFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar thisVar, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        if (args == null || args.length != 2 || thisVar == null) {
            return DXExpressionVar.ofNull();
        }
        try {
            DXExpressionVar key = args[0];
            DXExpressionVar value = args[1];
            // Map put hands back the old value, so put("a", 2) on {a: 1} leaves {a: 2} and returns
            // 1.
            Object putObj = thisVar.getMap().put(key.getString(), value.getValue());
            // No earlier entry, an earlier null value, and a rejected call all give the null
            // expression value.
            if (putObj == null) {
                return DXExpressionVar.ofNull();
            }
            return DXExpressionVar.ofJavaObject(putObj);
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "put";
    }

}
