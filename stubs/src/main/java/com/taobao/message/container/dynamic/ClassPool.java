/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.dynamic;

public class ClassPool {

    private static final ClassPool INSTANCE = new ClassPool();

    public static ClassPool instance() {
        return INSTANCE;
    }
}
