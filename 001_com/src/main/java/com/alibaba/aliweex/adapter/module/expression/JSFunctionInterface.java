package com.alibaba.aliweex.adapter.module.expression;

import java.util.List;

/** A function an expression can call (the Math functions of {@link JSMath}). */
interface JSFunctionInterface {
  Object execute(List<Object> arguments);
}
