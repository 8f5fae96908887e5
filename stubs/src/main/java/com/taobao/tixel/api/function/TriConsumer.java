/* Stand-in for the video SDK's function types (com.taobao.tixel.api.function): plain functional interfaces. See README. */
package com.taobao.tixel.api.function;

@FunctionalInterface
public interface TriConsumer<T, U, V> {

    void accept(T t, U u, V v);
}
