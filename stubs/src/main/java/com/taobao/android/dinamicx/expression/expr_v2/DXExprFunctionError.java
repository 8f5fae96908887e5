/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.expression.expr_v2;

/**
 * A template expression function failed.
 */
public class DXExprFunctionError extends Exception {

    public DXExprFunctionError(String message) {
        super(message);
    }

    public DXExprFunctionError(Throwable cause) {
        super(cause);
    }
}
