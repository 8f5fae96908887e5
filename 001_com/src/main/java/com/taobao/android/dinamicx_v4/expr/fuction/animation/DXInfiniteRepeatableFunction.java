/*
 * Variant of the repeatable tween function. It first builds the same tween map through the parent,
 * then forces the iterations entry inside the nested params map to -1. Each call builds a fresh
 * map, so no state is shared.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.animation;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;

/**
 * 无限重复动画
 */
public class DXInfiniteRepeatableFunction extends DXRepeatableFunction {
  @Override
  public String getDxFunctionName() {
    return "infiniteRepeatable";
  }

  @Override
  public DXExpressionVar execute(DXRuntimeContext runtimeContext, DXExpressionVar origData, int fillDataType, DXExpressionVar[] params) throws DXExprFunctionError {
    DXExpressionVar dxExpressionVar = super.execute(runtimeContext, origData, fillDataType, params);
    // The result is changed only when it reports itself as a map that holds a params object;
    // otherwise it is returned untouched.
    if (dxExpressionVar != null && dxExpressionVar.isMap()) {
      JSONObject jsonObject = dxExpressionVar.getMap();
      JSONObject animation = jsonObject.getJSONObject("params");
      if (animation != null) {
        // This overwrites any iterations value the caller passed, because it runs after the parent
        // has merged the arguments.
        animation.put("iterations", -1);
      }
    }
    return dxExpressionVar;
  }
}
