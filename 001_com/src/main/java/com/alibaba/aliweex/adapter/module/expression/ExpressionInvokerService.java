/*
 * Maps a binding's property name to an Invoker that writes an evaluated value onto a View.
 * findInvoker picks the setter once, and each invoke converts the value as that property needs.
 */
package com.alibaba.aliweex.adapter.module.expression;

import android.view.View;

import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXViewUtils;

/** Applies an expression's value to a property of a view; the property is named as in the binding. */
final class ExpressionInvokerService {
  private static final String TAG = "ExpressionInvoker";

  interface Invoker {
    void invoke(View target, Object value);
  }

  private ExpressionInvokerService() {
  }

  static Invoker findInvoker(String prop) {
    // A null property is treated as the empty name and so reaches the default.
    switch (prop == null ? "" : prop) {
      case "transform.translate":
      case "transform.translateX":
        // Translations pass through WXViewUtils.getRealPxByWidth before reaching the view; scale,
        // rotation and opacity values are used as given, with rotation in degrees.
        return (view, value) -> view.setTranslationX(WXViewUtils.getRealPxByWidth(number(value)));
      case "transform.translateY":
        return (view, value) -> view.setTranslationY(WXViewUtils.getRealPxByWidth(number(value)));
      case "transform.scale":
        return (view, value) -> {
          view.setScaleX(number(value));
          view.setScaleY(number(value));
        };
      case "transform.scaleX":
        return (view, value) -> view.setScaleX(number(value));
      case "transform.scaleY":
        return (view, value) -> view.setScaleY(number(value));
      case "transform.rotate":
      case "transform.rotateZ":
        return (view, value) -> view.setRotation(number(value));
      case "transform.rotateX":
        return (view, value) -> view.setRotationX(number(value));
      case "transform.rotateY":
        return (view, value) -> view.setRotationY(number(value));
      case "opacity":
        return (view, value) -> view.setAlpha(number(value));
      case "background-color":
        // The value is turned into text first, so a color string from the expression is parsed by
        // WXResourceUtils.getColor.
        return (view, value) -> view.setBackgroundColor(WXResourceUtils.getColor(String.valueOf(value)));
      default:
        // An unknown property still gets an invoker, which only logs each time it runs.
        return (view, value) -> WXLogUtils.e(TAG, "unsupported property: " + prop);
    }
  }

  private static float number(Object value) {
    // The check runs when the invoker runs, not at lookup, so a Boolean such as the result of a
    // comparison throws here.
    if (!(value instanceof Number)) {
      throw new IllegalArgumentException("not a number: " + value);
    }
    return ((Number) value).floatValue();
  }
}
