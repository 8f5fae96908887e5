/*
 * Expression function that builds a cubic Bezier easing from four numeric arguments. It converts
 * each argument to a float in order and wraps the object returned by DXEasingFactory as a
 * Java-object value.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.animation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dinamicx_v4.animation.util.DXEasingFactory;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

/**
 * 三阶贝塞尔缓动函数
 */
public class DXCubicBezierEasingFunction extends AbsDXV4Function {
  @Override
  public String getDxFunctionName() {
    return "CubicBezierEasing";
  }

  @Override
  public DXExpressionVar execute(DXRuntimeContext runtimeContext, DXExpressionVar origData, int fillDataType, DXExpressionVar[] params) throws DXExprFunctionError {
    // A null argument list, or any count other than exactly four, yields a null value rather than
    // an error.
    if (params == null || params.length != 4) {
      return DXExpressionVar.ofNull();
    }
    return DXExpressionVar.ofJavaObject(DXEasingFactory.cubicBezierEasing(params[0].convertToFloat(),
        params[1].convertToFloat(),
        params[2].convertToFloat(),
        params[3].convertToFloat()));
  }
}
