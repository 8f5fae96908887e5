/* Stand-in for the video SDK's function types (com.taobao.tixel.function): plain functional interfaces. See README. */
package com.taobao.tixel.function;

/**
 * A function of an int.
 */
@FunctionalInterface
public interface IntFunction<R> {

    R apply(int value);
}
