/*
 * Implements the expression function add on the receiver's array, in two forms that both change
 * the receiver in place: add(index, value) inserts at a position and add(value) appends to the
 * end.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.list;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

/**
 * ： list.add(index,value)  list.add(value)
 */
public class DXAddFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(
        DXRuntimeContext dxRuntimeContext,
        DXExpressionVar thisVar,
        int index,
        DXExpressionVar[] args) throws DXExprFunctionError {
        // A missing or empty argument list, or no receiver, returns false instead of throwing.
        if (args == null
                || args.length <= 0
                || thisVar == null) {
            return DXExpressionVar.ofBool(false);
        }
        try {
            // Exactly two arguments select the positional form, so add(0, x) on [a, b] gives [x,
            // a, b]. An index outside 0..size makes the insert throw, which comes out as
            // DXExprFunctionError.
            if (args.length == 2) {
                DXExpressionVar indexVar = args[0];
                DXExpressionVar param0 = args[1];
                JSONArray array = thisVar.getArray();
                array.add(indexVar.getInt(), param0.getValue());
                return DXExpressionVar.ofBool(true);
            }
            // Any other count falls through to appending only the first argument.
            DXExpressionVar param0 = args[0];
            return DXExpressionVar.ofBool(thisVar.getArray().add(param0.getValue()));
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "add";
    }

}
