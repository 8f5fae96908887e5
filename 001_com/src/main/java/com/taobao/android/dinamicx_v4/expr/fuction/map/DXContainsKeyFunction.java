/*
 * Implements containsKey. It returns true when the receiver's map has an entry under the argument
 * read as a string, and it does not change the map.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.map;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

public class DXContainsKeyFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar thisVar, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        // A wrong argument count or a missing receiver returns false, the same result as a missing
        // key.
        if (args == null || args.length != 1 || thisVar == null) {
            return DXExpressionVar.ofBool(false);
        }
        try {
            DXExpressionVar param0 = args[0];
            // The key is taken through getString, so lookups match against string keys only.
            return DXExpressionVar.ofBool(thisVar.getMap().containsKey(param0.getString()));
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "containsKey";
    }

}
