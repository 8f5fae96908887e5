/* Stand-in for DinamicX v4 (com.taobao.android.dinamicx_v4.*): expression engine and variables without template rendering. See README. */
package com.taobao.android.dinamicx_v4.variable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.IDXVariableProvider;

/**
 * Gives expressions the top-level values of the template's data by name ("data" is the whole).
 */
public class DXVariableProvider implements IDXVariableProvider {

    @Override
    public DXExpressionVar getVariable(DXRuntimeContext runtimeContext, String name) {
        JSONObject data = runtimeContext == null ? null : runtimeContext.getData();
        if (data == null || name == null) {
            return DXExpressionVar.ofNull();
        }
        if ("data".equals(name)) {
            return DXExpressionVar.ofMap(data);
        }
        return DXExpressionVar.ofJavaObject(data.get(name));
    }
}
