/*
 * Parses the string held in origData into a JSON array with fastjson and returns it as an array
 * value.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.json;

import com.alibaba.fastjson.JSON;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

/**
 * 把String转成JSONArray
 */
public class DXToJSONArrayFunction extends AbsDXV4Function {
  @Override
  public String getDxFunctionName() {
    return "toJSONArray";
  }

  /**
   * 执行自定义的方法，以JSONArray类型返回
   */
  @Override
  public DXExpressionVar execute(DXRuntimeContext runtimeContext, DXExpressionVar origData, int fillDataType, DXExpressionVar[] params) throws DXExprFunctionError {
    // The call's arguments are never read; only their presence is checked. A null input, or a
    // value that is not a string, yields null rather than an error.
    if (params == null || origData == null) {
      return DXExpressionVar.ofNull();
    }
    if (!origData.isString()) {
      return DXExpressionVar.ofNull();
    }
    try {
      return DXExpressionVar.ofArray(JSON.parseArray(origData.getString()));
    } catch (Exception ex) {
      throw new DXExprFunctionError(ex);
    }
  }
}
