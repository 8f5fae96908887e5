/*
 * Builds a tween animation description from alternating key/value arguments: a map with type
 * "tween" and a params map that receives each pair. A pair whose key is "animation" and whose
 * value is a tween map has that map's inner params merged in, so an existing tween can be wrapped.
 * Other pairs are copied as they are, and later keys overwrite earlier ones.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.animation;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dinamicx.util.JSONUtils;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

/**
 * tween 动画重复播放
 */
public class DXRepeatableFunction extends AbsDXV4Function {
  @Override
  public String getDxFunctionName() {
    return "repeatable";
  }

  @Override
  public DXExpressionVar execute(DXRuntimeContext runtimeContext, DXExpressionVar origData, int fillDataType,
                                 DXExpressionVar[] params) throws DXExprFunctionError {
    JSONObject animation = new JSONObject();
    JSONObject animationParams = new JSONObject();
    animation.put("type", "tween");
    animation.put("params", animationParams);
    // With no arguments the result is still the empty tween, but it is wrapped with ofJavaObject
    // rather than ofMap as on the normal path.
    if (params == null || params.length == 0) {
      return DXExpressionVar.ofJavaObject(animation);
    }
    // Steps over key/value pairs by twos. An odd trailing key has no value and is dropped; for
    // example, five arguments give two pairs.
    for (int i = 0; i < params.length; i += 2) {
      if (i + 1 < params.length) {
        String key = params[i].convertToString();
        if ("animation".equals(key) && params[i + 1].isMap()) {
          // merge the params of a nested tween animation
          JSONObject animationProperties = params[i + 1].getMap();
          // A nested animation of any other type, such as spring, contributes nothing to params.
          if ("tween".equals(JSONUtils.getString("type", animationProperties, null))) {
            JSONObject tween = JSONUtils.getJSONObject("params", animationProperties, null);
            if (tween != null) {
              animationParams.putAll(tween);
            }
          }
        } else {
          animationParams.put(key, params[i + 1].getValue());
        }
      }
    }
    return DXExpressionVar.ofMap(animation);
  }
}
