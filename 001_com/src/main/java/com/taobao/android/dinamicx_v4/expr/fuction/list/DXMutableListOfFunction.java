/*
 * Implements mutableListOf. It builds a new JSON array holding the raw values of the arguments in
 * call order and returns it as an array expression value, without using any receiver.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.list;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

/**
 * 功能：mutableListOf(item1, item2, item3)
 */
public class DXMutableListOfFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar thisVar, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        JSONArray jsonArray = new JSONArray();
        // With no arguments the fresh empty array is returned, so mutableListOf() yields [].
        if (args == null || args.length <= 0) {
            return DXExpressionVar.ofArray(jsonArray);
        }
        // Each argument is unwrapped with getValue, so mutableListOf(1, "a") yields [1, "a"]. This
        // loop has no try block, so an exception here passes up as is rather than as
        // DXExprFunctionError.
        for (DXExpressionVar varItem : args) {
            jsonArray.add(varItem.getValue());
        }
        return DXExpressionVar.ofArray(jsonArray);
    }

    @Override
    public String getDxFunctionName() {
        return "mutableListOf";
    }

}
