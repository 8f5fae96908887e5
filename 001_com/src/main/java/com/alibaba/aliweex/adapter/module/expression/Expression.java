/*
 * Evaluates a page's expression, parsed once from JSON into a tree, against a scope map each time
 * execute is called. eval walks the tree recursively: it reads leaves directly, short-circuits ?,
 * && and ||, and sends every other operator through the number, same and truthy helpers. Numbers
 * come out as Double, comparisons and ! as Boolean.
 */
package com.alibaba.aliweex.adapter.module.expression;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An expression given by a page as its syntax tree in JSON: each node is
 * {"type": ..., "value": ..., "children": [...]}. Leaves are NumericLiteral, StringLiteral,
 * BooleanLiteral and Identifier (looked up in the scope); CallExpression calls the function its
 * first child names with the children of its second (Arguments) child; "?" picks its second or
 * third child by its first; the other types are JavaScript's unary and binary operators.
 */
class Expression {
  private final JSONObject root;

  Expression(String json) throws JSONException {
    root = new JSONObject(json);
  }

  /**
   * Throws IllegalArgumentException for an unknown identifier, type or operator, for a call of a
   * non-function, or for a non-number operand, and throws JSONException for a malformed node.
   */
  Object execute(Map<String, Object> scope) throws IllegalArgumentException, JSONException {
    return eval(root, scope);
  }

  private Object eval(JSONObject node, Map<String, Object> scope) throws JSONException {
    String type = node.getString("type");
    JSONArray children = node.optJSONArray("children");
    switch (type) {
      case "NumericLiteral":
        return Double.parseDouble(node.getString("value"));
      case "StringLiteral":
        return node.getString("value");
      case "BooleanLiteral":
        return Boolean.parseBoolean(node.getString("value"));
      case "Identifier": {
        String name = node.getString("value");
        // The code tests containsKey rather than get, so a name bound to null yields null instead
        // of throwing.
        if (!scope.containsKey(name)) {
          throw new IllegalArgumentException("unknown identifier: " + name);
        }
        return scope.get(name);
      }
      case "CallExpression": {
        Object callee = eval(children.getJSONObject(0), scope);
        if (!(callee instanceof JSFunctionInterface)) {
          throw new IllegalArgumentException("not a function: " + children.getJSONObject(0).opt("value"));
        }
        List<Object> args = new ArrayList<>();
        // The second child is the Arguments node; without it the function is called with an empty
        // list.
        JSONArray argNodes = children.length() > 1 ? children.getJSONObject(1).optJSONArray("children") : null;
        for (int i = 0; argNodes != null && i < argNodes.length(); i++) {
          args.add(eval(argNodes.getJSONObject(i), scope));
        }
        return ((JSFunctionInterface) callee).execute(args);
      }
      case "?":
        // Only the chosen branch is evaluated.
        return truthy(eval(children.getJSONObject(0), scope))
            ? eval(children.getJSONObject(1), scope) : eval(children.getJSONObject(2), scope);
      // && and || return an operand itself, not a Boolean: 0 && 5 gives 0.0 and 0 || 5 gives 5.0.
      case "&&": {
        Object left = eval(children.getJSONObject(0), scope);
        return truthy(left) ? eval(children.getJSONObject(1), scope) : left;
      }
      case "||": {
        Object left = eval(children.getJSONObject(0), scope);
        return truthy(left) ? left : eval(children.getJSONObject(1), scope);
      }
      case "!":
        return !truthy(eval(children.getJSONObject(0), scope));
      default:
        break;
    }
    // A type not matched above is treated as an operator, so it must have children.
    if (children == null || children.length() == 0) {
      throw new IllegalArgumentException("unknown expression type: " + type);
    }
    Object a = eval(children.getJSONObject(0), scope);
    // With one child, only unary minus and plus exist; a Boolean operand becomes 1 or 0 first.
    if (children.length() == 1) {
      if ("-".equals(type)) {
        return -number(a);
      }
      if ("+".equals(type)) {
        return number(a);
      }
      throw new IllegalArgumentException("unknown unary operator: " + type);
    }
    // Both operands are evaluated before the operator is checked, so an error inside either one
    // surfaces first.
    Object b = eval(children.getJSONObject(1), scope);
    switch (type) {
      case "+":
        // Either side being a String makes + concatenate: "a" + 2 gives "a2.0", because numeric
        // literals are parsed as Double.
        if (a instanceof String || b instanceof String) {
          return String.valueOf(a) + b;
        }
        return number(a) + number(b);
      case "-":
        return number(a) - number(b);
      case "*":
        return number(a) * number(b);
      case "/":
        // Division by zero follows double arithmetic: 1 / 0 gives Infinity and 0 / 0 gives NaN,
        // with no exception.
        return number(a) / number(b);
      case "%":
        return number(a) % number(b);
      case "**":
        return Math.pow(number(a), number(b));
      case ">":
        return number(a) > number(b);
      case "<":
        return number(a) < number(b);
      case ">=":
        return number(a) >= number(b);
      case "<=":
        return number(a) <= number(b);
      case "==":
      case "===":
        return same(a, b);
      case "!=":
      case "!==":
        return !same(a, b);
      default:
        throw new IllegalArgumentException("unknown binary operator: " + type);
    }
  }

  private static boolean same(Object a, Object b) {
    if (a instanceof Number && b instanceof Number) {
      // Numbers compare by double value, so Integer 1 equals Double 1.0; other values use equals.
      return ((Number) a).doubleValue() == ((Number) b).doubleValue();
    }
    return a == null ? b == null : a.equals(b);
  }

  private static double number(Object value) {
    if (value instanceof Number) {
      return ((Number) value).doubleValue();
    }
    if (value instanceof Boolean) {
      return (Boolean) value ? 1 : 0;
    }
    // Strings and null are not converted, so "3" * 2 throws instead of giving 6.
    throw new IllegalArgumentException("not a number: " + value);
  }

  private static boolean truthy(Object value) {
    if (value instanceof Boolean) {
      return (Boolean) value;
    }
    if (value instanceof Number) {
      double d = ((Number) value).doubleValue();
      // NaN and 0 are false; an empty string and null are false too, and any other object is true.
      return d != 0 && !Double.isNaN(d);
    }
    if (value instanceof String) {
      return !((String) value).isEmpty();
    }
    return value != null;
  }
}
