/*
 * Splits the receiver string around the single argument and returns the pieces as a JSONArray
 * expression value.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.string;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

import java.util.Collections;

public class DXSplitFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar value, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        // A malformed call gives an expression null, not an empty array.
        if (args == null || args.length != 1 || value == null) {
            return DXExpressionVar.ofNull();
        }
        try {
            String string1 = value.getString();
            String string2 = args[0].getString();
            JSONArray jsonArray = new JSONArray();
            // The argument is a regular expression, not a literal. "a.b" split on "." gives an
            // empty array because every character matches, and "a,b,," split on "," gives ["a",
            // "b"] because trailing empty strings are dropped. An invalid pattern comes back as
            // DXExprFunctionError.
            Collections.addAll(jsonArray, string1.split(string2));
            return DXExpressionVar.ofArray(jsonArray);
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "split";
    }

}
