/*
 * Replaces the characters of the receiver's string form from a start index (inclusive) to an end
 * index (exclusive). The three arguments are start, end and replacement, in that order.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.string;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

public class DXReplaceRangeFunction extends AbsDXV4Function {

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar value, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        // Any argument count other than three yields an expression null.
        if (args == null || args.length != 3 || value == null) {
            return DXExpressionVar.ofNull();
        }
        try {
            String string = value.toString();
            int startIndex = args[0].getInt();
            int endIndex = args[1].getInt();
            String replacement = args[2].getString();
            // Equal indexes insert the replacement without removing anything; a reversed range is
            // rejected with a message that names both indexes.
            if (endIndex < startIndex) {
                throw new DXExprFunctionError("End index (" + endIndex + ") is less than start index (" + startIndex + ").");
            }
            // "abcdef" with 1, 3 and "XY" gives "a" + "XY" + "def" = "aXYdef". An index outside
            // 0..length makes substring throw, and that exception is rethrown as
            // DXExprFunctionError.
            return DXExpressionVar.ofString(string.substring(0, startIndex) + replacement + string.substring(endIndex));
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }
    }

    @Override
    public String getDxFunctionName() {
        return "replaceRange";
    }
}
