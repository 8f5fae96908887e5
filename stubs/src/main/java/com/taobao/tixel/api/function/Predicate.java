/* Stand-in for the video SDK's function types (com.taobao.tixel.api.function): plain functional interfaces. See README. */
package com.taobao.tixel.api.function;

@FunctionalInterface
public interface Predicate<T> {

    boolean test(T t);
}
