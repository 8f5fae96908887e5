/* Stand-in for the video SDK's function types (com.taobao.tixel.function): a consumer of an object and a long. See README. */
package com.taobao.tixel.function;

@FunctionalInterface
public interface ObjectLongConsumer<T> {

    void accept(T value, long arg);
}
