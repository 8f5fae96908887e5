/* Stand-in for the video SDK's function types (com.taobao.tixel.api.function): plain functional interfaces. See README. */
package com.taobao.tixel.api.function;

@FunctionalInterface
public interface BiFunction<T, U, R> {

    R apply(T t, U u);
}
