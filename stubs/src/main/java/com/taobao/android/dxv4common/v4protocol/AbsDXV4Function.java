/* Stand-in for the DinamicX v4 common protocol (com.taobao.android.dxv4common.*). See README. */
package com.taobao.android.dxv4common.v4protocol;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;

/**
 * A function of the v4 expression language, called on a value with arguments.
 */
public abstract class AbsDXV4Function {

    public abstract DXExpressionVar execute(DXRuntimeContext runtimeContext, DXExpressionVar value, int fillDataType, DXExpressionVar[] args) throws DXExprFunctionError;

    public abstract String getDxFunctionName();
}
