/*
 * Implements containsValue. It returns true when some entry of the receiver's map holds a value
 * equal to the argument's raw value, and it does not change the map.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.map;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

public class DXContainsValueFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar thisVar, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        // A wrong argument count or a missing receiver returns false, the same result as a value
        // that is not present.
        if (args == null || args.length != 1 || thisVar == null) {
            return DXExpressionVar.ofBool(false);
        }
        try {
            DXExpressionVar param0 = args[0];
            // This scans the map's values rather than its keys, so {a: 1}.containsValue(1) is true
            // while containsValue("a") is false.
            return DXExpressionVar.ofBool(thisVar.getMap().containsValue(param0.getValue()));
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "containsValue";
    }

}
