/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.chain.core.functions;

/** Does something with two values. */
public interface Action2<T1, T2> {
    void call(T1 t1, T2 t2);
}
