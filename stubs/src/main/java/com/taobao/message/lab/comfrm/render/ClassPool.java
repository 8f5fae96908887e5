/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.render;

import java.util.HashMap;
import java.util.Map;

/** Widget classes by renderer name. */
public final class ClassPool {
    private static final ClassPool INSTANCE = new ClassPool();

    private final Map<String, Class<?>> classes = new HashMap<>();

    public static ClassPool instance() {
        return INSTANCE;
    }

    public synchronized void put(String name, Class<?> clazz) {
        classes.put(name, clazz);
    }

    public synchronized Class<?> get(String name) {
        return classes.get(name);
    }
}
