/* Stand-in for the DinamicX v4 common protocol (com.taobao.android.dxv4common.*). See README. */
package com.taobao.android.dxv4common.v4protocol;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;

/**
 * Gives expressions the values of named variables.
 */
public interface IDXVariableProvider {
    DXExpressionVar getVariable(DXRuntimeContext runtimeContext, String name);
}
