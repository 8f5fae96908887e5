/*
 * Compares the receiver with one argument. When the receiver holds a double, the comparison is
 * numeric with a 1e-9 tolerance; otherwise it uses the lexicographic order of their string forms.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.string;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

public class DXCompareToFunction extends AbsDXV4Function {

    /**
     * An absolute difference at or below this counts as equal, which absorbs rounding: 0.1 + 0.2
     * against 0.3 differs by about 5.5e-17, so the result is 0.
     */
    private static final double MAX_VAL = 1e-09;

    /**
     * Returns only -1, 0 or 1: 2.0 against 1.0 gives 1, and 1.0 against 1.5 gives -1.
     */
    public static int doubleCompare(double d1, double d2) {
        double dValue = d1 - d2;
        if (Math.abs(dValue) <= MAX_VAL) {
            return 0;
        } else if (dValue > MAX_VAL) {
            return 1;
        }
        return -1;
    }

    @Override
    public DXExpressionVar execute(DXRuntimeContext dxRuntimeContext, DXExpressionVar value, int index, DXExpressionVar[] args) throws DXExprFunctionError {
        if (args == null || args.length != 1 || value == null) {
            return DXExpressionVar.ofInt(0);
        }

        try {
            // Only the receiver's type picks the path; the argument is converted to double
            // whatever it holds.
            if (value.isDouble()) {
                return DXExpressionVar.ofInt(doubleCompare(value.getDouble(), args[0].convertToDouble()));
            }
            String s1 = value.toString();
            String s2 = args[0].toString();
            // Comparing the strings "10" and "9" gives '1' - '9' = -8, which is not the numeric
            // order.
            return DXExpressionVar.ofInt(s1.compareTo(s2));
        } catch (Exception e) {
            throw new DXExprFunctionError(e);
        }

    }


    @Override
    public String getDxFunctionName() {
        return "compareTo";
    }

}
