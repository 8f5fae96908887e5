/*
 * Implements subList(from, to). It returns the elements of the receiver's array from index from
 * (inclusive) up to to (exclusive) as a JSON array, handed back as a Java object expression value.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.list;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

import java.util.List;

public class DXSubListFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar thisVar, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        // Exactly two arguments are needed; any other count, or a missing receiver, gives the null
        // expression value.
        if (args == null || args.length != 2 || thisVar == null) {
            return DXExpressionVar.ofNull();
        }
        try {
            DXExpressionVar from = args[0];
            DXExpressionVar to = args[1];
            // For [a, b, c, d], subList(1, 3) gives [b, c]. Indexes with from greater than to, or
            // outside 0..size, throw and become DXExprFunctionError.
            List subList = thisVar.getArray().subList(from.getInt(), to.getInt());
            return DXExpressionVar.ofJavaObject(new JSONArray(subList));
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "subList";
    }

}
