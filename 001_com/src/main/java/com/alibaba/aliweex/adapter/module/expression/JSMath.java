/*
 * Fills the map that expressions are evaluated against: applyToScope adds Math constants and
 * functions, and applyXYToScope puts x and y, replacing any earlier values.
 */
package com.alibaba.aliweex.adapter.module.expression;

import java.util.List;
import java.util.Map;

/** The scope of an expression: JavaScript's Math functions and constants, and the gesture's x and y. */
final class JSMath {
  private JSMath() {
  }

  static void applyToScope(Map<String, Object> scope) {
    scope.put("PI", Math.PI);
    scope.put("E", Math.E);
    scope.put("sin", unary(Math::sin));
    scope.put("cos", unary(Math::cos));
    scope.put("tan", unary(Math::tan));
    scope.put("asin", unary(Math::asin));
    scope.put("acos", unary(Math::acos));
    scope.put("atan", unary(Math::atan));
    scope.put("sqrt", unary(Math::sqrt));
    scope.put("cbrt", unary(Math::cbrt));
    scope.put("abs", unary(Math::abs));
    scope.put("floor", unary(Math::floor));
    scope.put("ceil", unary(Math::ceil));
    // Math.round gives a long, which is cast back so every function returns a Double; halves round
    // up, so -2.5 gives -2.0.
    scope.put("round", unary(v -> (double) Math.round(v)));
    scope.put("exp", unary(Math::exp));
    scope.put("log", unary(Math::log));
    scope.put("sign", unary(Math::signum));
    scope.put("atan2", (JSFunctionInterface) args -> Math.atan2(number(args, 0), number(args, 1)));
    scope.put("pow", (JSFunctionInterface) args -> Math.pow(number(args, 0), number(args, 1)));
    scope.put("max", (JSFunctionInterface) args -> {
      // Starting at negative infinity makes max() of no arguments give -Infinity, and min() below
      // gives Infinity the same way.
      double max = Double.NEGATIVE_INFINITY;
      for (int i = 0; i < args.size(); i++) {
        max = Math.max(max, number(args, i));
      }
      return max;
    });
    scope.put("min", (JSFunctionInterface) args -> {
      double min = Double.POSITIVE_INFINITY;
      for (int i = 0; i < args.size(); i++) {
        min = Math.min(min, number(args, i));
      }
      return min;
    });
  }

  static void applyXYToScope(Map<String, Object> scope, double x, double y) {
    scope.put("x", x);
    scope.put("y", y);
  }

  private interface Unary {
    double apply(double v);
  }

  private static JSFunctionInterface unary(Unary f) {
    // Only the first argument is read; extra ones are ignored.
    return args -> f.apply(number(args, 0));
  }

  private static double number(List<Object> args, int index) {
    // A missing argument, or one that is not a Number (a Boolean included), throws.
    if (index >= args.size() || !(args.get(index) instanceof Number)) {
      throw new IllegalArgumentException("Math function expects a number at argument " + index);
    }
    return ((Number) args.get(index)).doubleValue();
  }
}
