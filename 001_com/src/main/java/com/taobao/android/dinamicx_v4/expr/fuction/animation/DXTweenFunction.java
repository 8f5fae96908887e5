/*
 * Builds a plain tween animation description: a map whose type is "tween" and whose params map
 * holds each key/value pair from the argument list. The result is returned as a map value, with
 * empty params when no arguments are given.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.animation;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

/**
 * Tween 补间动画
 */
public class DXTweenFunction extends AbsDXV4Function {
  @Override
  public String getDxFunctionName() {
    return "tween";
  }

  @Override
  public DXExpressionVar execute(DXRuntimeContext runtimeContext, DXExpressionVar origData, int fillDataType,
                                 DXExpressionVar[] params) throws DXExprFunctionError {
    JSONObject tween = new JSONObject();
    JSONObject params2 = new JSONObject();
    tween.put("type", "tween");
    tween.put("params", params2);
    if (params == null || params.length == 0) {
      return DXExpressionVar.ofMap(tween);
    }
    // Pairs are read at even indexes and an unpaired last argument is skipped. Unlike the
    // repeatable function, an "animation" key gets no special merge and is stored as an ordinary
    // entry.
    for (int i = 0; i < params.length; i += 2) {
      if (i + 1 < params.length) {
        params2.put(params[i].convertToString(), params[i + 1].getValue());
      }
    }
    return DXExpressionVar.ofMap(tween);
  }
}
