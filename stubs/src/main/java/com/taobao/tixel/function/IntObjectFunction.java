/* Stand-in for the video SDK's function types (com.taobao.tixel.function): a function of an int and a context object. See README. */
package com.taobao.tixel.function;

@FunctionalInterface
public interface IntObjectFunction<U, R> {

    R apply(int value, U context);
}
