/*
 * Holds one binding's four strings, fixed at construction, with value equality, so two holders
 * with the same strings count as one in hash-based collections.
 */
package com.alibaba.aliweex.adapter.module.expression;

/** One binding: the expression whose value goes to a property of the target, for one event type. */
class ExpressionHolder {
  final String targetRef;
  final String expression;
  final String prop;
  final String eventType;

  ExpressionHolder(String targetRef, String expression, String prop, String eventType) {
    this.targetRef = targetRef;
    this.expression = expression;
    this.prop = prop;
    this.eventType = eventType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ExpressionHolder)) {
      return false;
    }
    ExpressionHolder other = (ExpressionHolder) o;
    // Two holders are equal when all four fields match, with null matching only null.
    return same(targetRef, other.targetRef) && same(expression, other.expression)
        && same(prop, other.prop) && same(eventType, other.eventType);
  }

  @Override
  public int hashCode() {
    // Combines the same four fields with the usual factor of 31, so equal holders always hash
    // alike; a null field counts as 0.
    int h = targetRef == null ? 0 : targetRef.hashCode();
    h = 31 * h + (expression == null ? 0 : expression.hashCode());
    h = 31 * h + (prop == null ? 0 : prop.hashCode());
    return 31 * h + (eventType == null ? 0 : eventType.hashCode());
  }

  private static boolean same(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }
}
