/*
 * Serializes an array or map value held in origData back into a JSON string, choosing the branch
 * by the value's numeric type code.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.json;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

/**
 * 把JSONObject或者JSONArray还原成String
 */
public class DXToJSONStringFunction extends AbsDXV4Function {
  @Override
  public String getDxFunctionName() {
    return "toJSONString";
  }

  /**
   * 执行自定义的方法，以String类型返回
   */
  @Override
  public DXExpressionVar execute(DXRuntimeContext runtimeContext, DXExpressionVar origData, int fillDataType, DXExpressionVar[] params) throws DXExprFunctionError {
    // The argument list is never read, but a null list still short-circuits to a null value.
    if (params == null || origData == null) {
      return DXExpressionVar.ofNull();
    }

    try {
      int type = origData.getType();
      // Type codes 6 and 7 are handled as array and map, as the inline labels say; any other type
      // raises an error.
      switch (type) {
        // array
        case 6:
          return DXExpressionVar.ofString(origData.getArray().toJSONString());
        // map
        case 7:
          return DXExpressionVar.ofString(origData.getMap().toJSONString());
        default:
          throw new DXExprFunctionError("type has not toJSONString func type:" + type);
      }
    } catch (Exception ex) {
      throw new DXExprFunctionError(ex);
    }
  }
}
