/*
 * Callable handle that takes a list of arguments.
 */
package com.taobao.pha.core.jsengine;

import java.util.ArrayList;

public interface IFunction {
     void call(ArrayList<Object> args);
}
