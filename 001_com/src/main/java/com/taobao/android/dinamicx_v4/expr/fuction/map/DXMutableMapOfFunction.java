/*
 * Implements mutableMapOf. It builds a new JSON object from arguments read as alternating key and
 * value pairs, and returns it as a map expression value without using any receiver.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.map;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

/**
 * mutableMapOf(key1, value1, key2, value2)
 */
public class DXMutableMapOfFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar thisVar, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        JSONObject jsonObject = new JSONObject();
        // Missing arguments or an odd count return an empty map instead of failing, so
        // mutableMapOf("a", 1, "b") yields {}.
        if (args == null || args.length % 2 != 0) {
            return DXExpressionVar.ofMap(jsonObject);
        }
        try {
            // Each pass moves i forward twice: args[i++] reads the key and args[i] the value after
            // it, then the loop step moves past that value. For ("a", 1, "b", 2) this puts a=1 and
            // then b=2, and a repeated key keeps its last value.
            for (int i = 0; i < args.length; i++) {
                jsonObject.put(args[i++].getString(), args[i].getValue());
            }
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
        return DXExpressionVar.ofMap(jsonObject);
    }

    @Override
    public String getDxFunctionName() {
        return "mutableMapOf";
    }

}
