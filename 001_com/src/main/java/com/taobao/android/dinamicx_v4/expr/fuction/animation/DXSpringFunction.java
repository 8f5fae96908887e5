/*
 * Builds a spring animation description: a map with type "spring" and a params map filled from
 * alternating key/value arguments. Each key is converted to a string and each value is stored raw,
 * and the result is returned as a map value.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.animation;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

/**
 * Spring 弹簧动画
 */
public class DXSpringFunction extends AbsDXV4Function {
  @Override
  public String getDxFunctionName() {
    return "spring";
  }

  @Override
  public DXExpressionVar execute(DXRuntimeContext runtimeContext, DXExpressionVar origData, int fillDataType,
                                 DXExpressionVar[] params) throws DXExprFunctionError {
    JSONObject spring = new JSONObject();
    JSONObject params2 = new JSONObject();
    spring.put("type", "spring");
    spring.put("params", params2);
    if (params == null || params.length == 0) {
      return DXExpressionVar.ofMap(spring);
    }
    // With three arguments (k1, v1, k2) only k1 is stored, because a trailing key without a value
    // is ignored. A repeated key keeps its last value.
    for (int i = 0; i < params.length; i += 2) {
      if (i + 1 < params.length) {
        params2.put(params[i].convertToString(), params[i + 1].getValue());
      }
    }
    return DXExpressionVar.ofMap(spring);
  }
}
